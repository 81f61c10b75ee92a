// Stand-in for NeoForge 21.1, written for ICU Core from its callers: not the real class.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

/** A registry entry that is bound once its DeferredRegister has registered it. */
public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    private final ResourceKey<R> key;
    private volatile Holder.Reference<R> holder;

    protected DeferredHolder(ResourceKey<R> key) {
        this.key = key;
    }

    void bind(Registry<R> registry) {
        holder = registry.getHolder(key.location()).orElseThrow();
    }

    public ResourceKey<R> getKey() {
        return key;
    }

    @Override public R value() {
        Holder.Reference<R> bound = holder;
        if (bound == null) throw new NullPointerException("Trying to access unbound value: " + key);
        return bound.value();
    }

    @SuppressWarnings("unchecked")
    @Override public T get() {
        return (T) value();
    }

    @Override public boolean is(TagKey<R> tag) {
        Holder.Reference<R> bound = holder;
        return bound != null && bound.is(tag);
    }
}
