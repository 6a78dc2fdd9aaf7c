// Stand-in for Minecraft's entity: a uuid, a level and a position.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private final UUID uuid;
    private final ServerLevel level;
    private Vec3 position;

    protected Entity(UUID uuid, ServerLevel level, Vec3 position) {
        this.uuid = uuid;
        this.level = level;
        this.position = position;
    }

    public UUID getUUID() { return uuid; }

    public Vec3 position() { return position; }

    /**
     * Only stores the vector; the game's setPos also moves the entity's bounding box to the new
     * position.
     */
    public void setPos(Vec3 position) { this.position = position; }

    public ServerLevel level() { return level; }
}
