/*
 * Runs before the inventory drops everything on death. A copy of the off-hand stack is stored in
 * the owning player's death keep through GalaxyPlayerDataHolder, and the slot is emptied so
 * dropAll finds nothing there.
 */
package ru.pelrabex.galaxy.mixin;

import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_2371;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;

/**
 * The off-hand item is set aside in the player's death keep instead of being dropped on death.
 */
@Mixin(class_1661.class)
public abstract class OffhandKeptOnDeathMixin {
    /**
     * This list holds the off-hand stack, and only index 0 is used.
     */
    @Shadow
    @Final
    public class_2371<class_1799> field_7544;

    /**
     * The owning player, cast to GalaxyPlayerDataHolder to reach the death keep.
     */
    @Shadow
    @Final
    public class_1657 field_7546;

    @Inject(method = "dropAll()V", at = @At("HEAD"))
    private void galaxy$keepOffhand(CallbackInfo ci) {
        // An empty off-hand returns early, so setOffhand is never called with an empty stack.
        class_1799 stack = field_7544.get(0);
        if (stack.method_7960()) {
            return;
        }
        ((GalaxyPlayerDataHolder) field_7546).galaxy$getDeathKeep().setOffhand(stack.method_7972());
        // Clearing after copying is required; otherwise dropAll would still drop the original
        // while the copy is kept, leaving two items.
        field_7544.set(0, class_1799.field_8037);
    }
}
