/*
 * Draws a framed bar of a bot's remaining time at labelY above it, turned to face the camera. draw
 * returns early unless the caller marks the bot as owned, a local player exists, full is positive
 * and the bot is within RANGE. It then lays out four frame strips, a tinted filled part and a dark
 * spent part, each emitted through quad.
 */
package ru.pelrabex.galaxy.client.render;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_1921;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_898;

import org.joml.Matrix4f;

/** Полоска оставшегося времени над ботом — видна только владельцу и только
 *  вблизи. */
@Environment(EnvType.CLIENT)
public final class BotTimeBar {
	/** Дальность в блоках, дальше которой полоска не рисуется. */
	private static final double RANGE = 24;
	private static final float WIDTH = 20, HEIGHT = 3, FRAME = 1, SCALE = .025f;
	private static final int[] FULL = { 0x8B, 0xC3, 0x4A };
	private static final int[] LOW = { 0xF0, 0xAD, 0x3C };
	private static final int[] CRITICAL = { 0xE8, 0x4C, 0x3C };
	private static final int[] SPENT = { 0x18, 0x16, 0x1C };
	private static final int[] FRAME_COLOR = { 0x08, 0x08, 0x0A };

	private BotTimeBar() {}

	public static void draw(class_4587 matrices, class_4597 buffers, class_898 dispatcher,
			class_1297 bot, boolean owned, double labelY, int left, int full, int light) {
		class_310 client = class_310.method_1551();
		if (!owned || client.field_1724 == null || full <= 0) return;
		// Compares squared distances, so 24 blocks becomes 576 and no square root is needed.
		if (bot.method_5858(client.field_1724) > RANGE * RANGE) return;
		float share = Math.max(0, Math.min(1, (float) left / full));

		matrices.method_22903();
		matrices.method_22904(0, labelY, 0);
		/* Поворачиваем к камере, как табличку с ником, в своём масштабе. */
		matrices.method_22907(dispatcher.method_24197());
		// SCALE 0.025 turns the 22-unit framed width into about 0.55 blocks.
		matrices.method_22905(-SCALE, -SCALE, SCALE);
		Matrix4f matrix = matrices.method_23760().method_23761();
		class_4588 consumer = buffers.getBuffer(class_1921.method_49045());
		float x = -WIDTH / 2, y = -HEIGHT / 2;
		// The bar area spans x -10 to 10 and y -1.5 to 1.5; these four strips are the top, bottom,
		// left and right edges around it.
		quad(consumer, matrix, x - FRAME, y - FRAME, WIDTH + FRAME * 2, FRAME, FRAME_COLOR, light);
		quad(consumer, matrix, x - FRAME, y + HEIGHT, WIDTH + FRAME * 2, FRAME, FRAME_COLOR, light);
		quad(consumer, matrix, x - FRAME, y, FRAME, HEIGHT, FRAME_COLOR, light);
		quad(consumer, matrix, x + WIDTH, y, FRAME, HEIGHT, FRAME_COLOR, light);
		float filled = WIDTH * share;
		// The thresholds are strict: a share of exactly 0.25 stays FULL, 0.2 is LOW and 0.05 is
		// CRITICAL.
		int[] tint = share < .1f ? CRITICAL : share < .25f ? LOW : FULL;
		quad(consumer, matrix, x, y, filled, HEIGHT, tint, light);
		quad(consumer, matrix, x + filled, y, WIDTH - filled, HEIGHT, SPENT, light);
		matrices.method_22909();
	}

	private static void quad(class_4588 consumer, Matrix4f matrix, float x, float y,
			float width, float height, int[] color, int light) {
		// Skipping sizes of zero or less drops the empty segment when share is 0 or 1.
		if (width <= 0 || height <= 0) return;
		int r = color[0], g = color[1], b = color[2];
		consumer.method_22918(matrix, x, y + height, 0).method_1336(r, g, b, 235).method_60803(light);
		consumer.method_22918(matrix, x + width, y + height, 0).method_1336(r, g, b, 235).method_60803(light);
		consumer.method_22918(matrix, x + width, y, 0).method_1336(r, g, b, 235).method_60803(light);
		consumer.method_22918(matrix, x, y, 0).method_1336(r, g, b, 235).method_60803(light);
	}
}
