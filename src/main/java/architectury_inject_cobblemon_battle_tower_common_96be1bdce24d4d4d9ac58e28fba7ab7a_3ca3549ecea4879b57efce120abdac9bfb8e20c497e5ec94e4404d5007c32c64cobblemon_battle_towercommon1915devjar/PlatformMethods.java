/*
 * Reports which mod loader this build targets by always returning the fixed string "neoforge".
 */
package architectury_inject_cobblemon_battle_tower_common_96be1bdce24d4d4d9ac58e28fba7ab7a_3ca3549ecea4879b57efce120abdac9bfb8e20c497e5ec94e4404d5007c32c64cobblemon_battle_towercommon1915devjar;

public final class PlatformMethods {
    public static String getCurrentTarget() {
        return "neoforge";
    }
}
