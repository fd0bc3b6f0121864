/*
 * Wraps the modifier consumer passed to the stack's two attribute modifier methods, one keyed by
 * equipment slot and one by attribute modifier slot. For axes, each flat attack damage modifier is
 * replaced by the result of AxeDamage.halve before it reaches the original consumer. Both hooks
 * share wrap, so combat and tooltip values stay equal.
 */
package ru.pelrabex.galaxy.mixin;

import java.util.function.BiConsumer;

import net.minecraft.class_1304;
import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_1799;
import net.minecraft.class_5134;
import net.minecraft.class_6880;
import net.minecraft.class_9274;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

import ru.pelrabex.galaxy.item.AxeDamage;

/** Axes get their flat attack damage modifiers halved, in combat and in the tooltip alike. */
@Mixin(class_1799.class)
public abstract class AxeDamageMixin {
    @ModifyVariable(method = "applyAttributeModifiers(Lnet/minecraft/entity/EquipmentSlot;Ljava/util/function/BiConsumer;)V", at = @At("HEAD"), argsOnly = true)
    private BiConsumer<class_6880<class_1320>, class_1322> galaxy$axeInCombat(
            BiConsumer<class_6880<class_1320>, class_1322> builder, class_1304 slot) {
        return wrap(builder);
    }

    @ModifyVariable(method = "applyAttributeModifier(Lnet/minecraft/component/type/AttributeModifierSlot;Ljava/util/function/BiConsumer;)V", at = @At("HEAD"), argsOnly = true)
    private BiConsumer<class_6880<class_1320>, class_1322> galaxy$axeInTooltip(
            BiConsumer<class_6880<class_1320>, class_1322> builder, class_9274 slot) {
        return wrap(builder);
    }

    private BiConsumer<class_6880<class_1320>, class_1322> wrap(
            BiConsumer<class_6880<class_1320>, class_1322> builder) {
        class_1799 stack = (class_1799) (Object) this;
        // Non-axe stacks keep the original consumer, and no wrapper is created.
        if (!AxeDamage.isAxe(stack)) {
            return builder;
        }
        return (attribute, modifier) -> {
            // Only attack damage modifiers using the flat add operation go through halve;
            // multiplied operations and other attributes reach the builder as given.
            if (attribute.equals(class_5134.field_23721)
                    && modifier.comp_2450() == class_1322.class_1323.field_6328) {
                builder.accept(attribute, AxeDamage.halve(modifier));
                return;
            }
            builder.accept(attribute, modifier);
        };
    }
}
