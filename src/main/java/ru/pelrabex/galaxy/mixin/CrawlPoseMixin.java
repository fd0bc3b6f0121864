package ru.pelrabex.galaxy.mixin;

import net.minecraft.class_1657;
import net.minecraft.class_4050;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ru.pelrabex.galaxy.race.CrawlingPlayer;

/**
 * Crawl pose that holds. While crawling, the swimming pose is set directly
 * on the player and the vanilla pose update is skipped, so nothing resets it.
 */
@Mixin(class_1657.class)
public abstract class CrawlPoseMixin implements CrawlingPlayer {

	/**
	 * Kept only in memory on this player object; nothing here saves it, so it starts false on
	 * every new player instance.
	 */
	@Unique
	private boolean galaxy$crawling;

	@Override
	public boolean galaxy$isCrawling() {
		return galaxy$crawling;
	}

	@Override
	public void galaxy$setCrawling(boolean crawling) {
		this.galaxy$crawling = crawling;
	}

	/**
	 * Cancelling at the head skips the whole vanilla pose update while crawling, so nothing else
	 * gets to change the pose that tick.
	 */
	@Inject(method = "updatePose()V", at = @At("HEAD"), cancellable = true)
	private void galaxy$holdCrawl(CallbackInfo ci) {
		// When not crawling, vanilla runs unchanged and will replace the swimming pose on its next
		// update.
		if (!this.galaxy$crawling) return;
		class_1657 self = (class_1657) (Object) this;
		self.method_18380(class_4050.field_18079);
		ci.cancel();
	}
}
