package ru.pelrabex.galaxy.enigma;

import net.minecraft.class_1282;
import net.minecraft.class_1299;
import net.minecraft.class_1936;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_3610;
import net.minecraft.class_3730;
import net.minecraft.class_5819;

import ru.pelrabex.galaxy.entity.JellyfishEntity;
import ru.pelrabex.galaxy.fluid.AcidBlock;
import ru.pelrabex.galaxy.fluid.GalaxyFluids;

/**
 * Acid jellyfish — a jellyfish that lives in (and only in) the acid ocean.
 * Everything else comes from {@link JellyfishEntity}.
 */
public class AcidJellyfishEntity extends JellyfishEntity {

    public AcidJellyfishEntity(class_1299<? extends JellyfishEntity> type, class_1937 world) {
        super(type, world);
    }

    /** Spawns only below sea level where acid is both at the spawn position
     * and one block above it. */
    public static boolean canSpawnInAcid(class_1299<AcidJellyfishEntity> type, class_1936 world,
                                         class_3730 reason, class_2338 pos, class_5819 random) {
        // Sea level is exclusive: a spawn position exactly at sea level is refused.
        return pos.method_10264() < world.method_8615()
                && acid(world, pos)
                && acid(world, pos.method_10084());
    }

    private static boolean acid(class_1936 world, class_2338 pos) {
        class_3610 fluid = world.method_8316(pos);
        // Both still and flowing acid count, unlike the piranha spawn check, which accepts still
        // acid only.
        return fluid.method_39360(GalaxyFluids.STILL_ACID) || fluid.method_39360(GalaxyFluids.FLOWING_ACID);
    }

    @Override
    public boolean method_5679(class_1282 source) {
        // Lives in acid: acid damage never hurts it.
        return source.method_49708(AcidBlock.DAMAGE) || super.method_5679(source);
    }
}
