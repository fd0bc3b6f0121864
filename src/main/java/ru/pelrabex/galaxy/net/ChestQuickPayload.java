package ru.pelrabex.galaxy.net;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Мгновенные операции с инвентарём контейнера, у которого открыт экран. */
public record ChestQuickPayload(int mode) implements class_8710 {

    /** Положить в контейнер всё, что у игрока есть уже в нём (стекаемые совпадения). */
    public static final int DEPOSIT_MATCHING = 0;
    /** Забрать всё из контейнера себе. */
    public static final int TAKE_ALL = 1;
    /** Сортировка контейнера одним кликом. */
    public static final int SORT = 2;

    /**
     * The mode values 0, 1 and 2 are the constants above; other values have no constant here.
     */
    public static final class_8710.class_9154<ChestQuickPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("galaxy-mod", "chest_quick"));

    /**
     * The mode goes out as a variable-length int.
     */
    public static final class_9139<class_9129, ChestQuickPayload> CODEC =
            class_9139.method_56434(class_9135.field_48550, ChestQuickPayload::mode, ChestQuickPayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
