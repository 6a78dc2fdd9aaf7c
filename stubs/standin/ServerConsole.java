// Stand-in for a dedicated server's console (the example): the mod's three start calls, then one typed line at a time.
package standin;

import battle.tower.BattleTower;
import battle.tower.battle.BattleTowerManager;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.battles.BattleRegistry;
import com.cobblemon.mod.common.battles.BattleSide;
import com.cobblemon.mod.common.battles.actor.PlayerBattleActor;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Lines: join NAME [PERMISSION] | pokegive PLAYER SPECIES [LEVEL] [fainted] | as PLAYER COMMAND |
 * suggest PLAYER PARTIAL_COMMAND | start PLAYER... | turn PLAYER [GIMMICK] | win PLAYER | lose PLAYER |
 * flee PLAYER | stop | anything else runs as a console command.
 */
public final class ServerConsole {
    private static MinecraftServer server;

    public static void run(String[] args) throws Exception {
        server = new MinecraftServer(Path.of(args.length > 0 ? args[0] : "run"));
        BattleTower.init();
        BattleTower.registerCommands(server.getCommands().getDispatcher());
        BattleTower.onServerStarted(server);
        System.out.println("[console] Server started in " + server.getServerDirectory().toAbsolutePath());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // Typing stop here only ends this read loop and runs no command, whereas on a real
        // dedicated server console stop is an ordinary command that saves and shuts the server
        // down.
        for (String line; (line = in.readLine()) != null && !line.equals("stop"); ) {
            if (!line.isBlank()) {
                System.out.println("> " + line);
                handle(line.stripLeading().split(" ", 3));
            }
        }
    }

    private static void handle(String[] words) {
        ServerPlayer player = words.length > 1 ? server.getPlayerList().getPlayerByName(words[1]) : null;
        if (words[0].equals("join")) {
            server.addPlayer(words[1], words.length > 2 ? Integer.parseInt(words[2].trim()) : 0);
            System.out.println("[console] " + words[1] + " joined the game");
        } else if (!List.of("pokegive", "as", "suggest", "start", "turn", "win", "lose", "flee").contains(words[0])) {
            server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), String.join(" ", words));
        } else if (player == null) {
            System.out.println("[console] No player named " + (words.length > 1 ? words[1] : "(none)"));
        } else if (words[0].equals("pokegive")) {
            String[] rest = words.length > 2 ? words[2].trim().split(" +") : new String[] {"pikachu"};
            Pokemon pokemon = new Pokemon(rest[0], rest.length > 1 ? Integer.parseInt(rest[1]) : 10);
            if (rest.length > 2 && rest[2].equals("fainted")) {
                pokemon.setCurrentHealth(0);
            }
            Cobblemon.INSTANCE.getStorage().getParty(player).add(pokemon);
            System.out.println("[console] Gave " + player.getName().getString() + " a level " + pokemon.getLevel() + " "
                    + pokemon.getSpecies() + (pokemon.isFainted() ? " (fainted)" : ""));
        } else if (words[0].equals("as")) {
            server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), words.length > 2 ? words[2] : "");
        } else if (words[0].equals("suggest")) {
            System.out.println("[suggest] " + server.getCommands().getDispatcher().suggest(words.length > 2 ? words[2] : "", player.createCommandSourceStack()));
        } else if (words[0].equals("start")) {
            List<ServerPlayer> players = new ArrayList<>(List.of(player));
            for (String name : words.length > 2 ? words[2].trim().split(" +") : new String[0]) {
                ServerPlayer other = server.getPlayerList().getPlayerByName(name);
                if (other != null) {
                    players.add(other);
                }
            }
            BattleTowerManager.startBattle(players);
        } else {
            battle(player, words[0], words.length > 2 ? words[2].trim() : null);
        }
    }

    /** The battle engine's part: a turn, an ending, or the player walking off and the flee check. */
    private static void battle(ServerPlayer player, String action, String gimmick) {
        PokemonBattle battle = BattleRegistry.INSTANCE.getBattleByParticipatingPlayer(player);
        if (battle == null || (battle.isEnded() && !action.equals("flee"))) {
            System.out.println("[console] " + player.getName().getString() + " is in no battle");
            return;
        }
        BattleSide own = List.of(battle.getSide1().getActors()).stream().anyMatch(a -> a.getUuid().equals(player.getUUID()))
                ? battle.getSide1() : battle.getSide2();
        switch (action) {
            case "turn" -> {
                for (BattleActor actor : own.getActors()) {
                    if (actor.getUuid().equals(player.getUUID())) {
                        battle.playTurn((PlayerBattleActor) actor, gimmick);
                    }
                }
            }
            case "win" -> battle.end(own);
            case "lose" -> battle.end(own == battle.getSide1() ? battle.getSide2() : battle.getSide1());
            default -> {
                player.setPos(player.position().add(PokemonBattle.FLEE_DISTANCE * 2, 0, 0));
                System.out.println("[console] " + player.getName().getString() + " walked away to " + player.position());
                battle.checkFlee();
            }
        }
    }
}
