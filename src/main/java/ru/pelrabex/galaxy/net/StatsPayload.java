/*
 * Sends the player's counters to the client as a bare long array with no labels, so sender and
 * receiver must agree on what each index means.
 */
package ru.pelrabex.galaxy.net;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * S→C: счётчики игрока. В payload передаём как есть.
 */
public record StatsPayload(long[] stats) implements class_8710 {

    public static final class_8710.class_9154<StatsPayload> ID =
        new class_8710.class_9154<>(class_2960.method_60655("galaxy-mod", "stats"));

    public static final class_9139<class_9129, StatsPayload> CODEC = class_9139.method_56438(
        (p, buf) -> buf.method_10789(p.stats()),
        buf -> new StatsPayload(buf.method_33134()));

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
