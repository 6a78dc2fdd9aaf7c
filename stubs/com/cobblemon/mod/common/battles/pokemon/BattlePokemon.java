// Stand-in for Cobblemon's Pokémon in battle: the original and the clone that fights.
package com.cobblemon.mod.common.battles.pokemon;

import com.cobblemon.mod.common.pokemon.Pokemon;

public record BattlePokemon(Pokemon getOriginalPokemon, Pokemon getEffectedPokemon) {
    public static BattlePokemon safeCopyOf(Pokemon pokemon) {
        return new BattlePokemon(pokemon, pokemon.battleClone());
    }
}
