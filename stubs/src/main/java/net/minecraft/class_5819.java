// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** util/math/random/Random */
public interface class_5819 {
    default int method_39332(int min, int max) { return min + method_43048(max - min + 1); }
    static class_5819 method_43047() { return method_43049(System.nanoTime()); }
    /**
     * The defaults give 0 or false, while Minecraft's Random leaves these abstract for each
     * generator to implement.
     */
    default int method_43048(int bound) { return 0; }
    static class_5819 method_43049(long seed) {
        java.util.Random r = new java.util.Random(seed);
        return new class_5819() {
            public int method_43048(int bound) { return r.nextInt(bound); }
            public void method_43052(long seed) { r.setSeed(seed); }
            public long method_43055() { return r.nextLong(); }
            public boolean method_43056() { return r.nextBoolean(); }
            public float method_43057() { return r.nextFloat(); }
            public double method_43058() { return r.nextDouble(); }
        };
    }
    default void method_43052(long seed) {}
    default long method_43055() { return 0; }
    default boolean method_43056() { return false; }
    default float method_43057() { return 0; }
    default double method_43058() { return 0; }
}
