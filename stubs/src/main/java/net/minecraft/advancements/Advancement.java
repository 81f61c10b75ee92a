// Stand-in for the game (Minecraft 1.21.1), written for ICU Core from its callers: not the real class.
package net.minecraft.advancements;

import java.util.Map;

/** An advancement's criteria by name (parent, display and rewards are left out). */
public record Advancement(Map<String, Criterion<?>> criteria) {
}
