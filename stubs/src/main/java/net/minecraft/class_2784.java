// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/border/WorldBorder */
public class class_2784 {
    public boolean method_11952(class_2338 pos) { return false; }
    public double method_11965() { return 0; }
    public void method_11969(double size) {}
    public void method_11978(double x, double z) {}
    public void method_11981(double safeZone) {}
    public class_2784() {}
}
