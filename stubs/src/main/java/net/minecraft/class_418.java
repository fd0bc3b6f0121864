// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/gui/screen/DeathScreen */
public class class_418 extends class_437 {
    public int field_2451;
    public java.util.List<class_4185> field_33809;
    public class_4185 field_41684;
    public class_418() {}
    protected void method_25426() {}
    public void method_25393() {}
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {}
}
