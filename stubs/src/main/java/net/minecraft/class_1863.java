// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

import com.google.common.collect.Multimap;
import com.google.gson.JsonElement;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/** recipe/RecipeManager */
public class class_1863 {
    private Map<class_2960, class_8786<?>> field_36308 = new java.util.HashMap<>();
    private final class_7225.class_7874 field_48848 = null;
    private Multimap<class_3956<?>, class_8786<?>> field_51481;
    protected void method_20705(Map<class_2960, JsonElement> map, class_3300 resourceManager, class_3695 profiler) {}
    public <I extends class_9695, T extends class_1860<I>> Optional<class_8786<T>> method_8132(class_3956<T> type, I input, class_1937 world) { return null; }
    public <I extends class_9695, T extends class_1860<I>> List<class_8786<T>> method_17877(class_3956<T> type, I input, class_1937 world) { return null; }
    public <I extends class_9695, T extends class_1860<I>> List<class_8786<T>> method_30027(class_3956<T> type) { return null; }
    public Collection<class_8786<?>> method_8126() { return field_36308.values(); }
    public Optional<class_8786<?>> method_8130(class_2960 id) { return null; }
    public class_1863() {}
}
