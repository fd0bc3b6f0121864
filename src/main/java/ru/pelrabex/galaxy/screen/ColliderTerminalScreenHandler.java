/*
 * Backs the collider terminal's menu, which has no item slots and only carries a fixed array of
 * SIZE integers from the server plus button clicks back to it. The server builds it with a live
 * property delegate and a ClickHandler. The client builds it with a zeroed ArrayPropertyDelegate
 * and a handler that does nothing. Registering the delegate for syncing keeps the client array
 * filled, and the screen reads entries through value() and valid() with the index constants below.
 */
package ru.pelrabex.galaxy.screen;

import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_3913;
import net.minecraft.class_3919;

/// Превью расчёта коллайдера — без слотов, только сводка от сервера:
/// индексы значений ниже.
public class ColliderTerminalScreenHandler extends class_1703 {
    /**
     * The index constants that follow run from 0 to 14, one below SIZE, so a new entry needs SIZE
     * raised as well.
     */
    public static final int SIZE = 15;
    public static final int VALID = 0;
    public static final int LENGTH = 1;
    public static final int ACCELERATORS = 2;
    public static final int UNCOOLED = 3;
    public static final int CROWDED = 4;
    public static final int ENERGY_PER_LAP = 5;
    public static final int LAPS = 6;
    public static final int POWER = 7;
    public static final int TIER = 8;
    public static final int ERROR = 9;
    public static final int WINDINGS = 10;
    public static final int EXTRA = 11;
    public static final int FOCUS = 12;
    public static final int TOTAL = 13;
    public static final int CHANCE = 14;

    /// Индексы кнопок терминала.
    public static final int BUTTON_LAP_UP = 0;
    public static final int BUTTON_LAP_DOWN = 1;
    public static final int BUTTON_LAPS_UP_TEN = 2;
    public static final int BUTTON_LAPS_DOWN_TEN = 3;
    public static final int BUTTON_FOCUS_UP = 4;
    public static final int BUTTON_FOCUS_DOWN = 5;
    public static final int BUTTON_TUNE_LEAD = 6;
    public static final int BUTTON_TUNE_PLUTONIUM = 7;

    /// Кто обрабатывает нажатия кнопок.
    public interface ClickHandler {
        /**
         * Receives the raw button id, normally one of the BUTTON_ constants; this class applies no
         * range check before passing it on.
         */
        void onButton(int id);
    }

    private final class_3913 properties;
    private final ClickHandler clicks;

    /// Клиентский двойник ([GalaxyScreenHandlers]).
    public ColliderTerminalScreenHandler(int syncId, class_1661 playerInventory) {
        // Заглушка: на клиенте кликам делать нечего (решение придёт с сервера).
        this(syncId, new class_3919(SIZE), id -> {});
    }

    public ColliderTerminalScreenHandler(int syncId, class_3913 properties, ClickHandler clicks) {
        super(GalaxyScreenHandlers.COLLIDER_TERMINAL, syncId);
        this.properties = properties;
        this.clicks = clicks;
        // Registers the delegate's entries for syncing, which is how the client's array of SIZE
        // values gets the server's summary.
        method_17360(properties);
    }

    public int value(int index) {
        return properties.method_17390(index);
    }

    public boolean valid() {
        return properties.method_17390(VALID) != 0;
    }

    @Override
    public boolean method_7604(class_1657 player, int id) {
        // Every id, known or not, goes to the handler, and the click is always reported as
        // handled.
        clicks.onButton(id);
        return true;
    }

    @Override
    public boolean method_7597(class_1657 player) {
        return true;
    }

    @Override
    public class_1799 method_7601(class_1657 player, int slotIndex) {
        // With no slots there is nothing to shift-click, so the empty stack is returned.
        return class_1799.field_8037;
    }
}
