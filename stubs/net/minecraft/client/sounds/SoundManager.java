// Stand-in for Minecraft's sound engine: tracks (and prints) what is playing.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;

public class SoundManager {
    private final List<SoundInstance> playing = new ArrayList<>();

    public List<SoundInstance> getPlaying() { return playing; }

    public void play(SoundInstance sound) {
        playing.add(sound);
        System.out.println("[sound] play " + sound.getLocation() + " (" + sound.getSource() + ")");
    }

    public void stop(SoundInstance sound) {
        if (playing.remove(sound)) {
            System.out.println("[sound] stop " + sound.getLocation());
        }
    }

    /** A null id stops every sound of the category; a null category matches any. */
    public void stop(ResourceLocation id, SoundSource source) {
        playing.removeIf(s -> (id == null || id.equals(s.getLocation())) && (source == null || source == s.getSource()));
        System.out.println("[sound] stop " + (id == null ? "all" : id) + " in " + source);
    }
}
