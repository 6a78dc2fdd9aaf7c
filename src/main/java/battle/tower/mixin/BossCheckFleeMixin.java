package battle.tower.mixin;

import battle.tower.battle.BossInstance;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = PokemonBattle.class, remap = false)
public class BossCheckFleeMixin {
	/**
	 * For boss battles, the flee check is skipped while the instance is running. A missing or
	 * finished instance goes through the normal check.
	 */
	@Inject(method = "checkFlee()V", at = @At("HEAD"), cancellable = true, remap = false)
	private void battleTower$preventBossFlee(CallbackInfo ci) {
		PokemonBattle battle = (PokemonBattle) (Object) this;
		if (!BossInstance.isBossBattle(battle.getBattleId())) return;
		
		BossInstance instance = BossInstance.getForBattle(battle.getBattleId());
		if (instance != null && !instance.isFinished()) {
			ci.cancel();
		}
	}
}
