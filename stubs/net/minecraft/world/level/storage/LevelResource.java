// Stand-in for Minecraft's world folder names; only the world root is used.
package net.minecraft.world.level.storage;

public class LevelResource {
    public static final LevelResource ROOT = new LevelResource();
}
