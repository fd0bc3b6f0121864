// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/gui/screen/ingame/HandledScreen */
public abstract class class_465<T extends class_1703> extends class_437 implements class_3936<T> {
    public int field_25267;
    public int field_25268;
    public int field_25269;
    public int field_25270;
    public int field_2776;
    public int field_2779;
    public class_1735 field_2787;
    public int field_2792;
    public T field_2797;
    public int field_2800;
    public class_2561 field_29347;
    protected void method_2380(class_332 context, int x, int y) {}
    protected boolean method_2381(double mouseX, double mouseY, int left, int top, int button) { return false; }
    public void method_2383(class_1735 slot, int slotId, int button, class_1713 actionType) {}
    protected void method_2388(class_332 context, int mouseX, int mouseY) {}
    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {}
    protected void method_37432() {}
    public T method_17577() { return field_2797; }
    public class_465(T handler, class_1661 inventory, class_2561 title) { super(title); this.field_2797 = handler; }
}
