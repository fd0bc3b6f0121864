// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** text/TextColor */
public class class_5251 {
    private final int rgb;
    private class_5251(int rgb) { this.rgb = rgb; }
    public int method_27716() { return rgb; }
    public static class_5251 method_27717(int rgb) { return new class_5251(rgb & 0xFFFFFF); }
}
