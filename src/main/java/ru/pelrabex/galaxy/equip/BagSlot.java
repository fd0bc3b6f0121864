package ru.pelrabex.galaxy.equip;

import net.minecraft.class_1657;
import net.minecraft.class_1735;
import net.minecraft.class_1799;

import ru.pelrabex.galaxy.item.BagItem;

/**
 * A cell of whatever bag is being worn. Cells 0-8 form a row, the rest are laid
 * out as pockets. Only cells the worn bag actually has are enabled.
 */
public class BagSlot extends class_1735 {
	/** Y of the row holding cells 0-8. */
	public static final int ROW_Y = 196;

	/** Columns of the pocket grid holding cells 9 and on. */
	public static final int POCKET_COLUMNS = 3;
	/** Top-left corner of the pocket grid. */
	public static final int POCKET_X = -62;
	public static final int POCKET_Y = 160;

	/**
	 * @param dy vertical shift added to the slot's position.
	 */
	public BagSlot(BagInventory bag, int index, class_1657 owner, int dy) {
		// Position is fixed by the index at construction; the bag worn later decides only whether
		// the slot is enabled.
		super(bag, index, x(index), y(index) + dy);
		this.bag = bag;
	}

	private final BagInventory bag;

	public BagSlot(BagInventory bag, int index, class_1657 owner) {
		this(bag, index, owner, 0);
	}

	public static int x(int index) {
		if (index < 9)
			return 8 + index * 18;
		// Pocket cells fill three per row: index 13 sits at column 1, x = -62 + 18 = -44.
		return POCKET_X + ((index - 9) % POCKET_COLUMNS) * 18;
	}

	public static int y(int index) {
		if (index < 9)
			return ROW_Y;
		// Index 13 is in pocket row 1, y = 160 + 18 = 178.
		return POCKET_Y + ((index - 9) / POCKET_COLUMNS) * 18;
	}

	@Override
	public boolean method_7682() {
		return bag.open(method_34266());
	}

	@Override
	public boolean method_7680(class_1799 stack) {
		// only existing cells take items, and a bag does not go into a bag
		return bag.open(method_34266()) && !(stack.method_7909() instanceof BagItem);
	}

	@Override
	public boolean method_7674(class_1657 player) {
		// A cell the bag lacks cannot be taken from.
		return bag.open(method_34266()) && super.method_7674(player);
	}

	@Override
	public int method_7675() {
		return bag.method_5444();
	}

	public int method_7676(class_1799 stack) {
		// The cap is the smaller of the bag's stack limit and the item's own max.
		return Math.min(method_7675(), stack.method_7914());
	}
}
