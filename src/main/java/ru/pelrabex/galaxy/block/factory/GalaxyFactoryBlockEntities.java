/*
 * Registers the synthesizer's block entity type under the galaxy-mod namespace, tied to the
 * synthesizer block, then has the builder block entity register its own type, so one call sets up
 * both.
 */
package ru.pelrabex.galaxy.block.factory;

import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2591;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

import ru.pelrabex.galaxy.block.GalaxyBlocks;
import ru.pelrabex.galaxy.block.builder.BuilderBlockEntity;

public final class GalaxyFactoryBlockEntities {
    /**
     * Stays null until register has run; anything reading it must come later.
     */
    public static class_2591<SynthesizerBlockEntity> SYNTHESIZER;

    private GalaxyFactoryBlockEntities() {
    }

    public static void register() {
        SYNTHESIZER = class_2378.method_10230(
                class_7923.field_41181,
                class_2960.method_60655("galaxy-mod", "synthesizer"),
                class_2591.class_2592.method_20528(SynthesizerBlockEntity::new,
                        new class_2248[]{GalaxyBlocks.SYNTHESIZER}).method_11034(null)
        );

        // Runs after the synthesizer type is assigned.
        BuilderBlockEntity.register();
    }
}
