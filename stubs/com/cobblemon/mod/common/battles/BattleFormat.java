// Stand-in for Cobblemon's battle format: how many active slots each side has.
package com.cobblemon.mod.common.battles;

public record BattleFormat(String name, int activePerSide) {
    public static final BattleFormat GEN_9_SINGLES = new BattleFormat("singles", 1);
    public static final BattleFormat GEN_9_DOUBLES = new BattleFormat("doubles", 2);
}
