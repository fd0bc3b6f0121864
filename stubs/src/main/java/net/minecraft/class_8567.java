// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** loot/context/LootContextParameterSet */
public class class_8567 {
    public class_8567() {}

    /** loot/context/LootContextParameterSet$Builder: the world and the parameters given (a null value is left out). */
    public static class class_8568 {
        private final class_3218 world;
        private final java.util.Map<class_169<?>, Object> parameters = new java.util.HashMap<>();
        public class_3218 method_51870() { return world; }
        public <T> class_8567.class_8568 method_51874(class_169<T> parameter, T value) { if (value != null) parameters.put(parameter, value); return this; }
        @SuppressWarnings("unchecked")
        public <T> T method_51876(class_169<T> parameter) { return (T) parameters.get(parameter); }
        public class_8568() { this(null); }
        public class_8568(class_3218 world) { this.world = world; }
    }
}
