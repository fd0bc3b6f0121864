/*
 * Applies the same counting to class_1719.onCrafted, using field_7818 and field_7819. The results
 * also go through Quests.onCraft, so that call cannot tell smelted items from crafted ones.
 */
package ru.pelrabex.galaxy.mixin;

import net.minecraft.class_1657;
import net.minecraft.class_1719;
import net.minecraft.class_1799;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ru.pelrabex.galaxy.quest.Quests;

/** Считает выплавку для квестов так же, как крафт. */
@Mixin(class_1719.class)
public abstract class QuestSmeltCountMixin {

    @Shadow @Final private class_1657 field_7818;
    @Shadow private int field_7819;

    @Inject(method = "onCrafted(Lnet/minecraft/item/ItemStack;)V", at = @At("HEAD"))
    private void galaxy$countSmelted(class_1799 stack, CallbackInfo info) {
        // Skipped when the holder is not a class_3222, when stack.method_7960() is true, or when
        // the count is zero or less. The count is read before the original body changes anything.
        if (field_7818 instanceof class_3222 player
                && !stack.method_7960() && field_7819 > 0) {
            Quests.onCraft(player, class_7923.field_41178.method_10221(stack.method_7909()), field_7819);
        }
    }
}
