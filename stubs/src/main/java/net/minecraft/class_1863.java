// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * recipe/RecipeManager: the data's recipes (data/&lt;namespace&gt;/recipe/*.json) by type and by id.
 * Reads the shaped, shapeless, smelting and blasting types; another type is logged and left out,
 * as a recipe that fails to parse is in Minecraft.
 */
public class class_1863 {
    private static final org.slf4j.Logger LOGGER = org.slf4j.LoggerFactory.getLogger("RecipeManager");
    private Map<class_2960, class_8786<?>> field_36308 = ImmutableMap.of();
    private final class_7225.class_7874 field_48848;
    private Multimap<class_3956<?>, class_8786<?>> field_51481 = ImmutableMultimap.of();
    public class_1863(class_7225.class_7874 registryLookup) { field_48848 = registryLookup; }
    protected void method_20705(Map<class_2960, JsonElement> map, class_3300 resourceManager, class_3695 profiler) {
        ImmutableMultimap.Builder<class_3956<?>, class_8786<?>> byType = ImmutableMultimap.builder();
        ImmutableMap.Builder<class_2960, class_8786<?>> byId = ImmutableMap.builder();
        for (Map.Entry<class_2960, JsonElement> e : map.entrySet()) {
            try {
                class_8786<?> entry = new class_8786<>(e.getKey(), read(e.getValue().getAsJsonObject()));
                byType.put(entry.comp_1933().method_17716(), entry);
                byId.put(e.getKey(), entry);
            } catch (RuntimeException ex) {
                LOGGER.error("Parsing error loading recipe {}", e.getKey(), ex);
            }
        }
        field_51481 = byType.build();
        field_36308 = byId.build();
        LOGGER.info("Loaded {} recipes", field_36308.size());
    }
    private static class_1860<?> read(JsonObject json) {
        String type = class_2960.method_60654(json.get("type").getAsString()).toString();
        switch (type) {
            case "minecraft:crafting_shaped" -> {
                List<String> pattern = json.getAsJsonArray("pattern").asList().stream().map(JsonElement::getAsString).toList();
                // The pattern is used as written: width comes from the first row and blank outer
                // rows and columns stay, where Minecraft strips them, and unequal row widths, more
                // than 3 rows or columns, or unused key symbols pass, where Minecraft rejects
                // them.
                int width = pattern.get(0).length();
                class_2371<class_1856> ingredients = class_2371.method_10213(width * pattern.size(), class_1856.field_9017);
                for (int y = 0; y < pattern.size(); y++) for (int x = 0; x < width; x++) {
                    char c = pattern.get(y).charAt(x);
                    if (c == ' ') continue;
                    if (!json.getAsJsonObject("key").has(String.valueOf(c))) throw new IllegalArgumentException("Pattern references symbol '" + c + "' but it's not defined in the key");
                    ingredients.set(x + y * width, ingredient(json.getAsJsonObject("key").get(String.valueOf(c))));
                }
                return new class_1869(width, pattern.size(), ingredients, result(json.getAsJsonObject("result")));
            }
            case "minecraft:crafting_shapeless" -> {
                class_2371<class_1856> ingredients = class_2371.method_10211();
                // Each ingredient is kept with no count check; Minecraft leaves out empty
                // ingredients and rejects a list with none or more than nine.
                for (JsonElement i : json.getAsJsonArray("ingredients")) ingredients.add(ingredient(i));
                return new class_1867(ingredients, result(json.getAsJsonObject("result")));
            }
            case "minecraft:smelting", "minecraft:blasting" -> {
                class_1856 ingredient = ingredient(json.get("ingredient"));
                float xp = json.has("experience") ? json.get("experience").getAsFloat() : 0;
                boolean smelting = type.equals("minecraft:smelting");
                int time = json.has("cookingtime") ? json.get("cookingtime").getAsInt() : smelting ? 200 : 100;
                class_1799 result = result(json.getAsJsonObject("result"));
                return smelting ? new class_3861(ingredient, result, xp, time) : new class_3859(ingredient, result, xp, time);
            }
            default -> throw new IllegalArgumentException("Unknown recipe type " + type);
        }
    }
    /** {"item": id}, {"tag": id}, or a list of those. */
    private static class_1856 ingredient(JsonElement json) {
        // An empty list gives the empty ingredient here; Minecraft rejects an empty list in a
        // recipe.
        if (json instanceof JsonArray list) return class_1856.method_8101(list.asList().stream().flatMap(e -> java.util.Arrays.stream(ingredient(e).method_8105())).toArray(class_1799[]::new));
        JsonObject o = json.getAsJsonObject();
        if (o.has("tag")) return class_1856.method_8106(class_6862.method_40092(class_7924.field_41197, class_2960.method_60654(o.get("tag").getAsString())));
        return class_1856.method_8091(item(o.get("item").getAsString()));
    }
    private static class_1799 result(JsonObject json) {
        // Only id and count are read; Minecraft's stack also reads components.
        return new class_1799(item(json.get("id").getAsString()), json.has("count") ? json.get("count").getAsInt() : 1);
    }
    private static class_1792 item(String id) {
        return class_7923.field_41178.method_17966(class_2960.method_60654(id)).orElseThrow(() -> new IllegalArgumentException("Unknown item '" + id + "'"));
    }
    @SuppressWarnings("unchecked")
    public <I extends class_9695, T extends class_1860<I>> List<class_8786<T>> method_30027(class_3956<T> type) { return List.copyOf((Collection<class_8786<T>>) (Collection<?>) field_51481.get(type)); }
    public <I extends class_9695, T extends class_1860<I>> Optional<class_8786<T>> method_8132(class_3956<T> type, I input, class_1937 world) { return method_17877(type, input, world).stream().findFirst(); }
    public <I extends class_9695, T extends class_1860<I>> List<class_8786<T>> method_17877(class_3956<T> type, I input, class_1937 world) {
        return input.method_59987() ? List.of() : method_30027(type).stream().filter(e -> e.comp_1933().method_8115(input, world)).toList();
    }
    public Collection<class_8786<?>> method_8126() { return field_36308.values(); }
    public Optional<class_8786<?>> method_8130(class_2960 id) { return Optional.ofNullable(field_36308.get(id)); }
    /** setRecipes: these recipes, by type and by id (the client's, from the synchronize recipes packet). */
    public void method_20702(Iterable<class_8786<?>> recipes) {
        ImmutableMultimap.Builder<class_3956<?>, class_8786<?>> byType = ImmutableMultimap.builder();
        ImmutableMap.Builder<class_2960, class_8786<?>> byId = ImmutableMap.builder();
        for (class_8786<?> entry : recipes) {
            byType.put(entry.comp_1933().method_17716(), entry);
            byId.put(entry.comp_1932(), entry);
        }
        field_51481 = byType.build();
        field_36308 = byId.build();
    }
}
