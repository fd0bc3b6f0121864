/*
 * Turns each lamp state into a thin strip shape and keeps the state's joint and corner flags in
 * step with neighbouring lamps. method_9605 picks ATTACH and AXIS when the lamp is placed, and
 * method_9559 re-checks support and may turn the axis whenever a neighbour changes. Both hand the
 * state to withEnds, which reads the four in-plane neighbours through joins and corner and
 * rewrites all eight flags. buildShape then reads ATTACH, AXIS and those flags to build the
 * outline. It keeps the result in the static SHAPES map, which all lamps share.
 */
package ru.pelrabex.galaxy.block;

import com.mojang.serialization.MapCodec;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1922;
import net.minecraft.class_1936;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2402;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2746;
import net.minecraft.class_2753;
import net.minecraft.class_2754;
import net.minecraft.class_3610;
import net.minecraft.class_3611;
import net.minecraft.class_3726;
import net.minecraft.class_4538;
import net.minecraft.class_4970;

/**
 * Лампа. Тонкая полоса, прикреплённая к грани блока, которая стыкуется
 * с соседними лампами на той же грани и переходит за угол на соседнюю.
 * Жидкостью не заполняется, столкновений не имеет.
 */
public class LampBlock extends class_2248 implements class_2402 {

    public static final MapCodec<LampBlock> CODEC = method_54094(LampBlock::new);

    /**
     * The block that holds the lamp up is at pos offset by ATTACH, so method_9558 and method_9559
     * both check that position.
     */
    public static final class_2753 ATTACH = class_2753.method_35305("attach");
    public static final class_2754<class_2350.class_2351> AXIS = class_2741.field_12496;

    /** Стык вдоль оси лампы: плечо доходит до края блока. */
    public static final class_2746 NEG = class_2746.method_11825("neg");
    public static final class_2746 POS = class_2746.method_11825("pos");

    /** Стык по второй поперечной оси. */
    public static final class_2746 NEG2 = class_2746.method_11825("neg2");
    public static final class_2746 POS2 = class_2746.method_11825("pos2");

    /** Переход за угол на лампу соседней грани: полоска у края блока. */
    public static final class_2746 CORNER_NEG = class_2746.method_11825("corner_neg");
    public static final class_2746 CORNER_POS = class_2746.method_11825("corner_pos");
    public static final class_2746 CORNER_NEG2 = class_2746.method_11825("corner_neg2");
    public static final class_2746 CORNER_POS2 = class_2746.method_11825("corner_pos2");

    public LampBlock(class_4970.class_2251 settings) {
        super(settings);
        // All eight flags start false, and method_9605 replaces them through withEnds before any
        // lamp is placed, so the default only matters until then.
        method_9590(method_9564()
                .method_11657(ATTACH, class_2350.field_11033)
                .method_11657(AXIS, class_2350.class_2351.field_11048)
                .method_11657(NEG, false)
                .method_11657(POS, false)
                .method_11657(NEG2, false)
                .method_11657(POS2, false)
                .method_11657(CORNER_NEG, false)
                .method_11657(CORNER_POS, false)
                .method_11657(CORNER_NEG2, false)
                .method_11657(CORNER_POS2, false));
    }

    @Override
    protected MapCodec<? extends class_2248> method_53969() {
        return CODEC;
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        // Every property that withEnds or method_9605 sets with method_11657 must be registered
        // here, or the state would have no such property to set.
        builder.method_11667(ATTACH, AXIS, NEG, POS, NEG2, POS2, CORNER_NEG, CORNER_POS, CORNER_NEG2, CORNER_POS2);
    }

    // ------------------------------------------------------------------
    // Оси в плоскости грани прикрепления
    // ------------------------------------------------------------------

    static class_2350.class_2351[] axesAcross(class_2350 attach) {
        // The switch has no default, so it covers all three axes, and it always returns the two
        // axes other than the attach axis. The first element matters: it is the wall axis when the
        // player is not sneaking, and neighbourLine checks it first.
        return switch (attach.method_10166()) {
            case field_11052 -> new class_2350.class_2351[] { class_2350.class_2351.field_11048, class_2350.class_2351.field_11051 };
            case field_11048 -> new class_2350.class_2351[] { class_2350.class_2351.field_11051, class_2350.class_2351.field_11052 };
            case field_11051 -> new class_2350.class_2351[] { class_2350.class_2351.field_11048, class_2350.class_2351.field_11052 };
        };
    }

    /** Вторая поперечная ось - та, что не совпадает с осью лампы. */
    private static class_2350.class_2351 otherAxis(class_2350 attach, class_2350.class_2351 axis) {
        class_2350.class_2351[] across = axesAcross(attach);
        // If axis is neither of the pair (for example it equals the attach axis), across[0] is
        // returned.
        return across[0] == axis ? across[1] : across[0];
    }

    // ------------------------------------------------------------------
    // Форма
    // ------------------------------------------------------------------

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos,
            class_3726 context) {
        // The shape depends only on the state, so each distinct state is built once and reused at
        // every position.
        return SHAPES.computeIfAbsent(state, LampBlock::buildShape);
    }

    @Override
    protected class_265 method_9549(class_2680 state, class_1922 world, class_2338 pos,
            class_3726 context) {
        return class_259.method_1073();
    }

    /**
     * The map is static and concurrent, so every LampBlock and every thread share one cache keyed
     * by state.
     */
    private static final Map<class_2680, class_265> SHAPES = new ConcurrentHashMap<>();

    private static class_265 buildShape(class_2680 state) {
        class_2350 attach = state.method_11654(ATTACH);
        class_2350.class_2351 axis = state.method_11654(AXIS);
        class_2350.class_2351 other = otherAxis(attach, axis);

        // Once a joint exists on the second axis, any arm on the lamp's own axis with no joint
        // shrinks to zero width instead of its default length.
        boolean inline = state.method_11654(NEG2) || state.method_11654(POS2);

        // центр 2x2 и два плеча вдоль оси: у стыка плечо до края блока,
        // при стыке по второй оси несостыкованное плечо пропадает
        class_265 shape = box(attach, axis, 7, 9, other, 7, 9);
        // Negative arm along the axis: with NEG it runs 0 to 7, reaching the block edge; with only
        // NEG2 set it runs 7 to 7 and adds nothing; with neither it runs 2 to 7.
        shape = class_259.method_1084(shape, box(attach, axis, state.method_11654(NEG) ? 0 : inline ? 7 : 2, 7, other, 7, 9));
        // Mirror of the negative arm: 9 to 16 with POS, 9 to 9 when inline, otherwise 9 to 14.
        shape = class_259.method_1084(shape, box(attach, axis, 9, state.method_11654(POS) ? 16 : inline ? 9 : 14, other, 7, 9));
        if (state.method_11654(NEG2)) {
            // Arms on the second axis appear only when joined and always reach the block edge.
            shape = class_259.method_1084(shape, box(attach, other, 0, 7, axis, 7, 9));
        }
        if (state.method_11654(POS2)) {
            shape = class_259.method_1084(shape, box(attach, other, 9, 16, axis, 7, 9));
        }

        // полоски на гранях, где лампа переходит за угол
        class_2350 xa = class_2350.method_10169(axis, class_2350.class_2352.field_11060);
        // xa and xb sit on the two ends of the lamp's axis, and ya and yb on the other axis. The
        // same four directions are derived again in withEnds, so the flag names match the strips
        // drawn here.
        class_2350 xb = class_2350.method_10169(axis, class_2350.class_2352.field_11056);
        class_2350 ya = class_2350.method_10169(other, class_2350.class_2352.field_11060);
        class_2350 yb = class_2350.method_10169(other, class_2350.class_2352.field_11056);
        if (state.method_11654(CORNER_NEG))
            shape = class_259.method_1084(shape, strip(attach, xa));
        if (state.method_11654(CORNER_POS))
            shape = class_259.method_1084(shape, strip(attach, xb));
        if (state.method_11654(CORNER_NEG2))
            shape = class_259.method_1084(shape, strip(attach, ya));
        if (state.method_11654(CORNER_POS2))
            shape = class_259.method_1084(shape, strip(attach, yb));

        return shape;
    }

    /** Полоска толщиной в тексель у грани across, во всю длину вдоль оси прикрепления. */
    private static class_265 strip(class_2350 attach, class_2350 across) {
        // A strip toward a side parallel to the attach axis would lie inside the attach plate, so
        // nothing is added.
        if (across.method_10166() == attach.method_10166())
            return class_259.method_1073();
        double[] min = new double[3], max = new double[3];
        // The three axis ordinals index the min and max arrays, which hold one slot per
        // coordinate.
        int thick = across.method_10166().ordinal();
        min[thick] = across.method_10171() == class_2350.class_2352.field_11060 ? 0.0 : 15.0;
        max[thick] = min[thick] + 1.0;
        int along = attach.method_10166().ordinal();
        min[along] = 0.0;
        max[along] = 16.0;
        // The ordinals of the three axes are 0, 1 and 2 and add up to 3, so the third index is
        // what is left; with thick 0 and along 1, wide is 2.
        int wide = 3 - thick - along;
        min[wide] = 7.0;
        max[wide] = 9.0;
        return class_2248.method_9541(min[0], min[1], min[2], max[0], max[1], max[2]);
    }

    /** Плита толщиной в тексель у грани прикрепления; по двум другим осям - заданные пределы. */
    private static class_265 box(class_2350 attach, class_2350.class_2351 aAxis, double aMin, double aMax,
            class_2350.class_2351 bAxis, double bMin, double bMax) {
        double[] min = new double[3], max = new double[3];
        int along = attach.method_10166().ordinal();
        // The plate lies at 0 to 1 or 15 to 16 on the attach axis, chosen by the sign from
        // method_10171.
        min[along] = attach.method_10171() == class_2350.class_2352.field_11060 ? 0 : 15;
        max[along] = min[along] + 1;
        min[aAxis.ordinal()] = aMin;
        max[aAxis.ordinal()] = aMax;
        min[bAxis.ordinal()] = bMin;
        max[bAxis.ordinal()] = bMax;
        return class_2248.method_9541(min[0], min[1], min[2], max[0], max[1], max[2]);
    }

    // ------------------------------------------------------------------
    // Размещение, обновление, целостность
    // ------------------------------------------------------------------

    @Override
    public class_2680 method_9605(class_1750 ctx) {
        // ATTACH is the reverse of the direction reported by method_8038.
        class_2350 attach = ctx.method_8038().method_10153();

        // на полу и потолке ось берём по взгляду игрока, на стене -
        // вертикальную при приседании; соседняя лампа на той же грани важнее
        class_2350.class_2351 axis;
        if (attach.method_10166() == class_2350.class_2351.field_11052) {
            axis = ctx.method_8042().method_10166();
        } else {
            // method_8036 can return null, so without a player the wall lamp takes the first
            // across axis.
            axis = ctx.method_8036() != null && ctx.method_8036().method_5715()
                    ? class_2350.class_2351.field_11052
                    : axesAcross(attach)[0];
        }

        // A lamp already on the same face beside this spot overrides the axis chosen by view or
        // sneaking, so the new lamp lines up with it.
        class_2350.class_2351 join = neighbourLine(ctx.method_8045(), ctx.method_8037(), attach, axesAcross(attach));
        if (join != null) {
            axis = join;
        }

        // The flags are worked out from the world at once, so a lamp placed next to others shows
        // its joints straight away.
        return withEnds(method_9564().method_11657(ATTACH, attach).method_11657(AXIS, axis),
                ctx.method_8045(), ctx.method_8037());
    }

    @Override
    public boolean method_10311(class_1936 world, class_2338 pos, class_2680 state,
            class_3610 fluidState) {
        return false;
    }

    @Override
    public boolean method_10310(class_1657 player, class_1922 world, class_2338 pos, class_2680 state, class_3611 fluid) {
        return false;
    }

    @Override
    public boolean method_9558(class_2680 state, class_4538 world, class_2338 pos) {
        // The lamp can stay only while the block on its attach side does not pass method_26215.
        return !world.method_8320(pos.method_10093(state.method_11654(ATTACH))).method_26215();
    }

    @Override
    protected class_2680 method_9559(class_2680 state, class_2350 direction,
            class_2680 neighborState, class_1936 world, class_2338 pos, class_2338 neighborPos) {
        class_2350 attach = state.method_11654(ATTACH);
        if (direction == attach && neighborState.method_26215()) {
            // Losing the support block on the attach side replaces the lamp with the default state
            // of field_10124.
            return class_2246.field_10124.method_9564();
        }
        // лампа без стыков по оси поворачивается к новой соседке на той же грани
        if (neighborState.method_26204() instanceof LampBlock
                && neighborState.method_11654(ATTACH) == attach
                && direction.method_10166() != state.method_11654(AXIS)
                && direction.method_10166() != attach.method_10166()
                && !state.method_11654(NEG) && !state.method_11654(POS)) {
            // The lamp turns only when the new neighbour is a lamp on the same face, lies across
            // the current axis and not along the attach axis, and this lamp has no joint on its
            // own axis yet. A lamp already joined along its axis keeps its direction.
            state = state.method_11657(AXIS, direction.method_10166());
        }
        // The flags are recomputed on every neighbour update, so they always reflect the current
        // neighbours and never keep stale values.
        return withEnds(state, world, pos);
    }

    /**
     * Выставляет флаги стыков и углов по соседям с четырёх сторон
     * в плоскости грани прикрепления.
     */
    private static class_2680 withEnds(class_2680 state, class_4538 world,
            class_2338 pos) {
        class_2350 attach = state.method_11654(ATTACH);
        class_2350.class_2351 axis = state.method_11654(AXIS);
        class_2350.class_2351 other = otherAxis(attach, axis);
        class_2350 xa = class_2350.method_10169(axis, class_2350.class_2352.field_11060);
        class_2350 xb = class_2350.method_10169(axis, class_2350.class_2352.field_11056);
        class_2350 ya = class_2350.method_10169(other, class_2350.class_2352.field_11060);
        class_2350 yb = class_2350.method_10169(other, class_2350.class_2352.field_11056);

        // The corner checks run first because a corner also forces the matching arm flag on.
        boolean cNeg = corner(world, pos, xa, attach);
        boolean cPos = corner(world, pos, xb, attach);
        boolean cNeg2 = corner(world, pos, ya, attach);
        boolean cPos2 = corner(world, pos, yb, attach);

        // An arm flag is set either by a corner or by a joining lamp, so with a corner the arm
        // reaches the block edge where the strip starts.
        return state
                .method_11657(NEG, cNeg || joins(world, pos, xa, attach))
                .method_11657(POS, cPos || joins(world, pos, xb, attach))
                .method_11657(NEG2, cNeg2 || joins(world, pos, ya, attach))
                .method_11657(POS2, cPos2 || joins(world, pos, yb, attach))
                .method_11657(CORNER_NEG, cNeg)
                .method_11657(CORNER_POS, cPos)
                .method_11657(CORNER_NEG2, cNeg2)
                .method_11657(CORNER_POS2, cPos2);
    }

    private static boolean joins(class_4538 world, class_2338 pos, class_2350 dir,
            class_2350 attach) {
        class_2680 neighbour = world.method_8320(pos.method_10093(dir));
        // A neighbour joins if it sits on the same face or if its ATTACH equals the direction from
        // this lamp to it.
        return neighbour.method_26204() instanceof LampBlock
                && (neighbour.method_11654(ATTACH) == attach || neighbour.method_11654(ATTACH) == dir);
    }

    private static boolean corner(class_4538 world, class_2338 pos, class_2350 side,
            class_2350 attach) {
        // All four corner checks read the same block, the one opposite the attach side, and differ
        // only in side. It must be a lamp attached toward side, and the block at pos offset by
        // side must not pass method_26215.
        class_2680 neighbour = world.method_8320(pos.method_10093(attach.method_10153()));
        return neighbour.method_26204() instanceof LampBlock
                && neighbour.method_11654(ATTACH) == side
                && !world.method_8320(pos.method_10093(side)).method_26215();
    }

    /**
     * Поперечная ось, вдоль которой рядом стоит лампа на той же грани,
     * или null, если такой нет.
     */
    private static class_2350.class_2351 neighbourLine(class_4538 world, class_2338 pos,
            class_2350 attach, class_2350.class_2351[] across) {
        // The axes are checked in the order given, so when lamps lie on both axes, across[0] wins.
        for (class_2350.class_2351 axis : across) {
            for (class_2350 dir : class_2350.values()) {
                if (dir.method_10166() != axis)
                    continue;
                class_2680 neighbour = world.method_8320(pos.method_10093(dir));
                if (neighbour.method_26204() instanceof LampBlock
                        && neighbour.method_11654(ATTACH) == attach) {
                    return axis;
                }
            }
        }
        // Returning null leaves the axis chosen from the player's view or sneaking.
        return null;
    }
}
