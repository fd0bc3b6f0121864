package ru.pelrabex.galaxy.client.screen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_327;

/** Helpers for text inside fixed-width client widgets. */
@Environment(EnvType.CLIENT)
public final class Labels {
	private Labels() {}

	/** Shorten {@code text} (adding an ellipsis) until it fits in {@code room} pixels; empty if there is no room. */
	public static String fit(class_327 textRenderer, String text, int room) {
		if (room <= 0) return "";
		if (textRenderer.method_1727(text) <= room) return text;
		var ellipsis = "\u2026";
		int left = room - textRenderer.method_1727(ellipsis);
		// The ellipsis width comes off the room first, so text plus ellipsis still fits; left at
		// or below 0 means even the ellipsis alone won't fit.
		return left <= 0 ? "" : textRenderer.method_27523(text, left) + ellipsis;
	}
}
