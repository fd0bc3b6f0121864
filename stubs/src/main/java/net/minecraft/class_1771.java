// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** item/EggItem */
public class class_1771 extends class_1792 implements class_9463 {
    public class_1771() {}
    public class_1771(class_1792.class_1793 settings) { super(settings); }
    /** use: on the server an egg is thrown along the player's look (speed 1.5, spread 1); one egg is used (not in creative). */
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        if (!world.method_8608()) {
            class_1681 egg = new class_1681(world, user);
            egg.method_24919(user, user.method_36455(), user.method_36454(), 0.0F, 1.5F, 1.0F);
            world.method_8649(egg);
        }
        if (!user.method_31549().field_7477) stack.method_7934(1);
        // No throw sound or statistic, unlike Minecraft.
        return class_1271.method_29237(stack, world.method_8608());
    }
}
