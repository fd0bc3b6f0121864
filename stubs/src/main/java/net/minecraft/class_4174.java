// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

import java.util.List;
import java.util.Optional;

/** component/type/FoodComponent */
public record class_4174(int comp_2491, float comp_2492, boolean comp_2493, float comp_2494, Optional<class_1799> comp_2794, List<class_4174.class_9423> comp_2495) {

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
    public static record class_9423(class_1293 comp_2496, float comp_2497) {
    }
}
