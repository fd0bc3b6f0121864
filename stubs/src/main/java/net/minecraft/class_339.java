// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/gui/widget/ClickableWidget */
public abstract class class_339 implements class_4068, class_364, class_8021, class_6379 {
    public int field_22758;
    public int field_22759;
    public boolean field_22763;
    public boolean field_22764;
    public void method_25354(class_1144 soundManager) {}
    public void method_25355(class_2561 message) {}
    public void method_25358(int width) {}
    public boolean method_25367() { return false; }
    public class_2561 method_25369() { return null; }
    public void method_37021(class_6382 builder) {}
    protected void method_47399(class_6382 builder) {}
    public void method_47400(class_7919 tooltip) {}
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {}
    public boolean method_49606() { return false; }
    protected class_339() {}
}
