/*
 * A frame cell of the recycler. Its DX, DZ and UPPER state encode its offset from the anchor, and
 * origin turns that back into the anchor position. That position is used here to forward clicks
 * and removal, and RecyclerBlock uses it to recognise its own parts. Only the upper layer has an
 * outline shape. Breaking a part clears the anchor, whose own removal then clears the rest of the
 * frame and the sign.
 */
package ru.pelrabex.galaxy.recycler;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2464;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2746;
import net.minecraft.class_2758;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4538;
import net.minecraft.class_4970;
import net.minecraft.class_9062;

/**
 * Часть каркаса перерабатывателя. Ставится сервером вокруг опорной клетки
 * ({@link RecyclerBlock}); клик по части работает как клик по опорной клетке,
 * а снос части сносит и опорную клетку.
 */
public class RecyclerPartBlock extends class_2248 {
    /** Смещение клетки от опорной: 0/1/2 = -1/0/+1. */
    public static final class_2758 DX = class_2758.method_11867("dx", 0, 2);
    /**
     * Same encoding as DX, along z.
     */
    public static final class_2758 DZ = class_2758.method_11867("dz", 0, 2);
    /** Верхний слой каркаса. */
    public static final class_2746 UPPER = class_2746.method_11825("upper");

    /**
     * Coordinates are in sixteenths of a block: a slab 5 high at the bottom of the cell.
     */
    private static final class_265 ROOF = class_2248.method_9541(0, 0, 0, 16, 5, 16);
    /**
     * The union of 0..5 and 5..15 forms one box 15 high, used for the top centre cell.
     */
    private static final class_265 FUNNEL = class_259.method_1084(ROOF,
            class_2248.method_9541(0, 5, 0, 16, 15, 16));

    public RecyclerPartBlock(class_4970.class_2251 settings) {
        super(settings);
        // The defaults DX=1, DZ=1, UPPER=false decode to offset zero, meaning the anchor's own
        // cell.
        method_9590(method_9564().method_11657(DX, 1).method_11657(DZ, 1).method_11657(UPPER, false));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(DX, DZ, UPPER);
    }

    /** Клетка опорного блока. */
    public static class_2338 origin(class_2338 pos, class_2680 state) {
        // Example: a part at (10, 65, 10) with DX=0, DZ=2, UPPER=true gives an anchor at (11, 64,
        // 9).
        return pos.method_10069(1 - state.method_11654(DX), state.method_11654(UPPER) ? -1 : 0, 1 - state.method_11654(DZ));
    }

    @Override
    protected class_2464 method_9604(class_2680 state) {
        return class_2464.field_11455;
    }

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        if (!state.method_11654(UPPER)) {
            // Lower cells have an empty outline shape.
            return class_259.method_1077(); // нижний слой без формы
        }
        // Only the cell straight above the anchor (DX=DZ=1) gets the taller FUNNEL; the other
        // upper cells get ROOF.
        return state.method_11654(DX) == 1 && state.method_11654(DZ) == 1 ? FUNNEL : ROOF;
    }

    /** ПКМ по клетке каркаса - то же, что по опорной клетке. */
    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        class_2338 centre = origin(pos, state);
        // A part whose anchor cell no longer holds a RecyclerBlock ignores the click.
        if (!(world.method_8320(centre).method_26204() instanceof RecyclerBlock)) {
            return class_1269.field_5811;
        }
        return RecyclerBlock.use(world, centre, player, class_1799.field_8037) ? class_1269.field_21466 : class_1269.field_5812;
    }

    @Override
    protected class_9062 method_55765(class_1799 stack, class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        class_2338 centre = origin(pos, state);
        if (!(world.method_8320(centre).method_26204() instanceof RecyclerBlock)) {
            return class_9062.field_47731;
        }
        return RecyclerBlock.use(world, centre, player, stack) ? class_9062.field_47729 : class_9062.field_47728;
    }

    /** Выбрать часть каркаса средней кнопкой нельзя. */
    @Override
    public class_1799 method_9574(class_4538 world, class_2338 pos, class_2680 state) {
        // Picking a part yields the empty stack.
        return class_1799.field_8037;
    }

    /** Сломали часть каркаса - сносим опорную клетку. */
    @Override
    protected void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
        // A replacement by the same block does not count as breaking.
        if (!world.method_8608() && !newState.method_27852(this)) {
            class_2338 centre = origin(pos, state);
            if (world.method_8320(centre).method_26204() instanceof RecyclerBlock) {
                // Clearing the anchor runs RecyclerBlock's removal, which takes down the sign and
                // the rest of the frame.
                world.method_8652(centre, class_2246.field_10124.method_9564(), 3);
            }
        }
        super.method_9536(state, world, pos, newState, moved);
    }
}
