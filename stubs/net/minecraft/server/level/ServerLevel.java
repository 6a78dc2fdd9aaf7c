// Stand-in for Minecraft's server level: only its dimension key.
package net.minecraft.server.level;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class ServerLevel {
    private final ResourceKey<ServerLevel> dimension;

    public ServerLevel(ResourceLocation dimension) {
        this.dimension = new ResourceKey<>(dimension);
    }

    public ResourceKey<ServerLevel> dimension() { return dimension; }
}
