/*
 * Menu for a barrel block that offers an input slot, an output slot that refuses insertion, the
 * player's 36 slots and four values synced to the client. Both buttons look up the
 * BarrelBlockEntity at the stored position on the server and ask it to transfer. Any error it
 * returns is shown to the player. Shift-clicking moves barrel stacks to the player and player
 * stacks into the input slot only.
 */
package ru.pelrabex.galaxy.screen;

import net.minecraft.class_1263;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3913;
import net.minecraft.class_3919;

import ru.pelrabex.galaxy.block.barrel.BarrelBlockEntity;
import ru.pelrabex.galaxy.block.barrel.BarrelLiquid;

/**
 * Barrel screen: an input slot, a non-insertable output slot, the player
 * inventory and four synced values (liquid, drops, capacity, iron).
 * Two buttons ask the {@link BarrelBlockEntity}, resolved by position on the
 * server, to transfer.
 */
public class BarrelScreenHandler extends class_1703 {
    /** Slot 0: input. Slot 1: output. */
    private final class_1263 barrel;
    /**
     * Four values shared with the client: 0 is the liquid ordinal, 1 drops, 2 capacity and 3 the
     * iron flag, where non-zero means true.
     */
    private final class_3913 properties;
    private final class_2338 pos;

    public static final int BUTTON_TRANSFER = 0;
    public static final int BUTTON_TRANSFER_ALL = 1;

    /** Slot and inventory row coordinates. */
    public static final int IN_X = 116, IN_Y = 18;
    public static final int OUT_X = 150, OUT_Y = 18;
    public static final int INVENTORY_Y = 98;
    public static final int HOTBAR_Y = 156;

    public BarrelScreenHandler(int syncId, class_1661 playerInventory) {
        // Client path: a blank two-slot inventory, four zeroed values and the origin position. The
        // position is read only by button clicks, which do nothing off the server.
        this(syncId, playerInventory, new class_1277(2), new class_3919(4), class_2338.field_10980);
    }

    public BarrelScreenHandler(int syncId, class_1661 playerInventory, class_1263 barrel, class_3913 properties, class_2338 pos) {
        super(GalaxyScreenHandlers.BARREL, syncId);
        this.barrel = barrel;
        this.properties = properties;
        this.pos = pos;

        method_7621(new class_1735(barrel, 0, IN_X, IN_Y));
        method_7621(new class_1735(barrel, 1, OUT_X, OUT_Y) {
            @Override
            public boolean method_7680(class_1799 stack) {
                return false; // output only
            }
        });
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                method_7621(new class_1735(playerInventory, col + row * 9 + 9, 8 + col * 18, INVENTORY_Y + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            method_7621(new class_1735(playerInventory, col, 8 + col * 18, HOTBAR_Y));
        }
        method_17360(properties);
    }

    public BarrelLiquid liquid() {
        return BarrelLiquid.byOrdinal(properties.method_17390(0));
    }

    public int drops() {
        return properties.method_17390(1);
    }

    public int capacity() {
        return properties.method_17390(2);
    }

    public boolean iron() {
        return properties.method_17390(3) != 0;
    }

    @Override
    public boolean method_7604(class_1657 player, int id) {
        // Returns false unless the id is one of the two buttons, the clicker is a server player
        // and a BarrelBlockEntity still stands at pos.
        if ((id != BUTTON_TRANSFER && id != BUTTON_TRANSFER_ALL)
                || !(player instanceof class_3222 serverPlayer)
                || !(serverPlayer.method_37908().method_8321(pos) instanceof BarrelBlockEntity barrelEntity)) {
            return false;
        }
        // Each transfer returns null on success, or else a translation key that is shown as an
        // action-bar message.
        String error = id == BUTTON_TRANSFER
                ? barrelEntity.transfer(player)
                : barrelEntity.transferAll(player);
        if (error != null) {
            player.method_7353(class_2561.method_43471(error), true);
        }
        // True even when an error was reported, because the click was handled.
        return true;
    }

    @Override
    public boolean method_7597(class_1657 player) {
        return barrel.method_5443(player);
    }

    @Override
    public class_1799 method_7601(class_1657 player, int index) {
        class_1799 newStack = class_1799.field_8037;
        class_1735 slot = this.field_7761.get(index);
        if (slot != null && slot.method_7681()) {
            class_1799 stackInSlot = slot.method_7677();
            newStack = stackInSlot.method_7972();
            // Menu slots 0 and 1 are the barrel's. Stacks from either go to the player slots from
            // index 2 onward, with the hotbar end tried first.
            if (index < 2) {
                if (!this.method_7616(stackInSlot, 2, this.field_7761.size(), true)) {
                    return class_1799.field_8037;
                }
            } else if (!this.method_7616(stackInSlot, 0, 1, false)) {
                return class_1799.field_8037;
            }
            if (stackInSlot.method_7960()) {
                slot.method_53512(class_1799.field_8037);
            } else {
                slot.method_7668();
            }
        }
        return newStack;
    }
}
