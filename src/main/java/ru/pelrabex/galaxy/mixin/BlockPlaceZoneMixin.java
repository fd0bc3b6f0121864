package ru.pelrabex.galaxy.mixin;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1747;
import net.minecraft.class_1750;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import ru.pelrabex.galaxy.guard.HeightLimits;
import ru.pelrabex.galaxy.zone.NuclearZoneRule;
import ru.pelrabex.galaxy.zone.ZoneProtection;

/** Refuses block placements in sealed lairs, in zones the player has no right to, into protected
 *  contents, above height limits and against the nuclear zone rule. */
@Mixin(class_1747.class)
public abstract class BlockPlaceZoneMixin {

    @Inject(method = "place(Lnet/minecraft/item/ItemPlacementContext;)Lnet/minecraft/util/ActionResult;",
            at = @At("HEAD"), cancellable = true)
    private void galaxy$blockForeignZonePlacement(class_1750 context, CallbackInfoReturnable<class_1269> cir) {
        // Each check below cancels at HEAD, so a refused placement never reaches vanilla and costs
        // no item.
        class_1657 player = context.method_8036();
        class_1937 world = context.method_8045();
        if (player == null || world.method_8608()) return;

        // sealed lairs take no new blocks
        if (ZoneProtection.lairSealed(player, world, context.method_8037())) {
            // Lair refusals resync the inventory; the zone-right and contents refusals cancel
            // without resyncing.
            resync(player);
            cir.setReturnValue(class_1269.field_5814);
            return;
        }
        // the zone right for this item at the target position
        if (!ZoneProtection.canDo(player, world, context.method_8037(),
                ZoneProtection.permissionFor(context.method_8041()))) {
            cir.setReturnValue(class_1269.field_5814);
            return;
        }
        // Every content position reached by the placement needs its own right, not only the target
        // position.
        for (class_2338 source : ZoneProtection.reachedContents(context)) {
            if (!ZoneProtection.canDo(player, world, source,
                    ZoneProtection.contentsRight(world.method_8320(source), world.method_8321(source)))) {
                cir.setReturnValue(class_1269.field_5814);
                return;
            }
        }
        // Items that are not block items skip the height and nuclear checks and are allowed past
        // this point.
        if (!(context.method_8041().method_7909() instanceof class_1747 item)) return;
        // height limits for the block being placed
        if (!HeightLimits.mayPlaceAt(player, world, context.method_8037(), item.method_7711())) {
            resync(player);
            cir.setReturnValue(class_1269.field_5814);
            return;
        }
        // nuclear zone refusal is shown to the player
        net.minecraft.class_2561 nuclear = NuclearZoneRule.refusal(player, world,
                context.method_8037(), item.method_7711());
        // A null refusal means the nuclear rule lets the placement go ahead.
        if (nuclear != null) {
            player.method_7353(nuclear, true);
            resync(player);
            cir.setReturnValue(class_1269.field_5814);
        }
    }

    // cancelling a server-side placement leaves the ghost block on the client until something
    // re-syncs
    private static void resync(class_1657 player) {
        if (player instanceof class_3222 serverPlayer) {
            // Resending the handler state corrects the client's inventory copy after a cancelled
            // placement.
            serverPlayer.field_7512.method_34252();
        }
    }
}
