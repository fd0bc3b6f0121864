// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/border/WorldBorder */
public class class_2784 {
    private double size = 5.9999968E7, centerX, centerZ, safeZone = 5;
    public boolean method_11952(class_2338 pos) { return Math.abs(pos.method_10263() + 0.5 - centerX) < size / 2 && Math.abs(pos.method_10260() + 0.5 - centerZ) < size / 2; }
    public double method_11965() { return size; }
    public void method_11969(double size) { this.size = size; }
    public void method_11978(double x, double z) { centerX = x; centerZ = z; }
    public void method_11981(double safeZone) { this.safeZone = safeZone; }
    public class_2784() {}
}
