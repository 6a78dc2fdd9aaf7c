/*
 * The BP shop's items, each an item id and its cost. getItems returns the list of whatever
 * instance load last set; before any load, that is the four built-in entries.
 */
package battle.tower.data;

import battle.tower.util.JsonFiles;

import java.util.List;

import net.minecraft.server.MinecraftServer;

public class ShopConfig {
    public record ShopItem(String item, int cost) {}

    private static ShopConfig instance = new ShopConfig();

    private List<ShopItem> items = List.of(
        new ShopItem("cobblemon:rare_candy", 5),
        new ShopItem("cobblemon:ability_capsule", 20),
        new ShopItem("cobblemon:bottle_cap", 25),
        new ShopItem("cobblemon:master_ball", 100));

    public static void load(MinecraftServer server) {
        instance = JsonFiles.readOrCreate(JsonFiles.config(server, "shop"), ShopConfig.class, new ShopConfig());
    }

    public static List<ShopItem> getItems() {
        return instance.items;
    }
}
