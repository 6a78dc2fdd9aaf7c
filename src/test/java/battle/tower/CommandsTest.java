/*
 * Runs the mod's commands as players of chosen permission levels, or as the console, and checks
 * both the printed replies and the stored state. It covers setfloor in each form and its refusals,
 * team name completion, the resets, leaderboard ranking, config reload, the run cooldown and
 * giving BP. Runs are read back from the world folder, and the config from the config folder.
 */
package battle.tower;

import battle.tower.config.BattleTowerConfig;
import battle.tower.data.BattleSettings.BattleMode;
import battle.tower.data.BattleSettings.LevelMode;
import battle.tower.data.BattleTowerTeams;
import battle.tower.data.LeaderboardDataManager;
import battle.tower.data.LeaderboardDataManager.LeaderboardEntry;
import battle.tower.data.LeaderboardDataManager.LeaderboardType;
import battle.tower.data.TowerDataManager;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class CommandsTest extends TowerTestBase {

    @Test
    void setfloorForSelfAndOthersInEveryFormSavesTheRun() throws Exception {
        ServerPlayer op = join("Oscar", 2, "pikachu", "eevee");
        // At permission level 0, Alexa serves only as a target, since level 0 cannot use these
        // commands.
        ServerPlayer alex = join("Alexa", 0, "bulbasaur");

        // The full form sets floor, mode, level mode and a forced team name of several words, and
        // snapshots the two-Pokémon party into the run.
        run(op, "battletower setfloor 5 doubles lvl100 Ace Trainer Cole");
        assertEquals(5, data(op).getCurrentFloor());
        assertTrue(data(op).isRunActive());
        assertEquals(BattleMode.DOUBLES, data(op).getBattleSettings().getBattleMode());
        assertEquals(LevelMode.LEVEL_100, data(op).getBattleSettings().getLevelMode());
        assertEquals("Ace Trainer Cole", data(op).getForcedTeamName());
        assertEquals(2, data(op).getTeamSnapshot().getMembers().size());

        // Naming a player sets that player's run; boss mode reports Level 100 although no level
        // word was given.
        assertTrue(run(op, "bt setfloor Alexa 7 boss 3player").contains("(Boss, Level 100, 3P)"));
        assertEquals(3, data(alex).getBattleSettings().getBossPlayerCount());
        assertEquals(7, data(alex).getCurrentFloor());

        // Leaving out the mode resets it to singles, and the run is written to the world folder's
        // JSON at once.
        run(op, "bt setfloor 9");
        assertEquals(BattleMode.SINGLES, data(op).getBattleSettings().getBattleMode());
        assertTrue(Files.readString(dir.resolve("world/cobblemon_battle_tower/player_data.json")).contains("\"currentFloor\": 9"));
        // A restart reads the run back from the world folder
        TowerDataManager.init(server);
        assertEquals(9, TowerDataManager.getPlayerData(op.getUUID()).getCurrentFloor());
    }

    @Test
    void setfloorRefusesWhatItCannotServe() {
        ServerPlayer op = join("Faye", 2, "pikachu");
        ServerPlayer noUsable = join("Gus", 2);
        ServerPlayer user = join("Hana", 0, "pikachu");
        Pokemon fainted = new Pokemon("eevee", 5);
        fainted.setCurrentHealth(0);
        Cobblemon.INSTANCE.getStorage().getParty(noUsable).add(fainted);

        // Gus holds only a fainted Eevee, so his party has no usable Pokémon.
        assertTrue(run(noUsable, "bt setfloor 5").contains("at least one Pokémon"));
        // The console has no player of its own, so a form without a name finds no target.
        assertTrue(run(null, "bt setfloor 5").contains("No target player"));
        assertTrue(run(op, "bt setfloor Nobody 5").contains("No target player"));
        // The floor takes 1 to 100; both bounds are rejected with the argument parser's messages.
        assertTrue(run(op, "bt setfloor 0").contains("must not be less than 1"));
        assertTrue(run(op, "bt setfloor 101").contains("must not be more than 100"));
        // A level 0 player cannot use the command at all, so the dispatcher reports it as unknown
        // and no run starts.
        assertTrue(run(user, "bt setfloor 5").contains("Unknown or incomplete command"));
        assertFalse(data(user).isRunActive());

        // The highest floor is only raised
        run(op, "bt setfloor 40");
        run(op, "bt setfloor 10");
        assertEquals(40, data(op).getHighestFloor());
    }

    @Test
    void teamNameCompletesFromTheTeamsOfThatFloor() {
        ServerPlayer op = join("Ivan", 2, "pikachu");
        // Suggestions after the level word equal the floor's team list, and the lower-case prefix
        // "ace tr" still matches "Ace Trainer Cole".
        List<String> all = server.getCommands().getDispatcher().suggest("bt setfloor 60 singles lvl50 ", op.createCommandSourceStack());
        assertEquals(BattleTowerTeams.getTeamNamesForFloor(60), all);
        assertEquals(List.of("Ace Trainer Cole"), server.getCommands().getDispatcher().suggest("bt setfloor 60 doubles lvl50 ace tr", op.createCommandSourceStack()));
    }

    @Test
    void resetsClearLeaderboardRecordsOnly() {
        ServerPlayer admin = join("Jade", 3, "pikachu");
        ServerPlayer other = join("Kurt", 2, "pikachu");
        // Kurt gets a singles record and 20 BP; the reset must remove the record but keep the BP.
        data(other).updateModeRecord(BattleMode.SINGLES, 12, 4, true);
        data(other).addBP(20);
        data(admin).updateModeRecord(BattleMode.BOSS, 3, 1, false);

        // Level 2 cannot use reset, while Jade at level 3 can.
        assertTrue(run(other, "bt reset Jade").contains("Unknown or incomplete command"));
        run(admin, "bt reset Kurt");
        assertNull(data(other).getModeRecord(BattleMode.SINGLES));
        assertEquals(20, data(other).getBpBalance());

        // resetleaderboard counts every stored player, here the two joined in this test.
        assertTrue(run(admin, "bt resetleaderboard").contains("reset for 2 player(s)"));
        assertNull(data(admin).getModeRecord(BattleMode.BOSS));
    }

    @Test
    void leaderboardRanksBestFirstWithinTheLimit() {
        String[] names = {"Lena", "Milo", "Nora", "Owen"};
        int[] floors = {12, 30, 7, 0};
        for (int i = 0; i < names.length; i++) {
            ServerPlayer player = join(names[i], 0);
            data(player).setPlayerName(names[i]);
            if (floors[i] > 0) {
                // Owen's 0 skips his record. The streak is floor mod 5 (12 gives 2), and only
                // Milo's last flag is true.
                data(player).updateModeRecord(BattleMode.COOP_DOUBLES, floors[i], floors[i] % 5, i == 1);
            }
        }
        // Records are only ever raised
        data(server.getPlayerList().getPlayerByName("Nora")).updateModeRecord(BattleMode.COOP_DOUBLES, 3, 0, false);

        // A limit of 2 keeps Milo at 30 and Lena at 12. Owen has no record, so the streak board
        // ranks only three players.
        List<LeaderboardEntry> top = LeaderboardDataManager.getLeaderboard(BattleMode.COOP_DOUBLES, LeaderboardType.HIGHEST_FLOOR, 2);
        assertEquals(List.of(new LeaderboardEntry(1, "Milo", 30, true), new LeaderboardEntry(2, "Lena", 12, false)), top);
        assertEquals(3, LeaderboardDataManager.getLeaderboard(BattleMode.COOP_DOUBLES, LeaderboardType.BEST_STREAK, 10).size());

        String shown = run(null, "bt leaderboard coop top10");
        // Milo's true flag prints as (L).
        assertTrue(shown.contains("#1 Milo - Floor 30 (L)") && shown.contains("#3 Nora - Floor 7"));
        assertTrue(run(null, "battletower leaderboard boss top25").contains("No records yet."));
    }

    @Test
    void reloadRereadsEditedConfigsAndSendsTheShop() throws Exception {
        ServerPlayer op = join("Pia", 2);
        ServerPlayer watcher = join("Quin", 0);
        Path config = dir.resolve("config/cobblemon_battle_tower/battle_tower.json");
        // Edits the config on disk with a single field, which reload must pick up.
        Files.writeString(config, "{\"runCooldownSeconds\": 45}");

        assertTrue(run(op, "bp reload").contains("reloaded"));
        assertEquals(45, BattleTowerConfig.get().runCooldownSeconds);
        // Reload also sends the shop list to online players, here including the level 0 watcher.
        assertTrue(watcher.connection.sent.stream().anyMatch(p -> p.id().getPath().equals("shop_items")));
        assertTrue(run(watcher, "bt reload").contains("Unknown or incomplete command"));
    }

    @Test
    void runcooldownIsShownAndPersisted() throws Exception {
        ServerPlayer op = join("Rita", 2);
        // 125 seconds prints as 2 minutes 5 seconds. Loading the file afterwards shows the value
        // was saved.
        assertTrue(run(op, "bt runcooldown 125").contains("2 minutes 5 seconds"));
        assertTrue(run(op, "bt runcooldown").contains("2 minutes 5 seconds"));
        BattleTowerConfig.load(server, true);
        assertEquals(125, BattleTowerConfig.get().runCooldownSeconds);
        // A value of 0 disables the cooldown.
        assertTrue(run(op, "bt runcooldown 0").contains("disabled"));
        assertTrue(run(op, "bt runcooldown").contains("disabled"));
    }

    @Test
    void bpIsGivenAndTakenForSelfAndPlayers() {
        ServerPlayer op = join("Sam", 2);
        ServerPlayer other = join("Tess", 0);

        assertTrue(run(op, "bp 5").contains("You received 5 BP. Balance: 5 BP."));
        // A negative give takes BP and can leave a balance below zero, here -3.
        assertTrue(run(op, "bt give -3 Tess").contains("Took 3 BP from Tess."));
        assertEquals(-3, data(other).getBpBalance());
        // @a gives 4 to each online player: Sam 5+4=9, Tess -3+4=1.
        run(op, "bp 4 @a");
        assertEquals(9, data(op).getBpBalance());
        assertEquals(1, data(other).getBpBalance());
        // The console cannot receive BP itself.
        assertTrue(run(null, "bp 5").contains("Only a player"));
        assertTrue(run(other, "bp 5").contains("Unknown or incomplete command"));
        assertTrue(run(op, "bp 5 Nobody").contains("No player was found"));
    }
}
