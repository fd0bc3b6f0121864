// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/**
 * client/gl/ShaderProgram
 *
 * Host: made from its json (assets/NAMESPACE/shaders/core/PATH.json of the name NAMESPACE:PATH) and the
 * vertex and fragment shaders it names (.vsh, .fsh); a missing file throws. Nothing compiles: it keeps its
 * uniforms by name.
 */
public class class_5944 implements class_3679, java.lang.AutoCloseable {
    private String name;
    private final java.util.Map<String, class_284> uniforms = new java.util.HashMap<>();

    /**
     * format is ignored here, while Minecraft binds the program's vertex attributes by it.
     */
    public class_5944(class_5912 factory, String name, class_293 format) throws java.io.IOException {
        this.name = name;
        class_2960 id = class_2960.method_60654(name);
        com.google.gson.JsonObject json;
        try (java.io.Reader reader = new java.io.InputStreamReader(open(factory, id.method_12836(), id.method_12832() + ".json"), java.nio.charset.StandardCharsets.UTF_8)) {
            json = com.google.gson.JsonParser.parseReader(reader).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new java.io.IOException("Invalid shader program " + name, e);
        }
        for (String stage : new String[] {"vertex", "fragment"}) {
            class_2960 shader = class_2960.method_60654(json.get(stage).getAsString());
            open(factory, shader.method_12836(), shader.method_12832() + (stage.equals("vertex") ? ".vsh" : ".fsh")).close();
        }
        if (json.has("uniforms")) {
            for (com.google.gson.JsonElement uniform : json.getAsJsonArray("uniforms")) {
                String uniformName = uniform.getAsJsonObject().get("name").getAsString();
                uniforms.put(uniformName, new class_284(uniformName, 0, uniform.getAsJsonObject().get("count").getAsInt(), this));
            }
        }
    }

    private static java.io.InputStream open(class_5912 factory, String namespace, String file) throws java.io.IOException {
        class_2960 id = class_2960.method_60655(namespace, "shaders/core/" + file);
        java.util.Optional<class_3298> resource = factory.method_14486(id);
        if (resource == null || resource.isEmpty()) throw new java.io.FileNotFoundException(id.toString());
        return resource.get().method_14482();
    }

    public String method_35787() { return name; }
    /**
     * Empty here; Minecraft's close releases the program and its uniforms on the GPU.
     */
    public void close() {}
    public class_284 method_34582(java.lang.String name) { return uniforms.get(name); }
    public class_5944() {}
}
