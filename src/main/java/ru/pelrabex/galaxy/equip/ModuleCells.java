package ru.pelrabex.galaxy.equip;

import java.util.function.BooleanSupplier;
import java.util.function.Function;

import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1935;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.class_9334;

import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.item.AccumulatorItem;
import ru.pelrabex.galaxy.item.GalaxyItems;
import ru.pelrabex.galaxy.item.ModuleItem;
import ru.pelrabex.galaxy.race.Race;
import ru.pelrabex.galaxy.race.T800Module;

// The T800 module cells: one slot per module position, plus a last slot for the power
// accumulator.
public class ModuleCells extends class_1277 {
    /**
     * One extra slot after the module positions; POWER is always the last index.
     */
    public static final int SIZE = T800Module.Slot.values().length + 1;
    public static final int POWER = SIZE - 1;

    // Layout of the cell column on the screen.
    public static final int COLUMN_X = -82;
    public static final int FIRST_Y = 8;
    public static final int STEP_Y = 18;

    public static final int CALIBRATION_TICKS = 600;

    public static final int POWER_CELL_UNITS_PER_SECOND = 5;

    private static final String NBT_KEY = "t800Cells";

    // Client-side answer to whether the column is shown; false until set.
    public static BooleanSupplier clientShown = () -> false;

    // How the client looks up a player's state; defaults to the holder.
    public static Function<class_1657, GalaxyPlayerState> clientState = p ->
            ((GalaxyPlayerDataHolder) p).galaxy$getState();

    public ModuleCells() {
        super(SIZE);
    }

    // The inventory index of a module position.
    public static int index(T800Module.Slot cell) {
        // Relies on module positions being the first slots, ordered as Slot's enum constants.
        return cell.ordinal();
    }

    // Screen y of a cell.
    public static int y(int index) {
        // Cell 2 is drawn at y = 8 + 2 * 18 = 44.
        return FIRST_Y + index * STEP_Y;
    }

    // Whether the column is shown: the client flag on the client, the T800 race on the server.
    public static boolean shown(class_1657 player) {
        if (player.method_37908().method_8608()) {
            return clientShown.getAsBoolean();
        }
        // Non-T800 players on the server never see the column.
        return ((GalaxyPlayerDataHolder) player).galaxy$getState().race() == Race.T800;
    }

    // The player's state, through {@link #clientState} on the client and the holder on the server.
    public static GalaxyPlayerState stateOf(class_1657 player) {
        if (player.method_37908().method_8608()) {
            return clientState.apply(player);
        }
        return ((GalaxyPlayerDataHolder) player).galaxy$getState();
    }

    // Whether a stack belongs in a given cell: only an accumulator in the power cell, only a
    // module that fits the position in the other cells.
    public static boolean accepts(int index, class_1799 stack) {
        if (index == POWER) {
            return stack.method_7909() instanceof AccumulatorItem;
        }
        // Index must be below POWER here, or the values() lookup throws.
        return stack.method_7909() instanceof ModuleItem module
                && module.module().fits(T800Module.Slot.values()[index]);
    }

    // The stack sitting in a cell.
    public class_1799 cell(T800Module.Slot cell) {
        return method_5438(index(cell));
    }

    // The module installed there, regardless of whether it is working.
    public T800Module moduleIn(T800Module.Slot cell) {
        var stack = cell(cell);
        return stack.method_7909() instanceof ModuleItem module ? module.module() : null;
    }

    // Durability left on the module in a cell; -1 for infinite modules, 0 for an empty cell.
    public int durability(T800Module.Slot cell) {
        var stack = cell(cell);
        if (stack.method_7909() instanceof ModuleItem module) {
            if (module.module().isInfinite()) {
                return -1;
            }
            // Clamped so damage beyond max damage still reads 0; e.g. max 100, damage 30 gives 70.
            return Math.max(0, stack.method_7936() - stack.method_7919());
        }
        return 0;
    }

    // A module with no durability left stays in its cell but stops working.
    public boolean broken(T800Module.Slot cell) {
        // An empty cell is never broken, though its durability also reads 0.
        return moduleIn(cell) != null && durability(cell) == 0;
    }

    public boolean has(T800Module module) {
        for (T800Module.Slot cell : T800Module.Slot.values()) {
            // A broken module still sits in its cell but does not count as present.
            if (moduleIn(cell) == module && !broken(cell)) {
                return true;
            }
        }
        return false;
    }

    // Sum of the structure bonuses of all installed modules.
    public int structureBonus() {
        int bonus = 0;
        for (T800Module.Slot cell : T800Module.Slot.values()) {
            var module = moduleIn(cell);
            // Broken modules still count toward the bonus here, unlike in has.
            if (module != null) {
                bonus += module.structureBonus();
            }
        }
        return bonus;
    }

    // How many installed modules are armour segments.
    public int armorSegments() {
        int segments = 0;
        for (T800Module.Slot cell : T800Module.Slot.values()) {
            var module = moduleIn(cell);
            if (module != null && module.isArmorSegment()) {
                segments++;
            }
        }
        return segments;
    }

    // Wears down the module in a cell. Returns true only when this call breaks it.
    public boolean damage(T800Module.Slot cell, int amount) {
        var stack = cell(cell);
        // Empty, infinite and already broken cells are left untouched, so breaking is reported
        // once.
        if (!(stack.method_7909() instanceof ModuleItem module) || module.module().isInfinite() || durability(cell) == 0) {
            return false;
        }
        // Damage is capped at max damage: max 100, damage 95, amount 10 gives 100.
        stack.method_7974(Math.min(stack.method_7936(), stack.method_7919() + amount));
        method_5431();
        return durability(cell) == 0;
    }

    // Restores full durability to every damaged module.
    public void repairAll() {
        for (T800Module.Slot cell : T800Module.Slot.values()) {
            var stack = cell(cell);
            // Only damaged modules are reset; the inventory is marked dirty either way.
            if (stack.method_7909() instanceof ModuleItem && stack.method_7963()) {
                stack.method_7974(0);
            }
        }
        method_5431();
    }

    // Puts a new module item in the module's own cell.
    public void fit(T800Module module) {
        var cell = module.position();
        // A module without a position is not fitted.
        if (cell == null) {
            return;
        }
        // Overwrites whatever was in the cell without handing it back.
        method_5447(index(cell), new class_1799(GalaxyItems.moduleItem(module)));
    }

    // The stack in the power cell.
    public class_1799 power() {
        return method_5438(POWER);
    }

    // Charge of the accumulator in the power cell, or 0 without one.
    public int batteryCharge() {
        var stack = power();
        // Anything other than an accumulator reads as 0 charge and 0 capacity.
        return stack.method_7909() instanceof AccumulatorItem ? AccumulatorItem.charge(stack) : 0;
    }

    public int batteryCapacity() {
        var stack = power();
        return stack.method_7909() instanceof AccumulatorItem ? AccumulatorItem.capacity(stack) : 0;
    }

    // Sets the accumulator's charge; does nothing without one.
    public void setBatteryCharge(int charge) {
        var stack = power();
        if (stack.method_7909() instanceof AccumulatorItem) {
            AccumulatorItem.setCharge(stack, charge);
            method_5431();
        }
    }

    // Puts a fully charged bio accumulator in the power cell.
    public void fitPower() {
        var stack = new class_1799(GalaxyItems.BIO_ACCUMULATOR);
        // Charged to its own capacity before it enters the cell.
        AccumulatorItem.setCharge(stack, AccumulatorItem.capacity(stack));
        method_5447(POWER, stack);
    }

    // Saves each non-empty cell as its item id, damage and, if changed, max damage.
    public void writeTo(class_2487 tag) {
        var list = new class_2499();

        for (int i = 0; i < method_5439(); i++) {
            var stack = method_5438(i);
            if (stack.method_7960()) {
                continue;
            }

            var entry = new class_2487();
            entry.method_10569("cell", i);
            entry.method_10582("item", class_7923.field_41178.method_10221(stack.method_7909()).toString());
            entry.method_10569("damage", stack.method_7919());
            // Max damage is stored only when it differs from the item default, keeping entries
            // short.
            if (stack.method_7963() && stack.method_7936() != defaultMaxDamage(stack)) {
                entry.method_10569("maxDamage", stack.method_7936());
            }
            list.add(entry);
        }

        tag.method_10566(NBT_KEY, list);
    }

    public void readFrom(class_2487 tag) {
        // Cleared first so a missing or partial list leaves only the loaded cells filled.
        method_5448();

        if (!tag.method_10545(NBT_KEY)) {
            // Older saves kept the modules under a separate key; import them.
            readLegacy(tag);
            return;
        }

        // Type 10 asks for a list of compounds; other entries are not read.
        var list = tag.method_10554(NBT_KEY, 10);
        for (int i = 0; i < list.size(); i++) {
            var entry = list.method_10602(i);
            int cell = entry.method_10550("cell");
            // Indices out of range are skipped, so a save from a larger layout still loads.
            if (cell < 0 || cell >= method_5439()) {
                continue;
            }

            var id = class_2960.method_12829(entry.method_10558("item"));
            var stack = new class_1799((class_1935) class_7923.field_41178.method_10223(id));
            // An unknown item id gives an empty stack and the entry is skipped.
            if (stack.method_7960()) {
                continue;
            }

            if (stack.method_7963()) {
                int max = entry.method_10550("maxDamage");
                // Zero or missing means the item's default max damage is kept.
                if (max > 0) {
                    stack.method_57379(class_9334.field_50072, max);
                }
                // Stored damage is clamped to 0..max, so a bad value cannot leave a negative
                // durability.
                stack.method_7974(Math.max(0, Math.min(stack.method_7936(), entry.method_10550("damage"))));
            }

            method_5447(cell, stack);
        }
    }

    private static int defaultMaxDamage(class_1799 stack) {
        // 0 when the item has no max damage component.
        return stack.method_7909().method_57347().method_57830(class_9334.field_50072, 0);
    }

    private void readLegacy(class_2487 tag) {
        if (!tag.method_10545("t800Modules")) {
            return;
        }

        var modules = tag.method_10562("t800Modules");
        for (T800Module.Slot cell : T800Module.Slot.values()) {
            if (!modules.method_10545(cell.name())) {
                continue;
            }

            var entry = modules.method_10562(cell.name());
            var module = T800Module.byId(entry.method_10558("module"));
            if (module == null || GalaxyItems.moduleItem(module) == null) {
                continue;
            }

            // The legacy format stored durability left; convert it to damage taken.
            var stack = new class_1799(GalaxyItems.moduleItem(module));
            if (stack.method_7963()) {
                // Max 100 with 40 durability left becomes 60 damage; values above max clamp to 0
                // damage.
                stack.method_7974(Math.max(0, stack.method_7936() - entry.method_10550("durability")));
            }
            method_5447(index(cell), stack);
        }
    }

    // Moves every cell's stack into the player's inventory, dropping what does not fit.
    public void handBack(class_1657 player) {
        for (int i = 0; i < method_5439(); i++) {
            var stack = method_5438(i);
            if (!stack.method_7960()) {
                // The inventory insert may leave a remainder in the stack; the cell is cleared
                // either way.
                player.method_31548().method_7398(stack);
                method_5447(i, class_1799.field_8037);
            }
        }
    }
}
