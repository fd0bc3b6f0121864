// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** command/argument/ItemStackArgument */
public class class_2290 implements java.util.function.Predicate<class_1799> {
    public static final com.mojang.brigadier.exceptions.Dynamic2CommandExceptionType OVERSTACKED = new com.mojang.brigadier.exceptions.Dynamic2CommandExceptionType((item, max) -> class_2561.method_43469("arguments.item.overstacked", item, max));
    private final class_6880<class_1792> item;
    public class_1799 method_9781(int amount, boolean checkOverstack) throws com.mojang.brigadier.exceptions.CommandSyntaxException {
        class_1799 stack = new class_1799(item, amount);
        if (checkOverstack && amount > stack.method_7914()) throw OVERSTACKED.create(class_7923.field_41178.method_10221(item.comp_349()), stack.method_7914());
        return stack;
    }
    /**
     * Only the item is compared; Minecraft also tests the stack against any components the
     * argument named.
     */
    public boolean test(class_1799 stack) { return stack.method_31574(item.comp_349()); }
    public class_1792 method_9785() { return item.comp_349(); }
    public class_2290(class_6880<class_1792> item) { this.item = item; }
}
