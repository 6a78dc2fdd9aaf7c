// Stand-in for Minecraft's registry key: a typed resource location.
package net.minecraft.resources;

public record ResourceKey<T>(ResourceLocation location) {
}
