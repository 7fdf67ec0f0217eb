package com.alrilin.christmas.photo.frames.filters;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * A GPUImage filter that carries its own GLSL fragment shader.
 */
public class InstaFilter extends GPUImageFilter {

    private final String fragmentShader;

    public InstaFilter(String fragmentShader) {
        super(NO_FILTER_VERTEX_SHADER, fragmentShader);
        this.fragmentShader = fragmentShader;
    }

    public String getFragmentShader() {
        return fragmentShader;
    }
}
