/*
 * Describes a kill effect to show: an effect id, a point x/y/z, a width and height, and an own
 * flag. The codec is written by hand, so the writer and reader lambdas must list the same fields
 * in the same order with the same types.
 */
package ru.pelrabex.galaxy.net;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Эффект убийства: id эффекта, точка и размеры.
 *
 * @param effect    id эффекта
 */
public record CosmeticKillPayload(String effect, double x, double y, double z,
        float width, float height, boolean own)
        implements class_8710 {

    public static final class_8710.class_9154<CosmeticKillPayload> ID =
            new class_8710.class_9154<>(
                    class_2960.method_60655("galaxy-mod",
                            "cosmetic_kill"));

    public static final class_9139<class_9129,
            CosmeticKillPayload> CODEC = class_9139.method_56438(
            (p, buf) -> {
                // Wire order is the effect with limit 48, then x, y and z as doubles, then width
                // and height as floats, then own.
                buf.method_10788(p.effect, 48);
                buf.method_52940(p.x);
                buf.method_52940(p.y);
                buf.method_52940(p.z);
                buf.method_52941(p.width);
                buf.method_52941(p.height);
                buf.method_52964(p.own);
            },
            buf -> new CosmeticKillPayload(buf.method_10800(48), buf.readDouble(),
                    buf.readDouble(), buf.readDouble(), buf.readFloat(),
                    buf.readFloat(), buf.readBoolean()));

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
