// Stand-in for Cobblemon's Pokémon: species, level, health, owner, gimmick traits and sending out.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.entity.pokemon.effects.IllusionEffect;

import java.util.UUID;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

public class Pokemon implements Cloneable {
    private final UUID uuid = UUID.randomUUID();
    private final String species;
    private int level;
    private int currentHealth;
    private UUID ownerUUID;
    private boolean battleClone;
    private String teraType = "normal";
    private boolean gmaxFactor;

    public Pokemon(String species, int level) {
        this.species = species;
        this.level = level;
        // Health here is a fixed 10 + 2 × level (level 5 gives 20); Cobblemon takes it from the HP
        // stat.
        this.currentHealth = 10 + 2 * level;
    }

    public UUID getUuid() { return uuid; }

    public String getSpecies() { return species; }

    public int getLevel() { return level; }

    public void setLevel(int level) { this.level = level; }

    public boolean isFainted() { return currentHealth <= 0; }

    public void setCurrentHealth(int currentHealth) { this.currentHealth = currentHealth; }

    public UUID getOwnerUUID() { return ownerUUID; }

    public void setOwnerUUID(UUID ownerUUID) { this.ownerUUID = ownerUUID; }

    public boolean isBattleClone() { return battleClone; }

    public String getTeraType() { return teraType; }

    public void setTeraType(String teraType) { this.teraType = teraType; }

    public boolean getGmaxFactor() { return gmaxFactor; }

    public void setGmaxFactor(boolean gmaxFactor) { this.gmaxFactor = gmaxFactor; }

    /** A copy for battle: same uuid, species, level, owner and traits. */
    public Pokemon battleClone() {
        try {
            Pokemon clone = (Pokemon) super.clone();
            clone.battleClone = true;
            return clone;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public PokemonEntity sendOut(ServerLevel level, Vec3 position, IllusionEffect illusion, Function1<PokemonEntity, Unit> mutation) {
        PokemonEntity entity = new PokemonEntity(level, this, position);
        if (mutation != null) {
            mutation.invoke(entity);
        }
        System.out.println("[battle] " + species + " (" + uuid + ") sent out at " + position);
        return entity;
    }
}
