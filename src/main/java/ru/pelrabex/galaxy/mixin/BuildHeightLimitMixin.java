/*
 * Cancels block placements above the configured build height and sends the player a message with
 * the limit. It runs at the start of the item's place call.
 */
package ru.pelrabex.galaxy.mixin;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1747;
import net.minecraft.class_1750;
import net.minecraft.class_2561;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import ru.pelrabex.galaxy.GalaxyConfig;

/** Refuses block placements above the configured build height while the limit is enabled. */
@Mixin(class_1747.class)
public abstract class BuildHeightLimitMixin {

    /**
     * Cancellable at HEAD, so a set return value ends place before any vanilla placement work
     * runs.
     */
    @Inject(method = "place(Lnet/minecraft/item/ItemPlacementContext;)Lnet/minecraft/util/ActionResult;",
            at = @At("HEAD"), cancellable = true)
    private void galaxy$capBuildHeight(class_1750 context, CallbackInfoReturnable<class_1269> cir) {
        // The enabled flag and the limit are both read from this one config object.
        GalaxyConfig config = GalaxyConfig.get();
        if (!config.buildHeightLimitEnabled) return; // limit switched off

        // Placements with no player, and those where the world's method_8608 is true, go ahead
        // unchecked.
        class_1657 player = context.method_8036();
        if (player == null || player.method_37908().method_8608()) return;
        // The comparison is <=, so with a limit of 200 a target height of 200 is allowed and 201
        // is refused.
        if (context.method_8037().method_10264() <= config.buildHeightLimit) return;

        // The limit is passed as the translation argument, so the message can show the number.
        player.method_7353(class_2561.method_43469("galaxy.build.too_high", config.buildHeightLimit), true);
        // Setting a return value cancels the place call, so no block is placed.
        cir.setReturnValue(class_1269.field_5814);
    }
}
