// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** recipe/input/CraftingRecipeInput: the grid's stacks, trimmed to the rectangle that holds items. */
public class class_9694 implements class_9695 {
    public static final class_9694 field_51631 = new class_9694(0, 0, List.of());
    private final int width, height;
    private final List<class_1799> stacks;
    private class_9694(int width, int height, List<class_1799> stacks) { this.width = width; this.height = height; this.stacks = stacks; }
    public static class_9694 method_59986(int width, int height, List<class_1799> stacks) {
        int left = width, top = height, right = -1, bottom = -1;
        for (int y = 0; y < height; y++) for (int x = 0; x < width; x++) {
            if (stacks.get(x + y * width).method_7960()) continue;
            left = Math.min(left, x); right = Math.max(right, x); top = Math.min(top, y); bottom = Math.max(bottom, y);
        }
        if (right < 0) return field_51631;
        List<class_1799> trimmed = new ArrayList<>();
        for (int y = top; y <= bottom; y++) for (int x = left; x <= right; x++) trimmed.add(stacks.get(x + y * width));
        return new class_9694(right - left + 1, bottom - top + 1, trimmed);
    }
    public class_1799 method_59984(int slot) { return stacks.get(slot); }
    public class_1799 method_59985(int x, int y) { return stacks.get(x + y * width); }
    public int method_59983() { return stacks.size(); }
    public int method_59991() { return width; }
    public int method_59992() { return height; }
    public List<class_1799> method_59989() { return stacks; }
}
