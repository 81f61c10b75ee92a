// Stand-in for the game (Minecraft 1.21.1), written for ICU Core from its callers: not the real class.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.function.BiPredicate;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForgeMod;
import net.neoforged.neoforge.fluids.FluidType;

public abstract class Entity {
    private final EntityType<?> type;
    private final Level level;
    private final SynchedEntityData entityData = new SynchedEntityData();
    private UUID uuid = UUID.randomUUID();
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private boolean removed;
    public int tickCount;
    public float fallDistance;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public SynchedEntityData getEntityData() {
        return entityData;
    }

    public UUID getUUID() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public Vec3 position() {
        return position;
    }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    public double getX() {
        return position.x;
    }

    public double getY() {
        return position.y;
    }

    public double getZ() {
        return position.z;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(position.x, position.y, position.z);
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public double distanceToSqr(Entity other) {
        return position.distanceToSqr(other.position);
    }

    public boolean isRemoved() {
        return removed;
    }

    /** Takes the entity out of its level. */
    public void discard() {
        removed = true;
    }

    public boolean isSpectator() {
        return false;
    }

    /** Nothing rides anything here. */
    public Entity getVehicle() {
        return null;
    }

    /** The fluid at the entity's eyes (taken one and a half blocks up from its feet). */
    public FluidType getEyeInFluidType() {
        return level.getFluidState(BlockPos.containing(position.x, position.y + 1.5, position.z)).getFluidType();
    }

    public boolean isUnderWater() {
        return getEyeInFluidType() == NeoForgeMod.WATER_TYPE.value();
    }

    public boolean isInFluidType() {
        return !level.getFluidState(blockPosition()).isEmpty();
    }

    /** Tests the fluid at the entity's feet with its height in the block (a full block here). */
    public boolean isInFluidType(BiPredicate<FluidType, Double> predicate, boolean forAllTypes) {
        FluidState fluid = level.getFluidState(blockPosition());
        return !fluid.isEmpty() && predicate.test(fluid.getFluidType(), 1.0);
    }

    public void sendSystemMessage(Component message) {
    }
}
