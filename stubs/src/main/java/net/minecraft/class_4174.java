// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** component/type/FoodComponent */
public class class_4174 {
    public int comp_2491;
    public float comp_2492;
    public boolean comp_2493;
    public float comp_2494;
    public java.util.List comp_2495;
    public java.util.Optional comp_2794;
    public int comp_2491() { return 0; }
    public float comp_2492() { return 0; }
    public boolean comp_2493() { return false; }
    public float comp_2494() { return 0; }
    public java.util.List comp_2495() { return null; }
    public java.util.Optional comp_2794() { return null; }
    public class_4174() {}
    public class_4174(int nutrition, float saturation, boolean canAlwaysEat, float eatSeconds, java.util.Optional usingConvertsTo, java.util.List effects) {}

    /** component/type/FoodComponent$Builder */
    public static class class_4175 {
        public class_4174.class_4175 method_19237(float saturationModifier) { return null; }
        public class_4174.class_4175 method_19238(int nutrition) { return null; }
        public class_4174.class_4175 method_19239(class_1293 effect, float chance) { return null; }
        public class_4174.class_4175 method_19240() { return null; }
        public class_4174.class_4175 method_19241() { return null; }
        public class_4174 method_19242() { return null; }
        public class_4175() {}
    }

    /** component/type/FoodComponent$StatusEffectEntry */
    public static class class_9423 {
        public class_1293 comp_2496;
        public class_1293 comp_2496() { return null; }
        public class_9423() {}
    }
}
