/*
 * Turns Cobblemon battle outcomes into Battle Tower results. After init subscribes both listeners,
 * each finished or abandoned battle is checked for players who hold an active tower session, and
 * BattleTowerManager is told whether each one won or lost. Sessions flagged as boss encounters
 * take a separate path. Victories involving a boss are ignored here, and fleeing from a boss
 * forfeits the matching BossInstance instead of counting as an ordinary loss.
 */
package battle.tower.battle;

import battle.tower.BattleTower;

import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.battles.BattleFledEvent;
import com.cobblemon.mod.common.api.events.battles.BattleVictoryEvent;
import com.cobblemon.mod.common.battles.actor.PlayerBattleActor;

import java.util.List;
import java.util.UUID;

import kotlin.Unit;

import net.minecraft.server.level.ServerPlayer;

/**
 * Handles Cobblemon battle events and delegates to BattleTowerManager
 * for battle tower-specific logic.
 */
public class BattleEventHandler {

    /**
     * Must run once before any tower battle ends; until then, victory and flee events never reach
     * the tower logic.
     */
    public static void init() {
        CobblemonEvents.BATTLE_VICTORY.subscribe(Priority.NORMAL, BattleEventHandler::onBattleVictory);
        CobblemonEvents.BATTLE_FLED.subscribe(Priority.NORMAL, BattleEventHandler::onBattleFled);
        BattleTower.LOGGER.info("Battle Tower event handlers registered");
    }

    /**
     * Walks every actor in the battle rather than only the winners, so that losing tower players
     * are also resolved; each player is judged on their own in a multi-player battle.
     */
    private static Unit onBattleVictory(BattleVictoryEvent event) {
        PokemonBattle battle = event.getBattle();
        List<BattleActor> winners = event.getWinners();

        // Check if any players are involved in this battle
        for (BattleActor actor : battle.getActors()) {
            // Wild or NPC actors are skipped because only player actors can own a tower session.
            if (actor instanceof PlayerBattleActor playerActor) {
                UUID playerUUID = playerActor.getUuid();

                // Check if this player is in a battle tower session
                if (BattleTowerManager.hasActiveSession(playerUUID)) {
                    // Boss encounters are not resolved here
                    BattleTowerManager.BattleTowerSession session = BattleTowerManager.getSession(playerUUID);
                    // Boss battles are left to other code, so a normal win or loss is never
                    // recorded for them here.
                    if (session != null && session.bossEncounter) {
                        continue;
                    }

                    ServerPlayer player = playerActor.getEntity();
                    // If the player entity is missing, for example because they are offline,
                    // neither a win nor a loss is recorded.
                    if (player != null) {
                        // Check if player won or lost
                        boolean playerWon = winners.stream()
                                .anyMatch(winner -> winner instanceof PlayerBattleActor pa &&
                                                   pa.getUuid().equals(playerUUID));

                        // The player wins only if a player actor with the same UUID is among the
                        // winners, so an empty winner list counts as a loss.
                        if (playerWon) {
                            BattleTowerManager.onBattleWin(player);
                        } else {
                            BattleTowerManager.onBattleLoss(player);
                        }
                    }
                }
            }
        }
        // Returns Kotlin's Unit because the handler is subscribed as a function that must return
        // Unit.
        return Unit.INSTANCE;
    }

    /**
     * Only the player who fled is considered; any other players in the same battle are not
     * resolved by this event.
     */
    private static Unit onBattleFled(BattleFledEvent event) {
        PokemonBattle battle = event.getBattle();
        PlayerBattleActor fleer = event.getPlayer();

        if (fleer != null) {
            UUID playerUUID = fleer.getUuid();

            if (BattleTowerManager.hasActiveSession(playerUUID)) {
                BattleTowerManager.BattleTowerSession session = BattleTowerManager.getSession(playerUUID);
                if (session != null && session.bossEncounter) {
                    // The boss instance is looked up by battle id, and an instance that is already
                    // finished is left alone, so a second flee cannot forfeit twice.
                    BossInstance instance = BossInstance.getForBattle(battle.getBattleId());
                    if (instance != null && !instance.isFinished()) {
                        instance.forfeitByPlayer(playerUUID);
                    }
                    // Returns early so that a boss flee is never also passed to onBattleLoss.
                    return Unit.INSTANCE;
                }

                ServerPlayer player = fleer.getEntity();
                if (player != null) {
                    BattleTower.LOGGER.info("{} fled from Battle Tower battle",
                            player.getName().getString());
                    // Treat as a loss
                    BattleTowerManager.onBattleLoss(player);
                }
            }
        }
        return Unit.INSTANCE;
    }
}
