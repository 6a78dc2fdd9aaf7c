/*
 * Builds a leaderboard on each call from all stored player data and keeps no state of its own. The
 * same value function decides both the order and the number shown.
 */
package battle.tower.data;

import battle.tower.data.BattleSettings.BattleMode;
import battle.tower.data.PlayerTowerData.ModeRecord;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class LeaderboardDataManager {
    public enum LeaderboardType { HIGHEST_FLOOR, BEST_STREAK }

    public record LeaderboardEntry(int rank, String playerName, int value, boolean usedLegendaries) {}

    // Players with a record in the mode, best first, ranked from 1, at most limit of them
    public static List<LeaderboardEntry> getLeaderboard(BattleMode mode, LeaderboardType type, int limit) {
        // Players with no record in the mode are left out. The rest are sorted by the chosen
        // value, highest first, with ties kept in the order getAllPlayerData gives. limit must not
        // be negative.
        List<PlayerTowerData> ranked = TowerDataManager.getAllPlayerData().stream()
            .filter(data -> data.getModeRecord(mode) != null)
            .sorted(Comparator.comparingInt((PlayerTowerData data) -> value(data.getModeRecord(mode), type)).reversed())
            .limit(limit)
            .toList();
        List<LeaderboardEntry> entries = new ArrayList<>();
        for (PlayerTowerData data : ranked) {
            ModeRecord record = data.getModeRecord(mode);
            // The rank is the position in the list, so tied players get different ranks: two
            // players on floor 12 are ranked 1 and 2.
            entries.add(new LeaderboardEntry(entries.size() + 1, data.getPlayerName(), value(record, type), record.usedLegendaries));
        }
        return entries;
    }

    private static int value(ModeRecord record, LeaderboardType type) {
        return type == LeaderboardType.HIGHEST_FLOOR ? record.bestFloor : record.bestStreak;
    }
}
