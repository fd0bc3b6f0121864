// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** item/FlintAndSteelItem: used on a block's face, it lights a fire in front of that face where one may stand (a use of its durability). */
public class class_1786 extends class_1792 {
    public class_1786() { this(new class_1792.class_1793().method_7895(64)); }
    public class_1786(class_1792.class_1793 settings) { super(settings); }
    /** useOnBlock */
    public class_1269 method_7884(class_1838 context) {
        class_1937 world = context.method_8045();
        class_2338 pos = context.method_8037().method_10093(context.method_8038());
        // Unlike Minecraft's, this lights no campfire or candle and plays no sound.
        if (!class_4770.method_30032(world, pos, context.method_8038())) return class_1269.field_5814;
        world.method_8652(pos, class_4770.method_24416(world, pos), 11);
        class_1657 player = context.method_8036();
        if (player instanceof class_3222) context.method_8041().method_7970(1, player, class_1309.method_56079(context.method_20287()));
        return class_1269.method_29236(world.method_8608());
    }
}
