// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** recipe/AbstractCookingRecipe: one ingredient cooked into the result. */
public abstract class class_1874 implements class_1860<class_9696> {
    protected final class_3956<?> field_17544;
    protected final class_1856 field_9061;
    protected final class_1799 field_9059;
    protected final float field_9057;
    protected final int field_9058;
    protected class_1874(class_3956<?> type, class_1856 ingredient, class_1799 result, float experience, int cookingTime) { field_17544 = type; field_9061 = ingredient; field_9059 = result; field_9057 = experience; field_9058 = cookingTime; }
    public float method_8171() { return field_9057; }
    public int method_8167() { return field_9058; }
    public class_3956<?> method_17716() { return field_17544; }
    public boolean method_8115(class_9696 input, class_1937 world) { return field_9061.test(input.comp_2676()); }
    public class_2371<class_1856> method_8117() { class_2371<class_1856> list = class_2371.method_10211(); list.add(field_9061); return list; }
    public class_1799 method_8110(class_7225.class_7874 lookup) { return field_9059; }
}
