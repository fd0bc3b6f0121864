/*
 * Mixin interface for the projectile class: cast a projectile to it to call setPierceLevel and to
 * read or replace its piercedEntities set.
 */
package ru.pelrabex.galaxy.mixin;

import it.unimi.dsi.fastutil.ints.IntOpenHashSet;

import net.minecraft.class_1665;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

/** Access to the arrow's private pierce state. */
@Mixin(class_1665.class)
public interface PersistentProjectileAccessorMixin {

    @Invoker("setPierceLevel")
    void galaxy$setPierceLevel(byte level);

    @Accessor("piercedEntities")
    IntOpenHashSet galaxy$piercedEntities();

    @Accessor("piercedEntities")
    void galaxy$setPiercedEntities(IntOpenHashSet set);
}
