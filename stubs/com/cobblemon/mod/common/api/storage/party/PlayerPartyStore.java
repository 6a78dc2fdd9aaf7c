// Stand-in for Cobblemon's party: six slots owned by one player.
package com.cobblemon.mod.common.api.storage.party;

import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.UUID;

public class PlayerPartyStore {
    private final UUID ownerUuid;
    private final Pokemon[] slots = new Pokemon[6];

    public PlayerPartyStore(UUID ownerUuid) {
        this.ownerUuid = ownerUuid;
    }

    public int size() { return slots.length; }

    public Pokemon get(int slot) { return slots[slot]; }

    public boolean add(Pokemon pokemon) {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] == null) {
                pokemon.setOwnerUUID(ownerUuid);
                slots[i] = pokemon;
                return true;
            }
        }
        // A full party just gives false here; Cobblemon's player party sends the Pokémon to the
        // PC.
        return false;
    }
}
