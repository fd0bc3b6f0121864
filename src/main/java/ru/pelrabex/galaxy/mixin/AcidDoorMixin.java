/*
 * Changes the placement state computed for block items so that doors and trapdoors are refused
 * when still acid is at the target position, or for doors also at the position above. Returning a
 * null state makes the placement fail. On the server, the placing player then gets a red
 * action-bar message.
 */
package ru.pelrabex.galaxy.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import net.minecraft.class_124;
import net.minecraft.class_1747;
import net.minecraft.class_1750;
import net.minecraft.class_1937;
import net.minecraft.class_2323;
import net.minecraft.class_2338;
import net.minecraft.class_2533;
import net.minecraft.class_2561;
import net.minecraft.class_2680;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;

import ru.pelrabex.galaxy.fluid.GalaxyFluids;

/**
 * Doors and trapdoors cannot be placed in acid; for doors the block above
 * the placement position is checked as well.
 */
@Mixin(class_1747.class)
public abstract class AcidDoorMixin {
    @ModifyReturnValue(method = "getPlacementState(Lnet/minecraft/item/ItemPlacementContext;)"
            + "Lnet/minecraft/block/BlockState;", at = @At("RETURN"))
    private class_2680 galaxy$noDoorsInAcid(class_2680 original,
            class_1750 context) {
        // A null state from vanilla already means no placement, so it passes through as is.
        if (original == null) {
            return null;
        }
        boolean door = original.method_26204() instanceof class_2323;
        boolean trap = original.method_26204() instanceof class_2533;
        if (!door && !trap) {
            return original;
        }
        class_1937 level = context.method_8045();
        class_2338 feet = context.method_8037();
        // Doors are two blocks tall, so the upper half's position is checked as well; trapdoors
        // check only their own position.
        if (!acid(level, feet) && !(door && acid(level, feet.method_10084()))) {
            return original;
        }
        // The message goes out only on the server and only when a player placed the block, since
        // the context's player can be null.
        if (!level.method_8608() && context.method_8036() != null) {
            context.method_8036().method_7353(class_2561.method_43471("galaxy.enigma.no_doors_in_acid")
                    .method_27692(class_124.field_1061), true);
        }
        return null;
    }

    @Unique
    private static boolean acid(class_1937 level, class_2338 pos) {
        return level.method_8316(pos).method_15772()
                .method_15780(GalaxyFluids.STILL_ACID);
    }
}
