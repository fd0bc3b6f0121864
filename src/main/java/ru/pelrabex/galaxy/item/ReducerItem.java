package ru.pelrabex.galaxy.item;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

/**
 * «Редьюсер» — заряд для бура на {@link #CHARGE} единиц.
 *
 * <p>Заряд хранится в компоненте {@code CUSTOM_DATA} инструмента под ключом {@code galaxy_reducer}.
 */
public class ReducerItem extends class_1792 {

    /** Полный заряд редьюсера. */
    public static final int CHARGE = 400;

    /** Множитель скорости. */
    public static final float SPEED = 1.25f;

    private static final String KEY = "galaxy_reducer";

    public ReducerItem(class_1792.class_1793 settings) {
        super(settings);
    }

    public static int charge(class_1799 drill) {
        class_9279 custom = drill.method_57824(class_9334.field_49628);
        // A missing component or key reads as 0 charge.
        return custom == null ? 0 : custom.method_57461().method_10550(KEY);
    }

    public static void setCharge(class_1799 drill, int charge) {
        // This takes a copy of the custom data (or an empty one) and writes it back whole, so
        // other keys are kept.
        class_2487 nbt = drill.method_57825(class_9334.field_49628,
                class_9279.field_49302).method_57461();
        // A charge of zero or less removes the key, so a spent drill has no leftover entry.
        if (charge <= 0) nbt.method_10551(KEY); else nbt.method_10569(KEY, charge);
        drill.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));
    }

    /**
     * Списывает одну единицу заряда; {@code false}, если редьюсер уже израсходован.
     * На последней единице игрок получает сообщение.
     */
    public static boolean absorb(class_1799 drill, class_1657 player) {
        int left = charge(drill);
        // An empty drill is not changed.
        if (left <= 0) return false;
        setCharge(drill, left - 1);
        // The message appears only on the step from 1 to 0. Without a player, the charge is still
        // spent.
        if (left - 1 == 0 && player != null) {
            player.method_7353(class_2561.method_43471("galaxy.reducer.spent"), true);
        }
        return true;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 type) {
        // This shows the full capacity, not any remaining charge.
        tooltip.add(class_2561.method_43469("galaxy.reducer.charge", CHARGE).method_27692(class_124.field_1080));
    }

    /** Строка подсказки бура с остатком заряда редьюсера. */
    public static void appendDrillTooltip(class_1799 drill, List<class_2561> tooltip) {
        int left = charge(drill);
        // Nothing is shown when the drill has no charge.
        if (left > 0) {
            tooltip.add(class_2561.method_43469("galaxy.reducer.inside", left, CHARGE)
                    .method_27692(class_124.field_1075));
        }
    }
}
