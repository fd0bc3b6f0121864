package ru.pelrabex.galaxy.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_490;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import ru.pelrabex.galaxy.client.InventoryEffectsPanel;
import ru.pelrabex.galaxy.client.InventoryEquipPanel;

/**
 * Our panels are drawn outside the inventory screen's own rectangle, so
 * clicks on them would count as outside its bounds. Everything our panels
 * draw is treated as inside.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_490.class)
public abstract class EquipPanelClickAreaMixin {

	/**
	 * Answering false means inside, so clicks on the panels are not treated as outside the screen.
	 */
	@Inject(method = "isClickOutsideBounds(DDIII)Z", at = @At("HEAD"), cancellable = true)
	private void galaxy$panelIsInside(double mouseX, double mouseY, int left, int top, int button,
			CallbackInfoReturnable<Boolean> cir) {
		// The 0 passed to the extra and bag checks is an argument of those methods, fixed here.
		if (InventoryEquipPanel.contains(mouseX, mouseY, left, top)
				|| InventoryEquipPanel.lampContains(mouseX, mouseY, left, top)
				|| InventoryEquipPanel.extraContains(mouseX, mouseY, left, top, 0)
				|| InventoryEquipPanel.bagContains(mouseX, mouseY, left, top, 0)
				|| InventoryEquipPanel.quiverContains(mouseX, mouseY, left, top)
				|| InventoryEquipPanel.cellsContains(mouseX, mouseY, left, top)
				|| InventoryEffectsPanel.contains(mouseX, mouseY)) {
			cir.setReturnValue(false);
		}
	}
}
