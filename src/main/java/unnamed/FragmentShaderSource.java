/*
 * Holds GLSL fragment shader source as one static string, to be compiled elsewhere.
 */
package unnamed;

public class FragmentShaderSource {
    /**
     * On GL ES the preprocessor defines precision macros and a default mediump float. Elsewhere
     * MED and LOWP expand to nothing, so the same declarations compile. The output color is the
     * diffuse texel scaled by u_alphaTest, plus u_diffuseColor. With u_alphaTest 0 the texture
     * drops out and the fragment is exactly u_diffuseColor. With 1, texel (0.2,0.2,0.2,1) and
     * color (0.1,0,0,0) give (0.3,0.2,0.2,1).
     */
    public static String source = "#ifdef GL_ES \n"
            + "#define LOWP lowp\n"
            + "#define MED mediump\n"
            + "#define HIGH highp\n"
            + "precision mediump float;\n"
            + "#else\n"
            + "#define MED\n"
            + "#define LOWP\n"
            + "#endif\n"
            + "\n"
            + "varying MED vec2 v_texCoords0;\n"
            + "uniform vec4 u_diffuseColor;\n"
            + "uniform vec4 u_specularColor;\n"
            + "uniform float u_alphaTest;\n"
            + "\n"
            + "uniform sampler2D u_diffuseTexture;\n"
            + "uniform sampler2D u_specularTexture;\n"
            + "\n"
            + "varying vec3 v_lightDiffuse;\n"
            + "varying vec3 v_lightSpecular;\n"
            + "\n"
            + "varying vec3 v_lightDir;\n"
            + "\n"
            + "void main() {\n"
            + "\tvec4 diffuse = texture2D(u_diffuseTexture, v_texCoords0) * u_alphaTest + u_diffuseColor;\n"
            + "\n"
            + "    //vec3 specular = texture2D(u_diffuseTexture, v_texCoords0).rgb * u_specularColor.rgb * v_lightSpecular;\n"
            + "    //gl_FragColor.rgb = (diffuse.rgb * v_lightDiffuse) + specular;\n"
            + "\n"
            + "    //gl_FragColor.rgb = diffuse.rgb; // * v_lightDiffuse;\n"
            + "    //gl_FragColor.a = 1.0;\n"
            + "    gl_FragColor = diffuse;\n"
            + "\n"
            + "    //gl_FragColor.rgb = mix(gl_FragColor.rgb, u_fogColor.rgb, v_fog);\n"
            + "}\n";
}
