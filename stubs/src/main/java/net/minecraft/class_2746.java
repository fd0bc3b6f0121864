// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** state/property/BooleanProperty */
public class class_2746 extends class_2769<java.lang.Boolean> {
    public static class_2746 method_11825(java.lang.String name) { return new class_2746(name); }
    protected class_2746(String name) { super(name, Boolean.class, java.util.List.of(true, false)); }
}
