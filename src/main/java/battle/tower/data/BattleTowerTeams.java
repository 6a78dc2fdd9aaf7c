/*
 * Keeps the tower's teams in memory. load replaces the whole list with what Gson parses from the
 * bundled JSON. Until load runs, the list is empty and every lookup finds nothing. The other
 * methods filter that list without changing it.
 */
package battle.tower.data;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

// The tower's trainer and boss teams, from the data file shipped in the jar
public class BattleTowerTeams {
    public record TowerTeam(String name, int minFloor, int maxFloor, String difficulty, boolean noTera,
                            boolean noDynamax, boolean boss, List<String> pokemon) {}

    private static List<TowerTeam> teams = List.of();

    public static void load() {
        try (Reader reader = new InputStreamReader(BattleTowerTeams.class.getResourceAsStream(
                "/data/cobblemon_battle_tower/battle_tower_teams.json"), StandardCharsets.UTF_8)) {
            teams = new Gson().fromJson(reader, new TypeToken<List<TowerTeam>>() {}.getType());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static List<TowerTeam> getTeamsForFloor(int floor) {
        // Both bounds are inclusive: a team with minFloor 1 and maxFloor 10 matches floors 1
        // through 10 and no others.
        return teams.stream().filter(t -> floor >= t.minFloor() && floor <= t.maxFloor()).toList();
    }

    public static List<String> getTeamNamesForFloor(int floor) {
        // The names are listed in the order of the data file.
        return getTeamsForFloor(floor).stream().map(TowerTeam::name).toList();
    }

    public static TowerTeam getTeam(String name) {
        // Names match ignoring case, and the first match in file order wins; returns null when no
        // team has the name.
        return teams.stream().filter(t -> t.name().equalsIgnoreCase(name)).findFirst().orElse(null);
    }
}
