/*
 * Exposes the world's list of block entity tickers through a generated accessor so other code can
 * read it.
 */
package ru.pelrabex.galaxy.mixin;

import java.util.List;

import net.minecraft.class_1937;
import net.minecraft.class_5562;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_1937.class)
public interface WorldTickersAccessor {
    @Accessor("blockEntityTickers")
    List<class_5562> galaxy$tickers();
}
