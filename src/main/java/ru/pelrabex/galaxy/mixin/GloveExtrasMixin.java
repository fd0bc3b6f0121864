/*
 * Two injections around the placement method share one Click through the "galaxy$gloveClick" slot.
 * The HEAD hook records it before the world changes. The RETURN hook reads it and hands it to
 * GloveMechanics.afterPlace, but only for a successful server-side placement by a server player
 * outside QuietPlacement. If HEAD returned early, the slot stays null and RETURN builds a fallback
 * Click from the context alone.
 */
package ru.pelrabex.galaxy.mixin;

import com.llamalad7.mixinextras.sugar.Share;
import com.llamalad7.mixinextras.sugar.ref.LocalRef;

import net.minecraft.class_1269;
import net.minecraft.class_1747;
import net.minecraft.class_1750;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import ru.pelrabex.galaxy.prof.GloveMechanics;
import ru.pelrabex.galaxy.prof.QuietPlacement;

/** Glove extras layered onto a successful server-side block placement. */
@Mixin(class_1747.class)
public abstract class GloveExtrasMixin {

    /** Captures the click before the placement changes the world: a single
     *  copy of the placed stack, whether the clicked block was replaced, and
     *  whether the placement moved off the clicked position. Packed into one
     *  Click for the RETURN callback. */
    @Inject(method = "place(Lnet/minecraft/item/ItemPlacementContext;)Lnet/minecraft/util/ActionResult;",
            at = @At("HEAD"))
    private void galaxy$gloveTemplate(class_1750 ctx,
                                   CallbackInfoReturnable<class_1269> cir,
                                   @Share("galaxy$gloveClick") LocalRef<GloveMechanics.Click> gloveClick) {
        // Client worlds and placers that are not server players stop here, leaving the shared slot
        // empty.
        if (ctx.method_8045().method_8608() || !(ctx.method_8036() instanceof class_3222)) return;
        // The item's own adjusted context decides whether the placement moved: a null result, or a
        // position different from the clicked one, counts as moved.
        class_1750 real = ((class_1747) (Object) this).method_16356(ctx);
        // The block state is read here, before place() changes it, and only counts when the
        // context also reports it can replace.
        boolean replacedClicked = ctx.method_7717()
                && ctx.method_8045().method_8320(ctx.method_8037()).method_45474();
        gloveClick.set(new GloveMechanics.Click(
                ctx.method_8041().method_46651(1),
                replacedClicked,
                real == null || !real.method_8037().equals(ctx.method_8037())));
    }

    @Inject(method = "place(Lnet/minecraft/item/ItemPlacementContext;)Lnet/minecraft/util/ActionResult;",
            at = @At("RETURN"))
    private void galaxy$gloveExtras(class_1750 ctx,
                                     CallbackInfoReturnable<class_1269> cir,
                                     @Share("galaxy$gloveClick") LocalRef<GloveMechanics.Click> gloveClick) {
        // A placement that did not return success gets no extras.
        if (!cir.getReturnValue().method_23665()) return;
        if (ctx.method_8045().method_8608() || QuietPlacement.active()) return;
        if (!(ctx.method_8036() instanceof class_3222 player)) return;
        GloveMechanics.Click c = gloveClick.get();
        // HEAD stored nothing, so the context's own replace flag is used and the placement is
        // assumed to stay on the clicked block.
        if (c == null) {
            c = new GloveMechanics.Click(ctx.method_8041().method_46651(1), ctx.method_7717(), false);
        }
        GloveMechanics.afterPlace(player, (class_1747) (Object) this, ctx, c);
    }
}
