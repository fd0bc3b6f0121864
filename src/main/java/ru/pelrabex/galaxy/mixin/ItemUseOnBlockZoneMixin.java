package ru.pelrabex.galaxy.mixin;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1747;
import net.minecraft.class_1799;
import net.minecraft.class_1838;
import net.minecraft.class_1937;
import net.minecraft.class_2338;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import ru.pelrabex.galaxy.zone.ZonePermission;
import ru.pelrabex.galaxy.zone.ZoneProtection;

/** Guards zone-protected land against using a non-block ITEM on a block —
 *  such a use can change the world without any break/place/interact guard
 *  seeing it. Only items that ZoneProtection says modify the world are gated;
 *  everything else is left alone. */
@Mixin(class_1799.class)
public abstract class ItemUseOnBlockZoneMixin {

    @Inject(method = "useOnBlock(Lnet/minecraft/item/ItemUsageContext;)Lnet/minecraft/util/ActionResult;",
            at = @At("HEAD"), cancellable = true)
    private void galaxy$blockForeignZoneItemUse(class_1838 ctx,
                                                CallbackInfoReturnable<class_1269> cir) {
        class_1657 player = ctx.method_8036();
        class_1937 world = ctx.method_8045();
        class_1799 stack = (class_1799) (Object) this;
        // Block items are left to the placement guards, so only non-block items are checked here.
        if (player == null || world.method_8608() || stack.method_7909() instanceof class_1747) return;
        if (!ZoneProtection.modifiesWorld(stack)) return;
        class_2338 clicked = ctx.method_8037();
        // The use lands in the clicked block when it is replaceable, otherwise
        // in the block adjacent to the clicked face.
        class_2338 placed = world.method_8320(clicked).method_45474()
                ? clicked : clicked.method_10093(ctx.method_8038());
        ZonePermission right = ZoneProtection.permissionFor(stack);
        // Both positions are checked, because the use may act on the clicked block or on the one
        // beside it.
        if (!ZoneProtection.canDo(player, world, clicked, right)
                || !ZoneProtection.canDo(player, world, placed, right)) {
            // FAIL at HEAD cancels the use before the item acts.
            cir.setReturnValue(class_1269.field_5814);
            return;
        }
        // Also check every container this use reaches, with the right its
        // contents need.
        for (class_2338 pos : ZoneProtection.reachedContents(ctx)) {
            // Each reached container needs the right its own state and block entity call for, not
            // the item's right.
            if (!ZoneProtection.canDo(player, world, pos,
                    ZoneProtection.contentsRight(world.method_8320(pos),
                            world.method_8321(pos)))) {
                cir.setReturnValue(class_1269.field_5814);
                return;
            }
        }
    }
}
