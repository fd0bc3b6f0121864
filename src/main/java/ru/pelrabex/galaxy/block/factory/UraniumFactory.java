package ru.pelrabex.galaxy.block.factory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2457;
import net.minecraft.class_2680;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.block.GalaxyBlocks;
import ru.pelrabex.galaxy.fluid.GalaxyFluids;

/**
 * Recognises a plasma-uranium factory around a synthesizer and picks out its
 * lake.
 *
 * <p>Recipe:
 * <ol>
 *   <li>no other synthesizer close by;</li>
 *   <li>four obsidian at the cardinal sides of the synthesizer;</li>
 *   <li>plasma sources or uranium in the 3x3 lake {@value #LAKE_DEPTH} blocks
 *       below the synthesizer — at least {@value #MIN_PLASMA} blocks out of
 *       nine;</li>
 *   <li>at least {@value #REQUIRED_POWERED_POINTS} points of the 5x5 one level
 *       above the synthesizer, centre excluded, carry current.</li>
 * </ol>
 * </p>
 */
public final class UraniumFactory {

    /** How far below the synthesizer the lake lies. */
    public static final int LAKE_DEPTH = 2;

    /** Of the nine lake blocks at least this many must be plasma sources or uranium. */
    public static final int MIN_PLASMA = 5;

    /** Of the 24 points around the synthesizer, one level above. */
    public static final int REQUIRED_POWERED_POINTS = 8;

    /** No other synthesizer may stand closer than this horizontally. */
    public static final int MIN_SPACING = 3;

    /** Vertical reach of the same check. */
    public static final int VERTICAL_SPACING = 3;

    /**
     * Exactly one of these holds: valid is true and errorKey is null, or valid is false and
     * errorKey names the first broken condition.
     */
    private final boolean valid;
    private final String errorKey;
    /** The nine positions of the lake — empty for an invalid factory. */
    private final List<class_2338> lake;

    private UraniumFactory(String errorKey) {
        this(false, errorKey, List.of());
    }

    private UraniumFactory(boolean valid, String errorKey, List<class_2338> lake) {
        this.valid = valid;
        this.errorKey = errorKey;
        this.lake = lake;
    }

    public boolean valid() {
        return valid;
    }

    /** Translation key of the first broken condition, {@code null} when valid. */
    public String errorKey() {
        return errorKey;
    }

    public List<class_2338> lake() {
        return lake;
    }

    public static UraniumFactory scan(class_1937 world, class_2338 synthesizer) {
        // The checks run in the order of the recipe and stop at the first failure, so errorKey
        // only ever reports one problem.
        if (crowded(world, synthesizer)) {
            return new UraniumFactory("galaxy.factory.error.crowded");
        }

        // Four obsidian at the cardinal sides of the synthesizer.
        int obsidian = 0;
        for (class_2350 direction : class_2350.class_2353.field_11062) {
            if (world.method_8320(synthesizer.method_10093(direction)).method_27852(class_2246.field_10540)) {
                obsidian++;
            }
        }
        // All four cardinal neighbours must be obsidian; three out of four fails.
        if (obsidian < 4) {
            return new UraniumFactory("galaxy.factory.error.obsidian");
        }

        // The 3x3 lake, centred under the synthesizer's column.
        List<class_2338> lake = new ArrayList<>();
        int plasma = 0;
        class_2338 lakeCenter = synthesizer.method_10087(LAKE_DEPTH);
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                class_2338 pos = lakeCenter.method_10069(dx, 0, dz);
                // All nine positions go into the lake whatever they contain, so later scans can
                // find plasma and uranium anywhere in it.
                lake.add(pos);
                // Uranium waiting for the collector still counts as plasma.
                if (isSource(world, pos) || world.method_8320(pos).method_27852(GalaxyBlocks.URANIUM)) {
                    plasma++;
                }
            }
        }
        if (plasma < MIN_PLASMA) {
            return new UraniumFactory("galaxy.factory.error.plasma");
        }

        if (poweredPoints(world, synthesizer) < REQUIRED_POWERED_POINTS) {
            return new UraniumFactory("galaxy.factory.error.power");
        }
        return new UraniumFactory(true, null, lake);
    }

    /** Whether another synthesizer stands within the spacing limits. */
    private static boolean crowded(class_1937 world, class_2338 synthesizer) {
        // Example: with MIN_SPACING 3 this scans dx and dz from -2 to 2 and dy from -3 to 3, which
        // is 5*5*7 = 175 positions minus the synthesizer itself.
        for (int dx = -MIN_SPACING + 1; dx <= MIN_SPACING - 1; dx++) {
            for (int dz = -MIN_SPACING + 1; dz <= MIN_SPACING - 1; dz++) {
                for (int dy = -VERTICAL_SPACING; dy <= VERTICAL_SPACING; dy++) {
                    if (dx == 0 && dy == 0 && dz == 0) {
                        continue;
                    }
                    if (world.method_8320(synthesizer.method_10069(dx, dy, dz))
                            .method_27852(GalaxyBlocks.SYNTHESIZER)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static boolean isSource(class_1937 world, class_2338 pos) {
        // The fluid must be a source; flowing plasma does not count toward MIN_PLASMA.
        return world.method_8320(pos).method_27852(GalaxyFluids.PLASMA)
                && world.method_8316(pos).method_15771();
    }

    /** Counts the powered points of the 5x5 one level above the synthesizer. */
    public static int poweredPoints(class_1937 world, class_2338 synthesizer) {
        class_2338 above = synthesizer.method_10084();
        int powered = 0;
        // This examines 24 points. Since 8 of them are required, one third of the ring has to
        // carry current.
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                if (dx == 0 && dz == 0) {
                    continue; // the centre is the control column itself
                }
                if (hasCurrent(world, above.method_10069(dx, 0, dz))) {
                    powered++;
                }
            }
        }
        return powered;
    }

    public static boolean hasCurrent(class_1937 world, class_2338 pos) {
        class_2680 state = world.method_8320(pos);
        // For redstone wire, the power level alone decides, so the neighbour-power fallback is
        // never consulted for it.
        if (state.method_27852(class_2246.field_10091)) {
            return state.method_11654(class_2457.field_11432) > 0;
        }
        // A block that emits power itself counts when it sends any out.
        if (state.method_26219()) {
            for (class_2350 direction : class_2350.values()) {
                if (state.method_26195(world, pos, direction) > 0) {
                    return true;
                }
            }
        }
        // Otherwise the position counts when it receives redstone power from any side.
        return world.method_49803(pos);
    }

    /** Uranium blocks in the lake not yet collected. */
    public int uncollectedUranium(class_1937 world) {
        int found = 0;
        for (class_2338 pos : lake) {
            if (world.method_8320(pos).method_27852(GalaxyBlocks.URANIUM)) {
                found++;
            }
        }
        return found;
    }

    /** Whether at least the configured buffer of uranium waits in the lake. */
    public boolean hasUncollectedUranium(class_1937 world) {
        // If the configured buffer is 0, this is always true, even when the lake holds no uranium.
        return uncollectedUranium(world) >= GalaxyConfig.get().factoryUraniumBuffer;
    }

    /** The first plasma source in the lake, or {@code null} when there is none. */
    public class_2338 freePlasmaSpot(class_1937 world) {
        // This returns the first match in lake order, that is dx and then dz from -1 to 1, so the
        // corner at (-1, -1) is preferred.
        for (class_2338 pos : lake) {
            if (isSource(world, pos)) {
                return pos;
            }
        }
        return null;
    }
}
