// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** item/BoneMealItem: used on a Fertilizable block it grows it (on the ground or under water it grows nothing here). */
public class class_1752 extends class_1792 {
    public class_1752() { this(new class_1792.class_1793()); }
    public class_1752(class_1792.class_1793 settings) { super(settings); }

    /** useOnBlock: a block bone meal helps takes it (success); else PASS. */
    public class_1269 method_7884(class_1838 context) {
        class_1937 world = context.method_8045();
        // No particle event is sent, unlike Minecraft.
        return method_7720(context.method_8041(), world, context.method_8037()) ? class_1269.method_29236(world.method_8608()) : class_1269.field_5811;
    }

    /** useOnFertilizable: a Fertilizable block it helps (isFertilizable); on the server, grown when canGrow says so, and one bone meal used. */
    public static boolean method_7720(class_1799 stack, class_1937 world, class_2338 pos) {
        class_2680 state = world.method_8320(pos);
        if (!(state.method_26204() instanceof class_2256 fertilizable) || !fertilizable.method_9651(world, pos, state)) return false;
        if (world instanceof class_3218 server) {
            if (fertilizable.method_9650(world, world.field_9229, pos, state)) fertilizable.method_9652(server, world.field_9229, pos, state);
            stack.method_7934(1);
        }
        return true;
    }
}
