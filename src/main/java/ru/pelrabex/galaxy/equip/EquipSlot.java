/*
 * Five equipment slots, each with an id, a tooltip key and an item tag galaxy-mod:equip/<id> built
 * once in the constructor, which accepts tests. Screen position comes from ordinal, and
 * EquipmentSlot and BagInventory use the ordinal as the storage index. Declaration order therefore
 * fixes both layout and storage.
 */
package ru.pelrabex.galaxy.equip;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_6862;
import net.minecraft.class_7924;

/** The equipment slot set: fixed positions in the hero panel's side column. */
public enum EquipSlot {
	HEAD("head", "galaxy.equip.head"),
	NECKLACE("necklace", "galaxy.equip.necklace"),
	BACKPACK("backpack", "galaxy.equip.backpack"),
	GLOVE("glove", "galaxy.equip.glove"),
	QUIVER("quiver", "galaxy.equip.quiver");

	/** Main column on the hero panel. */
	public static final int COLUMN_X = 184;
	public static final int FIRST_Y = 8;
	public static final int STEP_Y = 18;

	public static final int SIDE_PANEL_X = 210;

	private final String id;
	private final String tooltipKey;
	private final class_6862<class_1792> tag;

	EquipSlot(String id, String tooltipKey) {
		this.id = id;
		this.tooltipKey = tooltipKey;
		this.tag = class_6862.method_40092(class_7924.field_41197, class_2960.method_60655("galaxy-mod", "equip/" + id));
	}

	public String id() {
		return id;
	}

	public String tooltipKey() {
		return tooltipKey;
	}

	public int x() {
		return COLUMN_X;
	}

	public int y() {
		// Slots run down one column 18 apart: HEAD at 8, NECKLACE 26, BACKPACK 44, GLOVE 62,
		// QUIVER 80.
		return FIRST_Y + ordinal() * STEP_Y;
	}

	public boolean accepts(class_1799 stack) {
		return stack.method_31573(tag);
	}

	public class_2960 emptySprite() {
		return class_2960.method_60655("galaxy-mod", "item/empty_slot_" + id);
	}
}
