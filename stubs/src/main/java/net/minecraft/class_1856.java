// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** recipe/Ingredient: the stacks that fit one recipe slot (items, or a tag's items). */
public class class_1856 implements java.util.function.Predicate<class_1799> {
    public static class_1856 field_9017 = new class_1856(new class_1799[0]);
    private final class_1799[] stacks;
    private class_1856(class_1799[] stacks) { this.stacks = stacks; }
    public static class_1856 method_8091(class_1935... items) { return method_8101(java.util.Arrays.stream(items).map(class_1799::new).toArray(class_1799[]::new)); }
    public static class_1856 method_8101(class_1799... stacks) { return stacks.length == 0 ? field_9017 : new class_1856(stacks); }
    /**
     * Tag items are read once, when the ingredient is made; a tag with no items gives the empty
     * ingredient, unlike Minecraft, whose tag ingredient is never empty.
     */
    public static class_1856 method_8106(class_6862<class_1792> tag) { return method_8101(class_7923.field_41178.method_40270().filter(e -> e.method_40220(tag)).map(e -> new class_1799(e)).toArray(class_1799[]::new)); }
    public boolean method_8093(class_1799 stack) { return test(stack); }
    public boolean test(class_1799 stack) {
        if (stack == null) return false;
        if (method_8103()) return stack.method_7960();
        for (class_1799 s : stacks) if (stack.method_31574(s.method_7909())) return true;
        return false;
    }
    public boolean method_8103() { return stacks.length == 0; }
    public class_1799[] method_8105() { return stacks; }
}
