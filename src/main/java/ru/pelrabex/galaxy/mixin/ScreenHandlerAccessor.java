/*
 * Makes the screen handler's addSlot callable from outside, so slots can be appended to an
 * existing handler.
 */
package ru.pelrabex.galaxy.mixin;

import net.minecraft.class_1703;
import net.minecraft.class_1735;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(class_1703.class)
public interface ScreenHandlerAccessor {

    @Invoker("addSlot")
    class_1735 galaxy$addSlot(class_1735 slot);
}
