// Stand-in for Sable (ships as sub-levels), written for ICU Core from its callers: not the real class.
package dev.ryanhcode.sable.api.sublevel;

/** The ships of a server level. */
public class ServerSubLevelContainer extends SubLevelContainer {
}
