// Stand-in for Minecraft 1.21.1 (intermediary names): the host's loading of the data-driven registries.
package net.minecraft;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;

/**
 * registry/RegistryLoader
 *
 * Fills the server's data-driven registries from every mod's data/NAMESPACE/PATH/*.json (and the
 * world's data packs', which stand in for a mod's file of the same id), in
 * Minecraft's order, so each file can name the entries of the registries loaded before it:
 * configured features (a feature type from the feature registry and its config), placed features
 * (a configured feature and its placement modifiers, kept as read), biomes (their features by
 * step, their spawners), dimension types, generator settings, dimensions (a dimension type and a generator),
 * loot tables and enchantments (description, supported items, max level, effects).
 * A file that names what is not there fails the load, as in Minecraft. A file that names a part of
 * Minecraft the host does not have (a vanilla feature type, a vanilla block the host knows only
 * by a placeholder id) is left out, with what names it, and logged.
 */
public final class class_7655 {
    private class_7655() {}

    public static final class_5321<class_2378<class_2874>> DIMENSION_TYPE = class_5321.method_29180(class_2960.method_60656("dimension_type"));
    public static final class_5321<class_2378<class_5284>> GENERATOR_SETTINGS = class_5321.method_29180(class_2960.method_60656("worldgen/noise_settings"));

    private static final org.slf4j.Logger LOGGER = org.slf4j.LoggerFactory.getLogger("RegistryLoader");
    private static final java.util.Set<class_5321<?>> LEFT_OUT = new java.util.HashSet<>();
    private static List<Path> roots = List.of();

    /** What the host does not have. */
    private static final class Lacks extends RuntimeException {
        Lacks(String message) { super(message); }
    }

    /** Loads every registry, in order; the errors of all files are thrown together. */
    public static synchronized void load(class_5455 registries, Path worldDir) {
        List<String> errors = new ArrayList<>();
        LEFT_OUT.clear();
        roots = roots(worldDir);
        read(registries, class_7924.field_41239, errors, (json, r) -> configured(json));
        read(registries, class_7924.field_41245, errors, (json, r) -> new class_6796(
                entry(r, class_7924.field_41239, json.get("feature").getAsString()),
                new ArrayList<>(json.getAsJsonArray("placement").asList())));
        read(registries, class_7924.field_41236, errors, class_7655::biome);
        // Only these fields are read, and the other keys Minecraft's dimension type requires are
        // ignored here.
        read(registries, DIMENSION_TYPE, errors, (json, r) -> new class_2874(json.get("min_y").getAsInt(),
                json.get("height").getAsInt(), json.get("logical_height").getAsInt(), class_2960.method_60654(json.get("effects").getAsString())));
        read(registries, GENERATOR_SETTINGS, errors, (json, r) -> new class_5284(state(json.getAsJsonObject("default_block")),
                state(json.getAsJsonObject("default_fluid")), json.get("sea_level").getAsInt()));
        read(registries, class_7924.field_41224, errors, class_7655::dimension);
        read(registries, class_7924.field_50079, errors, (json, r) -> lootTable(json));
        read(registries, class_7924.field_41265, errors, (json, r) -> enchantment(json));
        if (!errors.isEmpty()) throw new IllegalStateException("Failed to load registries due to above errors: " + errors);
    }

    private static <T> void read(class_5455 registries, class_5321<class_2378<T>> key, List<String> errors, BiFunction<JsonObject, class_5455, T> parse) {
        class_2378<T> registry = registries.method_30530(key);
        List<String> leftOut = new ArrayList<>();
        String folder = key.method_29177().method_12832();
        // Each file by its id: a world's data pack's file stands in for a mod's of the same id.
        java.util.Map<class_2960, Path> found = new java.util.LinkedHashMap<>();
        for (Path data : roots) {
            try (var namespaces = Files.list(data)) {
                for (Path namespace : namespaces.sorted().toList()) {
                    Path dir = namespace.resolve(folder);
                    if (!Files.isDirectory(dir)) continue;
                    try (var files = Files.walk(dir)) {
                        for (Path file : files.filter(f -> f.toString().endsWith(".json")).sorted().toList()) {
                            String path = dir.relativize(file).toString().replace('\\', '/');
                            found.put(class_2960.method_60655(namespace.getFileName().toString().replace("/", ""), path.substring(0, path.length() - 5)), file);
                        }
                    }
                }
            } catch (IOException e) {
                errors.add(key.method_29177() + ": " + e);
            }
        }
        for (var file : found.entrySet()) {
            class_2960 id = file.getKey();
            try (Reader in = Files.newBufferedReader(file.getValue())) {
                class_2378.method_10230(registry, id, parse.apply(JsonParser.parseReader(in).getAsJsonObject(), registries));
            } catch (Lacks e) {
                LEFT_OUT.add(class_5321.method_29179(key, id));
                leftOut.add(id + " (no " + e.getMessage() + ")");
            } catch (IOException | RuntimeException e) {
                errors.add(key.method_29177() + " " + id + ": " + e.getMessage());
            }
        }
        if (!leftOut.isEmpty()) LOGGER.warn("Left out of {}, the host having no such part of Minecraft: {}", key.method_29177(), leftOut);
    }

    /** The data folders: every mod's, then the world's data packs' (world/datapacks/PACK/data), by name. */
    private static List<Path> roots(Path worldDir) {
        List<Path> roots = new ArrayList<>();
        // The stand-ins' jar holds several host mods (and its own data, as Minecraft's jar does): each data folder once.
        java.util.Set<java.net.URI> seen = new java.util.HashSet<>();
        for (ModContainer mod : FabricLoader.getInstance().getAllMods()) {
            mod.findPath("data").filter(data -> seen.add(data.toUri())).ifPresent(roots::add);
        }
        Path packs = worldDir.resolve("datapacks");
        if (Files.isDirectory(packs)) {
            try (var list = Files.list(packs)) {
                list.sorted().map(pack -> pack.resolve("data")).filter(Files::isDirectory).forEach(roots::add);
            } catch (IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        }
        return roots;
    }

    /** A reference to an entry loaded before; unknown ids fail. */
    static <T> class_6880.class_6883<T> entry(class_5455 registries, class_5321<class_2378<T>> key, String id) {
        class_2960 value = class_2960.method_60654(id);
        if (LEFT_OUT.contains(class_5321.method_29179(key, value))) throw new Lacks(key.method_29177().method_12832() + " " + value);
        return registries.method_30530(key).method_40264(class_5321.method_29179(key, value))
                .orElseThrow(() -> new IllegalStateException("Missing " + key.method_29177() + " entry " + value));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static class_2975<?, ?> configured(JsonObject json) {
        class_2960 type = class_2960.method_60654(json.get("type").getAsString());
        class_3031 feature = class_7923.field_41144.method_10223(type);
        if (feature == null && type.method_12836().equals("minecraft")) throw new Lacks("feature " + type);
        if (feature == null) throw new IllegalStateException("Unknown feature type " + type);
        JsonObject config = json.getAsJsonObject("config");
        Object codec = feature.field_24837;
        class_3037 value;
        // Only these three configs are read, while Minecraft decodes any feature's config through
        // its codec.
        if (codec == class_3111.field_24893) value = class_3111.field_24894;
        else if (codec == class_3175.field_24909) value = new class_3175(provider(config.getAsJsonObject("to_place")));
        else if (codec == class_3085.class_6788.field_35706) value = new class_3085.class_6788(provider(config.getAsJsonObject("fluid")), provider(config.getAsJsonObject("barrier")));
        else throw new IllegalStateException("No reader for the config of " + type);
        return new class_2975(feature, value);
    }

    private static class_1959 biome(JsonObject json, class_5455 registries) {
        for (String field : new String[]{"has_precipitation", "temperature", "downfall", "effects", "spawners", "spawn_costs", "carvers", "features"}) {
            if (!json.has(field)) throw new IllegalStateException("No key " + field);
        }
        for (JsonElement step : json.getAsJsonArray("features")) {
            for (JsonElement placed : step.isJsonArray() ? step.getAsJsonArray().asList() : List.of(step)) {
                try {
                    entry(registries, class_7924.field_41245, placed.getAsString());
                } catch (Lacks e) {
                    // the biome keeps the rest of its features
                    LOGGER.debug("A biome goes without {}: the host has no {}", placed.getAsString(), e.getMessage());
                }
            }
        }
        // Unlike Minecraft's, this biome keeps no features, carvers or climate, and the features
        // above are only checked to exist.
        class_1959 biome = new class_1959();
        // The spawners by group name: {"type": entity type, "weight", "minCount", "maxCount"} each.
        for (var group : json.getAsJsonObject("spawners").entrySet()) {
            class_1311 spawnGroup = java.util.Arrays.stream(class_1311.values()).filter(g -> g.method_6133().equals(group.getKey())).findFirst()
                    .orElseThrow(() -> new IllegalStateException("Unknown spawn group " + group.getKey()));
            for (JsonElement element : group.getValue().getAsJsonArray()) {
                JsonObject spawner = element.getAsJsonObject();
                class_2960 type = class_2960.method_60654(spawner.get("type").getAsString());
                if (!class_7923.field_41177.method_10250(type)) {
                    if (!type.method_12836().equals("minecraft")) throw new IllegalStateException("Unknown entity type " + type);
                    // the biome keeps its other spawners
                    LOGGER.debug("A biome goes without spawning {}: the host has no such entity type", type);
                    continue;
                }
                biome.method_30966().addSpawn(spawnGroup, new class_5483.class_1964(class_7923.field_41177.method_10223(type),
                        spawner.get("weight").getAsInt(), spawner.get("minCount").getAsInt(), spawner.get("maxCount").getAsInt()));
            }
        }
        return biome;
    }

    private static class_5363 dimension(JsonObject json, class_5455 registries) {
        class_6880<class_2874> type = entry(registries, DIMENSION_TYPE, json.get("type").getAsString());
        JsonObject generator = json.getAsJsonObject("generator");
        // Only noise generators with a fixed biome source are read, where Minecraft also takes
        // others such as flat or multi_noise.
        if (!"minecraft:noise".equals(generator.get("type").getAsString())) throw new IllegalStateException("Unknown generator " + generator.get("type"));
        JsonObject source = generator.getAsJsonObject("biome_source");
        if (!"minecraft:fixed".equals(source.get("type").getAsString())) throw new IllegalStateException("Unknown biome source " + source.get("type"));
        return new class_5363(type, new class_3754(new class_2088(entry(registries, class_7924.field_41236, source.get("biome").getAsString())),
                entry(registries, GENERATOR_SETTINGS, generator.get("settings").getAsString())));
    }

    /**
     * An enchantment: its description (a translation), its supported items (an item, a list of them, or "#tag") and highest
     * level, and its effects by type (from the effect types' registry; their values kept as read).
     */
    private static class_1887 enchantment(JsonObject json) {
        java.util.Map<class_9331<?>, Object> effects = new java.util.HashMap<>();
        if (json.has("effects")) {
            for (var effect : json.getAsJsonObject("effects").entrySet()) {
                class_9331<?> type = class_7923.field_51832.method_10223(class_2960.method_60654(effect.getKey()));
                if (type == null) throw new Lacks("enchantment effect " + effect.getKey());
                // Kept as the raw JSON element, where Minecraft decodes each effect through its
                // type's codec.
                effects.put(type, effect.getValue());
            }
        }
        JsonElement items = json.get("supported_items");
        // the supported items as a tag (an item or a list of them is left out: no enchantment here names one)
        if (!items.isJsonPrimitive() || !items.getAsString().startsWith("#")) throw new Lacks("supported_items " + items);
        class_6885<class_1792> supported = new class_6885.class_6888<>(class_7923.field_41178, class_6862.method_40092(class_7924.field_41197, class_2960.method_60654(items.getAsString().substring(1))));
        return new class_1887(class_2561.method_43471(json.getAsJsonObject("description").get("translate").getAsString()),
                new class_1887.class_9427(supported, json.get("max_level").getAsInt()), new class_9323() {
                    @SuppressWarnings("unchecked") public <T> T method_57829(class_9331<? extends T> type) { return (T) effects.get(type); }
                });
    }

    private static class_52 lootTable(JsonObject json) {
        List<class_52.Pool> pools = new ArrayList<>();
        for (JsonElement pool : json.has("pools") ? json.getAsJsonArray("pools").asList() : List.<JsonElement>of()) {
            List<class_52.Entry> entries = new ArrayList<>();
            for (JsonElement element : pool.getAsJsonObject().getAsJsonArray("entries")) entries.add(lootEntry(element.getAsJsonObject()));
            // A pool's bonus_rolls and functions are not read, unlike Minecraft.
            pools.add(new class_52.Pool(number(pool.getAsJsonObject().get("rolls")), entries, conditions(pool.getAsJsonObject())));
        }
        return new class_52(pools);
    }

    /** A loot entry: "minecraft:empty", "minecraft:item" (set_count, apply_bonus), or "minecraft:alternatives" of its children. */
    private static class_52.Entry lootEntry(JsonObject entry) {
        int weight = entry.has("weight") ? entry.get("weight").getAsInt() : 1;
        String type = entry.get("type").getAsString();
        if (type.equals("minecraft:empty")) return new class_52.Entry(null, weight, null, null, conditions(entry), List.of());
        if (type.equals("minecraft:alternatives")) {
            List<class_52.Entry> children = new ArrayList<>();
            for (JsonElement child : entry.getAsJsonArray("children")) children.add(lootEntry(child.getAsJsonObject()));
            return new class_52.Entry(null, weight, null, null, conditions(entry), children);
        }
        if (!type.equals("minecraft:item")) throw new Lacks("loot entry " + type);
        class_2960 id = class_2960.method_60654(entry.get("name").getAsString());
        if (!class_7923.field_41178.method_10250(id)) throw id.method_12836().equals("minecraft") ? new Lacks("item " + id) : new IllegalStateException("Unknown item " + id);
        class_52.Number count = null;
        class_52.Bonus bonus = null;
        for (JsonElement element : entry.has("functions") ? entry.getAsJsonArray("functions").asList() : List.<JsonElement>of()) {
            JsonObject function = element.getAsJsonObject();
            String name = function.get("function").getAsString();
            if (name.equals("minecraft:set_count")) count = number(function.get("count"));
            else if (name.equals("minecraft:apply_bonus") && function.get("formula").getAsString().equals("minecraft:binomial_with_bonus_count")) {
                JsonObject parameters = function.getAsJsonObject("parameters");
                bonus = new class_52.Bonus(class_2960.method_60654(function.get("enchantment").getAsString()), parameters.get("extra").getAsInt(), parameters.get("probability").getAsFloat());
            } else throw new Lacks("loot function " + name + (function.has("formula") ? " " + function.get("formula").getAsString() : ""));
        }
        return new class_52.Entry(class_7923.field_41178.method_10223(id), weight, count, bonus, conditions(entry), List.of());
    }

    /** The "conditions" of a pool or an entry: "minecraft:block_state_property" each, its properties by exact value. */
    private static List<class_52.StateCondition> conditions(JsonObject json) {
        List<class_52.StateCondition> conditions = new ArrayList<>();
        for (JsonElement element : json.has("conditions") ? json.getAsJsonArray("conditions").asList() : List.<JsonElement>of()) {
            JsonObject condition = element.getAsJsonObject();
            String type = condition.get("condition").getAsString();
            if (!type.equals("minecraft:block_state_property")) throw new Lacks("loot condition " + type);
            class_2960 id = class_2960.method_60654(condition.get("block").getAsString());
            if (!class_7923.field_41175.method_10250(id)) throw id.method_12836().equals("minecraft") ? new Lacks("block " + id) : new IllegalStateException("Unknown block " + id);
            java.util.Map<String, String> properties = new java.util.HashMap<>();
            // Only exact values are read, and a {"min", "max"} range, which Minecraft's condition
            // also takes, throws here and fails the load as an error.
            for (var property : condition.getAsJsonObject("properties").entrySet()) properties.put(property.getKey(), property.getValue().getAsString());
            conditions.add(new class_52.StateCondition(class_7923.field_41175.method_10223(id), properties));
        }
        return conditions;
    }

    /** A number provider: a constant or {"type": "minecraft:uniform", "min", "max"}. */
    private static class_52.Number number(JsonElement json) {
        if (json.isJsonPrimitive()) return new class_52.Number(json.getAsFloat(), json.getAsFloat());
        JsonObject object = json.getAsJsonObject();
        // Only constants and uniform are read, and Minecraft's other providers, such as binomial,
        // are left out.
        if (!"minecraft:uniform".equals(object.get("type").getAsString())) throw new Lacks("number provider " + object.get("type"));
        return new class_52.Number(object.get("min").getAsFloat(), object.get("max").getAsFloat());
    }

    /** A block state provider: "minecraft:simple_state_provider" with its state. */
    static class_4651 provider(JsonObject json) {
        // Only the simple provider is read, and Minecraft's others, such as weighted ones, fail
        // here as errors rather than being left out.
        if (!"minecraft:simple_state_provider".equals(json.get("type").getAsString())) throw new IllegalStateException("Unknown state provider " + json.get("type"));
        return class_4656.of(state(json.getAsJsonObject("state")));
    }

    /** A block state: {"Name": block id, "Properties": {name: value}}. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static class_2680 state(JsonObject json) {
        class_2960 id = class_2960.method_60654(json.get("Name").getAsString());
        if (!class_7923.field_41175.method_10250(id) && id.method_12836().equals("minecraft")) throw new Lacks("block " + id);
        if (!class_7923.field_41175.method_10250(id)) throw new IllegalStateException("Unknown block " + id);
        class_2680 state = class_7923.field_41175.method_10223(id).method_9564();
        if (json.has("Properties")) {
            for (var property : json.getAsJsonObject("Properties").entrySet()) {
                class_2769 found = state.method_28501().stream().filter(p -> p.method_11899().equals(property.getKey())).findFirst()
                        .orElseThrow(() -> new IllegalStateException(id + " has no property " + property.getKey()));
                Comparable value = (Comparable) ((java.util.Collection<Object>) found.method_11898()).stream().filter(v -> name(v).equals(property.getValue().getAsString())).findFirst()
                        .orElseThrow(() -> new IllegalStateException(id + " has no " + property.getKey() + "=" + property.getValue()));
                state = (class_2680) state.method_11657(found, value);
            }
        }
        return state;
    }

    private static String name(Object value) {
        return value instanceof class_3542 named ? named.method_15434() : value.toString();
    }
}
