// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/attribute/DefaultAttributeContainer */
public class class_5132 {
    public class_5132() {}

    /** entity/attribute/DefaultAttributeContainer$Builder */
    public static class class_5133 {
        public class_5132.class_5133 method_26868(class_6880<class_1320> attribute, double baseValue) { return null; }
        public class_5132 method_26866() { return null; }
        public class_5133() {}
    }
}
