package ru.pelrabex.galaxy.item;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1322;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1743;
import net.minecraft.class_1766;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1811;
import net.minecraft.class_1829;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_5134;
import net.minecraft.class_5250;
import net.minecraft.class_9274;
import net.minecraft.class_9285;
import net.minecraft.class_9334;

/**
 * Заточка предметов до {@link #MAX} ступеней. Каждая ступень прибавляет урон,
 * скорость добычи или силу выстрела на {@link #PERCENT_PER_LEVEL}%
 * (технические инструменты — на {@link #TECH_PERCENT_PER_LEVEL}%).
 * Ступени дороже предыдущих.
 *
 * <p>Урон хранится модификатором атрибута в {@link net.minecraft.class_9334#field_49636} —
 * с идентификатором {@link #MODIFIER_ID}, чтобы его можно было узнать среди чужих
 * модификаторов и не суммировать повторно: {@link #refreshCarried(class_1657)} сверяет
 * его со ступенью и пишет компонент только при расхождении.
 */
public final class Sharpening {
    /**
     * Levels run from 0 to MAX; sharpened() and lowered() clamp to this range, and label() clamps
     * its key into 1..MAX.
     */
    public static final int MAX = 5;

    /** Стоимость следующей ступени по текущему уровню. */
    public static final int[] COST = {1, 2, 4};

    /** На какой ступени нужна кромка. */
    public static final int EDGE_FROM = 3;

    /** На какой ступени дополнительно нужен плутоний. */
    public static final int PLUTONIUM_FROM = 4;

    /**
     * How much plutonium the step named by PLUTONIUM_FROM takes.
     */
    public static final int PLUTONIUM_COST = 1;

    /** Прибавка урона и множитель скорости на ступень — в процентах. */
    public static final int PERCENT_PER_LEVEL = 8;

    /** Процент на ступень для технических инструментов — вдвое ниже. */
    public static final int TECH_PERCENT_PER_LEVEL = 4;

    /** Идентификатор модификатора урона — по нему заточка узнаёт свою надбавку. */
    private static final class_2960 MODIFIER_ID = class_2960.method_60655("galaxy-mod", "sharpen");

    private Sharpening() {
    }

    /** Ступень заточки предмета или 0. */
    public static int level(class_1799 stack) {
        // An empty stack counts as unsharpened even if it still carries the component.
        if (stack.method_7960()) return 0;
        // A negative stored value is read as 0, so callers only ever see levels of 0 or more.
        return Math.max(0, stack.method_57825(GalaxyComponents.SHARPEN, 0));
    }

    /** Подходит ли предмет под заточку. */
    public static boolean applies(class_1799 stack) {
        return speedApplies(stack) || damageApplies(stack) || shotApplies(stack);
    }

    /** Стрелковое оружие и гвоздомёт: заточка усиливает выстрел. */
    public static boolean shotApplies(class_1799 stack) {
        var item = stack.method_7909();
        return item instanceof class_1811 || item instanceof NailGunItem;
    }

    /** Множитель выстрела на ступени заточки. */
    public static float shotFactor(class_1799 stack) {
        int level = level(stack);
        if (level == 0 || !shotApplies(stack)) return 1F;
        // Example: level 3 gives 1 + 24/100 = 1.24. Shots always use PERCENT_PER_LEVEL, even for
        // technical items.
        return 1F + (PERCENT_PER_LEVEL * level) / 100F;
    }

    /** Скорость добычи: инструменты добычи, кроме инъекторов. */
    public static boolean speedApplies(class_1799 stack) {
        // Injectors are excluded even though they are mining tools.
        return stack.method_7909() instanceof class_1766 && !powered(stack.method_7909());
    }

    /**
     * Урон: мечи и топоры — всегда, прочие инструменты добычи — нет, остальное —
     * если предмет с прочностью несёт собственный базовый урон. Инъекторы не в счёт.
     */
    public static boolean damageApplies(class_1799 stack) {
        var item = stack.method_7909();
        if (powered(item)) return false;
        if (item instanceof class_1829 || item instanceof class_1743) return true;
        // Any other mining tool gives a speed bonus instead of damage, so it is cut off before the
        // durability check.
        if (item instanceof class_1766) return false;
        if (!stack.method_7963()) return false;
        // Reads the item's default components, not the stack's, so modifiers added to the stack,
        // including the sharpening one, don't count.
        return baseDamage(item.method_57347().method_57830(class_9334.field_49636, class_9285.field_49326));
    }

    /** Несёт ли набор модификаторов собственный базовый урон предмета — чужих надбавок не считает. */
    private static boolean baseDamage(class_9285 modifiers) {
        for (var entry : modifiers.comp_2393()) {
            // Only the attack damage entry with the vanilla base id counts. Other bonuses on the
            // same attribute are ignored.
            if (entry.comp_2395().equals(class_5134.field_23721)
                    && class_1792.field_8006.equals(entry.comp_2396().comp_2447())) return true;
        }
        return false;
    }

    /** Надбавка урона от самой заточки. */
    public static boolean isOwn(class_1322 modifier) {
        return modifier.method_60718(MODIFIER_ID);
    }

    /** Несёт ли предмет собственный базовый урон. */
    public static boolean hasBaseDamage(class_1799 stack) {
        return baseDamage(stack.method_57825(class_9334.field_49636, class_9285.field_49326));
    }

    /** Надбавка урона заточки у текущего предмета или 0. */
    public static double damageBonus(class_1799 stack) {
        var modifiers = stack.method_57825(class_9334.field_49636, class_9285.field_49326);
        for (var entry : modifiers.comp_2393()) {
            // Returns the first sharpening entry found. set() keeps at most one.
            if (MODIFIER_ID.equals(entry.comp_2396().comp_2447())) return entry.comp_2396().comp_2449();
        }
        return 0;
    }

    private static boolean powered(class_1792 item) {
        return item instanceof InjectorItem;
    }

    /** Технические инструменты: бур и отбойный молоток. */
    public static boolean technical(class_1792 item) {
        return item instanceof DrillItem || item instanceof JackhammerItem;
    }

    /**
     * Percent per level for this stack: 4 for the drill and jackhammer, 8 for everything else.
     */
    public static int percent(class_1799 stack) {
        return technical(stack.method_7909()) ? TECH_PERCENT_PER_LEVEL : PERCENT_PER_LEVEL;
    }

    /** Сколько вещества стоит ступень, которую берут сейчас. */
    public static int cost(int level) {
        // COST covers only levels 0..2. Any level outside that returns 0, so the later steps rely
        // on the edge or plutonium instead.
        return level >= 0 && level < COST.length ? COST[level] : 0;
    }

    /** Нужна ли кромка на ступень, которую берут сейчас. */
    public static boolean needsEdge(int level) {
        // Only the step taken from exactly EDGE_FROM needs an edge, not every step after it.
        return level == EDGE_FROM;
    }

    /** Нужен ли плутоний на ступень, которую берут сейчас. */
    public static boolean needsPlutonium(int level) {
        return level == PLUTONIUM_FROM;
    }

    /** Подпись уровня для экрана. */
    public static class_5250 label(int level) {
        return class_2561.method_43471("galaxy.sharpen.level." + Math.max(1, Math.min(MAX, level)));
    }

    /** Копия с ещё одной ступенью заточки. */
    public static class_1799 sharpened(class_1799 stack) {
        // Works on a copy, so the caller's stack stays as it was. At MAX the copy's level doesn't
        // change.
        class_1799 result = stack.method_7972();
        set(result, Math.min(MAX, level(stack) + 1));
        return result;
    }

    /** Копия без верхней ступени. */
    public static class_1799 lowered(class_1799 stack) {
        class_1799 result = stack.method_7972();
        set(result, Math.max(0, level(stack) - 1));
        return result;
    }

    /** Множитель скорости добычи: 1, если заточки нет. */
    public static float speedFactor(class_1799 stack) {
        int level = level(stack);
        if (level == 0 || !speedApplies(stack)) return 1F;
        // Example: a drill at level 5 gives 1 + 20/100 = 1.2; a pickaxe at level 5 gives 1.4.
        return 1F + (percent(stack) * level) / 100F;
    }

    /**
     * Numerals only for 1..5; any other value is shown as plain digits.
     */
    public static String roman(int level) {
        return switch (level) {
            case 1 -> "I";
            case 2 -> "II";
            case 3 -> "III";
            case 4 -> "IV";
            case 5 -> "V";
            default -> Integer.toString(level);
        };
    }

    /** Сверяет надбавку урона со ступенью у всех предметов инвентаря игрока. */
    public static void refreshCarried(class_1657 player) {
        class_1661 inventory = player.method_31548();
        // Every slot the inventory reports is checked, so each stack pays only the cheap
        // comparison unless its bonus is off.
        for (int slot = 0; slot < inventory.method_5439(); slot++) refresh(inventory.method_5438(slot));
    }

    /**
     * Приводит надбавку урона в соответствие со ступенью. Пишет компонент, только
     * если он расходится со ступенью.
     */
    private static void refresh(class_1799 stack) {
        int level = level(stack);
        // Unsharpened stacks are left alone, even if a sharpening modifier is somehow still on
        // them.
        if (level <= 0) return;

        var current = stack.method_57825(class_9334.field_49636, class_9285.field_49326);
        if (!damageApplies(stack)) {
            // урон предмету не положен: если надбавка всё же висит, пересобираем без неё
            boolean ours = current.comp_2393().stream()
                    .anyMatch(e -> MODIFIER_ID.equals(e.comp_2396().comp_2447()));
            if (ours) set(stack, level);
            return;
        }

        // Must match the value set() writes. Example: an axe at level 2 expects 0.16. The
        // tolerance absorbs floating-point noise.
        double expected = percent(stack) * (double) level / 100D;
        boolean upToDate = current.comp_2393().stream()
                .anyMatch(e -> MODIFIER_ID.equals(e.comp_2396().comp_2447())
                        && Math.abs(e.comp_2396().comp_2449() - expected) < 1.0E-9);
        // Skipping the write when nothing has changed avoids needless component updates on every
        // pass.
        if (upToDate) return;
        set(stack, level);
    }

    /** Проставляет ступень заточки; 0 убирает и компонент, и уроновой модификатор. */
    private static void set(class_1799 stack, int level) {
        // The level component is written first, because damageApplies and percent below read the
        // stack.
        if (level <= 0) stack.method_57381(GalaxyComponents.SHARPEN);
        else stack.method_57379(GalaxyComponents.SHARPEN, level);

        var existing = stack.method_57825(class_9334.field_49636, class_9285.field_49326);
        List<class_9285.class_9287> list = new ArrayList<>();
        for (var entry : existing.comp_2393()) {
            // Drops any earlier sharpening entry so the bonus is replaced, never added twice.
            if (!MODIFIER_ID.equals(entry.comp_2396().comp_2447())) list.add(entry);
        }
        // надбавку пишем, только если предмету положен урон
        if (level > 0 && damageApplies(stack)) {
            // Applied as the vanilla operation constant field_6331 in the main hand slot group,
            // with an amount of percent × level / 100.
            list.add(new class_9285.class_9287(class_5134.field_23721,
                    new class_1322(MODIFIER_ID, percent(stack) * (double) level / 100D,
                            class_1322.class_1323.field_6331),
                    class_9274.field_49217));
        }
        // Keeps the existing tooltip flag from the old component.
        stack.method_57379(class_9334.field_49636,
                new class_9285(list, existing.comp_2394()));
    }
}
