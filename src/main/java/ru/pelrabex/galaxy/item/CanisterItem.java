package ru.pelrabex.galaxy.item;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_3532;

/** Portable water canister; the stored amount is kept in a component. */
public class CanisterItem extends class_1792 {

	/** Maximum amount of water a canister holds. */
	public static final int CAPACITY = 100;

	/** Cool blue for the durability bar. */
	private static final int BAR_COLOR = 0xFF3B8EEA;

	public CanisterItem(class_1792.class_1793 settings) {
		super(settings);
	}

	public static boolean isCanister(class_1799 stack) {
		return stack.method_7909() instanceof CanisterItem;
	}

	/** Stored water, clamped to [0, CAPACITY]. Missing component reads as empty. */
	public static int water(class_1799 stack) {
		Integer stored = stack.method_57824(GalaxyComponents.CANISTER_WATER);
		// Stored values outside the range are clamped on read: 150 reads as 100 and -5 reads as 0.
		return stored == null ? 0 : class_3532.method_15340(stored, 0, CAPACITY);
	}

	public static boolean isFull(class_1799 stack) {
		return water(stack) >= CAPACITY;
	}

	public static boolean isEmpty(class_1799 stack) {
		return water(stack) <= 0;
	}

	/** Adds up to `amount`, writes back, returns how much was actually added. */
	public static int fill(class_1799 stack, int amount) {
		int room = CAPACITY - water(stack);
		// With water 80 and amount 50, room is 20, so 20 is added. Nothing is written unless added
		// is positive.
		int added = Math.min(amount, room);
		if (added > 0) {
			set(stack, water(stack) + added);
		}
		return added;
	}

	/** Removes up to `amount`, writes back, returns how much was actually removed. */
	public static int drain(class_1799 stack, int amount) {
		int available = water(stack);
		int drained = Math.min(amount, available);
		if (drained > 0) {
			set(stack, available - drained);
		}
		return drained;
	}

	private static void set(class_1799 stack, int water) {
		// Zero removes the component, so an emptied canister carries no component, the same as a
		// fresh one.
		if (water <= 0) {
			stack.method_57381(GalaxyComponents.CANISTER_WATER);
		} else {
			stack.method_57379(GalaxyComponents.CANISTER_WATER, class_3532.method_15340(water, 0, CAPACITY));
		}
	}

	@Override
	public boolean method_31567(class_1799 stack) {
		// The bar is always shown, even when the canister is empty.
		return true;
	}

	@Override
	public int method_31569(class_1799 stack) {
		// Water 50 gives round(6.5) = 7, and water 3 gives round(0.39) = 0.
		return Math.round(13.0F * water(stack) / CAPACITY);
	}

	@Override
	public int method_31571(class_1799 stack) {
		return BAR_COLOR;
	}
}
