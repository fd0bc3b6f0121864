// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** screen/ScreenHandler */
public abstract class class_1703 {
    public final class_2371<class_1735> field_7761 = null;
    public int field_7763;
    public class_3917<?> method_17358() { return null; }
    protected static void method_17359(class_1263 inventory, int expectedSize) {}
    public void method_17360(class_3913 propertyDelegate) {}
    protected static void method_17361(class_3913 data, int expectedCount) {}
    public class_3915 method_17362(class_3915 property) { return null; }
    protected static boolean method_17695(class_3914 context, class_1657 player, class_2248 block) { return false; }
    public void method_34252() {}
    public class_1799 method_34255() { return null; }
    public void method_7593(int slotIndex, int button, class_1713 actionType, class_1657 player) {}
    public void method_7595(class_1657 player) {}
    public boolean method_7597(class_1657 player) { return false; }
    public class_1799 method_7601(class_1657 player, int slot) { return null; }
    public boolean method_7604(class_1657 player, int id) { return false; }
    public static int method_7608(class_2586 entity) { return 0; }
    public void method_7609(class_1263 inventory) {}
    public class_1735 method_7611(int index) { return null; }
    public boolean method_7616(class_1799 stack, int startIndex, int endIndex, boolean fromLast) { return false; }
    public class_1735 method_7621(class_1735 slot) { return null; }
    public void method_7623() {}
    protected class_1703() {}
    protected class_1703(class_3917<?> type, int syncId) {}
}
