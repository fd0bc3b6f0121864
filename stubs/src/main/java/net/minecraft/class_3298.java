// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** resource/Resource */
public class class_3298 {
    private class_7367<java.io.InputStream> inputSupplier;
    /** Host: a resource opened by its supplier (no pack). */
    public class_3298(class_7367<java.io.InputStream> inputSupplier) { this.inputSupplier = inputSupplier; }
    public java.io.InputStream method_14482() throws java.io.IOException { return inputSupplier.get(); }
    public class_3298() {}
}
