/*
 * Intercepts the creeper's own explosion call and picks one of three outcomes. A server world
 * where PlutoniumBombItem.nuclear accepts the creeper gets a nuclear blast. A creeper carrying the
 * "galaxy_super" command tag gets an explosion with custom behaviour. Any other creeper makes the
 * unchanged vanilla call.
 */
package ru.pelrabex.galaxy.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.class_1297;
import net.minecraft.class_1548;
import net.minecraft.class_1927;
import net.minecraft.class_1937;
import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

import ru.pelrabex.galaxy.explosion.NuclearBlast;
import ru.pelrabex.galaxy.explosion.SuperBlast;
import ru.pelrabex.galaxy.item.PlutoniumBombItem;

/** Replaces the creeper's explosion with a nuclear blast or a super blast for tagged creepers. */
@Mixin(class_1548.class)
public abstract class SuperCreeperExplosionMixin {

    @WrapOperation(method = "explode()V", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/world/World;createExplosion(Lnet/minecraft/entity/Entity;"
                    + "DDDFLnet/minecraft/world/World$ExplosionSourceType;)Lnet/minecraft/world/explosion/Explosion;"))
    private class_1927 galaxy$superBlast(class_1937 world, class_1297 source, double x, double y, double z, float power,
                                        class_1937.class_7867 type, Operation<class_1927> original) {
        // The nuclear check comes first, so a creeper that qualifies for both gets the nuclear
        // blast, and its power argument is not passed on.
        if (source != null && world instanceof class_3218 server
                && PlutoniumBombItem.nuclear(source))
            return NuclearBlast.detonate(server, source, x, y, z, type);
        // Keeps the creeper's power but passes no damage source, a new SuperBlast behaviour built
        // from the world's random, and no fire.
        if (source != null && source.method_5752().contains("galaxy_super"))
            return world.method_55117(source, null, new SuperBlast(world.method_8409()),
                    x, y, z, power, false, type);
        return original.call(world, source, x, y, z, power, type);
    }
}
