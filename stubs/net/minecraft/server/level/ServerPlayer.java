// Stand-in for Minecraft's server-side player: name, offline-mode uuid, permission level, chat and connection.
package net.minecraft.server.level;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class ServerPlayer extends Entity {
    private final MinecraftServer server;
    private final String name;
    /**
     * Fixed at creation, while Minecraft reads a player's level from the operator list.
     */
    private final int permissionLevel;
    public final ServerGamePacketListenerImpl connection;

    public ServerPlayer(MinecraftServer server, String name, int permissionLevel) {
        super(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), server.overworld(), new Vec3(0, 64, 0));
        this.server = server;
        this.name = name;
        this.permissionLevel = permissionLevel;
        this.connection = new ServerGamePacketListenerImpl(name);
    }

    public Component getName() { return Component.literal(name); }

    public MinecraftServer getServer() { return server; }

    public ServerLevel serverLevel() { return level(); }

    public void sendSystemMessage(Component message) {
        System.out.println("[to " + name + "] " + message.getString());
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(server, this, permissionLevel);
    }
}
