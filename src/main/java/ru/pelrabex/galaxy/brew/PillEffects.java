/*
 * Registers one status effect per PillEffect under the path pill_<id>, plus a separate drug
 * poisoning effect, and stores the returned handles in PillEffect.entry and DRUG_POISONING. make
 * builds each pill effect: attribute pills get their modifiers at construction, while
 * regeneration, water breathing and fire resistance act through PillStatusEffect's per-tick hooks.
 * The poisoning effect computes its attack penalty per amplifier in its own override. register has
 * to run before anything reads the entries, because they are null until then.
 */
package ru.pelrabex.galaxy.brew;

import java.util.function.BiConsumer;

import net.minecraft.class_1291;
import net.minecraft.class_1309;
import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_4081;
import net.minecraft.class_5134;
import net.minecraft.class_6880;
import net.minecraft.class_7923;

/** Регистрация status-эффектов пилюль. Модификаторы (здоровье/урон/скорость/прыжок/падение/копание)
 *  вешаем через addAttributeModifier; эффекты с активным действием (регенерация, дыхание под водой,
 *  огнестойкость) — через тиковое действие. */
public final class PillEffects {

    /** Отравление при передозировке пилюль; усиливается каждым следующим отравлением. */
    public static class_6880<class_1291> DRUG_POISONING;

    private PillEffects() {}

    public static void register() {
        for (PillEffect p : PillEffect.values()) {
            // Assigning the handle returned by the registry is what makes entry() non-null, which
            // has() and consume depend on.
            p.entry = class_2378.method_47985(class_7923.field_41174, id("pill_" + p.id), make(p));
        }
        DRUG_POISONING = class_2378.method_47985(class_7923.field_41174, id("drug_poisoning"), new DrugPoisoningEffect());
    }

    private static class_2960 id(String path) {
        // All ids share the galaxy-mod namespace, and the modifier ids below are built with this
        // same helper.
        return class_2960.method_60655("galaxy-mod", path);
    }

    private static class_1291 make(PillEffect p) {
        PillStatusEffect e = new PillStatusEffect(p);
        // Cases not listed fall to default and get no modifiers; their effect, if any, comes from
        // the tick hooks or from PillMechanics, such as DODGE, ORE_VEIN and the fire-damage block
        // for FIRE_RESIST.
        switch (p) {
            case SPEED          -> e.method_5566(class_5134.field_23719,
                    id("pill_speed"), 0.20, class_1322.class_1323.field_6331);
            case HEART          -> e.method_5566(class_5134.field_23716,
                    id("pill_heart"), 10.0, class_1322.class_1323.field_6328);
            case ATTACK         -> e.method_5566(class_5134.field_23721,
                    id("pill_attack"), 2.0, class_1322.class_1323.field_6328);
            // LIGHTNESS is the only case with two modifiers, so each gets its own id. The second
            // uses the same attribute and operation as FALL_RESIST but -0.80 instead of -0.50.
            case LIGHTNESS      -> {
                e.method_5566(class_5134.field_23728, id("pill_lightness_jump"), 0.25, class_1322.class_1323.field_6328);
                e.method_5566(class_5134.field_49077, id("pill_lightness_fall"), -0.80, class_1322.class_1323.field_6331);
            }
            case FALL_RESIST    -> e.method_5566(class_5134.field_49077,
                    id("pill_fall_resist"), -0.50, class_1322.class_1323.field_6331);
            case DIGGING        -> e.method_5566(class_5134.field_49076,
                    id("pill_digging"), 0.30, class_1322.class_1323.field_6331);
            default -> { /* без модификаторов; REGENERATION, WATER_BREATHING, FIRE_RESIST действуют в тике ниже */ }
        }
        return e;
    }

    /** Базовый эффект пилюли: цвет + (где нужно) тиковые действия. Длительность задаёт применяющий код. */
    private static final class PillStatusEffect extends class_1291 {
        private final PillEffect kind;
        PillStatusEffect(PillEffect kind) {
            // Every pill uses this one category constant, which differs from the one
            // DrugPoisoningEffect passes, together with the enum's colour.
            super(class_4081.field_18271, kind.colour);
            this.kind = kind;
        }

        @Override
        public boolean method_5552(int duration, int amplifier) {
            return switch (kind) {
                case REGENERATION -> duration % 20 == 0;          // +1 ед. здоровья в секунду
                case WATER_BREATHING, FIRE_RESIST -> true;        // действуем каждый тик
                default -> false;
            };
        }

        @Override
        public boolean method_5572(class_1309 entity, int amplifier) {
            switch (kind) {
                case REGENERATION -> { if (entity.method_6032() < entity.method_6063()) entity.method_6025(1.0f); }
                // «жабры»: запас воздуха всегда полный
                case WATER_BREATHING -> entity.method_5855(entity.method_5748());
                // Puts out fire only while the entity is burning; the fire damage itself is
                // cancelled separately in PillMechanics.register.
                case FIRE_RESIST  -> { if (entity.method_5809()) entity.method_5646(); }
                default -> { /* атрибутивные эффекты — без тиков */ }
            }
            return true;
        }
    }

    /** Отравление наркотиками: пока действует — медленнее ходишь и слабее бьёшь; урон падает
     *  с уровнем отравления. */
    private static final class DrugPoisoningEffect extends class_1291 {
        /**
         * Fixed ids shared by the initializer and method_55650, so both paths refer to the same
         * two modifiers.
         */
        private static final class_2960 SPEED_ID  = id("drug_poisoning_speed");
        private static final class_2960 ATTACK_ID = id("drug_poisoning_attack");
        DrugPoisoningEffect() { super(class_4081.field_18272, 0x6A4C93); }

        {
            method_5566(class_5134.field_23719, SPEED_ID, -0.20, class_1322.class_1323.field_6331);
            method_5566(class_5134.field_23721, ATTACK_ID, -1.0, class_1322.class_1323.field_6328);
        }

        @Override
        public void method_55650(int amplifier, BiConsumer<class_6880<class_1320>, class_1322> consumer) {
            consumer.accept(class_5134.field_23719,
                    new class_1322(SPEED_ID, -0.20, class_1322.class_1323.field_6331));
            // урон − (уровень + 1)
            consumer.accept(class_5134.field_23721,
                    new class_1322(ATTACK_ID, -(amplifier + 1), class_1322.class_1323.field_6328));
        }
    }
}
