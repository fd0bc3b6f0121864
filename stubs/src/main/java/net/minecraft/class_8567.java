// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** loot/context/LootContextParameterSet */
public class class_8567 {
    public class_8567() {}

    /** loot/context/LootContextParameterSet$Builder */
    public static class class_8568 {
        public class_3218 method_51870() { return null; }
        public <T> class_8567.class_8568 method_51874(class_169<T> parameter, T value) { return null; }
        public <T> T method_51876(class_169<T> parameter) { return null; }
        public class_8568() {}
        public class_8568(class_3218 world) {}
    }
}
