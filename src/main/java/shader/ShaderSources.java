/*
 * The resolve method ignores all three of its arguments and returns null for every input.
 */
package shader;

import androidx.camera.core.processing.ShaderProvider;

public abstract class ShaderSources {
    public static String resolve(ShaderProvider provider, String fragmentShader, String vertexShader) {
        return null;
    }
}
