/*
 * Reports a battle actor's gimmick choice just before its responses are written to Showdown. At
 * the start of writeShowdownResponse it scans the actor's queued responses. The first move
 * response with a non-blank gimmick ID is passed to BattleTowerManager together with the battle ID
 * and the actor UUID.
 */
package battle.tower.mixin;

import battle.tower.battle.BattleTowerManager;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.battles.MoveActionResponse;
import com.cobblemon.mod.common.battles.ShowdownActionResponse;

import java.util.List;
import java.util.UUID;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = BattleActor.class, remap = false)
public abstract class BattleActorGimmickUseMixin {
    @Shadow
    public abstract PokemonBattle getBattle();

    @Shadow
    public abstract UUID getUuid();

    @Shadow
    public abstract List<ShowdownActionResponse> getResponses();

    @Inject(method = "writeShowdownResponse()V", at = @At("HEAD"), remap = false)
    private void battleTower$recordGimmickUsage(CallbackInfo ci) {
        PokemonBattle battle = this.getBattle();
        if (battle == null || battle.getBattleId() == null) {
            return;
        }

        for (ShowdownActionResponse response : this.getResponses()) {
            if (!(response instanceof MoveActionResponse moveResponse)) {
                continue;
            }
            String gimmickId = moveResponse.getGimmickID();
            if (gimmickId == null || gimmickId.isBlank()) {
                continue;
            }
            // Only the first matching response in list order is recorded. If two slots both pick a
            // gimmick in one turn, the call is still made just once, with the earlier response's
            // ID.
            BattleTowerManager.recordBossPhaseGimmickUse(battle.getBattleId(), this.getUuid(), gimmickId);
            return;
        }
    }
}
