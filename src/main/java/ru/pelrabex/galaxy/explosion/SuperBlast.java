package ru.pelrabex.galaxy.explosion;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;

import net.minecraft.class_1922;
import net.minecraft.class_1927;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_3610;
import net.minecraft.class_5362;
import net.minecraft.class_5819;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.block.builder.BuilderBlocks;

/**
 * Explosion behaviour that rolls its water and obsidian rules once, in the constructor, so a
 * single blast treats every block the same way.
 */
public final class SuperBlast extends class_5362 {

    private static final double OBSIDIAN_REACH = 2.5;

    private final boolean throughWater;
    private final boolean throughObsidian;
    private final int obsidianLimit;
    /**
     * Positions already let through; each block is asked about more than once, so a position that
     * is already in the set must still be allowed.
     */
    private final Set<class_2338> obsidianAllowed = new HashSet<>();

    public SuperBlast(class_5819 random) {
        GalaxyConfig config = GalaxyConfig.get();
        throughWater = random.method_43058() < config.superEggWaterChance;
        throughObsidian = random.method_43058() < config.superEggObsidianChance;
        // Gives 1 or 2, the most obsidian positions one blast may break.
        obsidianLimit = 1 + random.method_43048(2);
    }

    @Override
    public Optional<Float> method_29555(class_1927 explosion, class_1922 world, class_2338 pos, class_2680 state, class_3610 fluid) {
        if (isObsidian(state)) {
            // Only a few obsidian blocks close to the centre give way, each with stone's resistance
            if (throughObsidian && nearCenter(explosion, pos)
                    && (obsidianAllowed.contains(pos) || obsidianAllowed.size() < obsidianLimit)) {
                obsidianAllowed.add(pos);
                return Optional.of(class_2246.field_10340.method_9520());
            }
            // Obsidian that is not allowed keeps its normal resistance, and the water rule below
            // never applies to it.
            return super.method_29555(explosion, world, pos, state, fluid);
        }
        // When water is rolled, a block holding fluid resists only as much as its own block does,
        // so the fluid adds no protection; an air or water block with fluid gives no resistance at all.
        if (throughWater && !fluid.method_15769()) {
            return state.method_26215() || state.method_27852(class_2246.field_10382)
                    ? Optional.empty() : Optional.of(state.method_26204().method_9520());
        }
        return super.method_29555(explosion, world, pos, state, fluid);
    }

    private static boolean isObsidian(class_2680 state) {
        return BuilderBlocks.isObsidian(state) || BuilderBlocks.isArmoredGlass(state);
    }

    /**
     * Measures from the block's centre, so with a reach of 2.5 only blocks within about two blocks
     * of the blast count.
     */
    private static boolean nearCenter(class_1927 explosion, class_2338 pos) {
        class_243 center = explosion.method_55109();
        return pos.method_46558().method_1022(center) <= OBSIDIAN_REACH;
    }
}
