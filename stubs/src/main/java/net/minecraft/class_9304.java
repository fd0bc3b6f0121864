// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** component/type/ItemEnchantmentsComponent */
public class class_9304 implements class_9299 {
    public static class_9304 field_49385 = new class_9304();
    public java.util.Set<class_6880<class_1887>> method_57534() { return java.util.Set.of(); }
    public boolean method_57543() { return true; }
    private class_9304() {}
}
