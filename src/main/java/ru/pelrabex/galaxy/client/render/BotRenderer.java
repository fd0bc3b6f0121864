/*
 * Draws an entity with one fixed texture chosen when the renderer is built. The slim flag picks
 * one of two model layers and is also passed on to the model itself.
 */
package ru.pelrabex.galaxy.client.render;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1308;
import net.minecraft.class_2960;
import net.minecraft.class_5602;
import net.minecraft.class_5617;
import net.minecraft.class_591;
import net.minecraft.class_927;

@Environment(EnvType.CLIENT)
public class BotRenderer<T extends class_1308> extends class_927<T, class_591<T>> {
	private final class_2960 texture;

	public BotRenderer(class_5617.class_5618 context, String texture, boolean slim) {
		super(context, new class_591<>(context.method_32167(slim
				? class_5602.field_27581 : class_5602.field_27577), slim), .5f);
		// The name is resolved under the galaxy-mod namespace, so a name such as "bot" becomes
		// textures/entity/bot.png, shared by every entity this renderer draws.
		this.texture = class_2960.method_60655("galaxy-mod", "textures/entity/" + texture + ".png");
	}

	@Override
	public class_2960 method_3931(T entity) {
		return texture;
	}
}
