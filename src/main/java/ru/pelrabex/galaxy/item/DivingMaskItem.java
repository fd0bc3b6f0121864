/*
 * Equips in the head slot. A static tick, driven by the caller with a counter, refills a submerged
 * wearer's air once every 20 ticks and costs one point of durability per refill. Stack size is
 * forced to 1 and maximum damage to SECONDS, so a new mask lasts 180 refills.
 */
package ru.pelrabex.galaxy.item;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1304;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_3222;
import net.minecraft.class_5151;

/** Head-slot mask that keeps the wearer's air full underwater; each submerged second costs one durability. */
public class DivingMaskItem extends class_1792 implements class_5151 {
	public static final int SECONDS = 180; // 3 minutes

	public DivingMaskItem(class_1792.class_1793 settings) {
		super(settings.method_7889(1).method_7895(SECONDS));
	}

	public class_1304 method_7685() {
		return class_1304.field_6169;
	}

	@Override
	public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
		return method_48576(this, world, user, hand);
	}

	public static void tick(class_3222 player, int tickCounter) {
		// Only counter values divisible by 20 act (0, 20, 40…), so the caller must increase the
		// counter each tick for this to run once per second.
		if (tickCounter % 20 != 0) return;
		class_1799 mask = player.method_6118(class_1304.field_6169);
		if (!(mask.method_7909() instanceof DivingMaskItem) || !player.method_5869()) return;
		// Air is set to method_5748, keeping it full for as long as the mask lasts.
		player.method_5855(player.method_5748());
		mask.method_7970(1, player, class_1304.field_6169);
	}
}
