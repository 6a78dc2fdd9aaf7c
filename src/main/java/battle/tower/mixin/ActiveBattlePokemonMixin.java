/*
 * Overrides where an active battle slot sends its Pokémon out, checked at the start of
 * getSendOutPosition. A position that BattleTowerManager holds for the slot's Pokémon UUID is used
 * first. Otherwise, in a battle the manager reports as a boss encounter, the slot's own current
 * position is returned. Every other case falls through to Cobblemon's calculation.
 */
package battle.tower.mixin;

import battle.tower.battle.BattleTowerManager;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.battles.ActiveBattlePokemon;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;

import kotlin.Pair;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = ActiveBattlePokemon.class, remap = false)
public abstract class ActiveBattlePokemonMixin {
    @Shadow
    public abstract PokemonBattle getBattle();

    @Shadow
    public abstract Pair<ServerLevel, Vec3> getPosition();

    /**
     * The hook runs at HEAD and can cancel: setting a return value skips the original body, while
     * a plain return keeps the original result.
     */
    @Inject(method = "getSendOutPosition()Lnet/minecraft/world/phys/Vec3;", at = @At("HEAD"), cancellable = true, remap = false)
    private void battleTower$useExplicitBossArenaPosition(CallbackInfoReturnable<Vec3> cir) {
        ActiveBattlePokemon activePokemon = (ActiveBattlePokemon) (Object) this;
        BattlePokemon battlePokemon = activePokemon.getBattlePokemon();
        if (battlePokemon != null && battlePokemon.getEffectedPokemon() != null) {
            Vec3 pendingPosition = BattleTowerManager.getPendingBossPokemonSendOutPosition(
                battlePokemon.getEffectedPokemon().getUuid()
            );
            if (pendingPosition != null) {
                cir.setReturnValue(pendingPosition);
                return;
            }
        }

        PokemonBattle battle = this.getBattle();
        if (battle == null || !BattleTowerManager.isBossEncounterBattle(battle.getBattleId())) {
            return;
        }

        // A null pair or a null vector sets nothing, so even in a boss encounter the original
        // send-out position is used then.
        Pair<ServerLevel, Vec3> position = this.getPosition();
        if (position != null && position.getSecond() != null) {
            cir.setReturnValue(position.getSecond());
        }
    }
}
