// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/option/SimpleOption */
public class class_7172 {
    public class_339 method_18520(class_315 options, int x, int y, int width) { return null; }
    public void method_41748(java.lang.Object value) {}
    public <R> R method_41753() { return null; }
    public class_7172() {}
}
