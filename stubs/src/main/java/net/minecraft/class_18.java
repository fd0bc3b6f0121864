// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/PersistentState */
public abstract class class_18 {
    public class_2487 method_75(class_2487 nbt, class_7225.class_7874 registryLookup) { return null; }
    public void method_80() {}
    protected class_18() {}

    /** world/PersistentState$Type */
    public static class class_8645<T extends class_18> {
        public class_8645(java.util.function.Supplier<T> constructor, java.util.function.BiFunction<class_2487, class_7225.class_7874, T> deserializer, class_4284 type) {}
    }
}
