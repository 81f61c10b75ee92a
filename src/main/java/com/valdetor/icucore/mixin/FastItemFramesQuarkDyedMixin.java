package com.valdetor.icucore.mixin;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.decoration.ItemFrame;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Quark's dyed_item_frame stores its dye colour as an int ("q_color") in the entity NBT. When the
 * Fast Item Frames BlockEntity loads such a frame, that colour is copied onto the BlockEntity so it
 * survives the conversion. Optional target: no-op without Fast Item Frames.
 */
@Pseudo
@Mixin(targets = "fuzs.fastitemframes.world.level.block.entity.ItemFrameBlockEntity")
public abstract class FastItemFramesQuarkDyedMixin {
    /**
     * Compared by registry id, so no Quark classes are needed.
     */
    private static final ResourceLocation ICUCORE_QUARK_DYED_FRAME = ResourceLocation.fromNamespaceAndPath("quark", "dyed_item_frame");

    @Shadow
    public abstract void setColor(int color);

    /**
     * At TAIL, so the colour set here comes after Fast Item Frames' own load.
     */
    @Inject(method = "load(Lnet/minecraft/world/entity/decoration/ItemFrame;)V", at = @At("TAIL"), require = 0)
    private void icucore$quarkDyedFrameColor(ItemFrame entity, CallbackInfo ci) {
        if (!ICUCORE_QUARK_DYED_FRAME.equals(BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()))) return;
        CompoundTag tag = new CompoundTag();
        // Fills a fresh tag just to read q_color from it.
        entity.addAdditionalSaveData(tag);
        // A missing key, or a value that isn't an int, leaves the colour unchanged.
        if (tag.contains("q_color", Tag.TAG_INT)) setColor(tag.getInt("q_color"));
    }
}
