package ru.pelrabex.galaxy.mixin;

import net.fabricmc.fabric.api.item.v1.FabricItem;
import net.minecraft.class_1799;
import net.minecraft.class_1821;

import org.spongepowered.asm.mixin.Mixin;

/** Лопата в рецепте не расходуется: остаток — та же лопата с +1 к
 *  повреждению; если прочность кончилась — остатка нет. */
@Mixin(class_1821.class)
public abstract class ShovelRemainderMixin implements FabricItem {

    /**
     * An item without durability is returned as an unchanged copy.
     */
    @Override
    public class_1799 getRecipeRemainder(class_1799 stack) {
        if (!stack.method_7963()) return stack.method_7972();
        class_1799 scrap = stack.method_7972();
        // One point of damage per craft. When damage reaches max damage the shovel breaks and
        // leaves nothing behind.
        scrap.method_7974(scrap.method_7919() + 1);
        return scrap.method_7919() >= scrap.method_7936() ? class_1799.field_8037 : scrap;
    }
}
