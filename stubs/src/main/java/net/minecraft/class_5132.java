// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/attribute/DefaultAttributeContainer: the base value of each attribute a kind of entity has. */
public class class_5132 {
    /**
     * Holds only a base value for each attribute, in a copied unmodifiable map; Minecraft's
     * container keeps full attribute instances, which this stub does not model.
     */
    private final java.util.Map<class_6880<class_1320>, Double> instances;
    public class_5132(java.util.Map<class_6880<class_1320>, Double> instances) { this.instances = java.util.Map.copyOf(instances); }
    public static class_5132.class_5133 method_26861() { return new class_5132.class_5133(); }
    public boolean method_27310(class_6880<class_1320> attribute) { return instances.containsKey(attribute); }
    public double method_26864(class_6880<class_1320> attribute) {
        Double v = instances.get(attribute);
        if (v == null) throw new IllegalArgumentException("Can't find attribute " + attribute);
        return v;
    }

    /** entity/attribute/DefaultAttributeContainer$Builder */
    public static class class_5133 {
        private final java.util.Map<class_6880<class_1320>, Double> instances = new java.util.LinkedHashMap<>();
        public class_5132.class_5133 method_26867(class_6880<class_1320> attribute) { return method_26868(attribute, attribute.comp_349().method_26829()); }
        public class_5132.class_5133 method_26868(class_6880<class_1320> attribute, double baseValue) { instances.put(attribute, baseValue); return this; }
        public class_5132 method_26866() { return new class_5132(instances); }
        public class_5133() {}
    }
}
