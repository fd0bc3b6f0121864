/*
 * Hooks the factory of a screen handler type that builds a handler from a sync id and a player
 * inventory. On the client, it attaches extra slots for the inventory's player when
 * ExtraSlots.suits accepts the handler, offset by ExtraSlots.shift. The same handler is returned,
 * changed in place.
 */
package ru.pelrabex.galaxy.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.llamalad7.mixinextras.sugar.Local;

import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_3917;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

import ru.pelrabex.galaxy.equip.ExtraSlots;

/** Меню, созданные на клиенте, получают доп. слоты, если {@link ExtraSlots}
 *  их допускает. */
@Mixin(class_3917.class)
public abstract class ScreenHandlerTypeSlotsMixin {

    @ModifyReturnValue(method = "create(ILnet/minecraft/entity/player/PlayerInventory;)Lnet/minecraft/screen/ScreenHandler;",
            at = @At("RETURN"))
    private class_1703 galaxy$hangSlots(class_1703 handler,
                                        @Local(argsOnly = true) class_1661 inventory) {
        // A null inventory or player skips attaching; the world check restricts this to the client
        // side.
        if (inventory != null && inventory.field_7546 != null && inventory.field_7546.method_37908().method_8608()
                && ExtraSlots.suits(handler)) {
            ExtraSlots.attach(inventory.field_7546, handler, ExtraSlots.shift(handler));
        }
        return handler;
    }
}
