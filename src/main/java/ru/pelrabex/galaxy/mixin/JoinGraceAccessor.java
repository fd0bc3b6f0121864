package ru.pelrabex.galaxy.mixin;

import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Write access to vanilla's join invulnerability clock
 * ({@code joinInvulnerabilityTicks} on ServerPlayerEntity), so the join grace
 * can reuse it instead of a separate counter.
 */
@Mixin(class_3222.class)
public interface JoinGraceAccessor {

    /**
     * Writes the vanilla join invulnerability counter, so the grace follows its countdown rather
     * than a separate one.
     */
    @Accessor("joinInvulnerabilityTicks")
    void galaxy$setJoinGrace(int ticks);
}
