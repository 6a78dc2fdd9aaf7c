/*
 * Holds back Dynamax and Terastallization for the AI in Battle Tower battles by editing the
 * moveset before RCTBattleAI.choose decides. Each call reads the battle's no-Tera and no-Dynamax
 * rules. It asks BattleAiGimmickTracker for the earliest turn each gimmick may be used, supplying
 * a random turn based on difficulty. In standard doubles, only one preferred active slot on the AI
 * side keeps each option. For non-tower battles, the tracker's data for that battle is cleaned up
 * instead.
 */
package battle.tower.mixin;

import battle.tower.BattleTower;
import battle.tower.battle.BattleAiGimmickTracker;
import battle.tower.battle.BattleTowerManager;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.battles.ActiveBattlePokemon;
import com.cobblemon.mod.common.battles.BattleSide;
import com.cobblemon.mod.common.battles.ShowdownActionResponse;
import com.cobblemon.mod.common.battles.ShowdownMoveset;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.gitlab.srcmc.rctapi.api.ai.RCTBattleAI;

import java.util.Random;
import java.util.UUID;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = RCTBattleAI.class, remap = false)
public class ShowdownActionRequestMixin {

    @Unique
    private static final Random battleTower$random = new Random();

    /**
     * Runs at HEAD without cancelling, so the original method still makes the choice, just from
     * the edited moveset.
     */
    @Inject(method = "choose(Lcom/cobblemon/mod/common/battles/ActiveBattlePokemon;Lcom/cobblemon/mod/common/api/battles/model/PokemonBattle;Lcom/cobblemon/mod/common/battles/BattleSide;Lcom/cobblemon/mod/common/battles/ShowdownMoveset;Z)Lcom/cobblemon/mod/common/battles/ShowdownActionResponse;", at = @At("HEAD"), remap = false)
    private void battleTower$manageGimmicks(ActiveBattlePokemon pkmn, PokemonBattle battle, BattleSide aiSide, ShowdownMoveset moveset, boolean forceSwitch, CallbackInfoReturnable<ShowdownActionResponse> cir) {
        if (battle == null || battle.getBattleId() == null) return;
        UUID battleId = battle.getBattleId();

        // A battle not reported as a tower battle gets a tracker cleanup on every call, and its
        // moveset is left as it is.
        if (!battleTower$isBattleTowerBattle(battleId)) {
            BattleAiGimmickTracker.cleanup(battleId);
            return;
        }

        if (forceSwitch) return;
        if (moveset == null) return;

        boolean noTera = BattleTower.isNoTeraBattle(battleId);
        boolean noDynamax = BattleTower.isNoDynamaxBattle(battleId);

        if (noDynamax) {
            moveset.setCanDynamax(false);
            moveset.setMaxMoves(null);
        } else {
            boolean canDynamax = moveset.getCanDynamax();
            if (canDynamax) {
                int currentTurn = battle.getTurn();
                // The supplier is handed to the tracker rather than called here, so the difficulty
                // lookup and the random draw happen only if the tracker invokes it.
                int allowedTurn = BattleAiGimmickTracker.getOrCreateDynamaxAllowedTurn(
                    battleId,
                    () -> battleTower$getRandomDynamaxTurn(battleTower$getDifficultyForBattle(battleId))
                );
                // Example: with an allowed turn of 3, a request on turn 2 loses Dynamax and Max
                // Moves, while one on turn 3 keeps them.
                if (currentTurn < allowedTurn) {
                    moveset.setCanDynamax(false);
                    moveset.setMaxMoves(null);
                } else if (battleTower$isStandardDoublesBattle(battleId) && !battleTower$isPreferredDoublesDynamaxSlot(pkmn, aiSide)) {
                    moveset.setCanDynamax(false);
                    moveset.setMaxMoves(null);
                }
            }
        }

        if (noTera) {
            moveset.setCanTerastallize(null);
        } else {
            if (pkmn != null && pkmn.getBattlePokemon() != null && pkmn.getBattlePokemon().getOriginalPokemon() != null) {
                Pokemon originalPokemon = pkmn.getBattlePokemon().getOriginalPokemon();
                // When Dynamax is allowed, a Gigantamax-capable Pokémon always loses Tera here,
                // and the early return skips the Tera turn check.
                if (originalPokemon.getGmaxFactor() && !noDynamax) {
                    moveset.setCanTerastallize(null);
                    return;
                }
            }

            String teraType = moveset.getCanTerastallize();
            if (teraType != null && !teraType.isEmpty()) {
                int currentTurn = battle.getTurn();
                int allowedTurn = BattleAiGimmickTracker.getOrCreateTeraAllowedTurn(
                    battleId,
                    () -> battleTower$getRandomTeraTurn(battleTower$getDifficultyForBattle(battleId))
                );
                // The same threshold rule as Dynamax, with its own tracker call and supplier; in
                // doubles, only the preferred Tera slot keeps it after that.
                if (currentTurn < allowedTurn) {
                    moveset.setCanTerastallize(null);
                } else if (battleTower$isStandardDoublesBattle(battleId) && !battleTower$isPreferredDoublesTeraSlot(pkmn, aiSide, noDynamax)) {
                    moveset.setCanTerastallize(null);
                }
            }
        }
    }

    @Unique
    private static int battleTower$getRandomTeraTurn(String difficulty) {
        if (difficulty == null) difficulty = "medium";
        return switch (difficulty.toLowerCase()) {
            case "easy" -> battleTower$random.nextInt(3) + 2;
            case "hard" -> battleTower$random.nextInt(3) + 1;
            case "extreme" -> battleTower$random.nextInt(2) + 1;
            default -> battleTower$random.nextInt(3) + 2;
        };
    }

    @Unique
    private static int battleTower$getRandomDynamaxTurn(String difficulty) {
        if (difficulty == null) difficulty = "medium";
        return switch (difficulty.toLowerCase()) {
            case "easy" -> battleTower$random.nextInt(3) + 2;
            case "hard" -> battleTower$random.nextInt(3) + 1;
            case "extreme" -> battleTower$random.nextInt(2) + 1;
            default -> battleTower$random.nextInt(3) + 2;
        };
    }

    @Unique
    private static String battleTower$getDifficultyForBattle(UUID battleId) {
        return BattleTower.getBattleDifficulty(battleId);
    }

    @Unique
    private static boolean battleTower$isStandardDoublesBattle(UUID battleId) {
        // Only the exact string "DOUBLES" counts. A null or any other mode skips the one-slot
        // restriction.
        return "DOUBLES".equals(BattleTower.getBattleMode(battleId));
    }

    @Unique
    private static boolean battleTower$isPreferredDoublesTeraSlot(ActiveBattlePokemon currentPokemon, BattleSide aiSide, boolean noDynamax) {
        if (currentPokemon == null || aiSide == null) {
            return true;
        }

        ActiveBattlePokemon preferredPokemon = null;
        for (ActiveBattlePokemon activePokemon : aiSide.getActivePokemon()) {
            if (!battleTower$canBePreferredTeraUser(activePokemon, noDynamax)) {
                continue;
            }
            if (preferredPokemon == null || activePokemon.getPNX().compareTo(preferredPokemon.getPNX()) < 0) {
                preferredPokemon = activePokemon;
            }
        }

        // The current Pokémon is refused when an eligible slot with a different PNX exists and
        // sorts lowest, even if the current one is itself ineligible.
        return preferredPokemon == null || preferredPokemon.getPNX().equals(currentPokemon.getPNX());
    }

    @Unique
    private static boolean battleTower$isPreferredDoublesDynamaxSlot(ActiveBattlePokemon currentPokemon, BattleSide aiSide) {
        if (currentPokemon == null || aiSide == null) {
            return true;
        }

        ActiveBattlePokemon preferredPokemon = null;
        for (ActiveBattlePokemon activePokemon : aiSide.getActivePokemon()) {
            if (!battleTower$canBePreferredDynamaxUser(activePokemon)) {
                continue;
            }
            if (preferredPokemon == null || activePokemon.getPNX().compareTo(preferredPokemon.getPNX()) < 0) {
                preferredPokemon = activePokemon;
            }
        }

        return preferredPokemon == null || preferredPokemon.getPNX().equals(currentPokemon.getPNX());
    }

    @Unique
    private static boolean battleTower$canBePreferredTeraUser(ActiveBattlePokemon activePokemon, boolean noDynamax) {
        if (activePokemon == null || activePokemon.getBattlePokemon() == null || activePokemon.getBattlePokemon().getOriginalPokemon() == null) {
            return false;
        }

        Pokemon originalPokemon = activePokemon.getBattlePokemon().getOriginalPokemon();
        // Pokémon with no Tera type are never preferred. With Dynamax allowed, Gigantamax-capable
        // ones are excluded too, matching the main method's rule that strips their Tera.
        if (originalPokemon.getTeraType() == null) {
            return false;
        }

        return noDynamax || !originalPokemon.getGmaxFactor();
    }

    @Unique
    private static boolean battleTower$canBePreferredDynamaxUser(ActiveBattlePokemon activePokemon) {
        return activePokemon != null && activePokemon.getBattlePokemon() != null && activePokemon.getBattlePokemon().getOriginalPokemon() != null;
    }

    @Unique
    private static boolean battleTower$isBattleTowerBattle(UUID battleId) {
        return BattleTowerManager.isBattleTowerBattle(battleId);
    }
}
