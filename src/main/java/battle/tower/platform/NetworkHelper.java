/*
 * Pushes server state to one player: each public method picks a source (that player's tower data,
 * the shop item list or the active players) and passes it to send. send turns it into JSON with a
 * plain Gson and wraps it in a JsonPayload whose id is the mod's namespace plus a fixed name,
 * which is how the receiver tells the three apart.
 */
package battle.tower.platform;

import battle.tower.BattleTower;
import battle.tower.data.ActivePlayerTracker;
import battle.tower.data.ShopConfig;
import battle.tower.data.TowerDataManager;

import com.google.gson.Gson;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

// Server-to-client sync: each call sends one payload whose body is JSON
public class NetworkHelper {
    private static final Gson GSON = new Gson();

    /**
     * toString returns only the JSON body, so a logged payload shows the data and not the id.
     */
    public record JsonPayload(ResourceLocation id, String json) implements CustomPacketPayload {
        @Override
        public String toString() {
            return json;
        }
    }

    public static void sendDataToClient(ServerPlayer player) {
        // getPlayerData creates an empty entry when the player has none, so this call always has
        // data to send.
        send(player, "player_data", TowerDataManager.getPlayerData(player.getUUID()));
    }

    public static void sendShopItemsToClient(ServerPlayer player) {
        send(player, "shop_items", ShopConfig.getItems());
    }

    public static void sendActivePlayersToClient(ServerPlayer player) {
        send(player, "active_players", ActivePlayerTracker.getActivePlayers());
    }

    private static void send(ServerPlayer player, String name, Object data) {
        player.connection.send(new JsonPayload(ResourceLocation.fromNamespaceAndPath(BattleTower.MOD_ID, name), GSON.toJson(data)));
    }
}
