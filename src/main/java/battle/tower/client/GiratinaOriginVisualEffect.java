/*
 * Stores a client-wide on/off flag together with fixed End sky effects, a near-black sky tint and
 * black cloud colour. Other code reads these through the getters to restyle the sky while the flag
 * is set.
 */
package battle.tower.client;

import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.world.phys.Vec3;

public final class GiratinaOriginVisualEffect {
    /**
     * A single End effects instance is shared by all callers instead of a new one being built per
     * request.
     */
    private static final DimensionSpecialEffects END_EFFECTS = new DimensionSpecialEffects.EndEffects();
    private static final Vec3 SKY_COLOR = new Vec3(0.03D, 0.01D, 0.06D);
    private static final Vec3 CLOUD_COLOR = new Vec3(0.0D, 0.0D, 0.0D);
    /**
     * Marked volatile so that a change made on one thread is seen by isActive on another.
     */
    private static volatile boolean active = false;

    private GiratinaOriginVisualEffect() {
    }

    public static void activate() {
        active = true;
    }

    public static void deactivate() {
        active = false;
    }

    public static boolean isActive() {
        return active;
    }

    public static DimensionSpecialEffects getEndEffects() {
        return END_EFFECTS;
    }

    public static Vec3 getSkyColor() {
        return SKY_COLOR;
    }

    public static Vec3 getCloudColor() {
        return CLOUD_COLOR;
    }
}
