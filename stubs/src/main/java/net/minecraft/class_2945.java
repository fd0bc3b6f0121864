// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** entity/data/DataTracker: the entity's tracked values, by key (nothing is sent). */
public class class_2945 {
    private final Map<class_2940<?>, Object> values;
    private class_2945(Map<class_2940<?>, Object> values) { this.values = values; }
    public <T> void method_12778(class_2940<T> key, T value) { values.put(key, value); }
    @SuppressWarnings("unchecked")
    public <T> T method_12789(class_2940<T> data) { return (T) values.get(data); }
    /**
     * Gives a bare key with no id, where the game numbers each entity class's keys in order.
     */
    public static <T> class_2940<T> method_12791(java.lang.Class<?> entityClass, class_2941<T> dataHandler) { return new class_2940<>(); }

    /** entity/data/DataTracker$Builder */
    public static class class_9222 {
        private final Map<class_2940<?>, Object> values = new HashMap<>();
        public <T> class_2945.class_9222 method_56912(class_2940<T> data, T value) { values.put(data, value); return this; }
        public class_2945 method_56911() { return new class_2945(values); }
        public class_9222() {}
    }
}
