// Stand-in for Minecraft's camera: what fluid it is in and whether a mob effect (blindness, darkness) hides the sky.
package net.minecraft.client;

import net.minecraft.world.level.material.FogType;

public class Camera {
    public FogType fluid = FogType.NONE;
    public boolean blinded;

    public FogType getFluidInCamera() { return fluid; }
}
