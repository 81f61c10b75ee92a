package com.valdetor.icucore.compat;

import com.valdetor.icucore.IcuCoreMod;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;

import net.minecraft.core.Position;
import net.minecraft.core.SectionPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Reflective bridge to Sable, used by the VMP compatibility ENHANCEMENT (ship entities
 * tracked at their world position). Lookups are optional: if Sable's API isn't present,
 * or differs from what we expect, everything here reports "not applicable" and VMP's
 * tracker keeps its plain-position behaviour.
 */
public final class SableAccess {
    /**
     * All five handles stay null when the lookup fails. Callers reach them only after ready() is
     * true, which needs PROBLEM to be null.
     */
    private static final Object HELPER;
    private static final MethodHandle GET_CONTAINING;      // helper.getContaining(level, x, z) -> SubLevel|null
    private static final MethodHandle PROJECT;             // helper.projectOutOfSubLevel(level, pos) -> Vec3
    private static final MethodHandle GET_CONTAINER;       // SubLevelContainer.getContainer(ServerLevel) -> container|null
    private static final MethodHandle GET_CHUNK_HOLDER;    // container.getChunkHolder(ChunkPos) -> plot holder|null
    private static final String PROBLEM;

    static {
        Object helper = null;
        MethodHandle mGetContaining = null;
        MethodHandle mProject = null;
        MethodHandle mGetContainer = null;
        MethodHandle mGetChunkHolder = null;
        String problem = null;
        try {
            ClassLoader cl = SableAccess.class.getClassLoader();
            MethodHandles.Lookup lookup = MethodHandles.publicLookup();

            // Passing false means looking up the class does not initialise it. Reading the static
            // HELPER field on the next line does.
            Class<?> sable = Class.forName("dev.ryanhcode.sable.Sable", false, cl);
            helper = sable.getField("HELPER").get(null);
            // Methods are looked up on HELPER's runtime class. With publicLookup that class and
            // its methods must be public.
            Class<?> helperClass = helper.getClass();

            Class<?> subLevelClass = Class.forName("dev.ryanhcode.sable.sublevel.SubLevel", false, cl);

            // asType widens the SubLevel return to Object, so callers can invokeExact without
            // naming Sable types. Each call site must match this type exactly.
            mGetContaining = lookup
                    .findVirtual(helperClass, "getContaining",
                            MethodType.methodType(subLevelClass, Level.class, int.class, int.class))
                    .asType(MethodType.methodType(Object.class, Object.class, Level.class, int.class, int.class));

            // The Position-typed overload of projectOutOfSubLevel.
            mProject = lookup
                    .findVirtual(helperClass, "projectOutOfSubLevel",
                            MethodType.methodType(Vec3.class, Level.class, Position.class))
                    .asType(MethodType.methodType(Vec3.class, Object.class, Level.class, Position.class));

            Class<?> containerClass = Class.forName("dev.ryanhcode.sable.api.sublevel.SubLevelContainer", false, cl);
            Class<?> serverContainerClass = Class.forName(
                    "dev.ryanhcode.sable.api.sublevel.ServerSubLevelContainer", false, cl);
            Class<?> plotHolderClass = Class.forName(
                    "dev.ryanhcode.sable.sublevel.plot.PlotChunkHolder", false, cl);

            mGetContainer = lookup
                    .findStatic(containerClass, "getContainer",
                            MethodType.methodType(serverContainerClass, ServerLevel.class))
                    .asType(MethodType.methodType(Object.class, ServerLevel.class));
            mGetChunkHolder = lookup
                    .findVirtual(containerClass, "getChunkHolder",
                            MethodType.methodType(plotHolderClass, ChunkPos.class))
                    .asType(MethodType.methodType(Object.class, Object.class, ChunkPos.class));
        } catch (Throwable t) {
            // Catching Throwable covers missing classes, missing methods, linkage errors and a
            // null HELPER. Handles set before the failure stay assigned, but ready() is false
            // because PROBLEM is set.
            problem = t.toString();
        }
        HELPER = helper;
        GET_CONTAINING = mGetContaining;
        PROJECT = mProject;
        GET_CONTAINER = mGetContainer;
        GET_CHUNK_HOLDER = mGetChunkHolder;
        PROBLEM = problem;
    }

    private SableAccess() {}

    /** Did the Sable API surface match what we expect, with no failure during play? */
    public static boolean ready() {
        return PROBLEM == null && !failed;
    }

    /** Why the compatibility enhancement is inactive (null when it is active). */
    public static String problem() {
        return PROBLEM != null ? PROBLEM
                : failed ? "a Sable call failed during play (see the earlier [ICU] PROBLEM line)" : null;
    }

    // Once a Sable call fails during play, back the WHOLE compatibility layer off for the
    // rest of the session rather than retrying the failure every call.
    private static volatile boolean failed;

    /**
     * The world chunk a ship entity should be tracked at, or {@code original} when the
     * entity is not on a ship, the compat is inactive, or a Sable call fails.
     */
    public static ChunkPos worldChunkOf(Entity entity, ChunkPos original) {
        if (!ready()) {
            return original;
        }
        try {
            Level level = entity.level();
            // The test uses the passed-in chunk, not the entity's own position.
            if (GET_CONTAINING.invokeExact(HELPER, level, original.x, original.z) == null) {
                return original; // not on a ship at this position
            }
            // The (Position) cast makes the call site match the handle's Position parameter
            // exactly.
            Vec3 world = (Vec3) PROJECT.invokeExact(HELPER, level, (Position) entity.position());
            // blockToSectionCoord floors and divides by 16. For example, x = -0.5 gives chunk -1
            // and x = 31.9 gives chunk 1.
            return new ChunkPos(SectionPos.blockToSectionCoord(world.x), SectionPos.blockToSectionCoord(world.z));
        } catch (Throwable t) {
            fail(t);
            return original;
        }
    }

    /**
     * Is there a Sable plot chunk holder at this packed chunk position?
     * Returns false when the compat is inactive or a Sable call fails.
     */
    public static boolean isPlotChunk(ServerLevel level, long chunkPos) {
        if (!ready()) {
            return false;
        }
        try {
            Object container = GET_CONTAINER.invokeExact(level);
            // A null container means no plot holder, so the answer is false without a second call.
            return container != null
                    && GET_CHUNK_HOLDER.invokeExact(container, new ChunkPos(chunkPos)) != null;
        } catch (Throwable t) {
            fail(t);
            return false;
        }
    }

    private static void fail(Throwable t) {
        // Only a caller that finds failed still unset logs, so repeated failures don't flood the
        // log.
        if (!failed) {
            failed = true;
            IcuCoreMod.LOGGER.warn("[ICU] PROBLEM VMP compat: a Sable call failed ({}); ship entities now use plain positions in VMP's tracker",
                    t.toString());
        }
    }
}
