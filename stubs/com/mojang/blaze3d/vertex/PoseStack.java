// Stand-in for Minecraft's matrix stack: one pose matrix.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

public class PoseStack {
    public final Matrix4f pose = new Matrix4f();

    public void mulPose(Matrix4f matrix) { pose.mul(matrix); }
}
