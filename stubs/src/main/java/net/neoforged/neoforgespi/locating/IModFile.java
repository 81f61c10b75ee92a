// Stand-in for FML (NeoForge 21.1 loader), written for ICU Core from its callers: not the real class.
package net.neoforged.neoforgespi.locating;

import java.nio.file.Path;

public record IModFile(Path getFilePath) {
}
