/*
 * Extends every screen handler with a per-handler flag, exposed through ExtraSlotHost, that
 * records whether extra slots were attached. It also handles shift-clicks that send ammo into the
 * worn quiver or empty bag slots into the player inventory. Finally, it trims insertItem ranges so
 * transfers to the end of the list stop short of the appended slots. The flag is set only by
 * galaxy$markExtraSlots and is read by the insertItem hook.
 */
package ru.pelrabex.galaxy.mixin;

import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1713;
import net.minecraft.class_1723;
import net.minecraft.class_1735;
import net.minecraft.class_1799;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.equip.BagSlot;
import ru.pelrabex.galaxy.equip.ExtraSlotHost;
import ru.pelrabex.galaxy.equip.ExtraSlots;
import ru.pelrabex.galaxy.item.QuiverItem;

@Mixin(class_1703.class)
public abstract class ScreenHandlerExtraSlotsMixin implements ExtraSlotHost {

    /**
     * False by default; set when extra slots are attached and never cleared here.
     */
    @Unique
    private boolean galaxy$extraSlots;

    @Override
    public boolean galaxy$hasExtraSlots() { return galaxy$extraSlots; }

    @Override
    public void galaxy$markExtraSlots() { galaxy$extraSlots = true; }

    /** Shift-клик по слоту сумки: содержимое кладём в инвентарь игрока сами,
     *  мимо ванильного переноса. */
    @Inject(method = "internalOnSlotClick(IILnet/minecraft/screen/slot/SlotActionType;Lnet/minecraft/entity/player/PlayerEntity;)V",
            at = @At("HEAD"), cancellable = true)
    private void galaxy$quickMoveFromBag(int slotIndex, int button, class_1713 actionType,
                                         class_1657 player, CallbackInfo ci) {
        // Only the quick-move action (field_7794) is handled; any other click type goes straight
        // to vanilla.
        if (actionType != class_1713.field_7794) return;
        class_1703 handler = (class_1703) (Object) this;
        // Negative or out-of-range indices are passed to vanilla untouched.
        if (slotIndex < 0 || slotIndex >= handler.field_7761.size()) return;
        // The quiver path is tried first for every slot, so ammo that fits the quiver never
        // reaches the bag logic.
        if (galaxy$quickMoveToQuiver(handler, handler.field_7761.get(slotIndex), player)) {
            ci.cancel();
            return;
        }
        if (!(handler.field_7761.get(slotIndex) instanceof BagSlot slot)) return;

        // Once the slot is a bag slot, vanilla handling is cancelled even when nothing moves
        // below.
        ci.cancel();
        // Creative players, empty slots and slots the player may not take from are left as they
        // are.
        if (player.method_7337() || !slot.method_7681() || !slot.method_7674(player)) return;

        class_1799 stack = slot.method_7677();
        int before = stack.method_7947();
        // The insert changes the stack in place, so a count drop shows how much moved.
        player.method_31548().method_7394(stack);
        if (stack.method_7947() != before) {
            // The slot is written back only when something moved, and an emptied stack becomes the
            // empty constant. Example: 64 items, 40 fit, the slot keeps 24.
            slot.method_53512(stack.method_7960() ? class_1799.field_8037 : stack);
        }
    }

    /** Shift-клик по стрелам в инвентаре игрока (только в экране инвентаря) —
     *  сразу в надетый колчан. */
    @Unique
    private static boolean galaxy$quickMoveToQuiver(class_1703 handler, class_1735 slot, class_1657 player) {
        // This applies only inside the player's own inventory screen, and only to slots of the
        // player inventory holding ammo while a quiver is worn. Otherwise false lets the caller
        // continue.
        if (!(handler instanceof class_1723)
                || !(slot.field_7871 instanceof class_1661)
                || !QuiverItem.ammo(slot.method_7677()) || QuiverItem.worn(player).method_7960()) return false;

        class_1799 stack = slot.method_7677();
        class_1799 left = ((GalaxyPlayerDataHolder) player).galaxy$getEquipment().quiver()
                .method_5491(stack);
        // A quiver that took nothing returns false, so the bag check and the vanilla quick move
        // still run.
        if (left.method_7947() == stack.method_7947()) return false;
        // The slot receives the remainder, which may be empty.
        slot.method_53512(left);
        return true;
    }

    /** Наши доп. слоты висят в конце списка: вставка «до конца» останавливается
     *  перед ними. */
    @ModifyVariable(method = "insertItem(Lnet/minecraft/item/ItemStack;IIZ)Z",
            at = @At("HEAD"), ordinal = 1, argsOnly = true)
    private int galaxy$stopBeforeOurs(int endIndex) {
        class_1703 self = (class_1703) (Object) this;
        // The player inventory screen and handlers without extra slots keep the requested end.
        if (self instanceof class_1723 || !galaxy$extraSlots) return endIndex;
        // Only an end equal to the full slot count is pulled back by ExtraSlots.COUNT. With 46
        // slots and a COUNT of 3 the end becomes 43; narrower ranges stay as given.
        return endIndex == self.field_7761.size() ? endIndex - ExtraSlots.COUNT : endIndex;
    }
}
