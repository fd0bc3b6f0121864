/*
 * Builds the drone menu over a two-slot inventory holding an accumulator and a drone module,
 * followed by the player's inventory. It syncs three drone settings as integer properties: area
 * mode ordinal, remaining time and dig depth. The server passes the drone and its inventory. The
 * client double has no drone and starts from AIMED, 0 and 5 until synced values arrive. Button
 * clicks change the drone on the server and write the new value into the matching property.
 */
package ru.pelrabex.galaxy.screen;

import net.minecraft.class_1263;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_3915;

import ru.pelrabex.galaxy.entity.BotAreaMode;
import ru.pelrabex.galaxy.entity.DroneEntity;
import ru.pelrabex.galaxy.item.AccumulatorItem;
import ru.pelrabex.galaxy.item.DroneModuleItem;

public class DroneScreenHandler extends class_1703 {
    public static final int SLOTS = 2;
    public static final int BATTERY_SLOT = 0;
    public static final int MODULE_SLOT = 1;
    /// Индексы кнопок: режим копки; глубина вниз/вверх.
    public static final int BUTTON_AREA_MODE = 0;
    public static final int BUTTON_DEPTH_DOWN = 1;
    public static final int BUTTON_DEPTH_UP = 2;

    private final class_1263 battery;
    private final DroneEntity drone;
    /**
     * The order in which these properties are registered fixes their sync indices; both sides go
     * through the same constructor, so the order matches.
     */
    private final class_3915 areaMode = class_3915.method_17403();
    private final class_3915 timeLeft = class_3915.method_17403();
    /// Глубина копки, синхронизируется клиенту для кнопок.
    private final class_3915 digDepth = class_3915.method_17403();

    /// Клиентский двойник: инвентарь-заглушка, без дрона.
    public DroneScreenHandler(int syncId, class_1661 playerInventory) {
        this(syncId, playerInventory, new class_1277(SLOTS), null);
    }

    public DroneScreenHandler(int syncId, class_1661 playerInventory, class_1263 battery, DroneEntity drone) {
        super(GalaxyScreenHandlers.DRONE, syncId);
        this.battery = battery;
        this.drone = drone;
        method_17359(battery, SLOTS);
        battery.method_5435(playerInventory.field_7546);

        method_7621(new class_1735(battery, BATTERY_SLOT, 62, 24) {
            @Override
            public boolean method_7680(class_1799 stack) {
                return AccumulatorItem.isAccumulator(stack);
            }

            @Override
            public int method_7675() {
                return 1;
            }
        });
        // Слот модуля: только модуль дрона, по одному.
        method_7621(new class_1735(battery, MODULE_SLOT, 98, 24) {
            @Override
            public boolean method_7680(class_1799 stack) {
                return DroneModuleItem.isModule(stack);
            }

            @Override
            public int method_7675() {
                return 1;
            }
        });
        // Main rows start at y 71 and the hotbar sits at 129, 58 lower; inventory indices 9–35
        // fill the rows and 0–8 the hotbar.
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++)
                method_7621(new class_1735(playerInventory, col + row * 9 + 9, 8 + col * 18, 71 + row * 18));
        for (int col = 0; col < 9; col++)
            method_7621(new class_1735(playerInventory, col, 8 + col * 18, 129));

        // Each property is seeded before it is registered. The division by 20 turns ticks into
        // whole seconds, so 250 ticks show as 12.
        areaMode.method_17404(drone == null ? BotAreaMode.AIMED.ordinal() : drone.areaMode().ordinal());
        method_17362(areaMode);
        timeLeft.method_17404(drone == null ? 0 : drone.timeLeft() / 20);
        method_17362(timeLeft);
        digDepth.method_17404(drone == null ? 5 : drone.digDepth());
        method_17362(digDepth);
    }

    /// Клиентская проекция настройки (серверный источник — drone.areaMode()).
    public BotAreaMode areaMode() {
        // Maps the synced ordinal back to the enum. A client that has not yet received a value
        // still holds AIMED's ordinal from the constructor.
        return BotAreaMode.byOrdinal(areaMode.method_17407());
    }

    public int digDepth() {
        return digDepth.method_17407();
    }

    /// Запас хода в секундах.
    public int timeLeft() {
        return timeLeft.method_17407();
    }

    /**
     * Refreshes the remaining time from the server drone just before the base class pushes changed
     * properties, so the value counts down while the menu stays open.
     */
    @Override
    public void method_7623() {
        // Запас обновляется только сервером — у клиентского двойника дрона нет.
        if (drone != null)
            timeLeft.method_17404(drone.timeLeft() / 20);
        super.method_7623();
    }

    /// Дрон, которым открыто меню — null на стороне клиента.
    public DroneEntity drone() {
        return drone;
    }

    @Override
    public boolean method_7597(class_1657 player) {
        return battery.method_5443(player);
    }

    @Override
    public boolean method_7604(class_1657 player, int id) {
        // Только серверный дрон: на клиенте менять нечего.
        if (drone == null || player.method_37908().method_8608())
            return false;
        // Each new value is read back from the drone, not computed here, so the synced mode or
        // depth is whatever the drone kept after setAreaMode or setDigDepth.
        switch (id) {
            case BUTTON_AREA_MODE -> {
                drone.setAreaMode(drone.areaMode().next());
                areaMode.method_17404(drone.areaMode().ordinal());
            }
            case BUTTON_DEPTH_DOWN, BUTTON_DEPTH_UP -> {
                drone.setDigDepth(drone.digDepth() + (id == BUTTON_DEPTH_UP ? 1 : -1));
                digDepth.method_17404(drone.digDepth());
            }
            // Unknown ids report the click as not handled.
            default -> { return false; }
        }
        return true;
    }

    @Override
    public class_1799 method_7601(class_1657 player, int slotIndex) {
        class_1735 slot = field_7761.get(slotIndex);
        if (!slot.method_7681())
            return class_1799.field_8037;
        class_1799 stack = slot.method_7677();
        class_1799 original = stack.method_7972();
        // From the two drone slots, items go back to the player inventory, filled from its end.
        // From the player side only accumulators or modules are tried, against slots 0 and 1;
        // anything else stays put.
        if (slotIndex < SLOTS) {
            if (!method_7616(stack, SLOTS, field_7761.size(), true))
                return class_1799.field_8037;
        } else if (!(AccumulatorItem.isAccumulator(stack) || DroneModuleItem.isModule(stack))
                || !method_7616(stack, BATTERY_SLOT, SLOTS, false)) {
            return class_1799.field_8037;
        }
        // Clears the source slot once its stack is fully moved, otherwise marks it changed; the
        // copy taken before the move is the result.
        if (stack.method_7960())
            slot.method_53512(class_1799.field_8037);
        else
            slot.method_7668();
        return original;
    }

    @Override
    public void method_7595(class_1657 player) {
        super.method_7595(player);
        battery.method_5432(player);
    }
}
