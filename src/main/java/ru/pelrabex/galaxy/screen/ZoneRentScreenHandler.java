/*
 * Backs the rent window: two payment-only tray slots (rent at index 0, tax at index 1) followed by
 * 36 player slots shifted 35 pixels right. The tendered amounts are recomputed from the live tray
 * stacks on each call rather than synced as properties. Closing runs the default cleanup, gives
 * the tray contents to the player through TrayReturn, and then notifies the tray inventory.
 */
package ru.pelrabex.galaxy.screen;

import net.minecraft.class_1263;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;

import ru.pelrabex.galaxy.zone.ZoneRent;

/**
 * Rent window with a rent tray and a tax tray; both accept only payment
 * items, and the trays are handed back to the player on close.
 */
public class ZoneRentScreenHandler extends class_1703 {

    public static final int TRAY_X = 16;
    public static final int TRAY_Y = 56;
    /** Rent tray, tax tray. */
    public static final int SLOTS = 2;
    /** The tax tray. */
    public static final int TAX_X = 16;
    /**
     * The tax tray shares the rent tray's column, 64 pixels lower.
     */
    public static final int TAX_Y = 120;

    private final class_1263 tray;

    public ZoneRentScreenHandler(int syncId, class_1661 playerInventory) {
        // Client-side constructor with an empty two-slot tray.
        this(syncId, playerInventory, new class_1277(SLOTS));
    }

    public ZoneRentScreenHandler(int syncId, class_1661 playerInventory, class_1263 tray) {
        super(GalaxyScreenHandlers.ZONE_RENT, syncId);
        this.tray = tray;
        // Throws if the tray has fewer than SLOTS slots.
        method_17359(tray, SLOTS);
        tray.method_5435(playerInventory.field_7546);

        // Both trays use the same payment check, so either accepts the same items.
        method_7621(new class_1735(tray, 0, TRAY_X, TRAY_Y) {
            @Override
            public boolean method_7680(class_1799 stack) {
                return ZoneRent.isPayment(stack);
            }
        });
        method_7621(new class_1735(tray, 1, TAX_X, TAX_Y) {
            @Override
            public boolean method_7680(class_1799 stack) {
                return ZoneRent.isPayment(stack);
            }
        });

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // The player grid starts at x=43 rather than the usual 8, and at y=158; the hotbar
                // sits at 216, which is 58 below.
                method_7621(new class_1735(playerInventory, col + row * 9 + 9,
                        43 + col * 18, 158 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            method_7621(new class_1735(playerInventory, col, 43 + col * 18, 216));
        }
    }

    /** Live-tendered diamond count in the rent tray. */
    public int tendered() {
        // Reads the current stack each call, so the value follows whatever is in the tray at that
        // moment.
        return ZoneRent.diamondValue(tray.method_5438(0));
    }

    /** Live-tendered diamond count in the tax tray. */
    public int taxTendered() {
        return ZoneRent.diamondValue(tray.method_5438(1));
    }

    public class_1263 tray() {
        return tray;
    }

    @Override
    public boolean method_7597(class_1657 player) {
        return tray.method_5443(player);
    }

    @Override
    public class_1799 method_7601(class_1657 player, int slotIndex) {
        class_1735 slot = field_7761.get(slotIndex);
        if (!slot.method_7681()) return class_1799.field_8037;

        class_1799 stack = slot.method_7677();
        class_1799 original = stack.method_7972();
        // Tray to player, filling the hotbar first since it is at the end of the list.
        if (slotIndex < SLOTS) {
            if (!method_7616(stack, SLOTS, field_7761.size(), true)) {
                return class_1799.field_8037;
            }
        } else if (!method_7616(stack, 0, SLOTS, false)) {
            return class_1799.field_8037;
        }

        // Clear an emptied slot directly; otherwise mark it dirty.
        if (stack.method_7960()) slot.method_53512(class_1799.field_8037);
        else slot.method_7668();
        return original;
    }

    @Override
    public void method_7595(class_1657 player) {
        super.method_7595(player);
        // Tray contents are handed back after the default close handling and before the tray's own
        // close hook.
        TrayReturn.give(player, tray);
        tray.method_5432(player);
    }
}
