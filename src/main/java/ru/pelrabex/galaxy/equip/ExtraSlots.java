package ru.pelrabex.galaxy.equip;

import net.minecraft.class_1657;
import net.minecraft.class_1703;
import net.minecraft.class_1707;

import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.mixin.ScreenHandlerAccessor;

// Adds the mod's slots to a screen handler: the equipment row, the extra row, the bag, the
// module cells and the quiver.
public final class ExtraSlots {
    // Height of the vanilla player inventory screen.
    private static final int INVENTORY_HEIGHT = 166;

    // Number of slots added by {@link #attach}.
    public static final int COUNT = EquipSlot.values().length + ExtraInventory.SIZE
            + 18 + ModuleCells.SIZE + 9;

    private ExtraSlots() {}

    // Only vanilla screen handlers get the extra slots.
    public static boolean suits(class_1703 handler) {
        // Matched by package name (at runtime vanilla classes are net.minecraft.class_NNNN), so
        // subclasses living in other packages are excluded.
        return handler != null && handler.getClass().getName().startsWith("net.minecraft.");
    }

    // How far the rows are moved down on a chest screen taller than the inventory screen.
    public static int shift(class_1703 handler) {
        if (handler instanceof class_1707 chest) {
            // A chest screen is 114 plus 18 per row tall; six rows give 222 - 166 = 56, three rows
            // give 168 - 166 = 2.
            return Math.max(0, 114 + chest.method_17388() * 18 - INVENTORY_HEIGHT);
        }
        return 0;
    }

    // Adds all extra slots to the handler; {@code dy} is how far the rows are moved down.
    public static void attach(class_1657 owner, class_1703 handler, int dy) {
        // Handlers that are not hosts get no guard and receive duplicate slots on each call.
        if (handler instanceof ExtraSlotHost host) {
            if (host.galaxy$hasExtraSlots()) {
                return;
            }
            host.galaxy$markExtraSlots();
        }
        // The order of the groups below must match COUNT and any code that finds these slots by
        // index.
        var slots = (ScreenHandlerAccessor) handler;
        var equipment = ((GalaxyPlayerDataHolder) owner).galaxy$getEquipment();
        for (EquipSlot type : EquipSlot.values()) {
            slots.galaxy$addSlot(new EquipmentSlot(equipment, type, owner));
        }
        var reserve = ((GalaxyPlayerDataHolder) owner).galaxy$getExtraInventory();
        for (int i = 0; i < ExtraInventory.SIZE; i++) {
            slots.galaxy$addSlot(new ExtraSlot(reserve, i, owner, dy));
        }
        // Each call builds its own bag view over the owner.
        var bag = new BagInventory(owner);
        for (int i = 0; i < 18; i++) {
            slots.galaxy$addSlot(new BagSlot(bag, i, owner, dy));
        }
        var cells = ((GalaxyPlayerDataHolder) owner).galaxy$getState().modules();
        for (int i = 0; i < ModuleCells.SIZE; i++) {
            // Added without engineer fit, so only the power cell can be changed from this screen.
            slots.galaxy$addSlot(new ModuleSlot(cells, i, ModuleCells.COLUMN_X, ModuleCells.y(i), owner, false));
        }
        var quiver = equipment.quiver();
        for (int i = 0; i < 9; i++) {
            slots.galaxy$addSlot(new QuiverSlot(quiver, i, owner));
        }
    }
}
