// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/render/Camera */
public class class_4184 {
    public boolean field_18719;
    protected void method_19325(float yaw, float pitch) {}
    /** Host: the camera is at the client player's eyes, else at the origin. */
    public class_243 method_19326() { class_746 p = class_310.method_1551().field_1724; return p == null ? new class_243(0, 0, 0) : p.method_19538().method_1031(0, 1.62, 0); }
    protected void method_19327(double x, double y, double z) {}
    public float method_19329() { class_746 p = class_310.method_1551().field_1724; return p == null ? 0 : p.method_36455(); }
    public float method_19330() { class_746 p = class_310.method_1551().field_1724; return p == null ? 0 : p.method_36454(); }
    public class_5636 method_19334() { return class_5636.field_27888; }
    public void method_19321(class_1922 area, class_1297 focusedEntity, boolean thirdPerson, boolean inverseView, float tickDelta) {}
    public class_4184() {}
}
