/*
 * A run's battle choices: mode, level mode, legendary allowance and boss player count. The two
 * enums carry display names. BattleTowerManager reads the mode to pick the battle format and the
 * required player count, and reads the level mode to fight at 100 or 50.
 */
package battle.tower.data;

public class BattleSettings {
    public enum BattleMode {
        /**
         * Constant names travel as strings, in BattleFacts.mode and the active-player entries, so
         * renaming a constant changes those strings.
         */
        SINGLES("Singles"), DOUBLES("Doubles"), COOP_DOUBLES("Co-op Doubles"), BOSS("Boss");

        private final String displayName;

        BattleMode(String displayName) {
            this.displayName = displayName;
        }

        public String getDisplayName() {
            return displayName;
        }
    }

    public enum LevelMode {
        /**
         * Only LEVEL_100 maps to level 100 in battle; every other value fights at 50.
         */
        LEVEL_50("Level 50"), LEVEL_100("Level 100");

        private final String displayName;

        LevelMode(String displayName) {
            this.displayName = displayName;
        }

        public String getDisplayName() {
            return displayName;
        }
    }

    private BattleMode battleMode = BattleMode.SINGLES;
    private LevelMode levelMode = LevelMode.LEVEL_50;
    private boolean allowLegendaries;
    /**
     * A boss start requires exactly this many players, no more and no fewer.
     */
    private int bossPlayerCount = 2;

    // Singles, level 50, no legendaries, boss player count 2
    public static BattleSettings createDefault() {
        return new BattleSettings();
    }

    public BattleMode getBattleMode() {
        return battleMode;
    }

    public void setBattleMode(BattleMode battleMode) {
        this.battleMode = battleMode;
    }

    public LevelMode getLevelMode() {
        return levelMode;
    }

    public void setLevelMode(LevelMode levelMode) {
        this.levelMode = levelMode;
    }

    public boolean isAllowLegendaries() {
        return allowLegendaries;
    }

    public void setAllowLegendaries(boolean allowLegendaries) {
        this.allowLegendaries = allowLegendaries;
    }

    public int getBossPlayerCount() {
        return bossPlayerCount;
    }

    public void setBossPlayerCount(int bossPlayerCount) {
        this.bossPlayerCount = bossPlayerCount;
    }
}
