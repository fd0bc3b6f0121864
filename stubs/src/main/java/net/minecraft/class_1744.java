// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** item/ArrowItem */
public class class_1744 extends class_1792 implements class_9463 {
    /** createArrow: a plain arrow of one of the stack, shot by the shooter from the weapon. */
    public class_1665 method_7702(class_1937 world, class_1799 stack, class_1309 shooter, class_1799 shotFrom) { return new class_1667(world, shooter, stack.method_46651(1), shotFrom); }
    public class_1744() {}
    public class_1744(class_1792.class_1793 settings) { super(settings); }
}
