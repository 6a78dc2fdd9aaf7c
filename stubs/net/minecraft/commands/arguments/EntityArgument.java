// Stand-in for Minecraft's EntityArgument: a player name or @s/@p/@a, kept as text and resolved when the command runs.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;

public class EntityArgument {
    public static ArgumentType<String> player() {
        return word -> {
            if (word.equals("@a")) throw new CommandSyntaxException("Only one player is allowed, but the provided selector allows more than one");
            return word;
        };
    }

    public static ArgumentType<String> players() { return word -> word; }

    public static ServerPlayer getPlayer(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        return getPlayers(context, name).iterator().next();
    }

    // @s is the source's player; @p the source's player, else the first one online
    public static Collection<ServerPlayer> getPlayers(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        String selector = context.getArgument(name, String.class);
        ServerPlayer self = context.getSource().getPlayer();
        PlayerList list = context.getSource().getServer().getPlayerList();
        List<ServerPlayer> found = switch (selector) {
            case "@a" -> list.getPlayers();
            case "@s" -> Stream.ofNullable(self).toList();
            // @p ignores distance, while Minecraft picks the nearest player.
            case "@p" -> Stream.concat(Stream.ofNullable(self), list.getPlayers().stream()).limit(1).toList();
            // Any other word, @e and @r included, is looked up as a player name; Minecraft parses
            // them as selectors.
            default -> Stream.ofNullable(list.getPlayerByName(selector)).toList();
        };
        if (found.isEmpty()) throw new CommandSyntaxException("No player was found");
        return found;
    }
}
