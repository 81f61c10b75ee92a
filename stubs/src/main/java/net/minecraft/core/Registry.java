// Stand-in for the game (Minecraft 1.21.1), written for ICU Core from its callers: not the real class.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

/**
 * A registry of entries by id, with holders and bound tags. A registry made with a default id
 * answers get() for an unknown id with that entry, like the game's defaulted registries.
 */
public class Registry<T> implements Iterable<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final ResourceLocation defaultId;
    private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private Map<TagKey<T>, List<Holder<T>>> tags = Map.of();

    public Registry(ResourceKey<? extends Registry<T>> key, ResourceLocation defaultId) {
        this.key = key;
        this.defaultId = defaultId;
    }

    public static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
        registry.add(id, value);
        return value;
    }

    /**
     * This stub never freezes, so entries can be added at any time, unlike the game's registries,
     * which throw once frozen.
     */
    public synchronized Holder.Reference<T> add(ResourceLocation id, T value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate id " + id + " in " + key.location());
        Holder.Reference<T> holder = new Holder.Reference<>(ResourceKey.create(key, id), value);
        byId.put(id, holder);
        byValue.put(value, holder);
        return holder;
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    public T get(ResourceLocation id) {
        Holder.Reference<T> holder = byId.get(id);
        if (holder == null && defaultId != null) holder = byId.get(defaultId);
        return holder == null ? null : holder.value();
    }

    public ResourceLocation getKey(T value) {
        Holder.Reference<T> holder = byValue.get(value);
        return holder != null ? holder.key().location() : defaultId;
    }

    public Optional<T> getOptional(ResourceLocation id) {
        return Optional.ofNullable(byId.get(id)).map(Holder.Reference::value);
    }

    public Optional<Holder.Reference<T>> getHolder(ResourceLocation id) {
        return Optional.ofNullable(byId.get(id));
    }

    public Holder.Reference<T> wrapAsHolder(T value) {
        Holder.Reference<T> holder = byValue.get(value);
        // The game's registry wraps an unregistered value in a direct holder instead of throwing
        // as this stub does.
        if (holder == null) throw new IllegalStateException("Unregistered " + value + " in " + key.location());
        return holder;
    }

    /** Whether the entry is registered here and on the bound tag. */
    public boolean isInTag(T value, TagKey<T> tag) {
        Holder.Reference<T> holder = byValue.get(value);
        return holder != null && holder.is(tag);
    }

    public boolean containsKey(ResourceLocation id) {
        return byId.containsKey(id);
    }

    public Stream<T> stream() {
        List<T> values = new ArrayList<>();
        byId.values().forEach(h -> values.add(h.value()));
        return values.stream();
    }

    @Override public Iterator<T> iterator() {
        return stream().iterator();
    }

    public Iterable<Holder<T>> getTagOrEmpty(TagKey<T> tag) {
        return tags.getOrDefault(tag, List.of());
    }

    /** Replaces every bound tag of this registry with the given contents. */
    public synchronized void bindTags(Map<TagKey<T>, List<Holder<T>>> contents) {
        Map<Holder.Reference<T>, Set<TagKey<T>>> perHolder = new HashMap<>();
        contents.forEach((tag, holders) -> holders.forEach(h -> {
            // A holder that is not a Reference is skipped here, while the game's registry throws
            // for a direct holder in a tag.
            if (h instanceof Holder.Reference<T> ref) perHolder.computeIfAbsent(ref, r -> new HashSet<>()).add(tag);
        }));
        byId.values().forEach(ref -> ref.tags = Set.copyOf(perHolder.getOrDefault(ref, Set.of())));
        tags = Map.copyOf(contents);
    }

    @Override public String toString() {
        return "Registry[" + key.location() + "]";
    }
}
