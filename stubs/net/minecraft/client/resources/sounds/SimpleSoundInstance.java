// Stand-in for Minecraft's plain sound instance; only its id and category matter here.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public class SimpleSoundInstance implements SoundInstance {
    private final ResourceLocation location;
    private final SoundSource source;

    /**
     * Keeps only the id and category; Minecraft also keeps volume, pitch, position and the others.
     */
    public SimpleSoundInstance(ResourceLocation location, SoundSource source, float volume, float pitch, RandomSource random,
                               boolean looping, int delay, Attenuation attenuation, double x, double y, double z, boolean relative) {
        this.location = location;
        this.source = source;
    }

    public ResourceLocation getLocation() { return location; }

    public SoundSource getSource() { return source; }
}
