// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/**
 * world/chunk/PalettedContainer. Host: a cube of values (16 a side for block states, 4 for biomes), kept as one value
 * until another one is set (Minecraft's single-value palette), then one entry a position.
 */
public class class_2841<T> implements class_7522<T> {
    private int edge;
    private T single;
    private Object[] values;
    /** copy: the same values in a container of its own. */
    public class_2841<T> method_39957() {
        class_2841<T> copy = new class_2841<>(edge, single);
        if (values != null) copy.values = values.clone();
        return copy;
    }
    /** slice: a copy that may be written. */
    public class_2841<T> method_44350() { return method_39957(); }
    /** Host: the value at x, y, z (each from 0 to the edge). */
    @SuppressWarnings("unchecked")
    T get(int x, int y, int z) { return values == null ? single : (T) values[(y * edge + z) * edge + x]; }
    /** Host: sets the value at x, y, z; answers the one there before (swap). */
    T swap(int x, int y, int z, T value) {
        T old = get(x, y, z);
        if (values == null) {
            if (value == single) return old;
            values = new Object[edge * edge * edge];
            java.util.Arrays.fill(values, single);
        }
        values[(y * edge + z) * edge + x] = value;
        return old;
    }
    public class_2841() {}
    class_2841(int edge, T value) { this.edge = edge; this.single = value; }
}
