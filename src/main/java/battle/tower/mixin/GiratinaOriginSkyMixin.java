/*
 * On the client, draws the End sky in place of the normal sky while GiratinaOriginVisualEffect
 * reports it is active. The hook runs at the head of renderSky. When the effect is active it
 * always cancels the vanilla sky after doing its own work. When the effect is inactive it returns
 * without touching anything.
 */
package battle.tower.mixin;

import battle.tower.client.GiratinaOriginVisualEffect;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.world.level.material.FogType;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LevelRenderer.class)
public abstract class GiratinaOriginSkyMixin {
	@Invoker("renderEndSky")
	protected abstract void battleTower$invokeRenderEndSky(PoseStack poseStack);

	@Invoker("doesMobEffectBlockSky")
	protected abstract boolean battleTower$invokeDoesMobEffectBlockSky(Camera camera);

	@Inject(method = "renderSky(Lorg/joml/Matrix4f;Lorg/joml/Matrix4f;FLnet/minecraft/client/Camera;ZLjava/lang/Runnable;)V", at = @At("HEAD"), cancellable = true)
	private void battleTower$renderEndSkyDuringOriginPhase(
		Matrix4f frustumMatrix,
		Matrix4f projectionMatrix,
		float partialTick,
		Camera camera,
		boolean skipSky,
		Runnable setupFog,
		CallbackInfo ci
	) {
		if (!GiratinaOriginVisualEffect.isActive()) {
			return;
		}

		// Fog setup runs before any exit, so fog is still applied on frames where the sky itself
		// is skipped.
		setupFog.run();
		if (skipSky) {
			ci.cancel();
			return;
		}

		FogType fogType = camera.getFluidInCamera();
		if (fogType == FogType.POWDER_SNOW || fogType == FogType.LAVA || this.battleTower$invokeDoesMobEffectBlockSky(camera)) {
			ci.cancel();
			return;
		}

		// The fresh PoseStack carries only the frustum matrix into renderEndSky, and the
		// projection matrix is not passed on.
		PoseStack poseStack = new PoseStack();
		poseStack.mulPose(frustumMatrix);
		this.battleTower$invokeRenderEndSky(poseStack);
		ci.cancel();
	}
}
