/*
 * The recycler's anchor block. When it is placed on the server, it fills the 17 other cells of a
 * 3x3x2 box with RecyclerPartBlock cells, each of which records its offset back to this block, and
 * then has Recycler place the sign. When it is removed, it takes down the sign and only those
 * parts that point back to it. Clicks with or without an item go through the static use method,
 * which RecyclerPartBlock also calls, so any cell of the frame behaves like the machine.
 */
package ru.pelrabex.galaxy.recycler;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2753;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_9062;

import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.block.GalaxyBlocks;

/**
 * Перерабатыватель - опорная клетка машины {@code 3x3x2}.
 *
 * <p>При постановке сервер ставит вокруг неё каркас из {@link RecyclerPartBlock}
 * (в свободные клетки) и вывеску; при сносе убирает и то, и другое.
 */
public class RecyclerBlock extends class_2248 {
    /**
     * A direction property; this file only registers it and gives it a default.
     */
    public static final class_2753 FACING = class_2741.field_12481;

    public RecyclerBlock(class_4970.class_2251 settings) {
        super(settings);
        method_9590(method_9564().method_11657(FACING, class_2350.field_11043));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(FACING);
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        // A bare-hand click goes through use with the empty stack, and the server's true and the
        // client's false map to different results.
        return use(world, pos, player, class_1799.field_8037) ? class_1269.field_21466 : class_1269.field_5812;
    }

    @Override
    protected class_9062 method_55765(class_1799 stack, class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        return use(world, pos, player, stack) ? class_9062.field_47729 : class_9062.field_47728;
    }

    /**
     * Клик по машине: на сервере передаёт его {@link Recycler}; на клиенте
     * возвращает {@code false}.
     */
    static boolean use(class_1937 world, class_2338 centre, class_1657 player, class_1799 stack) {
        // Returning on the client first is what makes the cast to a server world below valid.
        if (world.method_8608()) {
            return false;
        }
        // A player that is not a server player does nothing here, but the click still reports
        // true.
        if (player instanceof class_3222 serverPlayer) {
            Recycler.use(serverPlayer, (class_3218) world, centre, stack);
        }
        return true;
    }

    /**
     * Поставили опорную клетку (сервер) - ставим каркас в свободные клетки и
     * вывеску; занятые клетки пропускаем и сообщаем о них в лог.
     */
    @Override
    protected void method_9615(class_2680 state, class_1937 world, class_2338 pos, class_2680 oldState, boolean notify) {
        super.method_9615(state, world, pos, oldState, notify);
        // Also skipped when the old state is already this block, so a state change of the same
        // block does not rebuild the frame.
        if (world.method_8608() || oldState.method_27852(this)) {
            return;
        }
        int blocked = 0;
        // dy 0..1 with dx and dz -1..1 gives 18 cells; minus the anchor, that is the 17 named in
        // the log.
        for (int dy = 0; dy <= 1; dy++) {
            for (int dx = -1; dx <= 1; dx++) {
                for (int dz = -1; dz <= 1; dz++) {
                    if (dx == 0 && dy == 0 && dz == 0) {
                        continue; // это мы
                    }
                    class_2338 at = pos.method_10069(dx, dy, dz);
                    class_2680 there = world.method_8320(at);
                    // A cell is written only if it is replaceable or already a part whose origin
                    // is this anchor; anything else is counted and left alone.
                    if (!there.method_45474() && !(there.method_27852(GalaxyBlocks.RECYCLER_PART)
                            && RecyclerPartBlock.origin(at, there).equals(pos))) {
                        blocked++; // клетка занята - не трогаем
                        continue;
                    }
                    // DX and DZ store the offset plus one, so -1..1 fits 0..2: dx=-1, dz=1, dy=1
                    // gives DX=0, DZ=2, UPPER=true, and origin reverses this.
                    world.method_8652(at, GalaxyBlocks.RECYCLER_PART.method_9564()
                            .method_11657(RecyclerPartBlock.DX, dx + 1)
                            .method_11657(RecyclerPartBlock.DZ, dz + 1)
                            .method_11657(RecyclerPartBlock.UPPER, dy == 1), 3);
                }
            }
        }
        if (blocked > 0) {
            GalaxyMod.LOGGER.warn("[перерабатчик] у {} {} {} заняты {} клеток из 17 - там машина без формы",
                    pos.method_10263(), pos.method_10264(), pos.method_10260(), blocked);
        }
        // The sign is placed even when some cells were blocked.
        Recycler.placeSign((class_3218) world, pos);
    }

    /** Сломали опорную клетку - снимаем вывеску и каркас. */
    @Override
    protected void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
        // A replacement by the same block does not count as removal.
        if (!world.method_8608() && !newState.method_27852(this)) {
            Recycler.removeSign((class_3218) world, pos);
            for (int dy = 0; dy <= 1; dy++) {
                for (int dx = -1; dx <= 1; dx++) {
                    for (int dz = -1; dz <= 1; dz++) {
                        class_2338 at = pos.method_10069(dx, dy, dz);
                        class_2680 there = world.method_8320(at);
                        // Only parts whose origin is this position are cleared, so the frame of a
                        // neighbouring machine stays.
                        if (there.method_27852(GalaxyBlocks.RECYCLER_PART)
                                && RecyclerPartBlock.origin(at, there).equals(pos)) {
                            world.method_8652(at, class_2246.field_10124.method_9564(), 3);
                        }
                    }
                }
            }
        }
        // The parent handler runs after the sign and the frame are gone.
        super.method_9536(state, world, pos, newState, moved);
    }
}
