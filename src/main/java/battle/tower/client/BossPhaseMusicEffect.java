/*
 * Plays one looping, non-positional music track, named by a sound id string, on the client's MUSIC
 * channel. The most recent instance is kept in a static field so the next play or stop can cancel
 * it. A null, blank or unparsable id acts as stop.
 */
package battle.tower.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;

public final class BossPhaseMusicEffect {
    private static SoundInstance currentInstance = null;

    private BossPhaseMusicEffect() {}

    /**
     * Parsing comes before stopping the old track, but every exit path still calls stop, so a bad
     * id silences the current track instead of leaving it playing.
     */
    public static void play(String soundEventId) {
        if (soundEventId == null || soundEventId.isBlank()) {
            stop();
            return;
        }

        ResourceLocation soundId;
        try {
            soundId = ResourceLocation.parse(soundEventId);
        } catch (Exception e) {
            stop();
            return;
        }

        stop();
        Minecraft mc = Minecraft.getInstance();
        // The track plays at volume 1 and pitch 1, loops with no delay, uses no attenuation and is
        // placed at a relative 0,0,0 position, so it sounds the same wherever the listener stands.
        SoundInstance instance = new SimpleSoundInstance(
                soundId,
                SoundSource.MUSIC,
                1.0F,
                1.0F,
                SoundInstance.createUnseededRandom(),
                true,
                0,
                SoundInstance.Attenuation.NONE,
                0.0F,
                0.0F,
                0.0F,
                true
        );
        mc.getSoundManager().play(instance);
        currentInstance = instance;
    }

    public static void stop() {
        Minecraft mc = Minecraft.getInstance();
        SoundManager soundManager = mc.getSoundManager();

        if (currentInstance != null) {
            soundManager.stop(currentInstance);
            currentInstance = null;
        }
        // Stops every sound on the MUSIC channel, including vanilla background music and tracks
        // started by GiratinaPhase2MusicEffect, even though that class keeps its own reference
        // set.
        soundManager.stop(null, SoundSource.MUSIC);
    }
}
