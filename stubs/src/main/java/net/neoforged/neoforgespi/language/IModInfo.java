// Stand-in for FML (NeoForge 21.1 loader), written for ICU Core from its callers: not the real class.
package net.neoforged.neoforgespi.language;

/** One mod of a mod file: its id and version. */
public record IModInfo(String getModId, String getVersion) {
}
