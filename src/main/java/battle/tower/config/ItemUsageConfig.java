package battle.tower.config;

import battle.tower.util.JsonFiles;

import net.minecraft.server.MinecraftServer;

// Item rules for tower battles; the common code only makes sure the file exists and parses
public class ItemUsageConfig {
    public boolean allowBagItems = false;
    public boolean allowHeldItems = true;

    public static void load(MinecraftServer server, boolean reload) {
        JsonFiles.readOrCreate(JsonFiles.config(server, "item_usage"), ItemUsageConfig.class, new ItemUsageConfig());
    }
}
