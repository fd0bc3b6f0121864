/*
 * Porter screen with 19 container slots: cargo 0–17 in two rows of nine, plus upgrade slot 18,
 * followed by main inventory 19–45 and hotbar 46–54. Each cargo slot holds 32 items, or 64 while
 * slot 18 holds GalaxyItems.PORTER_UPGRADE. The upgrade slot refuses removal while any cargo slot
 * holds more than 32, so the raised limit cannot be lost under an oversized stack. A timeLeft
 * property carries the porter's remaining time divided by 20, and it is refreshed in method_7623
 * before the superclass runs. Button ids go to PorterEntity.handleButton only on a class_3222
 * player with a porter present.
 */
package ru.pelrabex.galaxy.screen;

import net.minecraft.class_1263;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_3222;
import net.minecraft.class_3915;

import ru.pelrabex.galaxy.entity.PorterEntity;
import ru.pelrabex.galaxy.item.GalaxyItems;

/** Экран носильщика: груз, слот улучшения и кнопки команд. */
public class PorterScreenHandler extends class_1703 {
    public static final int BUTTON_STAY = 0;
    public static final int BUTTON_FOLLOW = 1;
    public static final int BUTTON_RESTORE = 2;
    public static final int BUTTON_DEACTIVATE = 3;

    private final class_1263 cargo;
    /**
     * Whole seconds from integer division: 59 ticks become 2, 19 ticks become 0.
     */
    private final class_3915 timeLeft = class_3915.method_17403();
    private final PorterEntity porter;

    /** Клиентская сторона: нужен только размер груза. */
    public PorterScreenHandler(int syncId, class_1661 playerInventory) {
        // 19 = 18 cargo + 1 upgrade. With porter null, timeLeft starts at 0, is never refreshed,
        // and every button returns false.
        this(syncId, playerInventory, new class_1277(19), null);
    }

    public PorterScreenHandler(int syncId, class_1661 playerInventory, class_1263 cargo, PorterEntity porter) {
        super(GalaxyScreenHandlers.PORTER, syncId);
        this.cargo = cargo;
        this.porter = porter;
        // Set before method_17362 registers the property, so it holds a real value from the start.
        this.timeLeft.method_17404(porter == null ? 0 : porter.timeLeft() / 20);
        method_17362(this.timeLeft);
        method_17359(cargo, 19);
        cargo.method_5435(playerInventory.field_7546);

        for (int row = 0; row < 2; row++) {
            for (int column = 0; column < 9; column++) {
                // Cargo index is column + row*9, covering 0–17. For example, row 1, column 0 gives
                // index 9 at (8, 36).
                method_7621(new CargoSlot(cargo, column + row * 9, 8 + column * 18, 18 + row * 18));
            }
        }
        // The upgrade sits at index 18, drawn under the cargo at (8, 58).
        method_7621(new UpgradeSlot(cargo, 18, 8, 58));

        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                // The main rows start at y = 82, with the hotbar at 142.
                method_7621(new class_1735(playerInventory, column + row * 9 + 9, 8 + column * 18, 82 + row * 18));
            }
        }
        for (int column = 0; column < 9; column++) {
            method_7621(new class_1735(playerInventory, column, 8 + column * 18, 142));
        }
    }

    /**
     * Reads slot 18 on every call, so every cargo slot's limit switches as soon as the upgrade is
     * put in or taken out.
     */
    private static boolean upgraded(class_1263 cargo) {
        return cargo.method_5438(18).method_31574(GalaxyItems.PORTER_UPGRADE);
    }

    /** Без улучшения в слот груза помещается 32 предмета, с ним — 64. */
    private static class CargoSlot extends class_1735 {
        CargoSlot(class_1263 inventory, int index, int x, int y) {
            super(inventory, index, x, y);
        }

        @Override
        public int method_7675() {
            return upgraded(field_7871) ? 64 : 32;
        }
    }

    /**
     * Слот улучшения: только улучшение, по одному. Вынуть его можно, лишь пока ни в одном слоте
     * груза нет больше 32 предметов.
     */
    private static class UpgradeSlot extends class_1735 {
        UpgradeSlot(class_1263 inventory, int index, int x, int y) {
            super(inventory, index, x, y);
        }

        @Override
        public boolean method_7680(class_1799 stack) {
            return stack.method_31574(GalaxyItems.PORTER_UPGRADE);
        }

        @Override
        public int method_7675() {
            // One upgrade per slot.
            return 1;
        }

        @Override
        public boolean method_7674(class_1657 player) {
            // Scans cargo slots 0–17 only. A slot holding 33 or more blocks removal, while exactly
            // 32 still allows it.
            for (int i = 0; i < 18; i++) {
                if (field_7871.method_5438(i).method_7947() > 32) return false;
            }
            return true;
        }
    }

    /** Оставшееся время в секундах. */
    public int timeLeft() {
        return timeLeft.method_17407();
    }

    @Override
    public void method_7623() {
        // Without a porter the value stays as it was.
        if (porter != null) timeLeft.method_17404(porter.timeLeft() / 20);
        super.method_7623();
    }

    public PorterEntity porter() {
        return porter;
    }

    @Override
    public boolean method_7597(class_1657 player) {
        // Validity rests only on cargo's method_5443, with no distance check here.
        return cargo.method_5443(player);
    }

    @Override
    public boolean method_7604(class_1657 player, int id) {
        // Any id, including ones outside the BUTTON constants, is passed to handleButton and
        // reported as handled.
        if (porter == null || !(player instanceof class_3222 server)) return false;
        porter.handleButton(server, id);
        return true;
    }

    @Override
    public class_1799 method_7601(class_1657 player, int slotIndex) {
        class_1735 slot = this.field_7761.get(slotIndex);
        if (!slot.method_7681()) return class_1799.field_8037;

        class_1799 stack = slot.method_7677();
        class_1799 original = stack.method_7972();
        // 19 includes the upgrade slot, so both cargo and upgrade stacks move out to the player
        // slots 19–54.
        int cargoEnd = 19;
        if (slotIndex < cargoEnd) {
            if (!method_7616(stack, cargoEnd, this.field_7761.size(), true)) return class_1799.field_8037;
        } else if (stack.method_31574(GalaxyItems.PORTER_UPGRADE)) {
            if (!method_7616(stack, 18, cargoEnd, false)) return class_1799.field_8037;
        } else if (!method_7616(stack, 0, 18, false)) {
            return class_1799.field_8037;
        }
        if (stack.method_7960()) slot.method_53512(class_1799.field_8037);
        else slot.method_7668();
        // Returns the pre-merge copy, or empty on any failed merge.
        return original;
    }

    @Override
    public void method_7595(class_1657 player) {
        super.method_7595(player);
        this.cargo.method_5432(player);
    }
}
