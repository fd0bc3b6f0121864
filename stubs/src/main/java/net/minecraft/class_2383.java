// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/HorizontalFacingBlock */
public abstract class class_2383 extends class_2248 {
    public static final class_2753 field_11177 = class_2741.field_12481;
    protected class_2383() {}
    protected class_2383(class_4970.class_2251 settings) { super(settings); }
}
