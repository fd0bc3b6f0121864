package ru.pelrabex.galaxy.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1657;
import net.minecraft.class_243;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ru.pelrabex.galaxy.race.CrawlingPlayer;

/**
 * Vertical steering for a crawling player in water. With Space or Shift
 * held (but not both) the vertical velocity is pulled up or down.
 * Otherwise, while moving forward, the vertical velocity follows the
 * direction the player is looking.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_1657.class)
public abstract class CrawlSwimMixin {

	/** Vertical velocity target while Space or Shift is held. */
	@Unique
	private static final double KEY_TARGET = 1.0D;

	/** Strength of the pull towards that target. */
	@Unique
	private static final double KEY_PULL = 0.1D;

	/**
	 * Runs before vanilla movement, so the nudged velocity is what travel then applies this tick.
	 */
	@Inject(method = "travel(Lnet/minecraft/util/math/Vec3d;)V", at = @At("HEAD"))
	private void galaxy$crawlSwim(class_243 input, CallbackInfo ci) {
		class_1657 self = (class_1657) (Object) this;
		// Only the local client player is steered, since its input state is read below.
		if (!(self instanceof class_746 player)) return;
		if (!((CrawlingPlayer) self).galaxy$isCrawling()) return;
		// Only in water, and not while riding or flying in creative mode, where vertical control
		// already belongs to vanilla.
		if (!player.method_5799() || player.method_5765() || player.method_31549().field_7479) return;

		class_243 velocity = player.method_18798();
		boolean up = player.field_3913.field_3904;
		boolean down = player.field_3913.field_3903;

		// Pressing both keys cancels out and falls through to look steering, like pressing
		// neither.
		if (up != down) {
			// Space pulls up, Shift pulls down
			double target = up ? KEY_TARGET : -KEY_TARGET;
			// Moves a tenth of the way to the target each tick, e.g. vertical speed 0.0 becomes
			// 0.1, then 0.19, rising towards 1.0 without overshooting.
			player.method_18799(velocity.method_1031(0.0D, (target - velocity.field_1351) * KEY_PULL, 0.0D));
			return;
		}

		// Otherwise moving forward follows the look direction vertically
		if (player.field_3913.field_3905 > 0.0F) {
			// Vertical part of the unit look vector: -1 looking straight down, 1 straight up.
			double look = player.method_5720().field_1351;
			// Looking steeply down pulls harder than looking up
			double pull = look < -0.2D ? 0.085D : 0.06D;
			// Same easing as the keys, but the target is the look value itself, e.g. look -0.5 at
			// rest gives 0.085 * -0.5 = -0.0425.
			player.method_18799(velocity.method_1031(0.0D, (look - velocity.field_1351) * pull, 0.0D));
		}
	}
}
