// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/**
 * client/option/GameOptions: host, the options the mod reads, read from and written to options.txt
 * in the game folder ("key:value" lines, resourcePacks a JSON list), as the game does; the key bindings are not kept.
 */
public class class_315 {
    public boolean field_1837 = true;
    public boolean field_1842;
    public class_1157 field_1875 = class_1157.field_5653;
    public java.util.List<java.lang.String> field_1887 = new java.util.ArrayList<>();
    public class_304 field_1894 = new class_304("key.forward", 87, "key.categories.movement");
    public class_304 field_1913 = new class_304("key.left", 65, "key.categories.movement");
    public class_304 field_1881 = new class_304("key.back", 83, "key.categories.movement");
    public class_304 field_1849 = new class_304("key.right", 68, "key.categories.movement");
    public class_304 field_1903 = new class_304("key.jump", 32, "key.categories.movement");
    public class_304 field_1832 = new class_304("key.sneak", 340, "key.categories.movement");
    public class_304 field_1867 = new class_304("key.sprint", 341, "key.categories.movement");
    public class_304 field_1822 = new class_304("key.inventory", 69, "key.categories.inventory");
    public class_304 field_1890 = new class_304("key.chat", 84, "key.categories.multiplayer");
    private final java.io.File field_1897;
    public float method_1630(class_3419 category) { return method_45578(category).method_41753().floatValue(); }
    /**
     * Nothing is saved here; Minecraft writes the options after a rebinding.
     */
    public void method_1641(class_304 key, class_3675.class_306 code) { key.field_1655 = code; }
    /** getPerspective: first person (the host has no key to change it). */
    public class_5498 method_31044() { return class_5498.field_26664; }
    // fov 30-110; gui scale 0 (auto) to the largest the 960 by 540 window takes (2); the volumes 0-100%
    private final class_7172<Integer> fov = new class_7172<>("options.fov", 70, p -> (int) Math.round(30 + p * 80), v -> (v - 30) / 80.0, v -> class_2561.method_43470(String.valueOf(v)));
    private final class_7172<Integer> field_1868 = new class_7172<>("options.guiScale", 0, p -> (int) Math.round(p * 2), v -> v / 2.0,
            v -> v == 0 ? class_2561.method_43471("options.guiScale.auto") : class_2561.method_43470(String.valueOf(v)));
    private final java.util.Map<class_3419, class_7172<Double>> field_1916 = new java.util.EnumMap<>(class_3419.class);
    {
        for (class_3419 category : class_3419.values()) field_1916.put(category, new class_7172<>("soundCategory." + category.method_14840(), 1.0, p -> p, v -> v,
                v -> v == 0 ? class_2561.method_43471("options.off") : class_2561.method_43470((int) Math.round(v * 100) + "%")));
    }
    public class_7172<Integer> method_41808() { return fov; }
    /**
     * These three options give null here; Minecraft always returns an option.
     */
    public class_7172<Boolean> method_42447() { return null; }
    public class_7172<Boolean> method_42448() { return null; }
    public class_7172<Integer> method_42474() { return field_1868; }
    private final class_7172<class_4066> particles = new class_7172<>();
    { particles.method_41748(class_4066.field_18197); }
    public class_7172<class_4066> method_42475() { return particles; }
    public class_7172<Integer> method_42503() { return null; }
    public class_7172<Double> method_45578(class_3419 category) { return field_1916.get(category); }
    /** refreshResourcePacks: the enabled packs, the game's own left out. */
    public void method_49598(class_3283 resourcePackManager) {
        // Minecraft leaves out every pinned pack, then saves the options and may reload; here only
        // "vanilla" is left out.
        field_1887.clear();
        for (String id : resourcePackManager.method_29210()) if (!id.equals("vanilla")) field_1887.add(id);
    }

    /** addResourcePackProfilesToManager: the packs of the options that the manager has are enabled; the others leave the list. */
    public void method_1627(class_3283 manager) {
        // Minecraft also tries the "file/" prefix for an id and drops incompatible packs; neither
        // happens here.
        field_1887.removeIf(id -> !manager.method_29206().contains(id));
        for (String id : field_1887) manager.method_49427(id);
    }

    /** load: options.txt's lines, where there is one (fov as Minecraft keeps it: 0 is 70, 1 is 110). */
    public void method_1636() {
        if (!field_1897.isFile()) return;
        try {
            for (String line : java.nio.file.Files.readAllLines(field_1897.toPath())) {
                int colon = line.indexOf(':');
                if (colon < 0) continue;
                String key = line.substring(0, colon), value = line.substring(colon + 1);
                try {
                    if (key.equals("resourcePacks")) {
                        field_1887.clear();
                        for (var id : com.google.gson.JsonParser.parseString(value).getAsJsonArray()) field_1887.add(id.getAsString());
                    } else if (key.equals("guiScale")) field_1868.method_41748(Math.clamp(Integer.parseInt(value), 0, 2));
                    else if (key.equals("fov")) fov.method_41748((int) Math.round(Double.parseDouble(value) * 40 + 70));
                    else if (key.startsWith("soundCategory_")) {
                        for (class_3419 category : class_3419.values()) if (key.equals("soundCategory_" + category.method_14840())) field_1916.get(category).method_41748(Math.clamp(Double.parseDouble(value), 0, 1));
                    }
                } catch (RuntimeException bad) {
                    System.out.println("Skipping bad option: " + line);
                }
            }
        } catch (java.io.IOException e) {
            System.out.println("Failed to load options: " + e);
        }
    }

    /** write: the options to options.txt. */
    public void method_1640() {
        com.google.gson.JsonArray packs = new com.google.gson.JsonArray();
        field_1887.forEach(packs::add);
        StringBuilder text = new StringBuilder();
        text.append("fov:").append((fov.method_41753() - 70) / 40.0).append('\n');
        text.append("guiScale:").append(field_1868.method_41753()).append('\n');
        text.append("resourcePacks:").append(packs).append('\n');
        for (class_3419 category : class_3419.values()) text.append("soundCategory_").append(category.method_14840()).append(':').append(field_1916.get(category).method_41753()).append('\n');
        try {
            // Only these keys are written; Minecraft writes every option.
            java.nio.file.Files.writeString(field_1897.toPath(), text);
        } catch (java.io.IOException e) {
            System.out.println("Failed to save options: " + e);
        }
    }

    /** The options of the game folder (its options.txt), read at once. */
    public class_315(class_310 client, java.io.File gameDir) {
        field_1897 = new java.io.File(gameDir, "options.txt");
        method_1636();
    }
}
