package ru.pelrabex.galaxy.data;

import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_1922;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3481;
import net.minecraft.class_6862;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.block.GalaxyBlocks;
import ru.pelrabex.galaxy.block.builder.PlatformBlock;

/**
 * The table of XP for mining: how much a block is worth, or whether it is worth
 * nothing at all.
 *
 * When cheap blocks are banned in the configuration, a block gives no XP if its
 * hardness is at or below xpMinHardness, if it is listed in FREE_BLOCKS or if
 * it has one of the FREE_TAGS.
 */
public final class BlockXpTable {
    /** Tags of XP-free blocks. */
    private static final List<class_6862<class_2248>> FREE_TAGS = List.of(
            class_3481.field_15503,
            class_3481.field_15462,
            class_3481.field_20339,
            class_3481.field_20341,
            class_3481.field_29823,
            class_3481.field_15467,
            class_3481.field_28621,
            class_3481.field_21954,
            class_3481.field_40986,
            class_3481.field_21952,
            class_3481.field_44471
    );

    /** Specific XP-free blocks. */
    private static final Set<class_2248> FREE_BLOCKS = Set.of(
            class_2246.field_10029, class_2246.field_10424,
            class_2246.field_10211, class_2246.field_10108, class_2246.field_9993,
            class_2246.field_10463, class_2246.field_10376,
            class_2246.field_10238, class_2246.field_10597, class_2246.field_28411, class_2246.field_10476,
            class_2246.field_10588, class_2246.field_23078, class_2246.field_23079,
            class_2246.field_22123, class_2246.field_22124, class_2246.field_22117, class_2246.field_22125,
            class_2246.field_22116, class_2246.field_22121, class_2246.field_22114, class_2246.field_22122,
            class_2246.field_9974, class_2246.field_10302, class_2246.field_16999, class_2246.field_10021,
            class_2246.field_10528, class_2246.field_46282, class_2246.field_46283,
            class_2246.field_10359, class_2246.field_10342, class_2246.field_10251, class_2246.field_10559,
            class_2246.field_10580, class_2246.field_10240,
            class_2246.field_10556, class_2246.field_28681, class_2246.field_28680,
            class_2246.field_28677, class_2246.field_28686, class_2246.field_28682,
            class_2246.field_28683, class_2246.field_28684, class_2246.field_28678, class_2246.field_28679,
            class_2246.field_37544, class_2246.field_27879,
            class_2246.field_37568, class_2246.field_37569, class_2246.field_10195,
            class_2246.field_37575, class_2246.field_10030, class_2246.field_21211,
            class_2246.field_10515
    );

    /** XP values by ore tag. */
    private static final Map<class_6862<class_2248>, Integer> ORE_VALUE = Map.of(
            class_3481.field_29193, 2,
            class_3481.field_29195, 2,
            class_3481.field_28988, 3,
            class_3481.field_28990, 3,
            class_3481.field_28991, 4,
            class_3481.field_23062, 5,
            class_3481.field_28989, 10,
            class_3481.field_29194, 12
    );

    private BlockXpTable() {
    }

    /** The amount of XP for destroying this block. 0 — the block gives nothing. */
    public static int xpFor(class_1922 world, class_2338 pos, class_2680 state) {
        // The hardness is read from the live world and position, since it may depend on them.
        float hardness = state.method_26214(world, pos);

        // Unbreakable — no XP
        if (hardness < 0.0F) {
            return 0;
        }

        // Platform blocks never give XP
        if (state.method_26204() instanceof PlatformBlock) {
            // This check comes before the configuration, so platform blocks give nothing even when
            // cheap blocks are allowed.
            return 0;
        }

        // Without the ban of cheap blocks only the value counts
        if (!GalaxyConfig.get().xpBanCheapBlocks) {
            // With the ban off, hardness, FREE_BLOCKS and FREE_TAGS are all ignored; only
            // unbreakable and platform blocks give zero.
            return value(state);
        }

        // Too soft — no XP
        if (hardness <= GalaxyConfig.get().xpMinHardness) {
            // Equality counts as too soft: with xpMinHardness 0.5, a block of hardness exactly 0.5
            // gives nothing.
            return 0;
        }

        // Explicitly XP-free blocks and tags
        if (FREE_BLOCKS.contains(state.method_26204())) {
            return 0;
        }
        // The first matching tag is enough; the order of FREE_TAGS does not change the result.
        for (class_6862<class_2248> tag : FREE_TAGS) {
            if (state.method_26164(tag)) {
                return 0;
            }
        }

        // A block that passes every ban still gets at least 1 XP from value.
        return value(state);
    }

    private static int value(class_2680 state) {
        // This specific block is checked before the tags, so its value wins over any ore tag it
        // may also carry.
        if (state.method_27852(GalaxyBlocks.NIOBIUM_ORE)) {
            return 12;
        }
        // Checked before the tags for the same reason: a fixed 15 regardless of tags.
        if (state.method_27852(class_2246.field_22109)) {
            return 15;
        }
        // Map.of gives no iteration order, so a block carrying two of these tags may get either
        // value; each block should match at most one.
        for (Map.Entry<class_6862<class_2248>, Integer> entry : ORE_VALUE.entrySet()) {
            if (state.method_26164(entry.getKey())) {
                return entry.getValue();
            }
        }
        // Any breakable block that is not an ore in this table is worth 1.
        return 1;
    }
}
