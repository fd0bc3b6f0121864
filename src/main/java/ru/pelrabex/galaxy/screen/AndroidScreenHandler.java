/*
 * Menu for one android that lays out the bot's 34 slots (7 dock slots, then the 27-slot cargo
 * grid), followed by the player's 36 slots, and keeps three integers synced to the client. The
 * server constructor reads area mode, time left and dig depth from the entity. Button clicks
 * change the entity and then copy its new values back. On the client the entity is null, so the
 * integers start from fixed defaults until the server's values arrive.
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

import ru.pelrabex.galaxy.entity.AndroidEntity;
import ru.pelrabex.galaxy.entity.BotAreaMode;
import ru.pelrabex.galaxy.item.AccumulatorItem;

/**
 * Menu shown for androids: 7 dock slots (a single-item slot, 4 free slots and
 * 2 accumulator cells), a 3×9 cargo grid, the player inventory, and synced
 * area mode, time left and dig depth values changed by the buttons.
 */
public class AndroidScreenHandler extends class_1703 {
    private final class_1263 cargo;
    /** The bot being managed; null on the client. */
    private final AndroidEntity android;
    /**
     * Synced integers read by the screen; areaMode holds a BotAreaMode ordinal, which areaMode()
     * turns back into the enum.
     */
    private final class_3915 areaMode = class_3915.method_17403();
    private final class_3915 timeLeft = class_3915.method_17403();
    private final class_3915 digDepth = class_3915.method_17403();

    public static final int BUTTON_AREA_MODE = 0;
    public static final int BUTTON_DEPTH_DOWN = 1;
    public static final int BUTTON_DEPTH_UP = 2;

    public AndroidScreenHandler(int syncId, class_1661 playerInventory) {
        // Client path: a blank 34-slot inventory and no entity, so slot contents and the three
        // integers come from the server.
        this(syncId, playerInventory, new class_1277(34), null);
    }

    public AndroidScreenHandler(int syncId, class_1661 playerInventory, class_1263 inventory, AndroidEntity android) {
        super(GalaxyScreenHandlers.ANDROID, syncId);
        this.cargo = inventory;
        this.android = android;
        // Without an entity the defaults are AIMED mode, 0 time and depth 10. Each integer is
        // registered right after it is set.
        areaMode.method_17404(android == null ? BotAreaMode.AIMED.ordinal() : android.areaMode().ordinal());
        method_17362(areaMode);
        // Integer division by 20, so an entity value of 39 shows as 1.
        timeLeft.method_17404(android == null ? 0 : android.timeLeft() / 20);
        method_17362(timeLeft);
        digDepth.method_17404(android == null ? 10 : android.digDepth());
        method_17362(digDepth);

        // Fails if the inventory holds fewer than 34 stacks, which the slot indices below, up to
        // 33, need.
        method_17359(inventory, 34);
        inventory.method_5435(playerInventory.field_7546);

        // Dock row: a single-item slot, four free slots, then two accumulator cells.
        method_7621(new class_1735(inventory, 0, 8, 18) {
            @Override
            public int method_7675() {
                return 1;
            }
        });
        for (int i = 0; i < 4; i++) {
            method_7621(new class_1735(inventory, 1 + i, 44 + i * 18, 18));
        }
        for (int i = 0; i < 2; i++) {
            method_7621(new class_1735(inventory, 5 + i, 134 + i * 18, 18) {
                @Override
                public boolean method_7680(class_1799 stack) {
                    return AccumulatorItem.isAccumulator(stack);
                }

                @Override
                public int method_7675() {
                    return 1;
                }
            });
        }
        // 3×9 cargo grid of the bot.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Index 7 + col + row * 9 places the grid on inventory indices 7 to 33; for
                // example, row 2, col 8 gives 33.
                method_7621(new class_1735(inventory, 7 + col + row * 9, 8 + col * 18, 44 + row * 18));
            }
        }
        // Standard player inventory.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Player main rows use indices 9 to 35 and the hotbar uses 0 to 8, so menu slots
                // 34 to 69 belong to the player.
                method_7621(new class_1735(playerInventory, col + row * 9 + 9, 8 + col * 18, 144 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            method_7621(new class_1735(playerInventory, col, 8 + col * 18, 202));
        }
    }

    public AndroidEntity android() {
        return android;
    }

    public int digDepth() {
        return digDepth.method_17407();
    }

    public int timeLeft() {
        return timeLeft.method_17407();
    }

    @Override
    public void method_7623() {
        if (android != null) {
            // Recomputed before super sends changes, so an open screen sees the timer move.
            timeLeft.method_17404(android.timeLeft() / 20);
        }
        super.method_7623();
    }

    public BotAreaMode areaMode() {
        return BotAreaMode.byOrdinal(areaMode.method_17407());
    }

    @Override
    public boolean method_7597(class_1657 player) {
        return cargo.method_5443(player);
    }

    @Override
    public boolean method_7604(class_1657 player, int id) {
        // Only the server changes the entity; the client copy has no entity and ignores clicks.
        if (android == null || player.method_37908().method_8608()) {
            return false;
        }
        switch (id) {
            case BUTTON_AREA_MODE:
                android.setAreaMode(android.areaMode().next());
                // Read back from the entity after the setter, so the client gets the value the
                // entity actually kept.
                areaMode.method_17404(android.areaMode().ordinal());
                return true;
            case BUTTON_DEPTH_DOWN:
            case BUTTON_DEPTH_UP:
                // Up adds 1 and down subtracts 1; for example, depth 10 becomes 9 after down.
                android.setDigDepth(android.digDepth() + (id == BUTTON_DEPTH_UP ? 1 : -1));
                digDepth.method_17404(android.digDepth());
                return true;
            default:
                return false;
        }
    }

    @Override
    public class_1799 method_7601(class_1657 player, int slotIndex) {
        class_1735 slot = this.field_7761.get(slotIndex);
        if (!slot.method_7681()) {
            return class_1799.field_8037;
        }
        class_1799 stack = slot.method_7677();
        class_1799 copy = stack.method_7972();
        final int androidSlots = 34; // 34 android slots at the start
        // Menu slots 0 to 33 are the bot's. A stack shift-clicked from one of them goes to the
        // player slots, filling from the end so the hotbar comes first.
        if (slotIndex < androidSlots) {
            if (!this.method_7616(stack, androidSlots, this.field_7761.size(), true)) {
                return class_1799.field_8037;
            }
        } else if (!this.method_7616(stack, 7, androidSlots, false)) {
            return class_1799.field_8037;
        }
        if (stack.method_7960()) {
            slot.method_53512(class_1799.field_8037);
        } else {
            slot.method_7668();
        }
        return copy;
    }

    @Override
    public void method_7595(class_1657 player) {
        super.method_7595(player);
        cargo.method_5432(player);
    }
}
