/*
 * Changes the particles a spawner emits on its client tick. Every World.addParticle call inside
 * clientTick goes through galaxy$greenSparks, which checks what method_8283 returns for that
 * tick's world and position. If the result is a class_1452, the usual particle is replaced by
 * class_2398.field_11211 with zero velocity, and it is emitted only on some ticks. For any other
 * result the call passes through unchanged.
 */
package ru.pelrabex.galaxy.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1452;
import net.minecraft.class_1917;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2394;
import net.minecraft.class_2398;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/** Спавнер свиней вместо обычных частиц изредка сыплет зелёными искрами. */
@Environment(EnvType.CLIENT)
@Mixin(class_1917.class)
public abstract class PigSpawnerParticlesMixin {

    @WrapOperation(method = "clientTick(Lnet/minecraft/world/World;Lnet/minecraft/util/math/BlockPos;)V",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/world/World;addParticle(Lnet/minecraft/particle/ParticleEffect;DDDDDD)V"))
    private void galaxy$greenSparks(class_1937 world, class_2394 effect, double x, double y, double z,
                                    double vx, double vy, double vz, Operation<Void> original,
                                    class_1937 worldArg, class_2338 pos) {
        class_1917 self = (class_1917) (Object) this;
        // worldArg and pos are the clientTick arguments captured by the wrapper; world is the
        // receiver of the wrapped addParticle call.
        if (self.method_8283(worldArg, pos) instanceof class_1452) {
            // The particle is emitted only when method_43048(3) on the world's method_8409 source
            // returns 0. The early return below means the original particle is never emitted for a
            // class_1452, whether or not the spark is.
            if (world.method_8409().method_43048(3) == 0) {
                original.call(world, class_2398.field_11211, x, y, z, 0.0, 0.0, 0.0);
            }
            return;
        }
        original.call(world, effect, x, y, z, vx, vy, vz);
    }
}
