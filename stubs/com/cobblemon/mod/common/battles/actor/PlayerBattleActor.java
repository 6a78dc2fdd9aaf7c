// Stand-in for Cobblemon's player actor.
package com.cobblemon.mod.common.battles.actor;

import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

public class PlayerBattleActor extends BattleActor {
    private final ServerPlayer player;

    /**
     * Takes the player; Cobblemon's actor takes a UUID and looks the player up.
     */
    public PlayerBattleActor(ServerPlayer player, List<BattlePokemon> pokemonList) {
        super(player.getUUID(), pokemonList);
        this.player = player;
    }

    @Override
    public String getName() { return player.getName().getString(); }

    @Override
    public ServerPlayer getEntity() { return player; }

    @Override
    public Vec3 getInitialPos() { return super.getInitialPos(); }
}
