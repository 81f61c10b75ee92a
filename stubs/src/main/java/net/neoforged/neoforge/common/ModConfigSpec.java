// Stand-in for NeoForge 21.1, written for ICU Core from its callers: not the real class.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.Predicate;

import net.neoforged.fml.config.IConfigSpec;

/**
 * A config's keys with their defaults, comments and valid values. Values read the loaded config
 * and throw IllegalStateException until one is loaded.
 */
public final class ModConfigSpec implements IConfigSpec {
    private final List<ConfigValue<?>> values;
    private volatile CommentedConfig loaded;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = List.copyOf(values);
        values.forEach(v -> v.spec = this);
    }

    /** Puts the default (and its comment) in place of each missing or invalid value; true when anything changed. */
    public boolean correct(CommentedConfig config) {
        boolean changed = false;
        for (ConfigValue<?> value : values) {
            if (!value.valid.test(config.get(value.path))) {
                config.set(value.path, value.defaultValue);
                changed = true;
            }
            if (config.getComment(value.path) == null) {
                config.setComment(value.path, value.comment);
                changed = true;
            }
        }
        return changed;
    }

    /**
     * Only stores the config here, whereas NeoForge also corrects and saves an accepted config
     * that is not correct.
     */
    public void acceptConfig(CommentedConfig config) {
        loaded = config;
    }

    public boolean isLoaded() {
        return loaded != null;
    }

    public static class ConfigValue<T> {
        private final List<String> path;
        private final T defaultValue;
        private final String comment;
        private final Predicate<Object> valid;
        private ModConfigSpec spec;

        ConfigValue(List<String> path, T defaultValue, String comment, Predicate<Object> valid) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
            this.valid = valid;
        }

        public List<String> getPath() {
            return path;
        }

        /**
         * Tests the raw value against its rule on every call and gives the default when it fails,
         * with no cache, whereas NeoForge caches the value it first reads. A value whose spec was
         * never built throws IllegalStateException here, whereas NeoForge throws
         * NullPointerException.
         */
        @SuppressWarnings("unchecked")
        public T get() {
            CommentedConfig config = spec == null ? null : spec.loaded;
            if (config == null) throw new IllegalStateException("Cannot get config value before config is loaded.");
            Object raw = config.get(path);
            return valid.test(raw) ? (T) raw : defaultValue;
        }

        public T getDefault() {
            return defaultValue;
        }
    }

    public static final class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, int defaultValue, String comment, int min, int max) {
            super(path, defaultValue, comment, o -> o instanceof Integer i && i >= min && i <= max);
        }
    }

    public static final class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue, String comment) {
            super(path, defaultValue, comment, o -> o instanceof Boolean);
        }
    }

    public static final class Builder {
        private final Deque<String> sections = new ArrayDeque<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment = "";

        public Builder push(String section) {
            sections.addLast(section);
            return this;
        }

        public Builder pop() {
            sections.removeLast();
            return this;
        }

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(path(name), defaultValue, comment + "\nRange: " + min + " ~ " + max, min, max));
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(path(name), defaultValue, comment));
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(values);
        }

        private List<String> path(String name) {
            List<String> path = new ArrayList<>(sections);
            path.add(name);
            return List.copyOf(path);
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            comment = "";
            return value;
        }
    }
}
