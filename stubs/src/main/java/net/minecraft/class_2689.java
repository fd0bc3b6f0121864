// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** state/StateManager */
public class class_2689<O,S extends class_2688<O,S>> {
    public S method_11664() { return null; }
    public class_2689() {}

    /** state/StateManager$Builder */
    public static class class_2690<O,S extends class_2688<O,S>> {
        public class_2689.class_2690<O,S> method_11667(class_2769<?>... properties) { return null; }
        public class_2690() {}
    }
}
