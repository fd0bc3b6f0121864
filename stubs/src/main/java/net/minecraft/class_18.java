// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/PersistentState */
public abstract class class_18 {
    private boolean dirty;
    public abstract class_2487 method_75(class_2487 nbt, class_7225.class_7874 registryLookup);
    public void method_80() { method_78(true); }
    public void method_78(boolean dirty) { this.dirty = dirty; }
    public boolean method_79() { return dirty; }
    /** Writes the state as {data, DataVersion} to the file, gzip-compressed, when dirty. */
    public void method_17919(java.io.File file, class_7225.class_7874 registryLookup) {
        if (!dirty) return;
        class_2487 nbt = new class_2487();
        nbt.method_10566("data", method_75(new class_2487(), registryLookup));
        nbt.method_10569("DataVersion", 3955);
        try {
            class_2507.method_30614(nbt, file.toPath());
        } catch (java.io.IOException e) {
            // A failed write throws here and leaves the state dirty; Minecraft's logs the error
            // and goes on to clear the flag.
            throw new java.io.UncheckedIOException("Could not save data " + this, e);
        }
        method_78(false);
    }
    protected class_18() {}

    /** world/PersistentState$Type */
    public static record class_8645<T extends class_18>(java.util.function.Supplier<T> comp_1590, java.util.function.BiFunction<class_2487, class_7225.class_7874, T> comp_1591, class_4284 comp_1592) {
    }
}
