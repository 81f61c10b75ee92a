// Stand-in for FML (NeoForge 21.1 loader), written for ICU Core from its callers: not the real class.
package net.neoforged.fml.config;

/** A config's specification, as ModContainer.registerConfig takes it. */
public interface IConfigSpec {
}
