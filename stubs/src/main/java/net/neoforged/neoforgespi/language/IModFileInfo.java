// Stand-in for FML (NeoForge 21.1 loader), written for ICU Core from its callers: not the real class.
package net.neoforged.neoforgespi.language;

import java.util.List;

import net.neoforged.neoforgespi.locating.IModFile;

/** A mod jar and the mods it holds. */
public record IModFileInfo(IModFile getFile, List<IModInfo> getMods) {
}
