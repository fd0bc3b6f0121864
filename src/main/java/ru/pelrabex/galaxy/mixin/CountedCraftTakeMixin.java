package ru.pelrabex.galaxy.mixin;

import net.minecraft.class_1657;
import net.minecraft.class_1731;
import net.minecraft.class_1734;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_8566;
import net.minecraft.class_8786;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ru.pelrabex.galaxy.prof.GeneralCrafts;

/** When a crafted result is taken, lets {@link GeneralCrafts} take the extra input the produced
 *  item needs from the crafting grid. */
@Mixin(class_1734.class)
public abstract class CountedCraftTakeMixin {

    @Shadow @Final
    private class_8566 field_7870; // the crafting input

    @Inject(method = "onTakeItem(Lnet/minecraft/entity/player/PlayerEntity;Lnet/minecraft/item/ItemStack;)V", at = @At("HEAD"))
    private void galaxy$takeWholeStacks(class_1657 player, class_1799 stack, CallbackInfo ci) {
        // An empty stack has no item to go by, so the recipe result is used instead.
        class_1792 produced = stack.method_7960() ? null : stack.method_7909();
        // with an empty stack, fall back to the result of the last used recipe
        if (produced == null && ((class_1734) (Object) this).field_7871 instanceof class_1731 resultSlot) {
            // The last used recipe may be null, and then no extra input is taken.
            class_8786<?> craftingRecipe = resultSlot.method_7663();
            if (craftingRecipe != null) {
                produced = craftingRecipe.comp_1933().method_8110(player.method_37908().method_30349())
                        .method_7909();
            }
        }
        // The extra input is taken at HEAD, before vanilla consumes the grid.
        if (produced != null) GeneralCrafts.takeExtra(produced, field_7870);
    }
}
