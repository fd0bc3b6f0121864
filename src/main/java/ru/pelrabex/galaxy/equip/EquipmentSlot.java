package ru.pelrabex.galaxy.equip;

import com.mojang.datafixers.util.Pair;

import net.minecraft.class_1263;
import net.minecraft.class_1657;
import net.minecraft.class_1723;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2960;

import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.item.BagItem;
import ru.pelrabex.galaxy.item.GalaxyItems;
import ru.pelrabex.galaxy.item.NecklaceItem;
import ru.pelrabex.galaxy.prof.Profession;

/** One equipment square, filtered by tag and by the owner's level or profession. */
public class EquipmentSlot extends class_1735 {
	private final EquipSlot type;
	private final class_1657 owner;

	public EquipmentSlot(class_1263 inventory, EquipSlot type, class_1657 owner) {
		this(inventory, type, owner, type.x(), type.y());
	}

	/** Explicit coordinates for screens that lay the slots out themselves. */
	public EquipmentSlot(class_1263 inventory, EquipSlot type, class_1657 owner,
			int x, int y) {
		// The ordinal doubles as the inventory index, so reordering the enum moves stored items
		// between slots.
		super(inventory, type.ordinal(), x, y);
		this.type = type;
		this.owner = owner;
	}

	public EquipSlot type() {
		return type;
	}

	@Override
	public boolean method_7680(class_1799 stack) {
		// The tag check runs on both sides; the level and profession checks below only refuse on
		// the server.
		if (!type.accepts(stack))
			return false;
		// a necklace above the owner's level will not go on at all
		if (isNecklaceAboveLevel(stack))
			return false;
		if (isGloveOnStranger(stack))
			return false;
		if (isBagAboveLevel(stack))
			return false;
		return !isQuiverAboveLevel(stack);
	}

	/**
	 * A quiver needs max level 10 before it goes on. On the client everything
	 * passes; the server rejects it. Creative skips the check.
	 */
	private boolean isQuiverAboveLevel(class_1799 stack) {
		if (type != EquipSlot.QUIVER || owner.method_37908().method_8608()
				|| owner.method_7337()) {
			return false;
		}
		// entry level for any quiver
		return ((GalaxyPlayerDataHolder) owner).galaxy$getState()
				.maxLevel() < 10;
	}

	/**
	 * Gravity gloves and magnets go on builders only. On the client everything
	 * passes; the server rejects it. Creative skips the check.
	 */
	private boolean isGloveOnStranger(class_1799 stack) {
		if (type != EquipSlot.GLOVE
				|| !(stack.method_31574(GalaxyItems.GRAVITY_GLOVE)
				|| stack.method_31574(GalaxyItems.MAGNET))) {
			return false;
		}
		if (owner.method_37908().method_8608() || owner.method_7337())
			return false;
		return ((GalaxyPlayerDataHolder) owner).galaxy$getState()
				.profession() != Profession.BUILDER;
	}

	/** The bag slot refuses bags whose level is above the owner's max level. */
	private boolean isBagAboveLevel(class_1799 stack) {
		if (type != EquipSlot.BACKPACK
				|| !(stack.method_7909() instanceof BagItem bag)
				|| bag.level() <= 0) {
			return false;
		}
		if (owner.method_37908().method_8608() || owner.method_7337())
			return false;
		return ((GalaxyPlayerDataHolder) owner).galaxy$getState().maxLevel()
				< bag.level();
	}

	/** The necklace slot refuses necklaces above the owner's max level. */
	private boolean isNecklaceAboveLevel(class_1799 stack) {
		if (type != EquipSlot.NECKLACE
				|| !(stack.method_7909() instanceof NecklaceItem)) {
			return false;
		}
		// on the client everything passes: the server rejects it
		if (owner.method_37908().method_8608() || owner.method_7337()) {
			return false;
		}
		NecklaceItem necklace
				= (NecklaceItem) stack.method_7909();
		return ((GalaxyPlayerDataHolder) owner).galaxy$getState().maxLevel()
				< necklace.necklace().requiredLevel();
	}

	@Override
	public int method_7675() {
		// Each equipment square holds a single item.
		return 1;
	}

	@Override
	public Pair<class_2960, class_2960> method_7679() {
		// without an item the square shows what goes here
		return Pair.of(class_1723.field_21668, type.emptySprite());
	}
}
