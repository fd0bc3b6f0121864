// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/ChestBlock */
public class class_2281 extends class_4739 implements class_3737 {
    public static class_1263 method_17458(class_2281 block, class_2680 state, class_1937 world, class_2338 pos, boolean ignoreBlocked) { return null; }
    public static final class_2753 field_10768 = class_2741.field_12481;
    public static final class_2754 field_10770 = class_2754.method_11850("type", class_2745.class);
    public static class_2350 method_9758(class_2680 state) { return null; }
    public class_2281() {}
    public class_2281(class_4970.class_2251 settings) { super(settings); }
    protected void method_9515(class_2689.class_2690<class_2248,class_2680> builder) { builder.method_11667(field_10768, field_10770); }
    public class_2586 method_10123(class_2338 pos, class_2680 state) { return new class_2595(pos, state); }
    /** Using a chest opens its inventory's screen (its block entity is the screen's factory). */
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        if (world.method_8608()) return class_1269.field_5812;
        if (world.method_8321(pos) instanceof class_3908 factory) player.method_17355(factory);
        return class_1269.field_21466;
    }
}
