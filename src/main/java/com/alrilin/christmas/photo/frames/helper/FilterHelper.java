package com.alrilin.christmas.photo.frames.helper;

import android.content.Context;

import com.alrilin.christmas.photo.frames.filters.InstaFilter;

import java.util.Locale;

/**
 * Builds the screen's filters. Each is one fragment shader shape: a per-channel gain and lift, a
 * saturation and a vignette, with its own values.
 */
public class FilterHelper {

    private static final String SHADER = ""
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "    lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    mediump vec3 rgb = color.rgb * vec3(%.2f, %.2f, %.2f) + vec3(%.2f, %.2f, %.2f);\n"
            + "    rgb = mix(vec3(dot(rgb, vec3(0.299, 0.587, 0.114))), rgb, %.2f);\n"
            + "    rgb *= 1.0 - %.2f * smoothstep(0.3, 0.8, distance(textureCoordinate, vec2(0.5)));\n"
            + "    gl_FragColor = vec4(clamp(rgb, 0.0, 1.0), color.a);\n"
            + "}";

    /**
     * Gain (r, g, b), lift (r, g, b), saturation and vignette for each filter, in the order of the
     * screen's FILTER_TITLES; row 0, Normal, passes colours through.
     */
    private static final float[][] VALUES = {
            {1.00f, 1.00f, 1.00f, 0.00f, 0.00f, 0.00f, 1.00f, 0.00f}, // Normal
            {1.10f, 1.05f, 0.95f, 0.04f, 0.02f, 0.06f, 1.10f, 0.20f}, // Amaro
            {1.08f, 1.04f, 0.96f, 0.06f, 0.04f, 0.00f, 0.95f, 0.10f}, // Rise
            {0.95f, 1.00f, 1.12f, 0.00f, 0.02f, 0.06f, 1.05f, 0.30f}, // Hudson
            {1.15f, 1.05f, 0.85f, 0.00f, 0.00f, 0.08f, 1.30f, 0.45f}, // X-Pro II
            {1.02f, 0.98f, 0.95f, 0.08f, 0.06f, 0.05f, 0.80f, 0.15f}, // Sierra
            {1.20f, 1.15f, 1.05f, -0.05f, -0.05f, -0.05f, 1.40f, 0.50f}, // Lomo-fi
            {1.12f, 1.00f, 0.85f, 0.06f, 0.03f, 0.00f, 0.85f, 0.35f}, // Earlybird
            {0.90f, 0.88f, 0.92f, 0.02f, 0.00f, 0.04f, 0.70f, 0.55f}, // Sutro
            {1.20f, 1.00f, 0.90f, 0.10f, 0.00f, -0.04f, 1.10f, 0.40f}, // Toaster
            {1.10f, 1.08f, 0.92f, 0.00f, 0.00f, 0.04f, 0.75f, 0.05f}, // Brannan
            {1.00f, 1.00f, 1.00f, 0.00f, 0.00f, 0.00f, 0.00f, 0.00f}, // Inkwell
            {1.00f, 1.05f, 1.10f, 0.06f, 0.06f, 0.00f, 0.90f, 0.00f}, // Walden
            {1.15f, 1.05f, 0.95f, -0.02f, -0.02f, -0.02f, 1.25f, 0.30f}, // Hefe
            {1.06f, 1.02f, 0.94f, 0.05f, 0.03f, 0.02f, 0.90f, 0.00f}, // Valencia
            {1.05f, 0.98f, 0.88f, 0.08f, 0.04f, 0.10f, 0.85f, 0.00f}, // Nashville
            {1.05f, 0.95f, 0.95f, 0.10f, 0.04f, 0.06f, 0.80f, 0.10f}, // 1977
            {1.20f, 1.00f, 0.80f, 0.04f, 0.02f, 0.00f, 1.15f, 0.25f}, // Lord Kelvin
    };

    public static InstaFilter getFilter(Context context, int index) {
        float[] v = VALUES[index];
        return new InstaFilter(String.format(Locale.US, SHADER,
                v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7]));
    }
}
