package ru.pelrabex.galaxy.equip;

import net.minecraft.class_1263;
import net.minecraft.class_1657;
import net.minecraft.class_1735;
import net.minecraft.class_1799;

// One of the nine extra slots in the row below the player inventory; {@code dy} moves the
// row down on taller screens. The slot is disabled while the row is locked for its owner.
public class ExtraSlot extends class_1735 {
    private final class_1657 owner;

    public ExtraSlot(class_1263 inventory, int index, class_1657 owner) {
        // Slots sit STEP_X apart: index 3 lands at x = 8 + 3 * 18 = 62.
        super(inventory, index, ExtraInventory.FIRST_X + index * ExtraInventory.STEP_X, ExtraInventory.ROW_Y);
        this.owner = owner;
    }

    public ExtraSlot(class_1263 inventory, int index, class_1657 owner, int dy) {
        super(inventory, index, ExtraInventory.FIRST_X + index * ExtraInventory.STEP_X, ExtraInventory.ROW_Y + dy);
        this.owner = owner;
    }

    @Override
    public boolean method_7682() {
        return ExtraInventory.unlocked(owner);
    }

    @Override
    public boolean method_7680(class_1799 stack) {
        // A locked slot refuses insertion even for stacks the inventory would take.
        return method_7682() && super.method_7680(stack);
    }

    // A locked slot refuses removal as well as insertion.
    @Override
    public boolean method_7674(class_1657 playerEntity) {
        return method_7682() && super.method_7674(playerEntity);
    }

    // Slots granted by the container module hold smaller stacks.
    @Override
    public int method_7675() {
        return ExtraInventory.fromContainer(owner) ? ExtraInventory.CONTAINER_STACK : super.method_7675();
    }

    @Override
    public int method_7676(class_1799 stack) {
        // The smaller of slot and item limit: a 16-stack item stays at 16 even in a container
        // slot.
        return Math.min(method_7675(), stack.method_7914());
    }
}
