// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

import java.util.List;
import java.util.Optional;

/** component/type/FoodComponent */
public record class_4174(int comp_2491, float comp_2492, boolean comp_2493, float comp_2494, Optional<class_1799> comp_2794, List<class_4174.class_9423> comp_2495) {

    /** component/type/FoodComponent$Builder */
    public static class class_4175 {
        private int nutrition;
        private float saturationModifier, eatSeconds = 1.6F;
        private boolean alwaysEdible;
        private final List<class_4174.class_9423> effects = new java.util.ArrayList<>();

        public class_4174.class_4175 method_19237(float saturationModifier) { this.saturationModifier = saturationModifier; return this; }
        public class_4174.class_4175 method_19238(int nutrition) { this.nutrition = nutrition; return this; }
        public class_4174.class_4175 method_19239(class_1293 effect, float chance) { effects.add(new class_9423(effect, chance)); return this; }
        public class_4174.class_4175 method_19240() { alwaysEdible = true; return this; }
        public class_4174.class_4175 method_19241() { eatSeconds = 0.8F; return this; }
        public class_4174 method_19242() { return new class_4174(nutrition, nutrition * saturationModifier * 2.0F, alwaysEdible, eatSeconds, Optional.empty(), List.copyOf(effects)); }
    }

    /** component/type/FoodComponent$StatusEffectEntry */
    public static record class_9423(class_1293 comp_2496, float comp_2497) {
    }
}
