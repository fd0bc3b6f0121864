/*
 * Lets players walk into the block and passes them to Enigma.requestTravel. Its outline is a
 * full-width box 12 pixels high while its collision is empty. Display ticks spawn rising
 * particles, with an occasional extra one at the top.
 */
package ru.pelrabex.galaxy.enigma;

import net.minecraft.class_1297;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_3726;
import net.minecraft.class_4970;
import net.minecraft.class_5819;

/**
 * Блок портала на Энигму: игрок, вошедший в него, запрашивает перемещение. Коллизии нет —
 * в блок можно зайти.
 */
public class EnigmaPortalBlock extends class_2248 {
	/**
	 * Full block width and 12 of 16 pixels in height; it is used only as the outline, not for
	 * collision.
	 */
	private static final class_265 SHAPE = class_2248.method_9541(0, 0, 0, 16, 12, 16);

	public EnigmaPortalBlock(class_4970.class_2251 settings) {
		super(settings);
	}

	@Override
	protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
		return SHAPE;
	}

	@Override
	protected class_265 method_9549(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
		return class_259.method_1073();
	}

	@Override
	protected void method_9548(class_2680 state, class_1937 world, class_2338 pos, class_1297 entity) {
		// Returns early on the client, for non-players, and for players that fail either check on
		// the next line, spectators among them; otherwise travel is requested on each call.
		if (world.method_8608() || !(entity instanceof class_3222 player)) return;
		if (player.method_30230() || player.method_7325()) return;
		Enigma.requestTravel(player);
	}

	@Override
	public void method_9496(class_2680 state, class_1937 world, class_2338 pos, class_5819 random) {
		// Each call spawns three particles at random points across the block, 0.8–1.1 up and
		// drifting upward at 0.03–0.07; one call in six adds another at the top centre.
		for (int i = 0; i < 3; i++) {
			double x = pos.method_10263() + random.method_43058();
			double y = pos.method_10264() + 0.8 + random.method_43058() * 0.3;
			double z = pos.method_10260() + random.method_43058();
			world.method_8406(class_2398.field_28479, x, y, z, 0.0, 0.03 + random.method_43058() * 0.04, 0.0);
		}
		if (random.method_43048(6) == 0) {
			world.method_8406(class_2398.field_38002, pos.method_10263() + 0.5, pos.method_10264() + 1.0,
					pos.method_10260() + 0.5, (random.method_43058() - 0.5) * 0.05, 0.05,
					(random.method_43058() - 0.5) * 0.05);
		}
	}
}
