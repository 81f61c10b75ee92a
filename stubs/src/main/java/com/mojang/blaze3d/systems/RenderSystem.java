// Stand-in for the game (Minecraft 1.21.1 client), written for ICU Core from its callers: not the real class.
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    private static volatile Thread renderThread;

    private RenderSystem() {}

    /** The client's main thread draws; Minecraft sets it when it starts. */
    public static void initRenderThread() {
        renderThread = Thread.currentThread();
    }

    public static boolean isOnRenderThread() {
        return Thread.currentThread() == renderThread;
    }
}
