package ru.pelrabex.galaxy.enigma;

import net.minecraft.class_1282;
import net.minecraft.class_1299;
import net.minecraft.class_1936;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_3730;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_5819;

import ru.pelrabex.galaxy.entity.PiranhaEntity;
import ru.pelrabex.galaxy.fluid.AcidBlock;
import ru.pelrabex.galaxy.fluid.GalaxyFluids;

/**
 * Acid piranha — a piranha that lives in (and only in) the acid ocean.
 */
public class AcidPiranhaEntity extends PiranhaEntity {
    /** Shoal cap per chunk. */
    public static final int MAX_SHOAL = 4;

    public AcidPiranhaEntity(class_1299<? extends PiranhaEntity> type, class_1937 world) {
        super(type, world);
        // Experience dropped when killed.
        field_6194 = 5;
    }

    public static class_5132.class_5133 createAcidPiranhaAttributes() {
        // Piranha attributes with acid-ocean overrides.
        return PiranhaEntity.createPiranhaAttributes()
                .method_26868(class_5134.field_23716, 20.0)
                .method_26868(class_5134.field_23721, 3.0)
                .method_26868(class_5134.field_23719, 0.9)
                .method_26868(class_5134.field_47760, 0.6)
                .method_26868(class_5134.field_23717, 20.0);
    }

    /** Spawns only below sea level where acid is both at the spawn position
     * and one block above it. */
    public static boolean canSpawnInAcid(class_1299<AcidPiranhaEntity> type, class_1936 world,
                                         class_3730 reason, class_2338 pos, class_5819 random) {
        return pos.method_10264() < world.method_8615()
                && acid(world, pos)
                && acid(world, pos.method_10084());
    }

    private static boolean acid(class_1936 world, class_2338 pos) {
        // Still acid only, so flowing acid at either block blocks a spawn.
        return world.method_8316(pos).method_15772().method_15780(GalaxyFluids.STILL_ACID);
    }

    @Override
    public int method_5945() {
        // Caps the group size the spawner builds around one spawn, not the number of piranhas in
        // the chunk.
        return MAX_SHOAL;
    }

    @Override
    public boolean method_5679(class_1282 source) {
        // Lives in acid: acid damage never hurts it.
        return source.method_49708(AcidBlock.DAMAGE) || super.method_5679(source);
    }
}
