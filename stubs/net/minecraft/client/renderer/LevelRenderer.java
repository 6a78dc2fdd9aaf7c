// Stand-in for Minecraft's level renderer: the sky pass records (and prints) which sky it drew.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.world.level.material.FogType;

import org.joml.Matrix4f;

public class LevelRenderer {
    public String lastSky = "none";

    public void renderSky(Matrix4f frustumMatrix, Matrix4f projectionMatrix, float partialTick, Camera camera, boolean skipSky, Runnable setupFog) {
        setupFog.run();
        // Never picks the End sky, which Minecraft draws in the End through renderEndSky.
        lastSky = skipSky || camera.getFluidInCamera() == FogType.LAVA || camera.getFluidInCamera() == FogType.POWDER_SNOW
                || doesMobEffectBlockSky(camera) ? "none" : "normal";
        System.out.println("[render] sky: " + lastSky);
    }

    private void renderEndSky(PoseStack poseStack) {
        lastSky = "end";
        System.out.println("[render] sky: end");
    }

    private boolean doesMobEffectBlockSky(Camera camera) { return camera.blinded; }
}
