package com.valdetor.icucore.compat;

import com.valdetor.icucore.IcuCoreConfig;
import com.valdetor.icucore.IcuCoreMod;

import java.lang.reflect.Method;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.event.server.ServerStartedEvent;

/**
 * Boss farms: bosses in {@code #icu_progression:boss_farm_blacklist} tick at
 * full speed while they are actually fighting (dying, angry, recently hurt by
 * a mob, or a player is close) and may be optimized while idle.
 *
 * <p>The answer is used by the hooks into Does Potato Tick and Immersive
 * Optimization whose presence {@link #logStatus} reports.
 */
public final class BossActivity {

    /** Entities the "optimize while idle" rule applies to. */
    public static final TagKey<EntityType<?>> BOSSES = TagKey.create(Registries.ENTITY_TYPE,
            ResourceLocation.fromNamespaceAndPath("icu_progression", "boss_farm_blacklist"));

    /** Player distance (blocks, squared) under which a boss ticks at full speed. */
    private static final double NEAR_SQ = 64.0 * 64.0;

    private BossActivity() {}

    /** Logs at server start whether the feature is on, how many boss types it covers and which hooks applied. */
    public static void logStatus(ServerStartedEvent event) {
        if (!IcuCoreConfig.smartBossTicking()) {
            IcuCoreMod.LOGGER.info("[ICU] smart boss ticking: off (icu_core-common.toml performance.smart_boss_ticking)");
            return;
        }
        int bosses = 0;
        // Walks the whole entity type registry, so the count follows the tag contents bound when
        // the server starts.
        for (EntityType<?> type : BuiltInRegistries.ENTITY_TYPE) {
            if (type.is(BOSSES)) bosses++;
        }
        IcuCoreMod.LOGGER.info("[ICU] smart boss ticking on: {} boss types (#icu_progression:boss_farm_blacklist) "
                + "optimized while idle, full speed while fighting; Immersive Optimization hook {}, Does Potato Tick hooks {}/{}",
                bosses,
                hook("net.conczin.immersive_optimization.TickScheduler", "icucore$fightingBossesFullSpeed"),
                hook("me.kall.doespotatotick.DoesPotatoTick", "icucore$fightingBossesTick"),
                hook("net.minecraft.world.entity.Entity", "icucore$bossesOnlyWhileFighting"));
    }

    /**
     * A match is any declared method whose name ends in "$" plus the handler, so a handler merged
     * into the class under a prefixed name still counts. "MISSING" means the class loaded but has
     * no such method. Class.forName also initialises the class it finds.
     */
    private static String hook(String className, String handler) {
        try {
            for (Method m : Class.forName(className).getDeclaredMethods()) {
                if (m.getName().endsWith("$" + handler)) return "yes";
            }
            return "MISSING";
        } catch (ClassNotFoundException e) {
            return "n/a (mod not installed)";
        }
    }

    /**
     * Whether a boss should tick at full speed and run its full logic this
     * tick. States (any one -> true):
     * <ul>
     *   <li>dead or dying;</li>
     *   <li>angry at something (it has a target);</li>
     *   <li>recently hurt by a mob;</li>
     *   <li>a non-spectator player is inside {@link #NEAR_SQ}.</li>
     * </ul>
     * Otherwise it is idle. Always false when the feature is off or the entity
     * is not a living entity in {@link #BOSSES}.
     */
    public static boolean isFightingBoss(Entity entity) {
        if (!(entity instanceof LivingEntity living)) return false;
        // Non-living entities return false before the config and tag checks. Those two checks come
        // first so no state check runs for other entities.
        if (!IcuCoreConfig.smartBossTicking() || !entity.getType().is(BOSSES)) return false;

        // The cheap per-entity checks come before the player scan, which grows with the number of
        // players in the level.
        if (living.isDeadOrDying()) return true;
        if (entity instanceof Mob mob && mob.getTarget() != null) return true;
        if (living.getLastHurtByMob() != null) return true;

        for (Player player : entity.level().players()) {
            if (player.isSpectator()) continue;
            // NEAR_SQ is 64 * 64 = 4096 and the test is strict. A player exactly 64 blocks away
            // does not count.
            if (player.distanceToSqr(entity) < NEAR_SQ) return true;
        }
        return false;
    }
}
