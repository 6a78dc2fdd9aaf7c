// Stand-in for Cobblemon's battle actor: its team, active slots, queued responses and starting position.
package com.cobblemon.mod.common.api.battles.model.actor;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.battles.ActiveBattlePokemon;
import com.cobblemon.mod.common.battles.ShowdownActionResponse;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public abstract class BattleActor {
    private final UUID uuid;
    private final List<BattlePokemon> pokemonList;
    private final List<ActiveBattlePokemon> activePokemon = new ArrayList<>();
    private final List<ShowdownActionResponse> responses = new ArrayList<>();
    private PokemonBattle battle;
    /** Where the actor stood when the battle started; the flee check measures from here. */
    public Vec3 initialPos;

    protected BattleActor(UUID uuid, List<BattlePokemon> pokemonList) {
        this.uuid = uuid;
        this.pokemonList = pokemonList;
    }

    public abstract String getName();

    public Entity getEntity() { return null; }

    public UUID getUuid() { return uuid; }

    public PokemonBattle getBattle() { return battle; }

    public List<BattlePokemon> getPokemonList() { return pokemonList; }

    public List<ActiveBattlePokemon> getActivePokemon() { return activePokemon; }

    public List<ShowdownActionResponse> getResponses() { return responses; }

    public boolean isInitialized() { return battle != null; }

    public Vec3 getInitialPos() {
        return initialPos != null ? initialPos : getEntity() != null ? getEntity().position() : null;
    }

    /** Joins the battle: takes its starting position, then fills its active slots (pnx e.g. "p1a"). */
    public void initialize(PokemonBattle battle, String side, int slots, int firstSlot) {
        initialPos = getInitialPos();
        this.battle = battle;
        for (int i = 0; i < slots && i < pokemonList.size(); i++) {
            activePokemon.add(new ActiveBattlePokemon(this, side + (char) ('a' + firstSlot + i), pokemonList.get(i)));
        }
        System.out.println("[battle] " + getName() + " initial position " + initialPos);
    }

    public void writeShowdownResponse() {
        // Here the queued answers are only printed and cleared; Cobblemon's actor sends them to
        // the Showdown battle.
        System.out.println("[battle] " + getName() + " answers " + responses);
        responses.clear();
    }
}
