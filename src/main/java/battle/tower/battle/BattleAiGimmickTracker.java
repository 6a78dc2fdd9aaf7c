/*
 * Caches, per battle id, the first turn on which the AI may use each gimmick. The supplied roll
 * runs only on the first request for a battle. Later calls return the same turn until cleanup
 * drops both entries.
 */
package battle.tower.battle;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.IntSupplier;

/**
 * The turn from which the trainer AI may Dynamax or Terastallize, rolled once per battle.
 */
public class BattleAiGimmickTracker {
    private static final Map<UUID, Integer> DYNAMAX_TURNS = new HashMap<>();
    private static final Map<UUID, Integer> TERA_TURNS = new HashMap<>();

    public static int getOrCreateDynamaxAllowedTurn(UUID battleId, IntSupplier roll) {
        return DYNAMAX_TURNS.computeIfAbsent(battleId, id -> roll.getAsInt());
    }

    public static int getOrCreateTeraAllowedTurn(UUID battleId, IntSupplier roll) {
        return TERA_TURNS.computeIfAbsent(battleId, id -> roll.getAsInt());
    }

    public static void cleanup(UUID battleId) {
        DYNAMAX_TURNS.remove(battleId);
        TERA_TURNS.remove(battleId);
    }
}
