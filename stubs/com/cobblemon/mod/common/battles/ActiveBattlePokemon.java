// Stand-in for Cobblemon's active battle slot.
package com.cobblemon.mod.common.battles;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;

import kotlin.Pair;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

public class ActiveBattlePokemon {
    private final BattleActor actor;
    private final String pnx;
    private final BattlePokemon battlePokemon;

    public ActiveBattlePokemon(BattleActor actor, String pnx, BattlePokemon battlePokemon) {
        this.actor = actor;
        this.pnx = pnx;
        this.battlePokemon = battlePokemon;
    }

    public PokemonBattle getBattle() { return actor.getBattle(); }

    public String getPNX() { return pnx; }

    public BattlePokemon getBattlePokemon() { return battlePokemon; }

    /** The actor's level and position, or null for an actor with no place in the world. */
    public Pair<ServerLevel, Vec3> getPosition() {
        Vec3 pos = actor.getInitialPos();
        return pos == null ? null : new Pair<>(actor.getEntity().level(), pos);
    }

    /** By default two blocks in front of the actor, one block apart per slot. */
    public Vec3 getSendOutPosition() {
        Pair<ServerLevel, Vec3> position = getPosition();
        return position == null ? null : position.getSecond().add(pnx.charAt(2) - 'a', 0, 2);
    }
}
