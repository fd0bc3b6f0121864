// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** item/Item */
public class class_1792 implements class_7695, class_1935, net.fabricmc.fabric.api.item.v1.FabricItem {
    public static final java.util.Map<class_2248, class_1792> field_8003 = new java.util.HashMap<>();
    public static final class_2960 field_8006 = class_2960.method_60656("base_attack_damage");
    public static final class_2960 field_8001 = class_2960.method_60656("base_attack_speed");
    /** getAttributeModifiers: an item's own are none (its settings' component holds them); armour has its protection. */
    public class_9285 method_7844() { return class_9285.field_49326; }
    final class_1792.class_1793 settings;
    public class_3414 method_21831() { return null; }
    public boolean method_31566(class_1799 stack, class_1799 otherStack, class_1735 slot, class_5536 clickType, class_1657 player, class_5630 cursorStackReference) { return false; }
    public boolean method_31567(class_1799 stack) { return false; }
    public int method_31569(class_1799 stack) { return 0; }
    public int method_31571(class_1799 stack) { return 0; }
    /**
     * The returned view holds only what the settings put into their map, and maxCount, rarity and
     * recipeRemainder stay plain fields; Minecraft's settings put the stack size and the rarity in
     * as components too, so looking up those component types on the item gives null here.
     */
    public class_9323 method_57347() {
        return new class_9323() { @SuppressWarnings("unchecked") public <T> T method_57829(class_9331<? extends T> type) { return (T) settings.components.get(type); } };
    }
    public float method_58403(class_1297 target, float baseAttackDamage, class_1282 damageSource) { return 0; }
    /**
     * Always 1 here. Minecraft's reads the stack's tool component, where there is one, for the
     * speed against that block state, so at this level a stack carrying a tool component mines no
     * faster.
     */
    public float method_58404(class_1799 stack, class_2680 state) { return 1.0F; }
    /** isCorrectForDrops: an item without a tool component harvests nothing that needs a tool. */
    public boolean method_58405(class_1799 stack, class_2680 state) { return false; }
    /** use: food starts being eaten (when the player can eat it), anything else passes. */
    public class_1271 method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        class_4174 food = stack.method_57824(class_9334.field_50075);
        if (food == null) return class_1271.method_22430(stack);
        if (!user.method_7332(food.comp_2493())) return class_1271.method_22431(stack);
        user.method_6019(hand);
        return class_1271.method_22428(stack);
    }
    public class_1269 method_7847(class_1799 stack, class_1657 user, class_1309 entity, class_1268 hand) { return class_1269.field_5811; }
    public class_2561 method_7848() { return class_2561.method_43471(method_7876()); }
    public void method_7851(class_1799 stack, class_1792.class_9635 context, java.util.List<class_2561> tooltip, class_1836 type) {}
    public class_1839 method_7853(class_1799 stack) { return stack.method_57826(class_9334.field_50075) ? class_1839.field_8950 : class_1839.field_8952; }
    public boolean method_7857() { return settings.recipeRemainder != null; }
    /** finishUsing: food is eaten; anything else is left as it is. */
    public class_1799 method_7861(class_1799 stack, class_1937 world, class_1309 user) {
        class_4174 food = stack.method_57824(class_9334.field_50075);
        return food != null ? user.method_18866(world, stack, food) : stack;
    }
    public class_2561 method_7864(class_1799 stack) { return method_7848(); }
    /** raycast: from the player's eyes along his look, as far as he reaches blocks (the outline shapes; fluids as asked). */
    protected static class_3965 method_7872(class_1937 world, class_1657 player, class_3959.class_242 fluidHandling) {
        class_243 eye = player.method_33571();
        class_243 end = eye.method_1019(player.method_5828(1.0F).method_1021(player.method_55754()));
        return world.method_17742(new class_3959(eye, end, class_3959.class_3960.field_17559, fluidHandling, player));
    }
    public boolean method_7873(class_1799 stack, class_1309 target, class_1309 attacker) { return false; }
    /** postDamageEntity: after postHit, nothing by default. */
    public void method_59978(class_1799 stack, class_1309 target, class_1309 attacker) {}
    public java.lang.String method_7876() { return method_7869(); }
    /** getOrCreateTranslationKey: the item's own key, from its registry id. */
    protected java.lang.String method_7869() { class_2960 id = class_7923.field_41178.method_10221(this); return "item." + id.method_12836() + "." + id.method_12832().replace('/', '.'); }
    /**
     * Does nothing and returns false here. For a stack with a tool component, Minecraft's wears
     * the stack on the server by the tool's damage per block when the block's hardness is not
     * zero, and then returns true.
     */
    public boolean method_7879(class_1799 stack, class_1937 world, class_2680 state, class_2338 pos, class_1309 miner) { return false; }
    public int method_7881(class_1799 stack, class_1309 user) { class_4174 food = stack.method_57824(class_9334.field_50075); return food != null ? (int) (food.comp_2494() * 20.0F) : 0; }
    public int method_7882() { return settings.maxCount; }
    public class_1269 method_7884(class_1838 context) { return class_1269.field_5811; }
    public void method_7852(class_1937 world, class_1309 user, class_1799 stack, int remainingUseTicks) {}
    public void method_7840(class_1799 stack, class_1937 world, class_1309 user, int remainingUseTicks) {}
    public boolean method_7885(class_2680 state, class_1937 world, class_2338 pos, class_1657 miner) { return true; }
    public void method_7888(class_1799 stack, class_1937 world, class_1297 entity, int slot, boolean selected) {}
    public class_1792 method_7858() { return settings.recipeRemainder; }
    public class_1792() { this(new class_1792.class_1793()); }
    public class_1792(class_1792.class_1793 settings) { this.settings = settings; }
    public class_1792 method_8389() { return this; }
    public String toString() { return String.valueOf(class_7923.field_41178.method_10221(this)); }

    /** item/Item$Settings */
    public static class class_1793 {
        final java.util.Map<class_9331<?>, Object> components = new java.util.HashMap<>();
        int maxCount = 64;
        class_1792 recipeRemainder;
        class_1814 rarity;
        class_4174 food;
        class_9285 attributeModifiers;
        public class_1792.class_1793 method_19265(class_4174 foodComponent) { food = foodComponent; components.put(class_9334.field_50075, foodComponent); return this; }
        public class_1792.class_1793 method_57348(class_9285 attributeModifiersComponent) { attributeModifiers = attributeModifiersComponent; components.put(class_9334.field_49636, attributeModifiersComponent); return this; }
        public <T> class_1792.class_1793 method_57349(class_9331<T> type, T value) { components.put(type, value); return this; }
        public class_1792.class_1793 method_7889(int maxCount) { this.maxCount = maxCount; return this; }
        public class_1792.class_1793 method_7894(class_1814 rarity) { this.rarity = rarity; return this; }
        /** maxDamage: the max damage and damage 0 among the components, one to a stack. */
        public class_1792.class_1793 method_7895(int maxDamage) { components.put(class_9334.field_50072, maxDamage); components.put(class_9334.field_49629, 0); maxCount = 1; return this; }
        public class_1792.class_1793 method_7896(class_1792 recipeRemainder) { this.recipeRemainder = recipeRemainder; return this; }
        public class_1793() {}
    }

    /** item/Item$TooltipContext */
    public static interface class_9635 {
        class_1792.class_9635 field_51353 = new class_1792.class_9635() {};
        /** create: DEFAULT without a world, else a context of that world (the host's has none of its lookups). */
        static class_1792.class_9635 method_59528(class_1937 world) { return world == null ? field_51353 : new class_1792.class_9635() {}; }
    }
}
