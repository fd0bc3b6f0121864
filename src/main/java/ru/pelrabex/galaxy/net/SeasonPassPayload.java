/*
 * Record holding a snapshot of the season pass: the phase byte, a start time, days left, xp, the
 * paid flag, given-reward counters, and several counts, xp figures and a price, sent under the
 * galaxy-mod season_pass id. CODEC writes the fifteen components in declaration order, and the
 * reader rebuilds the record from that same sequence. empty supplies a SOON state with every
 * number zero.
 */
package ru.pelrabex.galaxy.net;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Состояние сезонного пропуска.
 *
 * <p>{@code phase} - где мы во времени ({@link #SOON}/{@link #ACTIVE}/{@link #OVER}).</p>
 */
public record SeasonPassPayload(byte phase, long startsAt, int daysLeft, int xp, boolean paid,
                                int freeGiven, int paidGiven, int tasks, int kinds,
                                int fallbacks,
                                int killXp, int coinXp, int contractXp, int cosmetics,
                                int price)
        implements class_8710 {

    /** Сезон ещё не начался. */
    public static final byte SOON = 0;
    /** Сезон идёт. */
    public static final byte ACTIVE = 1;
    /** Сезон закончился. */
    public static final byte OVER = 2;

    public static final class_8710.class_9154<SeasonPassPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("galaxy-mod", "season_pass"));

    public static final class_9139<class_9129, SeasonPassPayload> CODEC = class_9139.method_56438(
            (payload, buf) -> {
                // Each write here pairs with a read at the same position in the lambda below. The
                // stream has no field tags, so adding or moving a field means changing both
                // lambdas.
                buf.method_52997(payload.phase());
                buf.method_52974(payload.startsAt());
                buf.method_10804(payload.daysLeft());
                buf.method_10804(payload.xp());
                buf.method_52964(payload.paid());
                // freeGiven and paidGiven go through method_53002 and are read back with readInt,
                // while the other ints pair method_10804 with method_10816; each pair of methods
                // must stay matched.
                buf.method_53002(payload.freeGiven());
                buf.method_53002(payload.paidGiven());
                buf.method_10804(payload.tasks());
                buf.method_10804(payload.kinds());
                buf.method_10804(payload.fallbacks());
                buf.method_10804(payload.killXp());
                buf.method_10804(payload.coinXp());
                buf.method_10804(payload.contractXp());
                buf.method_10804(payload.cosmetics());
                buf.method_10804(payload.price());
            },
            buf -> new SeasonPassPayload(buf.readByte(), buf.readLong(), buf.method_10816(), buf.method_10816(),
                    buf.readBoolean(), buf.readInt(), buf.readInt(),
                    buf.method_10816(), buf.method_10816(), buf.method_10816(),
                    buf.method_10816(), buf.method_10816(), buf.method_10816(), buf.method_10816(), buf.method_10816()));

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }

    /**
     * Пустое состояние.
     */
    public static SeasonPassPayload empty() {
        // Phase SOON, start time 0L, paid false and every counter zero.
        return new SeasonPassPayload(SOON, 0L, 0, 0, false, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
    }
}
