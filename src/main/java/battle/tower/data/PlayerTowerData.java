package battle.tower.data;

import battle.tower.data.BattleSettings.BattleMode;

import java.util.HashMap;
import java.util.Map;

/**
 * One player's tower state, stored as JSON. BattleTowerCommands writes battleSettings,
 * teamSnapshot, currentFloor, runActive, partyLockedIn and highestFloor by reflection, so those
 * names and types must stay.
 */
public class PlayerTowerData {
    // A player's leaderboard record in one mode
    public static class ModeRecord {
        public int bestFloor;
        public int bestStreak;
        public boolean usedLegendaries;
    }

    private String playerName;
    private BattleSettings battleSettings = BattleSettings.createDefault();
    private TeamSnapshot teamSnapshot;
    private int currentFloor = 1;
    private boolean runActive;
    private boolean partyLockedIn;
    private int highestFloor;
    private int currentStreak;
    private int bpBalance;
    private String forcedTeamName;
    private Map<BattleMode, ModeRecord> modeRecords = new HashMap<>();

    public String getPlayerName() {
        return playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public BattleSettings getBattleSettings() {
        return battleSettings;
    }

    public TeamSnapshot getTeamSnapshot() {
        return teamSnapshot;
    }

    public int getCurrentFloor() {
        return currentFloor;
    }

    public void setCurrentFloor(int currentFloor) {
        this.currentFloor = currentFloor;
    }

    public boolean isRunActive() {
        return runActive;
    }

    public void setRunActive(boolean runActive) {
        this.runActive = runActive;
    }

    public void setPartyLockedIn(boolean partyLockedIn) {
        this.partyLockedIn = partyLockedIn;
    }

    public int getHighestFloor() {
        return highestFloor;
    }

    public void raiseHighestFloor(int floor) {
        highestFloor = Math.max(highestFloor, floor);
    }

    public int getCurrentStreak() {
        return currentStreak;
    }

    public void setCurrentStreak(int currentStreak) {
        this.currentStreak = currentStreak;
    }

    public int getBpBalance() {
        return bpBalance;
    }

    public void addBP(int amount) {
        bpBalance += amount;
    }

    public String getForcedTeamName() {
        return forcedTeamName;
    }

    public void setForcedTeamName(String forcedTeamName) {
        this.forcedTeamName = forcedTeamName;
    }

    // Best floor and best streak only ever rise; usedLegendaries is the latest run's setting
    public void updateModeRecord(BattleMode mode, int floor, int streak, boolean usedLegendaries) {
        ModeRecord record = modeRecords.computeIfAbsent(mode, m -> new ModeRecord());
        record.bestFloor = Math.max(record.bestFloor, floor);
        record.bestStreak = Math.max(record.bestStreak, streak);
        record.usedLegendaries = usedLegendaries;
    }

    public ModeRecord getModeRecord(BattleMode mode) {
        return modeRecords.get(mode);
    }

    // Clears the leaderboard records only; the run, BP and highest floor stay
    public void resetLeaderboardData() {
        modeRecords.clear();
    }
}
