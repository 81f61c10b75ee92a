// Stand-in for the game (Minecraft 1.21.1 client), written for ICU Core from its callers: not the real class.
package com.mojang.blaze3d.platform;

/** A texture image in memory; pixels are packed ABGR (alpha on top, red in the lowest byte). */
public final class NativeImage implements AutoCloseable {
    private final Format format;
    private final int width;
    private final int height;
    private int[] pixels;

    public NativeImage(Format format, int width, int height, boolean calloc) {
        this.format = format;
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    public Format format() {
        return format;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getPixelRGBA(int x, int y) {
        if (pixels == null) throw new IllegalStateException("Image is not allocated.");
        return pixels[y * width + x];
    }

    public void setPixelRGBA(int x, int y, int abgr) {
        if (pixels == null) throw new IllegalStateException("Image is not allocated.");
        pixels[y * width + x] = abgr;
    }

    @Override public void close() {
        pixels = null;
    }

    public enum Format {
        RGBA, RGB, LUMINANCE_ALPHA, LUMINANCE
    }
}
