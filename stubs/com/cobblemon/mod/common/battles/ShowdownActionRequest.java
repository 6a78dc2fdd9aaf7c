// Stand-in for Cobblemon's request to an actor: one moveset per active slot.
package com.cobblemon.mod.common.battles;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;

import java.util.ArrayList;
import java.util.List;

public class ShowdownActionRequest {
    private List<ShowdownMoveset> active;

    public List<ShowdownMoveset> getActive() { return active; }

    /** Fills the request for the actor: a moveset per active slot, with the gimmick flags its Pokémon can use. */
    public void sanitize(PokemonBattle battle, BattleActor battleActor) {
        active = new ArrayList<>();
        for (ActiveBattlePokemon slot : battleActor.getActivePokemon()) {
            active.add(new ShowdownMoveset(slot.getBattlePokemon().getEffectedPokemon()));
        }
    }

    @Override
    public String toString() { return String.valueOf(active); }
}
