package jp.co.cyberagent.android.gpuimage.filter;

/**
 * Stand-in for GPUImage's filter, which renders with OpenGL ES (absent under Robolectric): it
 * takes the library's shaders and renders nothing.
 */
public class GPUImageFilter {

    public static final String NO_FILTER_VERTEX_SHADER = ""
            + "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main() {\n"
            + "    gl_Position = position;\n"
            + "    textureCoordinate = inputTextureCoordinate.xy;\n"
            + "}";

    public GPUImageFilter(String vertexShader, String fragmentShader) {
    }
}
