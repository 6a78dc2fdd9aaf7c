// Stand-in for a player's connection: records and prints each payload sent to the client.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public class ServerGamePacketListenerImpl {
    private final String playerName;
    public final List<CustomPacketPayload> sent = new ArrayList<>();

    public ServerGamePacketListenerImpl(String playerName) {
        this.playerName = playerName;
    }

    public void send(CustomPacketPayload payload) {
        sent.add(payload);
        System.out.println("[payload to " + playerName + "] " + payload.id() + " " + payload);
    }
}
