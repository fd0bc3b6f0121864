// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** item/ItemStack */
public class class_1799 implements class_9322 {
    public static com.mojang.serialization.Codec<class_1799> field_24671 = null;
    public static class_9139<class_9129, class_1799> field_48349 = null;
    public static class_9139<class_9129, class_1799> field_49268 = null;
    public static class_1799 field_8037 = null;
    public boolean method_31573(class_6862<class_1792> tag) { return false; }
    public boolean method_31574(class_1792 item) { return false; }
    public static boolean method_31577(class_1799 stack, class_1799 otherStack) { return false; }
    public java.util.Optional<class_5632> method_32347() { return null; }
    public boolean method_45435(class_7699 enabledFeatures) { return false; }
    public class_1799 method_46651(int count) { return null; }
    public void method_57008(int amount, class_1309 entity) {}
    public class_2520 method_57358(class_7225.class_7874 registries) { return null; }
    public static class_1799 method_57359(class_7225.class_7874 registries, class_2487 nbt) { return null; }
    public static java.util.Optional<class_1799> method_57360(class_7225.class_7874 registries, class_2520 nbt) { return null; }
    public <T> T method_57379(class_9331<? super T> type, T value) { return null; }
    public <T> T method_57381(class_9331<? extends T> type) { return null; }
    public class_1792 method_7909() { return null; }
    public int method_7914() { return 0; }
    public int method_7919() { return 0; }
    public float method_7924(class_2680 state) { return 0; }
    public void method_7933(int amount) {}
    public void method_7934(int amount) {}
    public int method_7936() { return 0; }
    public void method_7939(int count) {}
    public boolean method_7946() { return false; }
    public int method_7947() { return 0; }
    public boolean method_7951(class_2680 state) { return false; }
    public class_2561 method_7954() { return null; }
    public void method_7956(int amount, class_3218 world, class_3222 player, java.util.function.Consumer<class_1792> breakCallback) {}
    public boolean method_7958() { return false; }
    public boolean method_7960() { return false; }
    public boolean method_7963() { return false; }
    public class_2561 method_7964() { return null; }
    public void method_7970(int amount, class_1309 entity, class_1304 slot) {}
    public class_1799 method_7971(int amount) { return null; }
    public class_1799 method_7972() { return null; }
    public static boolean method_7973(class_1799 left, class_1799 right) { return false; }
    public void method_7974(int damage) {}
    public class_1839 method_7976() { return null; }
    public static boolean method_7984(class_1799 left, class_1799 right) { return false; }
    public boolean method_7986() { return false; }
    public class_1799() {}
    public class_1799(java.lang.Void v) {}
    public class_1799(class_1935 item) {}
    public class_1799(class_1935 item, int count) {}
    public class_1799(class_1935 item, int count, class_9335 components) {}
    public class_1799(class_6880<class_1792> entry) {}
    public class_1799(class_6880<class_1792> itemEntry, int count) {}
    public class_1799(class_6880<class_1792> item, int count, class_9326 changes) {}
}
