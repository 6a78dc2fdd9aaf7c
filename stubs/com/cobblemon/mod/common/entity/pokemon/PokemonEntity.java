// Stand-in for Cobblemon's Pokémon entity: a Pokémon in the world, possibly in a battle.
package com.cobblemon.mod.common.entity.pokemon;

import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class PokemonEntity extends Entity {
    private final Pokemon pokemon;
    /**
     * A plain field; Cobblemon keeps the battle ID in synced entity data.
     */
    private UUID battleId;

    public PokemonEntity(ServerLevel level, Pokemon pokemon, Vec3 position) {
        super(UUID.randomUUID(), level, position);
        this.pokemon = pokemon;
    }

    public Pokemon getPokemon() { return pokemon; }

    public UUID getBattleId() { return battleId; }

    public void setBattleId(UUID battleId) { this.battleId = battleId; }
}
