// Stand-in for Minecraft's playing sound.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

/**
 * Keeps only the id and category; the game's SoundInstance also gives volume, pitch, looping and a
 * position.
 */
public interface SoundInstance {
    ResourceLocation getLocation();

    SoundSource getSource();

    static RandomSource createUnseededRandom() { return new RandomSource(); }

    enum Attenuation { NONE, LINEAR }
}
