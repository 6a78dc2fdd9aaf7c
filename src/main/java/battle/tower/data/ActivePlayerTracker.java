package battle.tower.data;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

// Who is in the tower now, shown to every client; a run that ends leaves it
public class ActivePlayerTracker {
    public record ActiveSession(UUID uuid, String name, int floor, String mode) {}

    private static final Map<UUID, ActiveSession> SESSIONS = new LinkedHashMap<>();

    public static void updateSession(UUID uuid, String name, int floor, String modeName) {
        SESSIONS.put(uuid, new ActiveSession(uuid, name, floor, modeName));
    }

    public static void removeSession(UUID uuid) {
        SESSIONS.remove(uuid);
    }

    public static Collection<ActiveSession> getActivePlayers() {
        return SESSIONS.values();
    }
}
