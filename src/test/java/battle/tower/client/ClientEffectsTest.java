/*
 * Checks the client boss effects. The boss music players keep at most one track playing, read from
 * the sound manager by location. The Giratina origin effect changes the sky the level renderer
 * draws while it is active.
 */
package battle.tower.client;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.world.level.material.FogType;

import java.util.List;

import org.joml.Matrix4f;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class ClientEffectsTest {
    private final SoundManager sounds = Minecraft.getInstance().getSoundManager();

    private List<String> playing() {
        return sounds.getPlaying().stream().map(s -> s.getLocation().toString()).toList();
    }

    @Test
    void bossMusicPlaysOneTrackAndABadIdStopsIt() {
        BossPhaseMusicEffect.play("cobblemon_battle_tower:music.giratina_altered");
        // A second play replaces the first track, so only origin is playing.
        BossPhaseMusicEffect.play("cobblemon_battle_tower:music.giratina_origin");
        assertEquals(List.of("cobblemon_battle_tower:music.giratina_origin"), playing());
        // An id that is not a valid resource location stops the current track instead of playing
        // anything; a blank id does the same.
        BossPhaseMusicEffect.play("Not A Valid Id!");
        assertEquals(List.of(), playing());
        BossPhaseMusicEffect.play("cobblemon_battle_tower:music.giratina_altered");
        BossPhaseMusicEffect.play(" ");
        assertEquals(List.of(), playing());
    }

    @Test
    void giratinaTracksShareOneSlot() {
        GiratinaPhase2MusicEffect.playAltered();
        assertEquals(List.of("cobblemon_battle_tower:music.giratina_altered"), playing());
        // Altered and origin share one slot, so playing origin replaces altered.
        GiratinaPhase2MusicEffect.play();
        assertEquals(List.of("cobblemon_battle_tower:music.giratina_origin"), playing());
        GiratinaPhase2MusicEffect.stop();
        assertEquals(List.of(), playing());
    }

    @Test
    void originLookDrawsTheEndSkyWhileActive() {
        LevelRenderer renderer = new LevelRenderer();
        Camera camera = new Camera();
        // Counts how many times the renderer runs the fog setup callback.
        int[] fogSetups = {0};
        Runnable fog = () -> fogSetups[0]++;
        renderer.renderSky(new Matrix4f(), new Matrix4f(), 0, camera, false, fog);
        assertEquals("normal", renderer.lastSky);

        GiratinaOriginVisualEffect.activate();
        try {
            renderer.renderSky(new Matrix4f(), new Matrix4f(), 0, camera, false, fog);
            assertEquals("end", renderer.lastSky);
            renderer.lastSky = "unchanged";
            // With the camera in lava the sky is not drawn, yet fog setup still runs, giving three
            // calls across the three renders.
            camera.fluid = FogType.LAVA;
            renderer.renderSky(new Matrix4f(), new Matrix4f(), 0, camera, false, fog);
            assertEquals("unchanged", renderer.lastSky);
            assertEquals(3, fogSetups[0]);
        } finally {
            // Deactivating in finally keeps the effect from staying active in later tests.
            GiratinaOriginVisualEffect.deactivate();
        }
    }
}
