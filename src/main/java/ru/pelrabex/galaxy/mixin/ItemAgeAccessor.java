package ru.pelrabex.galaxy.mixin;

import net.minecraft.class_1542;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Exposes {@code ItemEntity#itemAge} for write so {@link ItemDespawnMixin}
 * can hold the entity's life-clock back during the skipped ticks.
 *
 * <p>Only a setter: the caller reads the current age via the vanilla getter
 * before writing the adjusted value back.
 */
@Mixin(class_1542.class)
public interface ItemAgeAccessor {

    /**
     * Writes the field directly; the value is not range-checked.
     */
    @Accessor("itemAge")
    void galaxy$setItemAge(int value);
}
