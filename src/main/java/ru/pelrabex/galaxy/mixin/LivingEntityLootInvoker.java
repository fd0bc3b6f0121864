/*
 * Lets other code call the living entity's dropLoot directly, passing the damage source and
 * whether a player caused the death, by casting to this interface.
 */
package ru.pelrabex.galaxy.mixin;

import net.minecraft.class_1282;
import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(class_1309.class)
public interface LivingEntityLootInvoker {

    @Invoker("dropLoot")
    void galaxy$dropLoot(class_1282 source, boolean causedByPlayer);
}
