// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/CampfireBlock */
public class class_3922 extends class_2237 implements class_3737 {
    public static final class_2746 field_17352 = class_2741.field_12548;
    public static final class_2746 field_17353 = class_2741.field_17394;
    public class_3922() {}
}
