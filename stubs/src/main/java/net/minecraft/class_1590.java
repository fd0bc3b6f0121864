// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/mob/ZombifiedPiglinEntity: a kind of zombie (/summon creates it; its own goals and anger are not kept). */
public class class_1590 extends class_1642 implements class_5354 {
    public class_1590() {}
    public class_1590(class_1299<? extends class_1590> entityType, class_1937 world) { super(entityType, world); }
}
