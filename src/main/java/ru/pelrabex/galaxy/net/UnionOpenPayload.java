/*
 * Gives the guild screen everything it shows in one message: profession and levels, gold, whether
 * the player can join and the fee, quest progress, a premium flag and the balance. CODEC is
 * written by hand against the buffer. questCount gives bounds-checked access to the quest
 * counters.
 */
package ru.pelrabex.galaxy.net;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * S→C: всё, что нужно экрану гильдии.
 */
public record UnionOpenPayload(
    int entityId,
    String profession,
    int buildLevel,
    int destroyLevel,
    String current,
    int gold,
    boolean canJoin,
    String questProfession,
    int questVersion,
    int questStep,
    int[] questCounts,
    boolean questFinished,
    boolean premium,
    int joinFee,
    long balance
) implements class_8710 {

    public static final class_8710.class_9154<UnionOpenPayload> ID =
        new class_8710.class_9154<>(class_2960.method_60655("galaxy-mod", "union_open"));

    public static final class_9139<class_9129, UnionOpenPayload> CODEC = class_9139.method_56438(
        (p, buf) -> {
            // Each write below has a matching read at the same position in the decoder. Since Java
            // evaluates constructor arguments left to right, inserting a field means adding it at
            // the same spot in both lambdas, with the same buffer method pair.
            buf.method_10804(p.entityId());
            buf.method_10788(p.profession(), 32);
            buf.method_10804(p.buildLevel());
            buf.method_10804(p.destroyLevel());
            buf.method_10788(p.current(), 32);
            buf.method_10804(p.gold());
            buf.method_52964(p.canJoin());
            buf.method_10788(p.questProfession(), 32);
            buf.method_10804(p.questVersion());
            buf.method_10804(p.questStep());
            buf.method_10806(p.questCounts());
            buf.method_52964(p.questFinished());
            buf.method_52964(p.premium());
            buf.method_10804(p.joinFee());
            buf.method_10791(p.balance());
        },
        buf -> new UnionOpenPayload(
            buf.method_10816(), buf.method_10800(32), buf.method_10816(), buf.method_10816(),
            buf.method_10800(32), buf.method_10816(), buf.readBoolean(),
            buf.method_10800(32), buf.method_10816(), buf.method_10816(), buf.method_10799(16),
            buf.readBoolean(), buf.readBoolean(), buf.method_10816(), buf.method_10792()));

    /** Счётчик задания для цели {@code goal}; 0 вне диапазона. */
    public int questCount(int goal) {
        // For example, with questCounts of length 3, goal 2 returns the third entry, while goal 3
        // or -1 returns 0 instead of throwing.
        return goal >= 0 && goal < questCounts.length ? questCounts[goal] : 0;
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
