/*
 * Pills store their effects as one comma-joined id string under pill_effects in the stack's custom
 * data. of() writes it, and effects() reads it back, dropping unresolved and repeated ids. Name,
 * colour and tooltip all come from effects(), so with no effects they fall back to the base name,
 * white and no effect lines. Use runs on the server only: PillMechanics.consume decides whether
 * the pill is taken, and only then is one removed.
 */
package ru.pelrabex.galaxy.item;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_5250;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

import ru.pelrabex.galaxy.brew.PillEffect;
import ru.pelrabex.galaxy.brew.PillMechanics;

/**
 * Таблетка. Несёт в стаке эффект или эффекты: несколько id через запятую.
 */
public class PillItem extends class_1792 {
    public static final int STACK = 5;
    public static final int PER_BREW = 1;

    /**
     * Key shared by of() and effects(); stacks written under a different key read back as having
     * no effects.
     */
    public static final String KEY_EFFECTS = "pill_effects";

    public PillItem(class_1792.class_1793 settings) {
        super(settings);
    }

    /**
     * Стак таблеток с эффектом или композицией: строка id через запятую
     * в кастомных данных.
     */
    public static class_1799 of(List<PillEffect> effects, int count) {
        class_1799 stack = new class_1799(GalaxyItems.PILL, count);
        class_2487 nbt = new class_2487();
        // Ids are joined in list order with a comma between them and none before the first, e.g.
        // effects with ids x and y store x,y.
        StringBuilder ids = new StringBuilder();
        for (PillEffect effect : effects) {
            if (ids.length() > 0) {
                ids.append(',');
            }
            ids.append(effect.id);
        }
        nbt.method_10582(KEY_EFFECTS, ids.toString());
        stack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));
        return stack;
    }

    /** Эффекты таблетки без повторов. Пустой список — эффектов нет. */
    public static List<PillEffect> effects(class_1799 stack) {
        List<PillEffect> found = new ArrayList<>();
        // An empty stack, or a stack of another item, gives an empty list instead of being read.
        if (stack.method_7960() || !(stack.method_7909() instanceof PillItem)) {
            return found;
        }
        // A stack without the custom data component is read through the default field_49302.
        class_2487 nbt = stack.method_57825(class_9334.field_49628,
                class_9279.field_49302).method_57461();
        for (String id : nbt.method_10558(KEY_EFFECTS).split(",")) {
            PillEffect effect = PillEffect.byId(id);
            // Null results from byId are skipped, and the contains check keeps the first
            // occurrence, e.g. x,y,x reads as [x, y].
            if (effect != null && !found.contains(effect)) {
                found.add(effect);
            }
        }
        return found;
    }

    /** Цвет предмета: первый эффект композиции, иначе белый. */
    public static int colour(class_1799 stack) {
        List<PillEffect> effects = effects(stack);
        // With no effects the colour is 0xFFFFFF (white); otherwise it is the first effect's
        // colour, e.g. for x,y the colour of x.
        return effects.isEmpty() ? 0xFFFFFF : effects.get(0).colour;
    }

    @Override
    public class_2561 method_7864(class_1799 stack) {
        List<PillEffect> effects = effects(stack);
        if (effects.isEmpty()) {
            return super.method_7864(stack);
        }
        // Effect names are chained with " + " in stored order, e.g. two effects give first +
        // second, and the result fills the galaxy.pill.named template.
        class_5250 names = null;
        for (PillEffect effect : effects) {
            class_5250 name = class_2561.method_43471(effect.nameKey());
            names = names == null ? name : names.method_27693(" + ").method_10852(name);
        }
        return class_2561.method_43469("galaxy.pill.named", names);
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 type) {
        for (PillEffect effect : effects(stack)) {
            // Durations are in ticks. 1200 or more shows whole minutes with the remainder dropped,
            // e.g. 3000 → 2. Less shows whole seconds, e.g. 600 → 30.
            class_2561 time = effect.duration >= 20 * 60
                    ? class_2561.method_43469("galaxy.pill.minutes", effect.duration / (20 * 60))
                    : class_2561.method_43469("galaxy.pill.seconds", effect.duration / 20);
            // Each effect adds two lines: its name with the time, then a description from
            // galaxy.pill.effect.<id>.
            tooltip.add(class_2561.method_43471(effect.nameKey()).method_27692(class_124.field_1060)
                    .method_10852(class_2561.method_43470(" · ").method_27692(class_124.field_1063))
                    .method_10852(time.method_27661().method_27692(class_124.field_1063)));
            tooltip.add(class_2561.method_43471("galaxy.pill.effect." + effect.id).method_27692(class_124.field_1080));
        }
        super.method_7851(stack, context, tooltip, type);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        if (world.method_8608()) {
            // Дальше только сервер.
            return class_1271.method_29237(stack, true);
        }
        List<PillEffect> effects = effects(stack);
        // With no effects, or a user that is not a class_3222, the result is fail and the stack is
        // left alone.
        if (effects.isEmpty() || !(user instanceof class_3222 player)) {
            return class_1271.method_22431(stack);
        }
        // When consume returns false the stack is left whole.
        if (!PillMechanics.consume(player, effects)) {
            return class_1271.method_22431(stack);
        }
        stack.method_7934(1);
        return class_1271.method_29237(stack, false);
    }
}
