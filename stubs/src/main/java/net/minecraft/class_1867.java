// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** recipe/ShapelessRecipe: each ingredient takes one of the grid's stacks, in any order. */
public class class_1867 implements class_3955 {
    final class_1799 field_9050;
    final class_2371<class_1856> field_9047;
    public class_1867(class_2371<class_1856> ingredients, class_1799 result) { this.field_9047 = ingredients; this.field_9050 = result; }
    public class_3956<?> method_17716() { return class_3956.field_17545; }
    public class_2371<class_1856> method_8117() { return field_9047; }
    public class_1799 method_8110(class_7225.class_7874 lookup) { return field_9050; }
    public boolean method_8115(class_9694 input, class_1937 world) {
        java.util.List<class_1799> stacks = input.method_59989().stream().filter(s -> !s.method_7960()).toList();
        return stacks.size() == field_9047.size() && assign(stacks, 0, new boolean[stacks.size()]);
    }
    private boolean assign(java.util.List<class_1799> stacks, int next, boolean[] used) {
        if (next == field_9047.size()) return true;
        for (int i = 0; i < stacks.size(); i++) {
            if (used[i] || !field_9047.get(next).test(stacks.get(i))) continue;
            used[i] = true;
            if (assign(stacks, next + 1, used)) return true;
            used[i] = false;
        }
        return false;
    }
}
