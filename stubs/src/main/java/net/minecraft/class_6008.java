// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** util/collection/Weighted */
public interface class_6008 {
    /**
     * Null unless overridden; in Minecraft this method is abstract.
     */
    default class_6007 method_34979() { return null; }

    /** util/collection/Weighted$Absent */
    public static class class_6009 implements class_6008 {
        private class_6007 weight;
        public class_6007 method_34979() { return weight; }
        public class_6009() {}
        public class_6009(int weight) { this.weight = class_6007.method_34977(weight); }
    }
}
