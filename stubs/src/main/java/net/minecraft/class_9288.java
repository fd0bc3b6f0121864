// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** component/type/ContainerComponent */
public class class_9288 {
    private final java.util.List<class_1799> stacks;

    private class_9288(java.util.List<class_1799> stacks) { this.stacks = stacks; }
    public java.util.stream.Stream<class_1799> method_57489() { return stacks.stream().map(class_1799::method_7972); }
    public void method_57492(class_2371<class_1799> stacks) {
        for (int i = 0; i < stacks.size(); i++) stacks.set(i, i < this.stacks.size() ? this.stacks.get(i).method_7972() : class_1799.field_8037);
    }
    public static class_9288 method_57493(java.util.List<class_1799> stacks) { return new class_9288(stacks.stream().map(class_1799::method_7972).toList()); }
    public java.util.stream.Stream<class_1799> method_59712() { return method_57489().filter(s -> !s.method_7960()); }
    @Override public boolean equals(Object o) { return o instanceof class_9288 c && c.stacks.size() == stacks.size() && java.util.stream.IntStream.range(0, stacks.size()).allMatch(i -> class_1799.method_31577(stacks.get(i), c.stacks.get(i)) && stacks.get(i).method_7947() == c.stacks.get(i).method_7947()); }
    @Override public int hashCode() { return stacks.size(); }
}
