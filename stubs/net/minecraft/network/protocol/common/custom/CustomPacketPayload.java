// Stand-in for Minecraft's custom network payload.
package net.minecraft.network.protocol.common.custom;

import net.minecraft.resources.ResourceLocation;

public interface CustomPacketPayload {
    ResourceLocation id();
}
