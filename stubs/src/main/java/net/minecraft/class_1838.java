// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** item/ItemUsageContext */
public class class_1838 {
    public class_243 method_17698() { return null; }
    public class_1268 method_20287() { return null; }
    public class_1657 method_8036() { return null; }
    public class_2338 method_8037() { return null; }
    public class_2350 method_8038() { return null; }
    public class_1799 method_8041() { return null; }
    public class_2350 method_8042() { return null; }
    public class_1937 method_8045() { return null; }
    public boolean method_17699() { return false; }
    public class_1838() {}
    public class_1838(class_1657 player, class_1268 hand, class_3965 hit) {}
    public class_1838(class_1937 world, class_1657 player, class_1268 hand, class_1799 stack, class_3965 hit) {}
}
