// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** command/argument/ItemStackArgument */
public class class_2290 implements java.util.function.Predicate<class_1799> {
    public class_1799 method_9781(int amount, boolean checkOverstack) throws com.mojang.brigadier.exceptions.CommandSyntaxException { return null; }
    public boolean test(class_1799 stack) { return false; }
    public class_1792 method_9785() { return null; }
    public class_2290() {}
}
