// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** item/SpawnEggItem: used on a spawner it sets the spawner's entity; elsewhere it makes its entity there. */
public class class_1826 extends class_1792 {
    private final class_1299<?> field_8917;
    public class_1826(class_1299<? extends class_1308> type, int primaryColor, int secondaryColor, class_1792.class_1793 settings) { super(settings); field_8917 = type; }
    public class_1299<?> method_8015(class_1799 stack) { return field_8917; }
    public class_1269 method_7884(class_1838 context) {
        class_1937 world = context.method_8045();
        if (!(world instanceof class_3218 serverWorld)) return class_1269.field_5812;
        class_1799 stack = context.method_8041();
        class_2338 pos = context.method_8037();
        class_2680 state = world.method_8320(pos);
        if (world.method_8321(pos) instanceof class_8959 spawner) {
            spawner.method_46408(method_8015(stack), world.method_8409());
            world.method_8413(pos, state, state, 3);
            stack.method_7934(1);
            return class_1269.field_21466;
        }
        // This stub always spawns one block out from the clicked face, unlike Minecraft, which
        // spawns inside the clicked block itself when that block has an empty collision shape.
        class_2338 at = pos.method_10093(context.method_8038());
        class_1297 entity = method_8015(stack).method_5883(serverWorld);
        if (entity != null) {
            entity.method_5808(at.method_10263() + 0.5, at.method_10264(), at.method_10260() + 0.5, world.method_8409().method_43057() * 360.0F, 0.0F);
            serverWorld.method_30771(entity);
            stack.method_7934(1);
        }
        return class_1269.field_21466;
    }
}
