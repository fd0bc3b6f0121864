// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** item/Item */
public class class_1792 implements class_7695, class_1935, net.fabricmc.fabric.api.item.v1.FabricItem {
    public static class_2960 field_8006 = null;
    public class_3414 method_21831() { return null; }
    public boolean method_31566(class_1799 stack, class_1799 otherStack, class_1735 slot, class_5536 clickType, class_1657 player, class_5630 cursorStackReference) { return false; }
    public boolean method_31567(class_1799 stack) { return false; }
    public int method_31569(class_1799 stack) { return 0; }
    public int method_31571(class_1799 stack) { return 0; }
    public class_9323 method_57347() { return null; }
    public float method_58403(class_1297 target, float baseAttackDamage, class_1282 damageSource) { return 0; }
    public float method_58404(class_1799 stack, class_2680 state) { return 0; }
    public class_1271 method_7836(class_1937 world, class_1657 user, class_1268 hand) { return null; }
    public class_1269 method_7847(class_1799 stack, class_1657 user, class_1309 entity, class_1268 hand) { return null; }
    public class_2561 method_7848() { return null; }
    public void method_7851(class_1799 stack, class_1792.class_9635 context, java.util.List<class_2561> tooltip, class_1836 type) {}
    public class_1839 method_7853(class_1799 stack) { return null; }
    public boolean method_7857() { return false; }
    public class_1799 method_7861(class_1799 stack, class_1937 world, class_1309 user) { return null; }
    public class_2561 method_7864(class_1799 stack) { return null; }
    protected static class_3965 method_7872(class_1937 world, class_1657 player, class_3959.class_242 fluidHandling) { return null; }
    public boolean method_7873(class_1799 stack, class_1309 target, class_1309 attacker) { return false; }
    public java.lang.String method_7876() { return null; }
    public boolean method_7879(class_1799 stack, class_1937 world, class_2680 state, class_2338 pos, class_1309 miner) { return false; }
    public int method_7881(class_1799 stack, class_1309 user) { return 0; }
    public int method_7882() { return 0; }
    public class_1269 method_7884(class_1838 context) { return null; }
    public void method_7888(class_1799 stack, class_1937 world, class_1297 entity, int slot, boolean selected) {}
    public class_1792 method_7858() { return null; }
    public class_1792() {}
    public class_1792(class_1792.class_1793 settings) {}

    /** item/Item$Settings */
    public static class class_1793 {
        public class_1792.class_1793 method_19265(class_4174 foodComponent) { return null; }
        public class_1792.class_1793 method_57348(class_9285 attributeModifiersComponent) { return null; }
        public <T> class_1792.class_1793 method_57349(class_9331<T> type, T value) { return null; }
        public class_1792.class_1793 method_7889(int maxCount) { return null; }
        public class_1792.class_1793 method_7894(class_1814 rarity) { return null; }
        public class_1792.class_1793 method_7895(int maxDamage) { return null; }
        public class_1792.class_1793 method_7896(class_1792 recipeRemainder) { return null; }
        public class_1793() {}
    }

    /** item/Item$TooltipContext */
    public static interface class_9635 {
    }
}
