package battle.tower;

import battle.tower.data.PlayerTowerData;
import battle.tower.data.TowerDataManager;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * A fresh stand-in server per test with the mod started on it as the loader does. The event
 * handlers are registered once, since the stand-in event bus lives for the whole run.
 */
public abstract class TowerTestBase {
    static {
        BattleTower.init();
    }

    @TempDir
    protected Path dir;
    protected MinecraftServer server;

    @BeforeEach
    void startServer() {
        server = new MinecraftServer(dir);
        BattleTower.registerCommands(server.getCommands().getDispatcher());
        BattleTower.onServerStarted(server);
    }

    protected ServerPlayer join(String name, int permission, String... species) {
        ServerPlayer player = server.addPlayer(name, permission);
        for (String s : species) {
            Cobblemon.INSTANCE.getStorage().getParty(player).add(new Pokemon(s, 30));
        }
        return player;
    }

    protected static PlayerTowerData data(ServerPlayer player) {
        return TowerDataManager.getPlayerData(player.getUUID());
    }

    /** Runs the command as the player (or the console for null) and returns what was printed. */
    protected String run(ServerPlayer player, String command) {
        return capture(() -> server.getCommands().performPrefixedCommand(
                player == null ? server.createCommandSourceStack() : player.createCommandSourceStack(), command));
    }

    protected static String capture(Runnable action) {
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        try {
            action.run();
        } finally {
            System.setOut(console);
        }
        String text = out.toString(StandardCharsets.UTF_8);
        console.print(text);
        return text;
    }
}
