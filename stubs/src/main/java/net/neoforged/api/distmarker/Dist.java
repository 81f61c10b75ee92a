// Stand-in for FML (NeoForge 21.1 loader), written for ICU Core from its callers: not the real class.
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER;

    public boolean isClient() {
        return this == CLIENT;
    }
}
