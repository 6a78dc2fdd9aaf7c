/*
 * Supplies the starting position for a player's battle actor, checked at the start of
 * getInitialPos. A position that BattleTowerManager holds under the actor's UUID is returned
 * first. Otherwise, once the actor is initialized and its battle is a boss encounter, the player's
 * current position is used. Anything else falls through to the original method.
 */
package battle.tower.mixin;

import battle.tower.battle.BattleTowerManager;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.battles.actor.PlayerBattleActor;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = PlayerBattleActor.class, remap = false)
public abstract class PlayerBattleActorMixin {
    @Inject(method = "getInitialPos()Lnet/minecraft/world/phys/Vec3;", at = @At("HEAD"), cancellable = true, remap = false)
    private void battleTower$useLiveBossArenaPlayerPos(CallbackInfoReturnable<Vec3> cir) {
        PlayerBattleActor actor = (PlayerBattleActor) (Object) this;
        Vec3 pendingPosition = BattleTowerManager.getPendingBossActorInitialPosition(actor.getUuid());
        if (pendingPosition != null) {
            cir.setReturnValue(pendingPosition);
            return;
        }

        // Before initialization neither the battle nor the entity is consulted, so only a pending
        // position can override the result.
        if (!actor.isInitialized()) {
            return;
        }

        PokemonBattle battle = actor.getBattle();
        if (battle == null || !BattleTowerManager.isBossEncounterBattle(battle.getBattleId())) {
            return;
        }

        ServerPlayer player = actor.getEntity();
        if (player != null) {
            cir.setReturnValue(player.position());
        }
    }
}
