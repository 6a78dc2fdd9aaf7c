// Stand-in for Minecraft's per-dimension sky effects.
package net.minecraft.client.renderer;

public abstract class DimensionSpecialEffects {
    public static class EndEffects extends DimensionSpecialEffects {
    }
}
