/*
 * Holds the three-item recipe for each pill effect in a lazily built, insertion-ordered map and
 * answers lookups in three directions: effect to items, item to effects, and a set of stacks to
 * the effect they make. BrewFiller uses ingredientsOf to put one item in each rack slot, and match
 * checks what the slots hold. Because the map is built on first access, the item and block fields
 * are read then, not when the class loads. Several items appear in more than one recipe, so of()
 * can return several effects.
 */
package ru.pelrabex.galaxy.brew;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;

import ru.pelrabex.galaxy.block.GalaxyBlocks;
import ru.pelrabex.galaxy.item.GalaxyItems;

/**
 * Составы пилюль: эффект → набор из трёх компонентов. Единый источник составов
 * для проверки рецепта и для показа игроку.
 */
public final class PillIngredients {
    private PillIngredients() {}

    /**
     * Cached map. LinkedHashMap keeps the listing order below, which all() exposes and which
     * decides which effect match returns first.
     */
    private static Map<PillEffect, List<class_1792>> recipes;
    private static Map<PillEffect, List<class_1792>> recipes() {
        if (recipes == null) {
            Map<PillEffect, List<class_1792>> m = new LinkedHashMap<>();
            // Each of the 22 enum constants gets an entry here, so ingredientsOf only falls back
            // to the empty list for a null key.
            put(m, PillEffect.HEART,           GalaxyItems.OGRE_BONE,       GalaxyItems.BLOOD_DROP,    GalaxyItems.NIOBIUM);
            put(m, PillEffect.FIRE_RESIST,     GalaxyItems.ICE_HEART,       GalaxyItems.LEAD,          GalaxyItems.VARAN_HIDE);
            put(m, PillEffect.SPEED,           class_1802.field_27063,      class_1802.field_8725,     GalaxyItems.GEAR);
            put(m, PillEffect.CRIT_CHANCE,     class_1802.field_27063,      class_1802.field_8601,     GalaxyItems.CREEPER_HIDE);
            put(m, PillEffect.CRIT_POWER,      GalaxyItems.URANIUM,         class_1802.field_8054,     GalaxyItems.OGRE_BONE);
            put(m, PillEffect.GUARD,           GalaxyItems.VARAN_HIDE,      GalaxyItems.CREEPER_HIDE,  GalaxyItems.OGRE_BONE);
            put(m, PillEffect.DODGE,           GalaxyItems.LIVING_SLIME,    GalaxyItems.CRAB_CLAW,     GalaxyItems.VARAN_HIDE);
            put(m, PillEffect.RAD_PROTECT,     GalaxyItems.URANIUM,         GalaxyItems.RUBBER,        GalaxyItems.PLASTIC);
            put(m, PillEffect.REGENERATION,    GalaxyItems.TOMATO,          GalaxyItems.BLOOD_DROP,    class_1802.field_28659);
            put(m, PillEffect.ATTACK,          class_1802.field_17517,      GalaxyItems.OGRE_BONE,     class_1802.field_8054);
            put(m, PillEffect.DIGGING,         class_1802.field_8725,       GalaxyItems.GEAR,          class_1802.field_8713);
            put(m, PillEffect.SECOND_WIND,     class_1802.field_8479,       class_1802.field_20417,    class_1802.field_28659);
            put(m, PillEffect.WATER_BREATHING, GalaxyItems.COCONUT,         class_1802.field_8323,     GalaxyItems.MERMAID_SCALE);
            put(m, PillEffect.BLAST_RESIST,    class_1802.field_8054,       GalaxyItems.LEAD,          GalaxyItems.CREEPER_HIDE);
            put(m, PillEffect.ORE_VEIN,        class_1802.field_8759,       class_1802.field_8397,     GalaxyItems.NIOBIUM);
            put(m, PillEffect.KEEN_HEARING,    GalaxyItems.GOBLIN_EAR,      class_1802.field_8680,     class_1802.field_28410);
            put(m, PillEffect.LIGHTNESS,       class_1802.field_8153,       class_1802.field_8073,     GalaxyItems.LIVING_SLIME);
            put(m, PillEffect.LUBRICANT,       GalaxyItems.GEAR,            GalaxyItems.PLASTIC,       class_1802.field_8794);
            put(m, PillEffect.FALL_RESIST,     class_1802.field_8153,       class_1802.field_17531,    class_1802.field_17520);
            put(m, PillEffect.ANTIDOTE,        class_1802.field_17516,      GalaxyBlocks.BLUE_MUSHROOM_ITEM, class_1802.field_8279);
            put(m, PillEffect.STUN_RESIST,     class_1802.field_8511,       class_1802.field_17516,    GalaxyItems.RUBBER);
            put(m, PillEffect.SLIME_RESIST,    GalaxyBlocks.BLUE_MUSHROOM_ITEM, class_1802.field_8794, class_1802.field_17520);
            recipes = m;
        }
        return recipes;
    }
    private static void put(Map<PillEffect, List<class_1792>> m, PillEffect e, class_1792 a, class_1792 b, class_1792 c) {
        // List.of builds an immutable list and rejects null, so an item field that is still null
        // when the map is built would throw here.
        m.put(e, List.of(a, b, c));
    }

    /** Состав рецепта (3 компонента) или пусто. */
    public static List<class_1792> ingredientsOf(PillEffect effect) {
        // BrewFiller depends on this order: ingredient i goes into rack slot i.
        return recipes().getOrDefault(effect, List.of());
    }

    /** Эффекты, в которые входит предмет. */
    public static List<PillEffect> of(class_1792 item) {
        List<PillEffect> r = new ArrayList<>();
        // Scans every recipe, so the result follows map order and can hold several effects. For
        // example, OGRE_BONE appears in HEART, CRIT_POWER, GUARD and ATTACK.
        for (var e : recipes().entrySet()) if (e.getValue().contains(item)) r.add(e.getKey());
        return r;
    }

    public static boolean isIngredient(class_1799 stack) {
        // Empty stacks are rejected before their item is looked up.
        return !stack.method_7960() && !of(stack.method_7909()).isEmpty();
    }

    public static Map<PillEffect, List<class_1792>> all() { return recipes(); }

    /** Какой эффект даст набор из 3 разных компонентов, или null. */
    public static PillEffect match(List<class_1799> slots) {
        Set<class_1792> present = new HashSet<>();
        // Empty stacks are skipped and repeated items collapse in the set, so two stacks of one
        // item plus one other count as two distinct items.
        for (class_1799 s : slots) if (!s.method_7960()) present.add(s.method_7909());
        // Exactly three distinct items are required. With that size, containsAll against a
        // three-item recipe means the two sets are equal, and the first such recipe in map order
        // wins.
        if (present.size() != 3) return null;
        for (var e : recipes().entrySet()) if (present.containsAll(e.getValue())) return e.getKey();
        return null;
    }
}
