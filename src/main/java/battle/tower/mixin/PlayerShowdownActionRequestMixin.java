/*
 * Removes gimmick options from a player's action request after Cobblemon sanitizes it. When
 * BattleTower reports gimmicks locked for this battle and player, each non-null active moveset
 * loses Mega Evolution, Ultra Burst, Z-Moves, Dynamax with its Max Moves, and Terastallization.
 * None of these remain offered in that request.
 */
package battle.tower.mixin;

import battle.tower.BattleTower;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.battles.ShowdownActionRequest;
import com.cobblemon.mod.common.battles.ShowdownMoveset;

import java.util.List;
import java.util.UUID;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = ShowdownActionRequest.class, remap = false)
public class PlayerShowdownActionRequestMixin {

    @Shadow
    private List<ShowdownMoveset> active;

    /**
     * Injecting at TAIL applies these edits after sanitize has finished its own changes, so
     * sanitize cannot restore them.
     */
    @Inject(method = "sanitize(Lcom/cobblemon/mod/common/api/battles/model/PokemonBattle;Lcom/cobblemon/mod/common/api/battles/model/actor/BattleActor;)V", at = @At("TAIL"), remap = false)
    private void battleTower$lockPlayerGimmicksForPhaseTwo(
        PokemonBattle battle,
        BattleActor battleActor,
        CallbackInfo ci
    ) {
        if (battle == null || battleActor == null || battle.getBattleId() == null) {
            return;
        }

        UUID battleId = battle.getBattleId();
        UUID playerId = battleActor.getUuid();
        if (!BattleTower.arePlayerGimmicksLocked(battleId, playerId) || this.active == null) {
            return;
        }

        for (ShowdownMoveset moveset : this.active) {
            if (moveset == null) {
                continue;
            }
            moveset.setCanMegaEvo(false);
            moveset.setCanUltraBurst(false);
            // The Z-Move, Max Move and Tera fields are nullable and are cleared to null, while the
            // other options are booleans set to false.
            moveset.setCanZMove(null);
            moveset.setCanDynamax(false);
            moveset.setMaxMoves(null);
            moveset.setCanTerastallize(null);
        }
    }
}
