// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** item/BlockItem */
public class class_1747 extends class_1792 {
    protected class_2680 method_7707(class_1750 context) { return null; }
    public class_1750 method_16356(class_1750 context) { return null; }
    protected boolean method_7708(class_1750 context, class_2680 state) { return false; }
    protected boolean method_7709(class_1750 context, class_2680 state) { return false; }
    public class_2248 method_7711() { return block; }
    public java.lang.String method_7876() { return block.method_9539(); }
    public class_1269 method_7712(class_1750 context) { return null; }
    private final class_2248 block;
    public class_1747() { block = null; }
    /** Блок получает свой предмет сразу (в Fabric это делает слежение за реестром предметов). */
    public class_1747(class_2248 block, class_1792.class_1793 settings) { super(settings); this.block = block; field_8003.put(block, this); }
}
