// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** inventory/StackReference */
public interface class_5630 {
    /** get */
    class_1799 method_32327();
    /** set: whether the stack was set. */
    boolean method_32332(class_1799 stack);
    /** of: a reference read and written by the two functions. */
    static class_5630 method_59666(java.util.function.Supplier<class_1799> getter, java.util.function.Consumer<class_1799> setter) {
        return new class_5630() {
            public class_1799 method_32327() { return getter.get(); }
            public boolean method_32332(class_1799 stack) { setter.accept(stack); return true; }
        };
    }
}
