package ru.pelrabex.galaxy.screen;

import java.util.List;

import net.minecraft.class_1263;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;

import ru.pelrabex.galaxy.block.wardrobe.WardrobeBlockEntity;

public class WardrobeScreenHandler extends class_1703 implements QuickStorage {
    public static final int COLUMNS = 9;
    /** The fixed part of the window: six rows. */
    public static final int BASE_ROWS = 6;

    private final class_1263 main;
    private final class_1263 extra;
    private final int rows;
    private final boolean packed;

    /** Opening data at or beyond this offset asks for the packed window. */
    private static final int PACKED = 100;

    /**
     * The opening data for a window of {@code rows} rows, offset by
     * {@link #PACKED} when {@code packed}.
     */
    public static int openingData(int rows, boolean packed) {
        // Rows stay below 100 so the client can split the value again; e.g. 8 rows packed gives
        // 108, which reads back as 8 rows packed.
        return rows + (packed ? PACKED : 0);
    }

    /** Slot whose stack limit follows the packed stacking rule. */
    private static final class PackedSlot extends class_1735 {
        PackedSlot(class_1263 inventory, int index, int x, int y) {
            super(inventory, index, x, y);
        }

        @Override
        public int method_7676(class_1799 stack) {
            // Per-slot limit from the packed rule, so a slot can hold what the block entity allows
            // rather than the item's usual maximum.
            return WardrobeBlockEntity.packedMax(stack);
        }
    }

    /** Client-side box with the server's packed stacking limit mirrored. */
    private static class_1263 clientBox(int size, boolean packed) {
        if (!packed) return new class_1277(size);
        return new class_1277(size) {
            @Override
            public int method_58350(class_1799 stack) {
                // The client box must use the same limit as the server; otherwise client-side
                // prediction of stacks would diverge from the server.
                return WardrobeBlockEntity.packedMax(stack);
            }
        };
    }

    /** Both boxes count in quick-storage pulls; the main one goes first. */
    @Override
    public List<class_1263> quickStorages() {
        // An empty extra box is left out so pulls see only the main box.
        return extra.method_5439() > 0 ? List.of(main, extra) : List.of(main);
    }

    /** Client-side constructor; the opening data is the {@link #openingData} encoding. */
    public WardrobeScreenHandler(int syncId, class_1661 playerInventory, Integer data) {
        // data % 100 gives the row count; rows beyond six become the extra box, e.g. 108 gives 2 *
        // 9 = 18 extra slots. Below six rows gives zero, never a negative size.
        this(syncId, playerInventory,
            clientBox(BASE_ROWS * COLUMNS, data >= PACKED),
            clientBox(Math.max(0, data % PACKED - BASE_ROWS) * COLUMNS, data >= PACKED),
            data >= PACKED);
    }

    public WardrobeScreenHandler(int syncId, class_1661 playerInventory,
                                 class_1263 main, class_1263 extra, boolean packed) {
        super(GalaxyScreenHandlers.WARDROBE, syncId);
        this.main = main;
        this.extra = extra;
        this.packed = packed;
        // The row count is derived from the extra size, so an extra box that is not a multiple of
        // nine rounds the rows down.
        this.rows = BASE_ROWS + extra.method_5439() / COLUMNS;
        // Only the main box is size-checked; the extra box may be any size, including zero.
        method_17359(main, BASE_ROWS * COLUMNS);
        main.method_5435(playerInventory.field_7546);
        extra.method_5435(playerInventory.field_7546);

        for (int row = 0; row < BASE_ROWS; row++) {
            for (int col = 0; col < COLUMNS; col++) {
                int index = col + row * COLUMNS;
                this.method_7621(packed
                    ? new PackedSlot(main, index, 8 + col * 18, 18 + row * 18)
                    : new class_1735(main, index, 8 + col * 18, 18 + row * 18));
            }
        }

        // Extra slots follow the main ones directly in the list, so slot indices 0 to rows*9 - 1
        // are all wardrobe slots, as ownSlots expects.
        for (int i = 0; i < extra.method_5439(); i++) {
            int row = BASE_ROWS + i / COLUMNS;
            int col = i % COLUMNS;
            this.method_7621(packed
                ? new PackedSlot(extra, i, 8 + col * 18, 18 + row * 18)
                : new class_1735(extra, i, 8 + col * 18, 18 + row * 18));
        }

        // The player inventory moves down 18 pixels for each extra row.
        int playerY = 18 * rows + 31;
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < COLUMNS; col++) {
                this.method_7621(new class_1735(playerInventory, col + row * COLUMNS + COLUMNS,
                    8 + col * 18, playerY + row * 18));
            }
        }

        for (int col = 0; col < COLUMNS; col++) {
            this.method_7621(new class_1735(playerInventory, col, 8 + col * 18, playerY + 58));
        }
    }

    public class_1263 main() {
        return main;
    }

    public int rows() {
        return rows;
    }

    /** Whether this is the packed window. */
    public boolean packed() {
        return packed;
    }

    /** Number of the inventory slots at the start of the slot list. */
    public int ownSlots() {
        return rows * COLUMNS;
    }

    @Override
    public class_1799 method_7601(class_1657 player, int index) {
        class_1799 moved = class_1799.field_8037;
        class_1735 slot = this.field_7761.get(index);

        if (slot != null && slot.method_7681()) {
            class_1799 stack = slot.method_7677();
            moved = stack.method_7972();
            int own = ownSlots();
            // Inventory rows own the list start; the player slots follow them.
            if (index < own) {
                if (!this.method_7616(stack, own, this.field_7761.size(), true)) {
                    return class_1799.field_8037;
                }
            } else if (!this.method_7616(stack, 0, own, false)) {
                return class_1799.field_8037;
            }

            if (stack.method_7960()) {
                slot.method_53512(class_1799.field_8037);
            } else {
                slot.method_7668();
            }
        }

        return moved;
    }

    @Override
    public boolean method_7597(class_1657 player) {
        // Only the main box decides whether the player may still use the window.
        return main.method_5443(player);
    }

    @Override
    public void method_7595(class_1657 player) {
        super.method_7595(player);
        main.method_5432(player);
        // Both boxes get the close callback, even though only the main box is checked for use.
        extra.method_5432(player);
    }
}
