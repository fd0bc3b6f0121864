/*
 * Client-only mixin on four screen classes that forces isClickOutsideBounds to report false when
 * the mouse is over one of the equipment panels. Screens whose handler has no extra slots are left
 * alone.
 */
package ru.pelrabex.galaxy.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_465;
import net.minecraft.class_479;
import net.minecraft.class_489;
import net.minecraft.class_494;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import ru.pelrabex.galaxy.client.InventoryEquipPanel;
import ru.pelrabex.galaxy.equip.ExtraSlotHost;
import ru.pelrabex.galaxy.equip.ExtraSlots;

/** Clicks on the equipment panels count as inside the container screen. */
@Environment(EnvType.CLIENT)
@Mixin({
        // Each target must extend class_465, because the handler casts this to that type.
        class_465.class,
        class_479.class,
        class_489.class,
        class_494.class
})
public abstract class ContainerPanelClickAreaMixin {
    // Cancellable at HEAD: on a panel hit the vanilla bounds test is skipped, and otherwise it
    // runs unchanged.
    @Inject(method = "isClickOutsideBounds(DDIII)Z", at = @At("HEAD"), cancellable = true)
    private void galaxy$panelIsInside(double mouseX, double mouseY, int x, int y, int button,
                                      CallbackInfoReturnable<Boolean> cir) {
        class_465<?> self = (class_465<?>) (Object) this;
        if (!(self.method_17577() instanceof ExtraSlotHost host) || !host.galaxy$hasExtraSlots()) return;

        // The vertical offset goes only to the extra and bag checks; the other three panels take
        // no shift.
        int dy = ExtraSlots.shift(self.method_17577());
        if (InventoryEquipPanel.contains(mouseX, mouseY, x, y)
                || InventoryEquipPanel.extraContains(mouseX, mouseY, x, y, dy)
                || InventoryEquipPanel.bagContains(mouseX, mouseY, x, y, dy)
                || InventoryEquipPanel.quiverContains(mouseX, mouseY, x, y)
                || InventoryEquipPanel.cellsContains(mouseX, mouseY, x, y)) {
            // False means inside, so the click is not handled as one outside the screen.
            cir.setReturnValue(false);
        }
    }
}
