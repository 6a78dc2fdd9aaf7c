// Stand-in for Cobblemon's battle registry: starts battles (actors initialised, first Pokémon sent out) and finds a player's.
package com.cobblemon.mod.common.battles;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.battles.actor.PokemonBattleActor;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import kotlin.Unit;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

public class BattleRegistry {
    public static final BattleRegistry INSTANCE = new BattleRegistry();
    private final Map<UUID, PokemonBattle> battleByPlayer = new HashMap<>();

    /**
     * Returns the battle itself and runs no checks here; Cobblemon's startBattle returns a start
     * result that may be an error.
     */
    public PokemonBattle startBattle(BattleFormat format, BattleSide side1, BattleSide side2) {
        PokemonBattle battle = new PokemonBattle(side1, side2);
        System.out.println("[battle] start " + battle.getBattleId() + " (" + format.name() + ")");
        String side = "p1";
        for (BattleSide battleSide : new BattleSide[] {side1, side2}) {
            int slots = Math.max(1, format.activePerSide() / battleSide.getActors().length);
            int firstSlot = 0;
            for (BattleActor actor : battleSide.getActors()) {
                actor.initialize(battle, side, slots, firstSlot);
                firstSlot += slots;
                if (actor.getEntity() instanceof ServerPlayer player) {
                    battleByPlayer.put(player.getUUID(), battle);
                }
                // A wild Pokémon is already in the world; the others send out each active slot's Pokémon.
                for (ActiveBattlePokemon slot : actor.getActivePokemon()) {
                    Vec3 at = slot.getSendOutPosition();
                    if (at != null && !(actor instanceof PokemonBattleActor)) {
                        slot.getBattlePokemon().getEffectedPokemon().sendOut(slot.getPosition().getFirst(), at, null, entity -> {
                            entity.setBattleId(battle.getBattleId());
                            return Unit.INSTANCE;
                        });
                    }
                }
            }
            side = "p2";
        }
        return battle;
    }

    /** The player's latest battle, ended or not. */
    public PokemonBattle getBattleByParticipatingPlayer(ServerPlayer player) { return battleByPlayer.get(player.getUUID()); }
}
