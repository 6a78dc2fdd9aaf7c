package battle.tower.config;

import battle.tower.util.JsonFiles;

import net.minecraft.server.MinecraftServer;

public class BattleTowerConfig {
    private static BattleTowerConfig instance = new BattleTowerConfig();

    // 0 disables the cooldown between runs
    public int runCooldownSeconds = 0;

    public static BattleTowerConfig get() {
        return instance;
    }

    // The file is read (or created) on every load, so a reload and a first load are the same
    public static void load(MinecraftServer server, boolean reload) {
        instance = JsonFiles.readOrCreate(JsonFiles.config(server, "battle_tower"), BattleTowerConfig.class, new BattleTowerConfig());
    }

    public static void save(MinecraftServer server) {
        JsonFiles.write(JsonFiles.config(server, "battle_tower"), instance);
    }
}
