/*
 * Hooks the slot-taking insert of the player inventory at its head. It sends ammo into the
 * container of the worn quiver, and re-inserts whatever the quiver could not hold through the
 * ordinary slotless call. The returned flag tells the caller whether the stack was fully used up.
 * The player shadowed here is the inventory's owner.
 */
package ru.pelrabex.galaxy.mixin;

import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1799;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.item.QuiverItem;

/**
 * Автоподбор стрел идёт через {@code PlayerInventory.insertStack} без слота —
 * тут стрелы с земли дополняют колчан сразу, до попадания в основной
 * инвентарь. То, что не влезло в колчан, уходит в обычную вставку.
 */
@Mixin(class_1661.class)
public abstract class QuiverPickupMixin {

    @Shadow @Final public class_1657 field_7546;

    @Inject(method = "insertStack(ILnet/minecraft/item/ItemStack;)Z", at = @At("HEAD"),
            cancellable = true)
    private void galaxy$ammoToQuiver(int slot, class_1799 stack, CallbackInfoReturnable<Boolean> cir) {
        // A slot of -1 marks the slotless insert; client-side worlds and creative players keep
        // vanilla behaviour.
        if (slot != -1 || stack.method_7960() || field_7546.method_37908().method_8608()
                || field_7546.method_7337()) return;
        if (!QuiverItem.ammo(stack) || QuiverItem.worn(field_7546).method_7960()) return;

        int before = stack.method_7947();
        class_1799 left = ((GalaxyPlayerDataHolder) field_7546).galaxy$getEquipment().quiver()
                .method_5491(stack);
        // If the quiver took nothing, the count is unchanged and vanilla insertion proceeds as if
        // this hook were absent.
        if (left.method_7947() == before) return;

        // The caller's stack is shrunk in place so it reflects what the quiver absorbed. Example:
        // 20 arrows, quiver takes 12, stack becomes 8 and those 8 go through the normal insert.
        stack.method_7939(left.method_7947());
        if (!stack.method_7960()) ((class_1661) (Object) this).method_7367(-1, stack);
        // The result is true only when nothing is left after both the quiver and the follow-up
        // insert.
        cir.setReturnValue(stack.method_7960());
    }
}
