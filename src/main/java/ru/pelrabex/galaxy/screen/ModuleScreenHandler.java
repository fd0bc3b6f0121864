/*
 * Shows a robot's module cells as one row of slots (0 to ModuleCells.SIZE−1), followed by the
 * viewer's 36 inventory slots. The robot is given directly or found by entity id. If none is
 * found, the cells are a fresh ModuleCells tied to no player, and the screen reports itself
 * unusable. Shift-click moves stacks between the cell row and the inventory.
 */
package ru.pelrabex.galaxy.screen;

import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;

import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.equip.ModuleCells;
import ru.pelrabex.galaxy.equip.ModuleSlot;

/**
 * A robot's module cells in one row above the viewer's inventory. Without a
 * robot the cells are a detached, empty set.
 */
public class ModuleScreenHandler extends class_1703 {
    public static final int CELLS_Y = 20;
    public static final int CELLS_X = 44;
    private static final int INVENTORY_Y = 52;

    /**
     * Null when no player entity was found; the reach check then fails.
     */
    private final class_1657 robot;

    /** Looks the robot up by entity id in the viewer's world. */
    public ModuleScreenHandler(int syncId, class_1661 inventory, int robotId) {
        this(syncId, inventory, findRobot(inventory.field_7546, robotId));
    }

    public ModuleScreenHandler(int syncId, class_1661 inventory, class_1657 robot) {
        super(GalaxyScreenHandlers.MODULES, syncId);
        this.robot = robot;

        // With a robot, the slots edit the robot's stored module cells directly, so changes land
        // on its state.
        var cells = robot != null ? ((GalaxyPlayerDataHolder) robot).galaxy$getState().modules()
                : new ModuleCells();
        for (int i = 0; i < ModuleCells.SIZE; i++)
            method_7621(new ModuleSlot(cells, i, CELLS_X + i * 18, CELLS_Y, robot != null ? robot : inventory.field_7546, true));

        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++)
                method_7621(new class_1735(inventory, col + row * 9 + 9, 8 + col * 18, INVENTORY_Y + row * 18));

        for (int col = 0; col < 9; col++)
            method_7621(new class_1735(inventory, col, 8 + col * 18, INVENTORY_Y + 58));
    }

    /**
     * Null when the id is unknown in the viewer's world or names an entity that is not a player.
     */
    private static class_1657 findRobot(class_1657 viewer, int id) {
        var entity = viewer.method_37908().method_8469(id);
        return entity instanceof class_1657 player ? player : null;
    }

    public class_1657 robot() {
        return robot;
    }

    @Override
    public class_1799 method_7601(class_1657 player, int index) {
        class_1735 slot = field_7761.get(index);
        if (!slot.method_7681()) return class_1799.field_8037;
        class_1799 slotStack = slot.method_7677();
        class_1799 result = slotStack.method_7972();
        // Cells empty into the inventory, searching from the hotbar end; inventory stacks go into
        // the first cells that take them.
        if (index < ModuleCells.SIZE) {
            if (!method_7616(slotStack, ModuleCells.SIZE, field_7761.size(), true)) return class_1799.field_8037;
        } else if (!method_7616(slotStack, 0, ModuleCells.SIZE, false)) {
            return class_1799.field_8037;
        }
        if (slotStack.method_7960()) slot.method_53512(class_1799.field_8037);
        else slot.method_7668();
        return result;
    }

    @Override
    public boolean method_7597(class_1657 player) {
        // Needs a living robot within 8 blocks (squared distance 64) of the viewer.
        return robot != null && robot.method_5805() && player.method_5858(robot) <= 64.0;
    }
}
