/*
 * Models a tomato vine as a vertical column of identical segments standing on farmland or a
 * soil-tagged block, each segment carrying only a ripe flag. A random tick or bonemeal on any
 * segment first tries to add a block above the column's top, found with findTop. addSegment
 * measures the column from findBase and stops at the cap set by the block under the base. Only
 * when no segment is added can the ticked segment ripen, and isFullyGrown requires the column to
 * be at its cap. Using a ripe segment drops tomatoes and clears its flag.
 */
package ru.pelrabex.galaxy.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.class_1264;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1922;
import net.minecraft.class_1936;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2256;
import net.minecraft.class_2261;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2746;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3481;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4538;
import net.minecraft.class_4970;
import net.minecraft.class_5819;

import ru.pelrabex.galaxy.item.GalaxyItems;
import ru.pelrabex.galaxy.skill.PerkMechanics;

/**
 * Tomato vine. It grows tip-ward: every segment is an ordinary random-tick
 * crop; growth adds a segment one block higher than the current top, and a
 * segment becomes ripe once the whole column has topped out.
 * <p>
 * A vine is capped at {@value #MAX_HEIGHT_FARMLAND} blocks on farmland and
 * {@value #MAX_HEIGHT_GRASS} on dirt or grass.
 */
public class TomatoBushBlock extends class_2261 implements class_2256 {
    public static final MapCodec<TomatoBushBlock> CODEC = method_54094(TomatoBushBlock::new);
    public static final class_2746 RIPE = class_2746.method_11825("ripe");

    private static final int MAX_HEIGHT_FARMLAND = 5;
    private static final int MAX_HEIGHT_GRASS = 3;

    /** One in this many random ticks extends the tip. */
    private static final int GROWTH_CHANCE = 6;
    /** One in this many random ticks ripens a fully grown segment. */
    private static final int RIPEN_CHANCE = 10;

    private static final int MIN_TOMATOES = 1;
    private static final int MAX_TOMATOES = 2;

    /**
     * Twelve sixteenths wide, centred, at full height, so stacked segments form one continuous
     * outline.
     */
    private static final class_265 SHAPE = class_2248.method_9541(2.0, 0.0, 2.0, 14.0, 16.0, 14.0);

    public TomatoBushBlock(class_4970.class_2251 settings) {
        super(settings);
        this.method_9590(this.method_9564().method_11657(RIPE, false));
    }

    @Override
    public MapCodec<TomatoBushBlock> method_53969() {
        return CODEC;
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(RIPE);
    }

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 world,
                                    class_2338 pos, class_3726 context) {
        return SHAPE;
    }

    @Override
    protected boolean method_9558(class_2680 state, class_4538 world, class_2338 pos) {
        class_2680 below = world.method_8320(pos.method_10074());
        // Segments above the bottom stand on another segment; only the base needs soil.
        return below.method_27852(this) || isSoil(below);
    }

    @Override
    protected class_2680 method_9559(class_2680 state, class_2350 direction, class_2680 neighborState,
                                     class_1936 world, class_2338 pos, class_2338 neighborPos) {
        // When the block below stops supporting this segment it becomes air. That sends a downward
        // update to the segment above, so breaking one segment removes the whole column above it.
        if (direction == class_2350.field_11033 && !state.method_26184(world, pos)) {
            return class_2246.field_10124.method_9564();
        }
        return super.method_9559(state, direction, neighborState, world, pos, neighborPos);
    }

    @Override
    protected boolean method_9542(class_2680 state) {
        // Enables random ticks on every segment, and each one may extend the shared top.
        return true;
    }

    @Override
    protected void method_9514(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
        // The segment needs a light level of 9 or more at its own position before it grows or
        // ripens.
        if (world.method_22335(pos, 0) < 9) {
            return;
        }

        // Growing takes priority: a tick that adds a segment does not also try to ripen.
        if (random.method_43048(GROWTH_CHANCE) == 0 && addSegment(world, findTop(world, pos))) {
            return;
        }
        if (!state.method_11654(RIPE) && random.method_43048(RIPEN_CHANCE) == 0 && isFullyGrown(world, pos)) {
            // Ripens only this segment; the other segments ripen on their own ticks.
            world.method_8652(pos, state.method_11657(RIPE, true), 2);
        }
    }

    /**
     * Grows one block above the highest segment; returns whether a segment was
     * actually added (false once the cap is reached or the space above is occupied).
     */
    private boolean addSegment(class_1937 world, class_2338 top) {
        // Growth needs air above the top, so any block there halts the vine.
        if (!world.method_22347(top.method_10084())) {
            return false;
        }
        class_2338 base = findBase(world, top);
        // Counts both ends: a base at y 64 and a top at y 66 give 3. On grass that already meets
        // the cap of 3, while on farmland a segment is added at y 67.
        int height = top.method_10264() - base.method_10264() + 1;
        if (height >= maxHeight(world.method_8320(base.method_10074()))) {
            return false;
        }
        world.method_8652(top.method_10084(), method_9564(), 2);
        return true;
    }

    /** Bonemeal helps until the vine is fully grown and ripe. */
    @Override
    public boolean method_9651(class_4538 world, class_2338 pos, class_2680 state) {
        // Stays true while the column is below its cap or this segment is unripe; bonemeal then
        // either grows the vine or ripens this segment.
        return !isFullyGrown(world, pos) || !state.method_11654(RIPE);
    }

    @Override
    public boolean method_9650(class_1937 world, class_5819 random, class_2338 pos, class_2680 state) {
        return true;
    }

    @Override
    public void method_9652(class_3218 world, class_5819 random, class_2338 pos, class_2680 state) {
        // Unlike the random tick, bonemeal has no chance roll. It grows the vine when there is
        // space and the cap allows, and otherwise ripens this segment once the column is at its
        // cap.
        if (addSegment(world, findTop(world, pos))) {
            return;
        }
        if (!state.method_11654(RIPE) && isFullyGrown(world, pos)) {
            world.method_8652(pos, state.method_11657(RIPE, true), 2);
        }
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world,
                                      class_2338 pos, class_1657 player, class_3965 hit) {
        if (!state.method_11654(RIPE)) {
            // Nothing happens on an unripe segment.
            return class_1269.field_5811;
        }

        if (!world.method_8608()) {
            // Rolls 1 or 2 tomatoes; a successful reap roll doubles that to 2 or 4.
            int count = MIN_TOMATOES + world.method_8409().method_43048(MAX_TOMATOES - MIN_TOMATOES + 1);
            if (PerkMechanics.reapRoll(player)) {
                count *= 2;
            }
            // Drops the stack at the block centre, then clears ripe so the segment must ripen
            // again; the sound pitch varies between 0.8 and 1.2.
            class_1264.method_5449(world, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5,
                    new class_1799(GalaxyItems.TOMATO, count));
            world.method_8652(pos, state.method_11657(RIPE, false), 2);
            world.method_8396(null, pos, class_3417.field_17617, class_3419.field_15245, 1.0F,
                    0.8F + world.method_8409().method_43057() * 0.4F);
        }

        // Only the server changes state; both sides build their result from the same client-side
        // check.
        return class_1269.method_29236(world.method_8608());
    }

    /* ----- Column helpers ----- */

    /** The fully grown height for the soil this stands on. */
    private static int maxHeight(class_2680 soil) {
        // Anything but farmland under the base, such as a soil-tagged block, gets the lower cap.
        return soil.method_27852(class_2246.field_10362)
                ? MAX_HEIGHT_FARMLAND : MAX_HEIGHT_GRASS;
    }

    private static boolean isSoil(class_2680 state) {
        return state.method_27852(class_2246.field_10362) || state.method_26164(class_3481.field_29822);
    }

    private class_2338 findBase(class_4538 world, class_2338 pos) {
        class_2338.class_2339 cursor = pos.method_25503();
        // Walks down while the block below is also a segment, and returns the lowest one.
        while (world.method_8320(cursor.method_10074()).method_27852(this)) {
            cursor.method_10100(0, -1, 0);
        }
        return cursor.method_10062();
    }

    private class_2338 findTop(class_4538 world, class_2338 pos) {
        class_2338.class_2339 cursor = pos.method_25503();
        // Walks up the same way, and returns the highest segment.
        while (world.method_8320(cursor.method_10084()).method_27852(this)) {
            cursor.method_10100(0, 1, 0);
        }
        return cursor.method_10062();
    }

    /** Whether the column has reached the soil's height cap, which is what ripens a vine. */
    private boolean isFullyGrown(class_4538 world, class_2338 pos) {
        class_2338 base = findBase(world, pos);
        int max = maxHeight(world.method_8320(base.method_10074()));

        class_2338.class_2339 cursor = base.method_25503();
        int height = 0;
        // Counts contiguous segments upward from the base, so a gap ends the count.
        while (world.method_8320(cursor).method_27852(this)) {
            height++;
            cursor.method_10100(0, 1, 0);
        }
        return height >= max;
    }
}
