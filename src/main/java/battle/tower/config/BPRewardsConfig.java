/*
 * Holds how much BP each win pays, 3 by default. load replaces the shared instance with what
 * JsonFiles returns for the bp_rewards file.
 */
package battle.tower.config;

import battle.tower.util.JsonFiles;

import net.minecraft.server.MinecraftServer;

public class BPRewardsConfig {
    private static BPRewardsConfig instance = new BPRewardsConfig();

    public int bpPerWin = 3;

    public static BPRewardsConfig get() {
        return instance;
    }

    public static void load(MinecraftServer server, boolean reload) {
        instance = JsonFiles.readOrCreate(JsonFiles.config(server, "bp_rewards"), BPRewardsConfig.class, new BPRewardsConfig());
    }
}
