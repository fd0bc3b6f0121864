/*
 * Reports crafted output to Quests. At the start of class_1734.onCrafted, a class_3222 held in
 * field_7868 is credited with the count in field_7869. The item is identified by the key that
 * class_7923.field_41178 gives for the stack's item.
 */
package ru.pelrabex.galaxy.mixin;

import net.minecraft.class_1657;
import net.minecraft.class_1734;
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

/**
 * Считает скрафченные предметы для квестов.
 */
@Mixin(class_1734.class)
public abstract class QuestCraftCountMixin {

    @Shadow @Final private class_1657 field_7868;
    @Shadow private int field_7869;

    @Inject(method = "onCrafted(Lnet/minecraft/item/ItemStack;)V", at = @At("HEAD"))
    private void galaxy$countCrafted(class_1799 stack, CallbackInfo info) {
        // Skipped when stack.method_7960() is true or when field_7869 is zero or less. The count
        // is read before the original body runs, so any change that body makes to the field is not
        // seen.
        if (field_7868 instanceof class_3222 player
                && !stack.method_7960() && field_7869 > 0) {
            Quests.onCraft(player, class_7923.field_41178.method_10221(stack.method_7909()), field_7869);
        }
    }
}
