// Stand-in for Minecraft's fluid-in-camera kinds.
package net.minecraft.world.level.material;

public enum FogType { LAVA, WATER, POWDER_SNOW, NONE }
