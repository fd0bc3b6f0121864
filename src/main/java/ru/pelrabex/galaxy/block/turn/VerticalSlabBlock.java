/*
 * Slab stood on its edge. One horizontal FACING property chooses which half of the cell it fills,
 * and rotating or mirroring turns that facing. Drops and the picked item come from the plain slab
 * passed in as base, so this block needs no item or loot table of its own.
 */
package ru.pelrabex.galaxy.block.turn;

import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_1922;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2383;
import net.minecraft.class_2415;
import net.minecraft.class_2470;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2753;
import net.minecraft.class_3726;
import net.minecraft.class_4538;
import net.minecraft.class_4970;
import net.minecraft.class_8567;

/**
 * Вертикальная плита — пара обычной плиты {@link #base()}: та же плита, поставленная на ребро
 * к стороне FACING. Падает и выбирается колёсиком как исходная плита.
 */
public class VerticalSlabBlock extends class_2248 {
    public static final class_2753 FACING = class_2383.field_11177;

    /**
     * Boxes are in sixteenths of a block; NORTH fills z from 0 to 8, the north half, because north
     * points toward negative z.
     */
    private static final class_265 NORTH = class_2248.method_9541(0.0, 0.0, 0.0, 16.0, 16.0, 8.0);
    private static final class_265 SOUTH = class_2248.method_9541(0.0, 0.0, 8.0, 16.0, 16.0, 16.0);
    private static final class_265 WEST = class_2248.method_9541(0.0, 0.0, 0.0, 8.0, 16.0, 16.0);
    private static final class_265 EAST = class_2248.method_9541(8.0, 0.0, 0.0, 16.0, 16.0, 16.0);

    private final class_2248 base;

    public VerticalSlabBlock(class_2248 base, class_4970.class_2251 settings) {
        super(settings);
        this.base = base;
        // A state with no facing set stands north.
        method_9590(method_9564().method_11657(FACING, class_2350.field_11043));
    }

    /** Обычная плита, парой к которой служит эта. */
    public class_2248 base() {
        return base;
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(FACING);
    }

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        // Anything not matched below falls to NORTH; FACING holds only the four horizontal sides,
        // so that case is north itself.
        class_2350 facing = state.method_11654(FACING);
        if (facing == class_2350.field_11035) return SOUTH;
        if (facing == class_2350.field_11039) return WEST;
        if (facing == class_2350.field_11034) return EAST;
        return NORTH;
    }

    @Override
    protected class_2680 method_9598(class_2680 state, class_2470 rotation) {
        // Example: a clockwise quarter turn maps NORTH to EAST, so the outline moves from the
        // north half to the EAST box.
        return state.method_11657(FACING, rotation.method_10503(state.method_11654(FACING)));
    }

    @Override
    protected class_2680 method_9569(class_2680 state, class_2415 mirror) {
        // The mirror yields the rotation that flips this facing, and the state applies it; a
        // front-back mirror turns NORTH into SOUTH, while EAST is left as it is.
        return state.method_26186(mirror.method_10345(state.method_11654(FACING)));
    }

    @Override
    protected List<class_1799> method_9560(class_2680 state, class_8567.class_8568 builder) {
        // Своей таблицы добычи нет: выпадает то же, что с исходной плиты.
        return base.method_9564().method_26189(builder);
    }

    @Override
    public class_1799 method_9574(class_4538 world, class_2338 pos, class_2680 state) {
        // Pick-block gives one base slab item, which places as a plain slab until a turn mode
        // turns it.
        return new class_1799(base);
    }
}
