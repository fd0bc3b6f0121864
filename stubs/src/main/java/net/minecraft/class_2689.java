// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** state/StateManager */
public class class_2689<O,S extends class_2688<O,S>> {
    private final List<S> states = new ArrayList<>();

    /** Builds every combination of the properties' values, then links each state to its neighbours. */
    class_2689(O owner, java.util.function.BiFunction<O, Map<class_2769<?>, Comparable<?>>, S> factory, List<class_2769<?>> properties) {
        List<Map<class_2769<?>, Comparable<?>>> combos = new ArrayList<>();
        combos.add(new LinkedHashMap<>());
        for (class_2769<?> p : properties) {
            List<Map<class_2769<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<class_2769<?>, Comparable<?>> m : combos)
                for (Comparable<?> v : p.method_11898()) { Map<class_2769<?>, Comparable<?>> c = new LinkedHashMap<>(m); c.put(p, v); next.add(c); }
            combos = next;
        }
        Map<Map<class_2769<?>, Comparable<?>>, S> byEntries = new java.util.HashMap<>();
        for (Map<class_2769<?>, Comparable<?>> m : combos) { S s = factory.apply(owner, m); states.add(s); byEntries.put(m, s); }
        for (S s : states)
            for (class_2769<?> p : properties) {
                Map<Comparable<?>, S> row = new java.util.HashMap<>();
                for (Comparable<?> v : p.method_11898()) { Map<class_2769<?>, Comparable<?>> c = new LinkedHashMap<>(s.entries()); c.put(p, v); row.put(v, byEntries.get(c)); }
                s.withTable.put(p, row);
            }
    }

    public S method_11664() { return states.get(0); }

    /** state/StateManager$Builder */
    public static class class_2690<O,S extends class_2688<O,S>> {
        private final O owner;
        private final List<class_2769<?>> properties = new ArrayList<>();
        public class_2690(O owner) { this.owner = owner; }
        /**
         * A property already added is skipped silently and names go unchecked here; Minecraft's
         * builder throws IllegalArgumentException on a duplicate property name.
         */
        public class_2689.class_2690<O,S> method_11667(class_2769<?>... properties) { for (class_2769<?> p : properties) if (!this.properties.contains(p)) this.properties.add(p); return this; }
        class_2689<O,S> build(java.util.function.BiFunction<O, Map<class_2769<?>, Comparable<?>>, S> factory) { return new class_2689<>(owner, factory, properties); }
    }
}
