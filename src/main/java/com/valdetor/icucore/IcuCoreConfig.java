/*
 * Builds one ModConfigSpec in a static initializer and exposes its six values through getters.
 * Values are defined inside push/pop pairs, which gives them section paths such as
 * stall_report.seconds. SPEC is built only after the last pop. Each getter reads the live value
 * and falls back to the default passed to define when the config is not loaded yet, so callers get
 * a usable value at any point.
 */
package com.valdetor.icucore;

import net.neoforged.neoforge.common.ModConfigSpec;

/** ICU Core's own config. */
public final class IcuCoreConfig {

    /**
     * Assigned last in the static block, after all six values are defined on the builder, so every
     * one of them belongs to this spec.
     */
    public static final ModConfigSpec SPEC;

    /**
     * Limited to 0..600 with default 3; per the text below, 0 turns the report off.
     */
    public static final ModConfigSpec.IntValue STALL_REPORT_SECONDS;

    public static final ModConfigSpec.BooleanValue SMART_BOSS_TICKING;
    public static final ModConfigSpec.IntValue THREADED_TRAINS_MIN_TRAINS;
    public static final ModConfigSpec.BooleanValue MODDED_CHESTS_IN_VANILLIN;
    public static final ModConfigSpec.BooleanValue QUARK_FRAMES_AS_BLOCKS;
    public static final ModConfigSpec.BooleanValue OBE_MODDED_HEADS_AND_BEDS;

    static {
        ModConfigSpec.Builder b = new ModConfigSpec.Builder();

        // Every push must be matched by a pop before the next section starts, or the later keys
        // would nest under this one.
        b.push("threaded_trains");
        // The lower bound of -1 lets the "never" setting pass range checks. Both -1 and 0 are
        // special values here, not real train counts, so callers must test for them before
        // comparing a count against this threshold.
        THREADED_TRAINS_MIN_TRAINS = b.comment(
                "Create: Threaded Trains runs all of Create's train logic on a second thread, in parallel with the rest of the",
                "server tick. That only pays off on very large networks (its own benchmark used ~500 trains) and it can collide",
                "with the main thread. ICU Core runs trains the normal Create way until this many trains exist, then lets",
                "Threaded Trains take over (it switches back below 90% of this number).",
                "0 = always use the train thread (Threaded Trains' own behaviour). -1 = never use it. Needs Create: Threaded Trains.")
                .defineInRange("min_trains_for_train_thread", 100, -1, 1_000_000);
        b.pop();

        b.push("stall_report");
        STALL_REPORT_SECONDS = b.comment(
                "When the server thread is stuck this many seconds without finishing a tick (a freeze), ICU Core Mod writes one",
                "\"[ICU] stall\" report to logs/latest.log: which mods are running, which dimension, GC time and memory, and the",
                "top of the stack. Read-only: it never changes what the game does. 0 = off.")
                .defineInRange("seconds", 3, 0, 600);
        b.pop();

        // All four booleans defined before the pop below share this section, so their full keys
        // start with performance.
        b.push("performance");
        SMART_BOSS_TICKING = b.comment(
                "Immersive Optimization slows mobs that are far away or out of view, and Does Potato Tick freezes mobs 4+ chunks",
                "from players. With this on, bosses (#icu_progression:boss_farm_blacklist, which includes #c:bosses) get that",
                "optimization too while they are idle, but run at full speed while they fight: when they have a target, were hurt",
                "in the last 5 seconds, or a player is within 64 blocks. false = those two mods treat bosses like any other mob.")
                .define("smart_boss_ticking", true);
        MODDED_CHESTS_IN_VANILLIN = b.comment(
                "Vanillin draws vanilla chests with Flywheel (fast, instanced). With this on, modded chests that use the plain",
                "chest shape and the chest texture sheet (Quark's wood chests, Twilight Forest chests, ...) are drawn that way",
                "too, with their own textures. Client only; takes effect when you join a world. false = modded chests use their",
                "normal (slower) renderer, as before.")
                .define("modded_chests_in_vanillin", true);
        QUARK_FRAMES_AS_BLOCKS = b.comment(
                "Fast Item Frames turns item frames into blocks (no entity to tick, track and send). With this on, Quark's glass",
                "item frames and dyed item frames become those blocks too (glass: icu_core:glass_item_frame / glowing_glass_item_frame;",
                "glass frames hung on signs stay entities). Only frames placed or loaded from now on; frames that are already blocks",
                "stay blocks. false = Quark's frames stay entities, as before.")
                .define("quark_frames_as_blocks", true);
        OBE_MODDED_HEADS_AND_BEDS = b.comment(
                "OBE bakes vanilla skulls and beds into the world mesh instead of drawing them every frame. With this on,",
                "L_Ender's Cataclysm heads (Kobolediator, Aptrgangr, Draugr), Aether's Skyroot Bed and Undergarden's Depthrock Bed",
                "are baked the same way, with their own models and textures. Client only; takes effect on the next game start.",
                "false = they use their normal (slower) renderers.")
                .define("obe_modded_heads_and_beds", true);
        b.pop();

        // Runs after the final pop, so the builder is back at the top level when the spec is
        // built.
        SPEC = b.build();
    }

    /**
     * Private because the class only holds static members.
     */
    private IcuCoreConfig() {}

    /** Like the other getters, falls back to the default while the config is not loaded yet. */
    public static int stallReportSeconds() {
        // Reading a ModConfigSpec value before the config is loaded throws IllegalStateException.
        // The catch turns that case into the define default, which is 3 here.
        try {
            return STALL_REPORT_SECONDS.get();
        } catch (IllegalStateException notLoadedYet) {
            return STALL_REPORT_SECONDS.getDefault();
        }
    }

    public static boolean smartBossTicking() {
        // Same fallback pattern, giving true before load since every boolean here defaults to
        // true.
        try {
            return SMART_BOSS_TICKING.get();
        } catch (IllegalStateException notLoadedYet) {
            return SMART_BOSS_TICKING.getDefault();
        }
    }

    public static boolean quarkFramesAsBlocks() {
        try {
            return QUARK_FRAMES_AS_BLOCKS.get();
        } catch (IllegalStateException notLoadedYet) {
            return QUARK_FRAMES_AS_BLOCKS.getDefault();
        }
    }

    public static boolean obeModdedHeadsAndBeds() {
        try {
            return OBE_MODDED_HEADS_AND_BEDS.get();
        } catch (IllegalStateException notLoadedYet) {
            return OBE_MODDED_HEADS_AND_BEDS.getDefault();
        }
    }

    public static boolean moddedChestsInVanillin() {
        try {
            return MODDED_CHESTS_IN_VANILLIN.get();
        } catch (IllegalStateException notLoadedYet) {
            return MODDED_CHESTS_IN_VANILLIN.getDefault();
        }
    }

    /**
     * The result lies in -1..1_000_000 and is 100 before load. The spec text says threaded trains
     * switch back below 90% of it, so with 100 the hand-back happens under 90 trains.
     */
    public static int threadedTrainsMinTrains() {
        try {
            return THREADED_TRAINS_MIN_TRAINS.get();
        } catch (IllegalStateException notLoadedYet) {
            return THREADED_TRAINS_MIN_TRAINS.getDefault();
        }
    }
}
