// Stand-in for the game (Minecraft 1.21.1 client), written for ICU Core from its callers: not the real class.
package com.mojang.blaze3d.vertex;

/** The current model transform; only translation and scale, which the callers use. */
public class PoseStack {
    private float x;
    private float y;
    private float z;
    private float scale = 1.0f;

    public void translate(float dx, float dy, float dz) {
        x += dx * scale;
        y += dy * scale;
        z += dz * scale;
    }

    public void scale(float sx, float sy, float sz) {
        if (sx != sy || sy != sz) throw new UnsupportedOperationException("Only uniform scales are kept");
        scale *= sx;
    }

    /** Where the model's origin ends up, and at what scale. */
    public float[] translationAndScale() {
        return new float[] { x, y, z, scale };
    }
}
