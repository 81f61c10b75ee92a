/*
 * Gates this package's mixins on which mods are present and patches ChunkMap bytecode before
 * mixins are applied to it. Both mod flags are read once, at class initialization, from the FML
 * loading mod list, and then reused by every callback. Mixin calls shouldApplyMixin for each mixin
 * first; then, for each mixin that applies, preApply runs before it and postApply after it, and
 * postApply fills the shared APPLIED set.
 */
package com.valdetor.icucore.mixin.vmp;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.neoforged.fml.loading.LoadingModList;

import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;

/**
 * Two concerns:
 * <ol>
 *   <li>{@link #shouldApplyMixin} - refuse every mixin when VMP isn't loaded,
 *       and refuse {@link VmpSableTrackingMixin} when Sable isn't.</li>
 *   <li>{@link #preApply} - when Sable is loaded, add a synthetic method to
 *       {@code ChunkMap} that calls
 *       {@code DistanceManager.inEntityTickingRange}.</li>
 * </ol>
 *
 * {@link #postApply} records the simple names of applied mixins.
 */
public final class VmpMixinPlugin implements IMixinConfigPlugin {

    /**
     * Evaluated once when the class loads; shouldApplyMixin checks it before anything else.
     */
    public static final boolean VMP = isLoaded("vmp");

    /**
     * Gates both VmpSableTrackingMixin and the method that preApply adds to ChunkMap.
     */
    public static final boolean SABLE = isLoaded("sable");

    /**
     * Name of the synthetic method added to {@code ChunkMap} by {@link #preApply}.
     */
    public static final String SABLE_TARGET = "icucore$vmpSableTickingRangeTarget";

    public static final Set<String> APPLIED = ConcurrentHashMap.newKeySet();

    private static boolean isLoaded(final String modId) {
        // True when a mod file with this id is in the loading list, which is readable while mixins
        // are still being configured.
        return LoadingModList.get().getModFileById(modId) != null;
    }

    @Override
    public void onLoad(final String mixinPackage) {
    }

    @Override
    public String getRefMapperConfig() {
        // Null means no refmap override, so the config's own refmap setting is used.
        return null;
    }

    @Override
    public boolean shouldApplyMixin(final String targetClassName, final String mixinClassName) {
        // Without VMP, this also refuses mixins whose target is a vanilla class, such as ChunkMap
        // or Ingredient.
        if (!VMP) {
            return false;
        }
        // The VMP check runs first, so this mixin needs both mods.
        if (mixinClassName.endsWith(".VmpSableTrackingMixin")) {
            return SABLE;
        }
        return true;
    }

    @Override
    public void acceptTargets(final Set<String> myTargets, final Set<String> otherTargets) {
    }

    @Override
    public List<String> getMixins() {
        // Null adds no mixins beyond those listed in the config.
        return null;
    }

    @Override
    public void preApply(final String targetClassName, final ClassNode targetClass,
                         final String mixinClassName, final IMixinInfo mixinInfo) {
        // preApply runs before every mixin applied to any target, and more than one mixin can
        // target ChunkMap, so this filter and the name check below keep the method from being
        // added twice.
        if (!SABLE || !"net.minecraft.server.level.ChunkMap".equals(targetClassName)) {
            return;
        }
        // Already added on an earlier pass.
        for (final MethodNode method : targetClass.methods) {
            if (SABLE_TARGET.equals(method.name)) {
                return;
            }
        }

        // public void icucore$vmpSableTickingRangeTarget() { this.distanceManager.inEntityTickingRange(0L); }
        final MethodNode target = new MethodNode(Opcodes.ACC_PUBLIC, SABLE_TARGET, "()V", null, null);
        target.instructions.add(new VarInsnNode(Opcodes.ALOAD, 0));
        target.instructions.add(new FieldInsnNode(Opcodes.GETFIELD, "net/minecraft/server/level/ChunkMap",
                "distanceManager", "Lnet/minecraft/server/level/ChunkMap$DistanceManager;"));
        // The long constant fills two stack slots.
        target.instructions.add(new InsnNode(Opcodes.LCONST_0));
        target.instructions.add(new MethodInsnNode(Opcodes.INVOKEVIRTUAL,
                "net/minecraft/server/level/ChunkMap$DistanceManager", "inEntityTickingRange", "(J)Z", false));
        // Discards the boolean result so the stack is empty at the void return.
        target.instructions.add(new InsnNode(Opcodes.POP));
        target.instructions.add(new InsnNode(Opcodes.RETURN));
        // One slot for the ChunkMap reference plus two for the long argument gives the peak of 3.
        target.maxStack = 3;
        target.maxLocals = 1;
        targetClass.methods.add(target);
    }

    @Override
    public void postApply(final String targetClassName, final ClassNode targetClass,
                          final String mixinClassName, final IMixinInfo mixinInfo) {
        // Keeps only the simple name: "com.valdetor.icucore.mixin.vmp.VmpChunkMapMixin" becomes
        // "VmpChunkMapMixin", and repeat applications collapse into one entry.
        APPLIED.add(mixinClassName.substring(mixinClassName.lastIndexOf('.') + 1));
    }
}
