/*
 * Logs a debug record of how a send-out turned out, for battle clones owned by a player in an
 * active boss encounter. At the return of Pokemon.sendOut it reads the returned entity. It writes
 * one info line with the Pokémon and owner UUIDs, the requested position, the level's dimension,
 * and the entity's UUID, position and battle ID. It only observes: neither the send-out nor the
 * returned entity is changed.
 */
package battle.tower.mixin;

import battle.tower.BattleTower;
import battle.tower.battle.BattleTowerManager;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.entity.pokemon.effects.IllusionEffect;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.UUID;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = Pokemon.class, remap = false)
public abstract class PokemonSendOutMixin {
    @Inject(
        method = "sendOut(Lnet/minecraft/server/level/ServerLevel;Lnet/minecraft/world/phys/Vec3;Lcom/cobblemon/mod/common/entity/pokemon/effects/IllusionEffect;Lkotlin/jvm/functions/Function1;)Lcom/cobblemon/mod/common/entity/pokemon/PokemonEntity;",
        at = @At("RETURN"),
        remap = false
    )
    private void battleTower$logBossCloneSendOutResult(
        ServerLevel level,
        Vec3 position,
        IllusionEffect illusion,
        Function1<PokemonEntity, Unit> mutation,
        CallbackInfoReturnable<PokemonEntity> cir
    ) {
        Pokemon pokemon = (Pokemon) (Object) this;
        // Non-clone Pokémon are filtered out first, so the owner lookup and the manager query run
        // only for battle clones.
        if (pokemon == null || !pokemon.isBattleClone()) {
            return;
        }

        UUID ownerId = pokemon.getOwnerUUID();
        if (!BattleTowerManager.isPlayerInActiveBossEncounter(ownerId)) {
            return;
        }

        // The returned entity may be null. In that case each entity field is logged as null rather
        // than read, and a null level is logged the same way.
        PokemonEntity entity = cir.getReturnValue();
        BattleTower.LOGGER.info(
            "[BossDebug] SEND_OUT_RETURN pokemonUuid={} ownerUuid={} requestedPos={} level={} returnedEntityUuid={} returnedEntityPos={} returnedBattleId={}",
            pokemon.getUuid(),
            pokemon.getOwnerUUID(),
            position,
            level != null ? level.dimension().location() : null,
            entity != null ? entity.getUUID() : null,
            entity != null ? entity.position() : null,
            entity != null ? entity.getBattleId() : null
        );
    }
}
