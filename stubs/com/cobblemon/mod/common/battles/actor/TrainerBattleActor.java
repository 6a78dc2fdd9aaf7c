// Stand-in for a Cobblemon NPC trainer actor answered by a battle AI; it has no entity here.
package com.cobblemon.mod.common.battles.actor;

import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.api.battles.model.ai.BattleAI;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;

import java.util.List;
import java.util.UUID;

public class TrainerBattleActor extends BattleActor {
    private final String name;
    private final BattleAI ai;

    public TrainerBattleActor(String name, UUID uuid, List<BattlePokemon> pokemonList, BattleAI ai) {
        super(uuid, pokemonList);
        this.name = name;
        this.ai = ai;
    }

    @Override
    public String getName() { return name; }

    public BattleAI getAi() { return ai; }
}
