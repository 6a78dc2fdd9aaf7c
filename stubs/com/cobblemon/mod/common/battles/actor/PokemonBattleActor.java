// Stand-in for Cobblemon's wild Pokémon actor.
package com.cobblemon.mod.common.battles.actor;

import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import java.util.List;
import java.util.UUID;

import net.minecraft.world.phys.Vec3;

public class PokemonBattleActor extends BattleActor {
    private final PokemonEntity entity;

    public PokemonBattleActor(UUID uuid, BattlePokemon pokemon, PokemonEntity entity) {
        super(uuid, List.of(pokemon));
        this.entity = entity;
    }

    /**
     * A plain string here; Cobblemon's getName gives a translated text component.
     */
    @Override
    public String getName() { return "wild " + entity.getPokemon().getSpecies(); }

    @Override
    public PokemonEntity getEntity() { return entity; }

    @Override
    public Vec3 getInitialPos() { return super.getInitialPos(); }
}
