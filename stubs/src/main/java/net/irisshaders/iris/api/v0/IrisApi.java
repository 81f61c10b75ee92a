// Stand-in for Iris (shaders), written for ICU Core from its callers: not the real class.
package net.irisshaders.iris.api.v0;

/** Iris's public API: whether a shader pack is loaded. */
public final class IrisApi {
    private static final IrisApi INSTANCE = new IrisApi();
    private volatile String shaderPack;

    private IrisApi() {}

    public static IrisApi getInstance() {
        return INSTANCE;
    }

    /** Loads a pack by name, or none (null). */
    public void loadShaderPack(String name) {
        shaderPack = name;
    }

    public boolean isShaderPackInUse() {
        return shaderPack != null;
    }
}
