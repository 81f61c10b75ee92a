// Stand-in for Fast Item Frames (fuzs.fastitemframes), written for ICU Core from its callers: not the real class.
package fuzs.fastitemframes.handler;

/** Turns loaded item frame entities into frame blocks; here only the class that ICU's hook is looked for in. */
public final class ItemFrameHandler {
    private ItemFrameHandler() {}
}
