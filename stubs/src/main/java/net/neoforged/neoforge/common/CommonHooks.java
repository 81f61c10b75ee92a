// Stand-in for NeoForge 21.1, written for ICU Core from its callers: not the real class.
package net.neoforged.neoforge.common;

/** Only named as a mixin target (onLivingBreathe); the stand-in host has no breathing. */
public final class CommonHooks {
    private CommonHooks() {}
}
