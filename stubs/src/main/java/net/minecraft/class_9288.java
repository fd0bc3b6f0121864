// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** component/type/ContainerComponent */
public class class_9288 {
    public java.util.stream.Stream<class_1799> method_57489() { return null; }
    public void method_57492(class_2371<class_1799> stacks) {}
    public static class_9288 method_57493(java.util.List<class_1799> stacks) { return null; }
    public java.util.stream.Stream<class_1799> method_59712() { return null; }
    public class_9288() {}
}
