/*
 * Tracks each running boss encounter by battle id and settles it once. Either Cobblemon's
 * battle-victory event or a player forfeit calls finish, which reports a win or a loss for every
 * player of the encounter through BattleTowerManager. INSTANCES holds only unfinished encounters,
 * while BOSS_BATTLES keeps every boss battle id for isBossBattle. registerEvents must have run, as
 * BattleTower.init does, for victories to be seen.
 */
package battle.tower.battle;

import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.battles.BattleVictoryEvent;
import com.cobblemon.mod.common.battles.actor.PlayerBattleActor;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import kotlin.Unit;

import net.minecraft.server.level.ServerPlayer;

import static battle.tower.util.TranslationHelper.translate;

/**
 * One boss encounter. It alone decides the outcome for all of its players.
 */
public class BossInstance {
    private static final Map<UUID, BossInstance> INSTANCES = new HashMap<>();
    // Boss battle ids stay here for the battle's life, also after the instance is removed
    private static final Set<UUID> BOSS_BATTLES = new HashSet<>();

    private final UUID battleId;
    private final List<ServerPlayer> players;
    /**
     * Set only by finish; it stops a victory event from settling an encounter a forfeit has
     * already settled.
     */
    private boolean finished;

    /**
     * Built by BattleTowerManager.startBattle once the battle has started; the constructor puts
     * itself into both static collections.
     */
    BossInstance(UUID battleId, List<ServerPlayer> players) {
        this.battleId = battleId;
        this.players = players;
        INSTANCES.put(battleId, this);
        BOSS_BATTLES.add(battleId);
    }

    public static void registerEvents() {
        CobblemonEvents.BATTLE_VICTORY.subscribe(Priority.NORMAL, BossInstance::onBattleVictory);
    }

    public static boolean isBossBattle(UUID battleId) {
        return BOSS_BATTLES.contains(battleId);
    }

    public static BossInstance getForBattle(UUID battleId) {
        return INSTANCES.get(battleId);
    }

    public boolean isFinished() {
        return finished;
    }

    public void forfeitByPlayer(UUID playerId) {
        // Falls back to the UUID's text when the id is not one of this encounter's players.
        String name = playerId.toString();
        for (ServerPlayer player : players) {
            if (player.getUUID().equals(playerId)) {
                name = player.getName().getString();
            }
        }
        for (ServerPlayer player : players) {
            player.sendSystemMessage(translate("message.battle_tower.boss_forfeit", name));
        }
        // One player's forfeit ends the encounter as a loss for every player in it.
        finish(false);
    }

    /**
     * The players' side won when one of its players' actors is among the winners.
     */
    private static Unit onBattleVictory(BattleVictoryEvent event) {
        BossInstance instance = getForBattle(event.getBattle().getBattleId());
        // Victories in battles with no instance, whether not boss battles or already settled, are
        // ignored.
        if (instance != null && !instance.finished) {
            // Only a player actor counts as a winner, and only if its UUID belongs to one of this
            // encounter's players.
            boolean won = event.getWinners().stream().anyMatch(winner -> winner instanceof PlayerBattleActor
                    && instance.players.stream().anyMatch(p -> p.getUUID().equals(winner.getUuid())));
            instance.finish(won);
        }
        // Cobblemon's Kotlin event API expects Unit back from the subscriber.
        return Unit.INSTANCE;
    }

    // Marked finished and removed before the results, so nothing settles it twice
    private void finish(boolean won) {
        finished = true;
        INSTANCES.remove(battleId);
        // Each player is settled in turn; the battle's facts are dropped after the last of them
        // ends their session.
        for (ServerPlayer player : players) {
            if (won) {
                BattleTowerManager.onBattleWin(player);
            } else {
                BattleTowerManager.onBattleLoss(player);
            }
        }
    }
}
