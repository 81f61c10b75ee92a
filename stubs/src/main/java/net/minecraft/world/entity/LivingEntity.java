// Stand-in for the game (Minecraft 1.21.1), written for ICU Core from its callers: not the real class.
package net.minecraft.world.entity;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private static final TagKey<EntityType<?>> CAN_BREATHE_UNDER_WATER =
            TagKey.create(Registries.ENTITY_TYPE, ResourceLocation.withDefaultNamespace("can_breathe_under_water"));
    private float health = 20.0f;
    private LivingEntity lastHurtByMob;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
    }

    public void setHealth(float health) {
        // Stored as given; the game clamps health between zero and the entity's max health.
        this.health = health;
    }

    public boolean isDeadOrDying() {
        return health <= 0.0f;
    }

    public LivingEntity getLastHurtByMob() {
        return lastHurtByMob;
    }

    public void setLastHurtByMob(LivingEntity mob) {
        lastHurtByMob = mob;
    }

    public boolean canBreatheUnderwater() {
        return getType().is(CAN_BREATHE_UNDER_WATER);
    }
}
