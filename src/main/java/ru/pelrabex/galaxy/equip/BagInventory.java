package ru.pelrabex.galaxy.equip;

import java.util.List;

import net.minecraft.class_1263;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.item.BagItem;
import ru.pelrabex.galaxy.skill.Perk;
import ru.pelrabex.galaxy.skill.PerkMechanics;

/**
 * The worn bag viewed as a container. Every change is written straight into the
 * bag on the player. When the bag tears from wear, its contents are dropped and
 * the bag is lost.
 */
public class BagInventory implements class_1263 {
	private final class_1657 owner;

	public BagInventory(class_1657 owner) {
		this.owner = owner;
	}

	/** Whether there is a bag to carry at all. */
	public boolean present() {
		return !BagItem.worn(owner).method_7960();
	}

	/** Whether a cell exists in the worn bag at the given index. */
	public boolean open(int index) {
		return index >= 0 && index < BagItem.slotsOf(BagItem.worn(owner));
	}

	private List<class_1799> contents() {
		return BagItem.contents(BagItem.worn(owner));
	}

	private void write(List<class_1799> contents) {
		// With no bag worn, changes are dropped.
		class_1799 bag = BagItem.worn(owner);
		if (bag.method_7960())
			return;
		BagItem.store(bag, contents);

		// only the server wears a bag down, and never in creative
		if (!owner.method_37908().method_8608() && !owner.method_7337())
			wear(bag, contents);
	}

	/** One use of wear: at max damage the bag is spent and drops whatever it holds. */
	private void wear(class_1799 bag, List<class_1799> contents) {
		// Careful Bag: half the uses are free.
		if (PerkMechanics.has(owner, Perk.CAREFUL_BAG)
				&& owner.method_59922().method_43056())
			return;
		// One point of damage per write; the bag breaks once damage reaches its max.
		bag.method_7974(bag.method_7919() + 1);
		if (bag.method_7919() < bag.method_7936())
			return;
		// Copies are dropped, since the bag and its contents are discarded right after.
		for (class_1799 stack : contents)
			if (!stack.method_7960())
				owner.method_7328(stack.method_7972(), false);
		((GalaxyPlayerDataHolder) owner).galaxy$getEquipment()
				.method_5447(EquipSlot.BACKPACK.ordinal(),
						class_1799.field_8037);
		owner.method_37908().method_8396(null, owner.method_24515(),
				class_3417.field_15075,
				class_3419.field_15248, 0.8f, 0.8f);
		owner.method_7353(class_2561.method_43471("galaxy.bag.torn"), true);
	}

	@Override
	public int method_5439() {
		// Always reports 18 cells; a smaller bag disables the extra cells through open().
		return 18;
	}

	@Override
	public boolean method_5442() {
		for (class_1799 stack : contents())
			if (!stack.method_7960())
				return false;
		return true;
	}

	@Override
	public class_1799 method_5438(int index) {
		return open(index) ? BagItem.cell(BagItem.worn(owner), index) : class_1799.field_8037;
	}

	@Override
	public class_1799 method_5434(int index, int count) {
		if (!open(index))
			return class_1799.field_8037;
		List<class_1799> contents = contents();
		class_1799 stack = contents.get(index);
		class_1799 taken = stack.method_7971(count);
		// The shrunken stack is put back so the store below sees the smaller count.
		contents.set(index, stack);
		write(contents);
		return taken;
	}

	@Override
	public class_1799 method_5441(int index) {
		if (!open(index))
			return class_1799.field_8037;
		List<class_1799> contents = contents();
		class_1799 taken = contents.get(index);
		contents.set(index, class_1799.field_8037);
		write(contents);
		return taken;
	}

	@Override
	public void method_5447(int index, class_1799 stack) {
		if (!present())
			return;
		// a cell the bag doesn't have: the stack goes back to the player
		if (!open(index)) {
			// Only the server hands the stack back, so it is not given twice.
			if (!stack.method_7960() && !owner.method_37908().method_8608())
				owner.method_31548().method_7398(stack);
			return;
		}
		List<class_1799> contents = contents();
		contents.set(index, stack);
		write(contents);
	}

	@Override
	public int method_5444() {
		return BagItem.stackOf(BagItem.worn(owner));
	}

	@Override
	public void method_5431() {
	}

	@Override
	public boolean method_5443(class_1657 player) {
		return player == owner;
	}

	@Override
	public void method_5448() {
		// Empties the bag by storing the contents of an empty stack, and this counts as a use of
		// wear.
		write(BagItem.contents(class_1799.field_8037));
	}
}
