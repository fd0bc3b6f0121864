// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** screen/Property */
public abstract class class_3915 {
    /** A property holding its own value. */
    public static class_3915 method_17403() {
        return new class_3915() {
            private int value;
            public int method_17407() { return value; }
            public void method_17404(int value) { this.value = value; }
        };
    }
    /** The property reading and writing one index of the delegate. */
    public static class_3915 method_17405(class_3913 delegate, int index) {
        return new class_3915() {
            public int method_17407() { return delegate.method_17390(index); }
            public void method_17404(int value) { delegate.method_17391(index, value); }
        };
    }
    /**
     * Give 0 and drop writes here; abstract in Minecraft.
     */
    public void method_17404(int value) {}
    public int method_17407() { return 0; }
    protected class_3915() {}
}
