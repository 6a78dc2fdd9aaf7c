package battle.tower.data;

import battle.tower.util.JsonFiles;

import com.google.gson.reflect.TypeToken;

import java.nio.file.Path;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;

/**
 * Every player's tower data, by UUID, in one JSON file under the world folder. The whole file is
 * read at init and rewritten on each save.
 */
public class TowerDataManager {
    private static Map<UUID, PlayerTowerData> players = new HashMap<>();
    private static Path file;

    public static void init(MinecraftServer server) {
        file = server.getWorldPath(LevelResource.ROOT).resolve("cobblemon_battle_tower/player_data.json");
        players = JsonFiles.readOrCreate(file, new TypeToken<HashMap<UUID, PlayerTowerData>>() {}.getType(), new HashMap<>());
    }

    public static PlayerTowerData getPlayerData(UUID uuid) {
        return players.computeIfAbsent(uuid, id -> new PlayerTowerData());
    }

    public static void savePlayerData(UUID uuid) {
        JsonFiles.write(file, players);
    }

    public static Collection<PlayerTowerData> getAllPlayerData() {
        return players.values();
    }

    // Resets every stored player, online or not, and returns how many there were
    public static int resetAllLeaderboardData() {
        players.values().forEach(PlayerTowerData::resetLeaderboardData);
        JsonFiles.write(file, players);
        return players.size();
    }
}
