// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** item/ItemStack */
public class class_1799 implements class_9322 {
    /** The stack as {id, count, components}: its changes against its item's components, each by its type's codec (as in its NBT);
     *  a component its codec cannot encode or read makes the whole stack an error result. */
    public static com.mojang.serialization.Codec<class_1799> field_24671 = new com.mojang.serialization.Codec<>() {
        public <T> com.mojang.serialization.DataResult<T> encode(class_1799 s, com.mojang.serialization.DynamicOps<T> ops, T prefix) {
            com.mojang.serialization.RecordBuilder<T> record = ops.mapBuilder().add("id", ops.createString(class_7923.field_41178.method_10221(s.method_7909()).toString())).add("count", ops.createInt(s.method_7947()));
            java.util.Map<T, T> saved = new java.util.LinkedHashMap<>();
            for (java.util.Map.Entry<class_9331<?>, Object> e : s.components.entrySet()) {
                @SuppressWarnings("unchecked") com.mojang.serialization.Codec<Object> codec = (com.mojang.serialization.Codec<Object>) e.getKey().method_57875();
                if (codec == null) continue;
                com.mojang.serialization.DataResult<T> encoded = codec.encodeStart(ops, e.getValue());
                if (encoded.isError()) return encoded;
                saved.put(ops.createString(class_7923.field_49658.method_10221(e.getKey()).toString()), encoded.getOrThrow());
            }
            if (!saved.isEmpty()) record.add("components", ops.createMap(saved));
            return record.build(prefix);
        }
        @SuppressWarnings("unchecked")
        public <T> com.mojang.serialization.DataResult<com.mojang.datafixers.util.Pair<class_1799, T>> decode(com.mojang.serialization.DynamicOps<T> ops, T input) {
            return ops.getMap(input).flatMap(map -> map.get("id") == null ? com.mojang.serialization.DataResult.error(() -> "No key id in MapLike") : ops.getStringValue(map.get("id")).flatMap(id -> {
                // Any count is taken here, while Minecraft's codec accepts only 1 to 99.
                class_1799 stack = new class_1799(class_7923.field_41178.method_10223(class_2960.method_60654(id)), map.get("count") == null ? 1 : ops.getNumberValue(map.get("count")).getOrThrow().intValue());
                if (map.get("components") != null) for (com.mojang.datafixers.util.Pair<T, T> p : (Iterable<com.mojang.datafixers.util.Pair<T, T>>) ops.getMapValues(map.get("components")).getOrThrow()::iterator) {
                    class_9331<?> type = class_7923.field_49658.method_10223(class_2960.method_60654(ops.getStringValue(p.getFirst()).getOrThrow()));
                    if (type == null || type.method_57875() == null) continue;
                    com.mojang.serialization.DataResult<?> value = type.method_57875().parse(ops, p.getSecond());
                    if (value.isError()) return com.mojang.serialization.DataResult.error(value.error().get().messageSupplier());
                    stack.method_57379((class_9331<Object>) type, value.getOrThrow());
                }
                return com.mojang.serialization.DataResult.success(com.mojang.datafixers.util.Pair.of(stack, ops.empty()));
            }));
        }
    };
    /** Stacks travel as their NBT (an empty compound for the empty stack). */
    public static class_9139<class_9129, class_1799> field_49268 = class_9139.method_56438(
            (v, buf) -> class_9135.field_48556.encode(buf, v.method_7960() ? new class_2487() : (class_2487) v.method_57358(null)),
            buf -> method_57359(null, class_9135.field_48556.decode(buf)));
    public static class_9139<class_9129, class_1799> field_48349 = field_49268;
    public static final class_1799 field_8037 = new class_1799((Void) null);
    private final class_1792 item;
    private int count;
    private final java.util.Map<class_9331<?>, Object> components = new java.util.HashMap<>();

    public boolean method_31573(class_6862<class_1792> tag) { return method_41409().method_40220(tag); }
    public boolean method_31574(class_1792 item) { return method_7909() == item; }
    public static boolean method_31577(class_1799 stack, class_1799 otherStack) { return stack.method_7909() == otherStack.method_7909() && stack.components.equals(otherStack.components); }
    public java.util.Optional<class_5632> method_32347() { return java.util.Optional.empty(); }
    /**
     * This is always true. Minecraft's checks the item's required features against the enabled
     * set.
     */
    public boolean method_45435(class_7699 enabledFeatures) { return true; }
    public class_1799 method_46651(int count) { if (method_7960()) return field_8037; class_1799 c = method_7972(); c.count = count; return c; }
    /**
     * This decrements even for a player in creative mode, unlike Minecraft's.
     */
    public void method_57008(int amount, class_1309 entity) { method_7934(amount); }
    /** encode: the stack by its codec, as NBT. */
    public class_2520 method_57358(class_7225.class_7874 registries) { return field_24671.encodeStart(class_2509.field_11560, this).getOrThrow(); }
    public static class_1799 method_57359(class_7225.class_7874 registries, class_2487 nbt) { return method_57360(registries, nbt).orElse(field_8037); }
    /** fromNbt: the stack its codec reads from the NBT, if it reads one. */
    public static java.util.Optional<class_1799> method_57360(class_7225.class_7874 registries, class_2520 nbt) { return field_24671.parse(class_2509.field_11560, nbt).result(); }
    /** set: the stack's own value over its item's (one equal to the item's is no change of the stack's); returns the value before. */
    @SuppressWarnings("unchecked")
    public <T> T method_57379(class_9331<? super T> type, T value) {
        T before = (T) method_57824((class_9331<?>) type);
        if (value == null || item != null && value.equals(item.settings.components.get(type))) components.remove(type); else components.put(type, value);
        return before;
    }
    /**
     * This drops only the stack's own value, so the item's default shows again. Minecraft's marks
     * the component removed, which hides the default.
     */
    @SuppressWarnings("unchecked")
    public <T> T method_57381(class_9331<? extends T> type) { return (T) components.remove(type); }
    @SuppressWarnings("unchecked")
    public <T> T method_57824(class_9331<? extends T> type) { return components.containsKey(type) ? (T) components.get(type) : item == null ? null : (T) item.settings.components.get(type); }
    public <T> T method_57825(class_9331<? extends T> type, T fallback) { T v = method_57824(type); return v != null ? v : fallback; }
    public boolean method_57826(class_9331<?> type) { return method_57824(type) != null; }
    public class_1792 method_7909() { return method_7960() ? class_1802.field_8162 : item; }
    /** getRegistryEntry: the item's entry in the item registry. */
    public class_6880<class_1792> method_41409() { return class_7923.field_41178.method_47983(method_7909()); }
    /** addEnchantment: the enchantment at that level into the enchantments component (the higher level where it is there). */
    public void method_7978(class_6880<class_1887> enchantment, int level) { class_1890.method_57531(this, builder -> builder.method_57550(enchantment, level)); }
    /** onClicked: the item's own handling of a click on this stack with the cursor's stack. */
    public boolean method_31576(class_1799 stack, class_1735 slot, class_5536 clickType, class_1657 player, class_5630 cursorStackReference) { return method_7909().method_31566(this, stack, slot, clickType, player, cursorStackReference); }
    /**
     * This comes from the item's settings, so a max stack size component on the stack is ignored.
     * Minecraft's reads the component.
     */
    public int method_7914() { return method_7909().method_7882(); }
    /** getDamage: the damage component, within 0 and the max damage. */
    public int method_7919() { return Math.clamp(method_57825(class_9334.field_49629, 0), 0, method_7936()); }
    public float method_7924(class_2680 state) { return method_7909().method_58404(this, state); }
    public void method_7933(int amount) { method_7939(count + amount); }
    public void method_7934(int amount) { method_7933(-amount); }
    /** getMaxDamage: the max damage component, else 0. */
    public int method_7936() { return method_57825(class_9334.field_50072, 0); }
    public void method_7939(int count) { this.count = count; }
    public boolean method_7946() { return method_7914() > 1 && (!method_7963() || !method_7986()); }
    public int method_7947() { return method_7960() ? 0 : count; }
    /** isSuitableFor: the item's isCorrectForDrops. */
    public boolean method_7951(class_2680 state) { return !method_7960() && item.method_58405(this, state); }
    public class_2561 method_7954() { return method_7964(); }
    /**
     * There is no creative exemption and no Unbreaking here. Minecraft's skips a creative player
     * and lets enchantments lower the amount.
     */
    public void method_7956(int amount, class_3218 world, class_3222 player, java.util.function.Consumer<class_1792> breakCallback) {
        if (!method_7963() || amount <= 0) return;
        method_7974(method_7919() + amount);
        if (method_7919() >= method_7936()) { class_1792 it = item; method_7934(1); breakCallback.accept(it); }
    }
    /**
     * This never glints. Minecraft's glints for an enchanted stack or one with a glint override.
     */
    public boolean method_7958() { return false; }
    public boolean method_7960() { return item == null || item == class_1802.field_8162 || count <= 0; }
    /**
     * Only the max damage counts here. Minecraft's also needs the damage component and no
     * unbreakable one.
     */
    public boolean method_7963() { return method_7936() > 0; }
    /** getName: the custom name, else the item's name for it. */
    public class_2561 method_7964() { class_2561 custom = method_57824(class_9334.field_49631); return custom != null ? custom : method_7909().method_7864(this); }
    /**
     * getTooltip: the name, the item's appendTooltip lines, the lore's lines, then Fabric's ItemTooltipCallback with the
     * list (its client mixin at the return). The host has no rarity colours and no other component's lines.
     */
    public java.util.List<class_2561> method_7950(class_1792.class_9635 context, class_1657 player, class_1836 type) {
        java.util.List<class_2561> list = new java.util.ArrayList<>();
        list.add(class_2561.method_43473().method_10852(method_7964()));
        method_7909().method_7851(this, context, list, type);
        class_9290 lore = method_57824(class_9334.field_49632);
        if (lore != null) list.addAll(lore.comp_2401());
        net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback.EVENT.invoker().getTooltip(this, context, type, list);
        return list;
    }
    /**
     * This damages on either side, for creative players too. Minecraft's acts only in a server
     * world.
     */
    public void method_7970(int amount, class_1309 entity, class_1304 slot) { method_7956(amount, null, null, item -> entity.method_20235(item, slot)); }
    /** applyAttributeModifiers: the stack's attribute modifiers (else its item's) for that slot. */
    public void method_57354(class_1304 slot, java.util.function.BiConsumer<class_6880<class_1320>, class_1322> consumer) {
        class_9285 modifiers = method_57825(class_9334.field_49636, class_9285.field_49326);
        if (modifiers.comp_2393().isEmpty() && item != null) modifiers = item.method_7844();
        // Unlike Minecraft's, no enchantment modifiers follow.
        for (class_9285.class_9287 entry : modifiers.comp_2393()) if (entry.comp_2397().method_57286(slot)) consumer.accept(entry.comp_2395(), entry.comp_2396());
    }
    public void method_60617(class_9274 slot, java.util.function.BiConsumer<class_6880<class_1320>, class_1322> consumer) {
        for (class_9285.class_9287 entry : method_57825(class_9334.field_49636, class_9285.field_49326).comp_2393()) if (entry.comp_2397() == slot) consumer.accept(entry.comp_2395(), entry.comp_2396());
    }
    public class_1799 method_7971(int amount) { int n = Math.min(amount, method_7947()); class_1799 c = method_46651(n); method_7934(n); return c; }
    public class_1799 method_7972() { if (method_7960()) return field_8037; class_1799 c = new class_1799(item, count); c.components.putAll(components); return c; }
    public static boolean method_7973(class_1799 left, class_1799 right) { return left == right || left.method_7947() == right.method_7947() && method_31577(left, right); }
    /** setDamage: the damage component, within 0 and the max damage. */
    public void method_7974(int damage) { method_57379(class_9334.field_49629, Math.clamp(damage, 0, method_7936())); }
    public class_1839 method_7976() { return method_7909().method_7853(this); }
    public static boolean method_7984(class_1799 left, class_1799 right) { return left.method_7909() == right.method_7909(); }
    public boolean method_7986() { return method_7963() && method_7919() > 0; }
    public String toString() { return method_7947() + " " + method_7909(); }
    public class_1799(java.lang.Void v) { item = null; }
    public class_1799(class_1935 item) { this(item, 1); }
    public class_1799(class_1935 item, int count) { this.item = item.method_8389(); this.count = count; }
    public class_1799(class_6880<class_1792> entry) { this(entry.comp_349(), 1); }
    public class_1799(class_6880<class_1792> itemEntry, int count) { this(itemEntry.comp_349(), count); }
    /** useOnEntity: the item's useOnEntity. */
    public class_1269 method_7920(class_1657 user, class_1309 entity, class_1268 hand) { return method_7909().method_7847(this, user, entity, hand); }

    // The acts of a player with the stack (use, use on a block, use ticks, mining): each goes to the item.
    /** useOnBlock: the item's useOnBlock (where the zone mixin checks the use first). */
    public class_1269 method_7981(class_1838 context) { return method_7909().method_7884(context); }
    public class_1271<class_1799> method_7913(class_1937 world, class_1657 user, class_1268 hand) { return method_7909().method_7836(world, user, hand); }
    public class_1799 method_7910(class_1937 world, class_1309 user) { return method_7909().method_7861(this, world, user); }
    public int method_7935(class_1309 user) { return method_7909().method_7881(this, user); }
    /** inventoryTick: the item's inventoryTick. */
    public void method_7917(class_1937 world, class_1297 entity, int slot, boolean selected) { method_7909().method_7888(this, world, entity, slot, selected); }
    public void method_7949(class_1937 world, class_1309 user, int remainingUseTicks) { method_7909().method_7852(world, user, this, remainingUseTicks); }
    public void method_7930(class_1937 world, class_1309 user, int remainingUseTicks) { method_7909().method_7840(this, world, user, remainingUseTicks); }
    /** postMine: the item's postMine (tools wear there). */
    public void method_7952(class_1937 world, class_2680 state, class_2338 pos, class_1657 miner) { method_7909().method_7879(this, world, state, pos, miner); }
}
