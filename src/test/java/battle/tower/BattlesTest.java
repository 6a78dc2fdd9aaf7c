/*
 * Drives tower battles end to end on the test server. Each test joins players with parties and
 * sets their run with the setfloor command. It then starts a battle through BattleTowerManager and
 * ends, flees or plays turns on it. It checks the stored run data, the printed messages and the
 * AI's answers. Wins advance the floor and streak and pay BP, losses end the run, and only battles
 * the tower started affect a run.
 */
package battle.tower;

import battle.tower.battle.BattleAiGimmickTracker;
import battle.tower.battle.BattleTowerManager;
import battle.tower.data.BattleSettings.BattleMode;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.battles.BattleFledEvent;
import com.cobblemon.mod.common.battles.ActiveBattlePokemon;
import com.cobblemon.mod.common.battles.BattleFormat;
import com.cobblemon.mod.common.battles.BattleRegistry;
import com.cobblemon.mod.common.battles.BattleSide;
import com.cobblemon.mod.common.battles.ShowdownActionRequest;
import com.cobblemon.mod.common.battles.ShowdownMoveset;
import com.cobblemon.mod.common.battles.actor.PlayerBattleActor;
import com.cobblemon.mod.common.battles.actor.TrainerBattleActor;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.gitlab.srcmc.rctapi.api.ai.RCTBattleAI;

import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class BattlesTest extends TowerTestBase {
    /**
     * Serves as the opponent AI of the hand-built battle and is also asked directly for a slot's
     * choice.
     */
    private final RCTBattleAI ai = new RCTBattleAI();

    /**
     * Looks the battle up through the registry on each call, so after a new start it returns the
     * player's current battle.
     */
    private static PokemonBattle battleOf(ServerPlayer player) {
        return BattleRegistry.INSTANCE.getBattleByParticipatingPlayer(player);
    }

    /**
     * Asks the AI what it would do for one active slot, always treating side 2 as the AI's side,
     * with a moveset built from that Pokémon. It returns the choice as text such as "move tackle".
     */
    private static String answer(RCTBattleAI ai, PokemonBattle battle, ActiveBattlePokemon slot) {
        ShowdownMoveset moveset = new ShowdownMoveset(slot.getBattlePokemon().getEffectedPokemon());
        return ai.choose(slot, battle, battle.getSide2(), moveset, false).toString();
    }

    @Test
    void wonBattleAdvancesTheRunAndLostOneEndsIt() {
        ServerPlayer steve = join("Steve", 2, "pikachu");
        run(steve, "bt setfloor 5 singles lvl100");
        assertTrue(BattleTowerManager.startBattle(List.of(steve)));
        PokemonBattle battle = battleOf(steve);
        // Pikachu joins at level 30, so level 100 in battle comes from the lvl100 word.
        assertEquals(100, battle.getSide1().getActors()[0].getPokemonList().get(0).getEffectedPokemon().getLevel());
        // Side 1 holds the player, so this is a win: floor 5 becomes 6, streak 0 becomes 1, BP 0
        // becomes 3, and the best singles floor records the floor won, 5.
        battle.end(battle.getSide1());
        assertEquals(6, data(steve).getCurrentFloor());
        assertEquals(1, data(steve).getCurrentStreak());
        assertEquals(3, data(steve).getBpBalance());
        assertEquals(5, data(steve).getModeRecord(BattleMode.SINGLES).bestFloor);
        // Ending the battle releases the session and the battle id, which is why the next start
        // succeeds.
        assertFalse(BattleTowerManager.hasActiveSession(steve.getUUID()));
        assertFalse(BattleTowerManager.isBattleTowerBattle(battle.getBattleId()));

        assertTrue(BattleTowerManager.startBattle(List.of(steve)));
        // A second start while a battle runs is refused with a message instead of starting another
        // battle.
        assertTrue(capture(() -> BattleTowerManager.startBattle(List.of(steve))).contains("already in a Battle Tower battle"));
        // Side 2 winning is a loss: the run ends, the floor resets to 1 and the streak to 0, but
        // the best floor of 5 stays.
        battleOf(steve).end(battleOf(steve).getSide2());
        assertFalse(data(steve).isRunActive());
        assertEquals(1, data(steve).getCurrentFloor());
        assertEquals(0, data(steve).getCurrentStreak());
        assertEquals(5, data(steve).getModeRecord(BattleMode.SINGLES).bestFloor);
        // With the run over, starting again is refused until setfloor opens a new run.
        assertTrue(capture(() -> BattleTowerManager.startBattle(List.of(steve))).contains("no active Battle Tower run"));
    }

    @Test
    void fleeIsALossOnlyForTowerBattles() {
        ServerPlayer uma = join("Uma", 2, "pikachu");
        run(uma, "bt setfloor 8");
        // A battle the tower did not start: neither its end nor a flee touches the run
        PokemonBattle other = BattleRegistry.INSTANCE.startBattle(BattleFormat.GEN_9_SINGLES,
                new BattleSide(new PlayerBattleActor(uma, List.of(BattlePokemon.safeCopyOf(new Pokemon("pidgey", 5))))),
                new BattleSide(new TrainerBattleActor("Rival", UUID.randomUUID(), List.of(BattlePokemon.safeCopyOf(new Pokemon("rattata", 5))), ai)));
        // The AI state of a battle that is not a tower battle is dropped
        BattleAiGimmickTracker.getOrCreateTeraAllowedTurn(other.getBattleId(), () -> 7);
        // Asking the AI for a choice in a battle the tower did not start drops the tracked turn,
        // so the next lookup builds a fresh one from its supplier: 9, not the 7 stored above.
        answer(ai, other, other.getSide2().getActivePokemon().get(0));
        assertEquals(9, BattleAiGimmickTracker.getOrCreateTeraAllowedTurn(other.getBattleId(), () -> 9));
        // The player's side losing this battle still leaves the tower run active.
        other.end(other.getSide2());
        assertTrue(data(uma).isRunActive());

        BattleTowerManager.startBattle(List.of(uma));
        // Moving 100 blocks along x takes the player past the 32-block flee distance, so checkFlee
        // ends the battle as a flee, and the tower counts that as a loss.
        uma.setPos(uma.position().add(100, 0, 0));
        battleOf(uma).checkFlee();
        assertFalse(data(uma).isRunActive());
    }

    @Test
    void coopDoublesTakesTwoPlayersOnOneSide() {
        ServerPlayer a = join("Wren", 2, "pikachu");
        ServerPlayer b = join("Xena", 2, "eevee");
        for (ServerPlayer player : List.of(a, b)) {
            run(player, "bt setfloor 3");
            // The mode is set on the data after setfloor, because setfloor with no mode word
            // leaves singles.
            data(player).getBattleSettings().setBattleMode(BattleMode.COOP_DOUBLES);
        }
        // One player alone is refused, because co-op doubles needs two.
        assertTrue(capture(() -> BattleTowerManager.startBattle(List.of(a))).contains("needs 2 player(s), got 1"));
        assertTrue(BattleTowerManager.startBattle(List.of(a, b)));
        PokemonBattle battle = battleOf(a);
        // Side 1 fills its two slots with one Pokémon from each player.
        assertEquals(2, battle.getSide1().getActivePokemon().size());
        assertEquals(2, battle.getSide2().getActivePokemon().size());
        battle.end(battle.getSide1());
        // The win moves both players, including b, from floor 3 to 4, and a's co-op record reads
        // 3.
        assertEquals(4, data(b).getCurrentFloor());
        assertEquals(3, data(a).getModeRecord(BattleMode.COOP_DOUBLES).bestFloor);
    }

    @Test
    void bossEncounterIsPlacedInTheArenaAndDecidedByItsInstance() {
        ServerPlayer steve = join("Yuri", 2, "pikachu");
        ServerPlayer alex = join("Zoe", 2, "eevee");
        steve.setPos(new Vec3(10, 70, 10));
        for (ServerPlayer player : List.of(steve, alex)) {
            // Floor 30 in boss mode, with the 2player word setting the boss player count to two.
            run(player, "bt setfloor 30 boss 2player");
        }
        assertTrue(capture(() -> BattleTowerManager.startBattle(List.of(steve))).contains("needs 2 player(s), got 1"));
        String started = capture(() -> BattleTowerManager.startBattle(List.of(steve, alex)));
        PokemonBattle battle = battleOf(steve);
        BattleActor[] players = battle.getSide1().getActors();
        // The first player keeps its own spot, the second is placed 2 blocks along x, and the boss
        // 10 blocks along z. The second player's Pokémon is sent out 3 blocks along z from that
        // player, at (12, 70, 13).
        assertEquals(new Vec3(10, 70, 10), players[0].initialPos);
        assertEquals(new Vec3(12, 70, 10), players[1].initialPos);
        assertEquals(new Vec3(10, 70, 20), battle.getSide2().getActors()[0].initialPos);
        assertTrue(started.contains("sent out at " + new Vec3(12, 70, 13)));
        assertTrue(started.contains("[BossDebug] SEND_OUT_RETURN"));
        // Once started, a boss battle follows the players' live positions
        alex.setPos(new Vec3(0, 64, 0));
        // After the start, the actor reports the player's live position instead of the stored
        // start point, so later distance checks see where the player really is.
        assertEquals(new Vec3(0, 64, 0), players[1].getInitialPos());

        // A player's gimmick locks only that player's later requests
        battle.playTurn((PlayerBattleActor) players[0], "terastal");
        ShowdownActionRequest request = new ShowdownActionRequest();
        request.sanitize(battle, players[0]);
        assertNull(request.getActive().get(0).getCanTerastallize());
        assertFalse(request.getActive().get(0).getCanDynamax());
        request.sanitize(battle, players[1]);
        assertEquals("normal", request.getActive().get(0).getCanTerastallize());

        battle.end(battle.getSide1());
        // The win moves both players from floor 30 to 31 and sets the boss best floor to 30.
        assertEquals(31, data(alex).getCurrentFloor());
        assertEquals(30, data(steve).getModeRecord(BattleMode.BOSS).bestFloor);

        BattleTowerManager.startBattle(List.of(steve, alex));
        // A boss loss ends the run for every player in it, checked here on the second one.
        battleOf(steve).end(battleOf(steve).getSide2());
        assertFalse(data(alex).isRunActive());

        // A running encounter skips the flee check; a flee event forfeits it, once
        for (ServerPlayer player : List.of(steve, alex)) {
            // setfloor again, because the loss above ended both runs.
            run(player, "bt setfloor 30 boss 2player");
        }
        BattleTowerManager.startBattle(List.of(steve, alex));
        PokemonBattle fled = battleOf(steve);
        steve.setPos(steve.position().add(100, 0, 0));
        // Steve walks past the flee distance, but checkFlee reports no flee for a running boss
        // battle and the run stays active.
        assertFalse(capture(fled::checkFlee).contains("fled"));
        assertTrue(data(alex).isRunActive());
        BattleFledEvent event = new BattleFledEvent(fled, (PlayerBattleActor) fled.getSide1().getActors()[0]);
        // Posting the flee event directly forfeits the encounter and ends the run. The second post
        // prints nothing because the encounter is already gone.
        assertTrue(capture(() -> CobblemonEvents.BATTLE_FLED.post(event)).contains("fled: the boss encounter is forfeited"));
        assertFalse(data(alex).isRunActive());
        assertEquals("", capture(() -> CobblemonEvents.BATTLE_FLED.post(event)));
    }

    @Test
    void trainerAiGimmicksWaitForTheRolledTurnAndOneDoublesSlot() {
        ServerPlayer vic = join("Vic", 2, "pikachu", "eevee");
        // Floor 60 doubles with a forced team, whose Tera turn the loop expects to be rolled
        // between 1 and 3.
        run(vic, "bt setfloor 60 doubles lvl50 Ace Trainer Cole");
        BattleTowerManager.startBattle(List.of(vic));
        PokemonBattle battle = battleOf(vic);
        List<ActiveBattlePokemon> slots = battle.getSide2().getActivePokemon();
        for (int turn = 1; turn <= 4; turn++) {
            String first = answer(ai, battle, slots.get(0));
            // The supplier's 99 is used only if no turn was rolled yet, so a value from 1 to 3
            // shows that the first answer rolled it.
            int teraTurn = BattleAiGimmickTracker.getOrCreateTeraAllowedTurn(battle.getBattleId(), () -> 99);
            assertTrue(teraTurn >= 1 && teraTurn <= 3, "hard teams roll turns 1 to 3");
            // Slot 0 asks for terastal only once the battle's turn reaches the rolled turn. For
            // example, with a roll of 2 there is no Tera on turn 1 and there is Tera from turn 2
            // on.
            assertEquals(turn >= teraTurn, first.contains("terastal"), first);
            // Slot 1 always answers a plain tackle, so only one doubles slot uses the gimmick.
            assertEquals("move tackle", answer(ai, battle, slots.get(1)));
            // A turn with no player gimmick raises the battle's turn for the next pass of the
            // loop.
            battle.playTurn((PlayerBattleActor) battle.getSide1().getActors()[0], null);
        }
        // With Dynamax available, a Gigantamax Pokémon gets no Tera
        slots.get(0).getBattlePokemon().getOriginalPokemon().setGmaxFactor(true);
        // With the Gigantamax factor set, the AI picks Dynamax instead of Tera for slot 0.
        assertEquals("move tackle dynamax", answer(ai, battle, slots.get(0)));
        battle.end(battle.getSide1());

        // A different team on the same floor, after four turns (turn 5), still answers a plain
        // tackle, so it uses no gimmick that early.
        run(vic, "bt setfloor 60 singles lvl50 Veteran Rosa");
        BattleTowerManager.startBattle(List.of(vic));
        PokemonBattle plain = battleOf(vic);
        for (int turn = 1; turn <= 4; turn++) {
            plain.playTurn((PlayerBattleActor) plain.getSide1().getActors()[0], null);
        }
        assertEquals("move tackle", answer(ai, plain, plain.getSide2().getActivePokemon().get(0)));
        plain.end(plain.getSide1());
    }
}
