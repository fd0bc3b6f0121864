// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** item/BowItem */
public class class_1753 extends class_1811 {
    public class_1753() {}
    public class_1753(class_1792.class_1793 settings) { super(settings); }
    /** use: drawn when the player has a projectile for it (or is in creative mode), else refused. */
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        if (!user.method_31549().field_7477 && user.method_18808(stack).method_7960()) return class_1271.method_22431(stack);
        user.method_6019(hand);
        return class_1271.method_22428(stack);
    }
    public int method_7881(class_1799 stack, class_1309 user) { return 72000; }
    public class_1839 method_7853(class_1799 stack) { return class_1839.field_8953; }
    public java.util.function.Predicate<class_1799> method_19268() { return field_18281; }
}
