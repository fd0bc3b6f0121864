/*
 * Container of the recycler. On the server it is built with the machine inventory, a property
 * source and the server. On the client it is built with a blank 27-slot inventory, 4 blank
 * properties and no server. Slots are added in order: 9 input, 18 output, 27 player main and 9
 * hotbar, so indices 0..26 are the machine and 27 and up are the player. The four properties are
 * synced to the screen and read through the accessors by index 0..3.
 */
package ru.pelrabex.galaxy.recycler;

import net.minecraft.class_1263;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_3913;
import net.minecraft.class_3919;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.screen.GalaxyScreenHandlers;

/**
 * Контейнер перерабатывателя: слоты {@code 0..8} - вход (сетка 3x3),
 * {@code 9..26} - выход (сетка 6x3, только забирать), дальше инвентарь игрока.
 */
public class RecyclerScreenHandler extends class_1703 {
    /**
     * The number of synced ints; the accessors read indices 0 through 3.
     */
    public static final int PROPERTIES = 4;

    /**
     * Screen size and slot positions are in pixels, with an 18-pixel step per slot.
     */
    public static final int WIDTH = 222, HEIGHT = 206;
    public static final int INPUT_X = 12, OUTPUT_X = 102, GRID_Y = 34;
    public static final int PLAYER_X = 30, PLAYER_Y = 124, HOTBAR_Y = 182;

    private final class_1263 inventory;
    private final class_3913 properties;

    /** Клиент: пустой инвентарь и свойства, без сервера. */
    public RecyclerScreenHandler(int syncId, class_1661 playerInventory) {
        // 27 covers the 9 input slots plus the 18 output slots.
        this(syncId, playerInventory, new class_1277(27),
                new class_3919(PROPERTIES), null);
    }

    /**
     * Входные слоты принимают то, что можно разобрать ({@link Recycler#recyclable});
     * без сервера - только нестакаемые предметы.
     */
    public RecyclerScreenHandler(int syncId, class_1661 playerInventory, class_1263 inventory,
                                 class_3913 properties, MinecraftServer server) {
        super(GalaxyScreenHandlers.RECYCLER, syncId);
        this.inventory = inventory;
        this.properties = properties;
        inventory.method_5435(playerInventory.field_7546);
        for (int i = 0; i < 9; i++) {
            // Three per row: i=4 gives x=12+18=30, y=34+18=52.
            method_7621(new InputSlot(inventory, i, INPUT_X + i % 3 * 18, GRID_Y + i / 3 * 18, server));
        }
        for (int i = 0; i < 18; i++) {
            // Six per row: i=7 gives inventory index 16 at x=102+18=120, y=34+18=52.
            method_7621(new OutputSlot(inventory, 9 + i,
                    OUTPUT_X + i % 6 * 18, GRID_Y + i / 6 * 18));
        }
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Player main inventory indices 9..35; the hotbar below uses 0..8.
                method_7621(new class_1735(playerInventory, col + row * 9 + 9, PLAYER_X + col * 18, PLAYER_Y + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            method_7621(new class_1735(playerInventory, col, PLAYER_X + col * 18, HOTBAR_Y));
        }
        // Registers the properties so their values are synced to the client copy.
        method_17360(properties);
    }

    // Свойства для экрана.
    public int progress() {
        return properties.method_17390(0);
    }

    public int secondsLeft() {
        return properties.method_17390(1);
    }

    public int working() {
        return properties.method_17390(2);
    }

    public boolean full() {
        // Any nonzero value counts as full.
        return properties.method_17390(3) != 0;
    }

    // Быстрый перенос: из машины - в инвентарь игрока, из инвентаря - во входные слоты.
    @Override
    public class_1799 method_7601(class_1657 player, int index) {
        class_1735 slot = field_7761.get(index);
        if (!slot.method_7681()) {
            return class_1799.field_8037;
        }
        class_1799 stack = slot.method_7677();
        class_1799 copy = stack.method_7972();
        // Machine slots move into the player range 27..end; true fills from the end first.
        if (index < 27) {
            if (!method_7616(stack, 27, field_7761.size(), true)) {
                return class_1799.field_8037;
            }
        } else if (!field_7761.get(0).method_7680(stack) || !method_7616(stack, 0, 9, false)) {
            return class_1799.field_8037;
        }
        // A slot emptied by the move is cleared; otherwise it is only marked changed.
        if (stack.method_7960()) {
            slot.method_53512(class_1799.field_8037);
        } else {
            slot.method_7668();
        }
        return copy;
    }

    @Override
    public boolean method_7597(class_1657 player) {
        // Whether the player may keep using the container is up to the inventory.
        return inventory.method_5443(player);
    }

    @Override
    public void method_7595(class_1657 player) {
        super.method_7595(player);
        // After the parent close logic runs, the inventory is told that the player closed it.
        inventory.method_5432(player);
    }

    /** Входной слот держит один предмет. */
    private static final class InputSlot extends class_1735 {
        private final MinecraftServer server;

        InputSlot(class_1263 inventory, int index, int x, int y, MinecraftServer server) {
            super(inventory, index, x, y);
            this.server = server;
        }

        @Override
        public boolean method_7680(class_1799 stack) {
            // Без сервера принимаем только нестакаемые предметы.
            return server == null ? stack.method_7914() == 1 : Recycler.recyclable(server, stack);
        }

        @Override
        public int method_7675() {
            // Each input slot holds at most one item.
            return 1;
        }
    }

    /** Выходной слот - только забирать. */
    private static final class OutputSlot extends class_1735 {
        OutputSlot(class_1263 inventory, int index, int x, int y) {
            super(inventory, index, x, y);
        }

        @Override
        public boolean method_7680(class_1799 stack) {
            // Insertion is always refused, so items can only be taken out.
            return false;
        }
    }
}
