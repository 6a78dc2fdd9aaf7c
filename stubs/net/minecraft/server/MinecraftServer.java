// Stand-in for Minecraft's server: a player list, its folders, one level and the command dispatcher.
package net.minecraft.server;

import java.nio.file.Path;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.storage.LevelResource;

public class MinecraftServer {
    private final Path serverDirectory;
    private final PlayerList playerList = new PlayerList();
    private final ServerLevel overworld = new ServerLevel(ResourceLocation.parse("minecraft:overworld"));
    private final Commands commands = new Commands();

    public MinecraftServer(Path serverDirectory) {
        this.serverDirectory = serverDirectory;
    }

    public PlayerList getPlayerList() { return playerList; }

    public Path getServerDirectory() { return serverDirectory; }

    /**
     * Ignores the resource and always gives the world folder; Minecraft resolves each resource's
     * own folder in the save.
     */
    public Path getWorldPath(LevelResource resource) { return serverDirectory.resolve("world"); }

    public ServerLevel overworld() { return overworld; }

    public Commands getCommands() { return commands; }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, null, 4);
    }

    public ServerPlayer addPlayer(String name, int permissionLevel) {
        ServerPlayer player = new ServerPlayer(this, name, permissionLevel);
        playerList.getPlayers().add(player);
        return player;
    }
}
