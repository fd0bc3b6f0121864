// Stand-in for Minecraft 1.21.1 (intermediary names): the host's data pack load of tags.
package net.minecraft;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * registry/tag/TagGroupLoader
 *
 * Reads data/&lt;namespace&gt;/tags/&lt;registry&gt;/&lt;path&gt;.json from the data on the classpath (the mod's
 * resources; the host has no vanilla data) and from the world's data packs (world/datapacks/&lt;pack&gt;/data),
 * and binds the tags to every registry, as the server does
 * when it loads its data packs. A value is an id, "#tag", or {"id", "required"}; an unknown required
 * id fails the tag, as in Minecraft.
 */
public class class_3503 {
    public static void bindAll(Path worldDir) {
        for (class_2378<?> registry : class_7923.field_41167) bind(registry, worldDir);
    }

    /** One registry's tags (the server's data-driven ones, as the biomes, are not among the static registries). */
    static <T> void bind(class_2378<T> registry, Path worldDir) {
        class_2960 key = registry.method_30517().method_29177();
        String folder = "tags/" + (key.method_12836().equals("minecraft") ? key.method_12832() : key.method_12836() + "/" + key.method_12832());
        // The files of one tag add up, in load order; one with "replace": true drops what came before it.
        Map<class_2960, JsonElement> files = new LinkedHashMap<>();
        findAll(folder, worldDir).forEach((id, all) -> {
            com.google.gson.JsonArray values = new com.google.gson.JsonArray();
            for (JsonElement file : all) {
                if (file.getAsJsonObject().has("replace") && file.getAsJsonObject().get("replace").getAsBoolean()) values = new com.google.gson.JsonArray();
                values.addAll(file.getAsJsonObject().getAsJsonArray("values"));
            }
            JsonObject merged = new JsonObject();
            merged.add("values", values);
            files.put(id, merged);
        });
        Map<class_6862<T>, List<class_6880<T>>> tags = new HashMap<>();
        for (class_2960 id : files.keySet()) {
            List<class_6880<T>> entries = new ArrayList<>();
            for (T value : resolve(registry, files, id, new LinkedHashSet<>())) entries.add(registry.method_47983(value));
            tags.put(class_6862.method_40092(registry.method_30517(), id), entries);
        }
        registry.method_40257(tags);
    }

    private static <T> Set<T> resolve(class_2378<T> registry, Map<class_2960, JsonElement> files, class_2960 id, Set<class_2960> visiting) {
        Set<T> values = new LinkedHashSet<>();
        JsonElement file = files.get(id);
        if (file == null || !visiting.add(id)) return values;
        for (JsonElement value : file.getAsJsonObject().getAsJsonArray("values")) {
            boolean required = !(value instanceof JsonObject o && o.has("required")) || value.getAsJsonObject().get("required").getAsBoolean();
            String ref = value instanceof JsonObject o ? o.get("id").getAsString() : value.getAsString();
            if (ref.startsWith("#")) {
                class_2960 tag = class_2960.method_60654(ref.substring(1));
                // Minecraft logs this and leaves out only this tag. This stub throws, so one bad
                // reference stops every registry's tags from binding.
                if (!files.containsKey(tag) && required) throw new IllegalStateException("Couldn't load tag " + id + " as it is missing following references: " + ref);
                values.addAll(resolve(registry, files, tag, visiting));
            } else if (registry.method_10250(class_2960.method_60654(ref))) {
                values.add(registry.method_10223(class_2960.method_60654(ref)));
            } else if (required) {
                throw new IllegalStateException("Couldn't load tag " + id + " as it is missing following references: " + ref);
            }
        }
        visiting.remove(id);
        return values;
    }

    /** Every data/&lt;namespace&gt;/&lt;folder&gt;/&lt;path&gt;.json by namespace:path; a later pack's file of an id wins. */
    public static Map<class_2960, JsonElement> findJson(String folder, Path worldDir) {
        Map<class_2960, JsonElement> found = new LinkedHashMap<>();
        findAll(folder, worldDir).forEach((id, all) -> found.put(id, all.get(all.size() - 1)));
        return found;
    }

    /** Each id's files, on the classpath first, then in the world's data packs (by pack name). */
    private static Map<class_2960, List<JsonElement>> findAll(String folder, Path worldDir) {
        Map<class_2960, List<JsonElement>> found = new LinkedHashMap<>();
        try {
            List<URL> roots = java.util.Collections.list(class_3503.class.getClassLoader().getResources("data"));
            if (Files.isDirectory(worldDir.resolve("datapacks"))) {
                try (Stream<Path> packs = Files.list(worldDir.resolve("datapacks"))) {
                    // Minecraft orders data packs by the world's list of enabled packs. This stub
                    // orders them by folder name, so the pack whose name sorts last wins.
                    for (Path pack : packs.sorted().toList()) if (Files.isDirectory(pack.resolve("data"))) roots.add(pack.resolve("data").toUri().toURL());
                }
            }
            for (URL root : roots) {
                if (root.getProtocol().equals("file")) {
                    Path data = Path.of(root.toURI());
                    try (Stream<Path> files = Files.walk(data)) {
                        for (Path file : files.filter(Files::isRegularFile).toList()) add(found, data.relativize(file).toString().replace('\\', '/'), folder, Files.newInputStream(file));
                    }
                } else if (root.getProtocol().equals("jar")) {
                    JarFile jar = ((JarURLConnection) root.openConnection()).getJarFile();
                    for (JarEntry entry : java.util.Collections.list(jar.entries())) {
                        if (entry.getName().startsWith("data/") && !entry.isDirectory()) add(found, entry.getName().substring(5), folder, jar.getInputStream(entry));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return found;
    }

    private static void add(Map<class_2960, List<JsonElement>> found, String path, String folder, InputStream in) throws IOException {
        try (in) {
            int slash = path.indexOf('/');
            String prefix = folder + "/";
            if (slash < 0 || !path.endsWith(".json") || !path.startsWith(prefix, slash + 1)) return;
            String id = path.substring(slash + 1 + prefix.length(), path.length() - 5);
            found.computeIfAbsent(class_2960.method_60655(path.substring(0, slash), id), k -> new ArrayList<>()).add(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)));
        }
    }
}
