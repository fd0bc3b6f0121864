/*
 * Carries the Forbes rating board as one NBT value of type class_2487, which is the codec's only
 * component and is read back through ForbesPayload::new.
 */
package ru.pelrabex.galaxy.net;

import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Доска рейтинга Forbes в виде NBT. */
public record ForbesPayload(class_2487 board) implements class_8710 {
    /**
     * Registered under the path forbes in the galaxy-mod namespace, apart from the other
     * NBT-carrying packets.
     */
    public static final class_8710.class_9154<ForbesPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("galaxy-mod", "forbes"));
    public static final class_9139<class_9129, ForbesPayload> CODEC =
            class_9139.method_56434(
                    class_9135.field_48556, ForbesPayload::board,
                    ForbesPayload::new);
    @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
