// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** state/property/IntProperty */
public class class_2758 extends class_2769<java.lang.Integer> {
    public static class_2758 method_11867(java.lang.String name, int min, int max) { return new class_2758(name, min, max); }
    /**
     * Bounds are unchecked here; Minecraft throws for a min below 0 or a max not above min.
     */
    protected class_2758(String name, int min, int max) { super(name, Integer.class, java.util.stream.IntStream.rangeClosed(min, max).boxed().toList()); }
}
