/*
 * Plays looping background music for two Giratina forms. Both play methods go through playMusic,
 * which first stops whatever is playing and then starts the chosen track. The last instance is
 * kept in a static field so that stop can cancel it.
 */
package battle.tower.client;

import battle.tower.BattleTower;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

public final class GiratinaPhase2MusicEffect {
    /**
     * Both events get ids in the mod's own namespace, so the sounds must be defined under those
     * ids in the mod's resources.
     */
    private static final SoundEvent GIRATINA_ALTERED_MUSIC =
            SoundEvent.createVariableRangeEvent(
                    ResourceLocation.fromNamespaceAndPath(BattleTower.MOD_ID, "music.giratina_altered")
            );
    private static final SoundEvent GIRATINA_ORIGIN_MUSIC =
            SoundEvent.createVariableRangeEvent(
                    ResourceLocation.fromNamespaceAndPath(BattleTower.MOD_ID, "music.giratina_origin")
            );

    private static SoundInstance currentInstance = null;

    private GiratinaPhase2MusicEffect() {
    }

    public static void playAltered() {
        playMusic(GIRATINA_ALTERED_MUSIC);
    }

    public static void play() {
        playMusic(GIRATINA_ORIGIN_MUSIC);
    }

    public static void stop() {
        Minecraft mc = Minecraft.getInstance();
        SoundManager soundManager = mc.getSoundManager();

        if (currentInstance != null) {
            soundManager.stop(currentInstance);
            currentInstance = null;
        }
        // Also stops every sound on the MUSIC channel, such as vanilla music or a track from
        // BossPhaseMusicEffect, so only one music track is left.
        soundManager.stop(null, SoundSource.MUSIC);
    }

    /**
     * Calling stop first means that switching from the altered track to the origin track never
     * leaves both looping at once.
     */
    private static void playMusic(SoundEvent event) {
        stop();
        Minecraft mc = Minecraft.getInstance();
        // The instance is looping, at volume 1 and pitch 1, with no attenuation and a relative
        // zero position, so it plays evenly no matter where the player is.
        SoundInstance instance = new SimpleSoundInstance(
                event.getLocation(),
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
}
