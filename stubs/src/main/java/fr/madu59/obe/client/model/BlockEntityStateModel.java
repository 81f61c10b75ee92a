// Stand-in for OBE, written for ICU Core from its callers: not the real class.
package fr.madu59.obe.client.model;

/** OBE's baked block entity model; here only the class that ICU's head hook is looked for in. */
public final class BlockEntityStateModel {
    private BlockEntityStateModel() {}
}
