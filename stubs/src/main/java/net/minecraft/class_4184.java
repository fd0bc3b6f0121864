// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/render/Camera */
public class class_4184 {
    public boolean field_18719;
    protected void method_19325(float yaw, float pitch) {}
    public class_243 method_19326() { return null; }
    protected void method_19327(double x, double y, double z) {}
    public float method_19329() { return 0; }
    public float method_19330() { return 0; }
    public class_5636 method_19334() { return null; }
    public void method_19321(class_1922 area, class_1297 focusedEntity, boolean thirdPerson, boolean inverseView, float tickDelta) {}
    public class_4184() {}
}
