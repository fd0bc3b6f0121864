/*
 * Backs a mailbox screen with three goods slots (indices 0–2) and one payment slot (index 3),
 * above 36 player-inventory slots (indices 4–39, hotbar last). Shift-clicks move stacks between
 * the two groups. The reach check depends on whether a world context was given, and on close both
 * small inventories are handed to TrayReturn.
 */
package ru.pelrabex.galaxy.screen;

import net.minecraft.class_1263;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_3914;

/**
 * The outbox side: three outgoing goods slots and a payment slot, over the
 * player inventory. Anything left in them goes back to the player on close.
 */
public class MailboxScreenHandler extends class_1703 {
    // Goods slots span the panel; the payment slot rides far right, clear of them.
    public static final int[] OUT_X = {8, 26, 44};
    public static final int OUT_Y = 30;
    public static final int PAY_X = 152, PAY_Y = 65;

    private final class_1263 outgoing;
    private final class_1263 payment;
    private final class_3914 context;

    public static final int OWN_SLOTS = 4; // 3 outgoing + 1 payment

    public MailboxScreenHandler(int syncId, class_1661 playerInventory) {
        // Uses the empty context, which the reach check below accepts unconditionally.
        this(syncId, playerInventory, class_3914.field_17304);
    }

    public MailboxScreenHandler(int syncId, class_1661 playerInventory, class_3914 context) {
        super(GalaxyScreenHandlers.MAILBOX, syncId);
        this.context = context;

        this.outgoing = new class_1277(3);
        this.payment = new class_1277(1);
        for (int i = 0; i < 3; i++) method_7621(new class_1735(outgoing, i, OUT_X[i], OUT_Y));
        method_7621(new class_1735(payment, 0, PAY_X, PAY_Y) {
            @Override
            public boolean method_7680(class_1799 stack) {
                // Only stacks of this single item type may go into the payment slot.
                return stack.method_31574(class_1802.field_8477);
            }
        });

        // Main inventory indices 9–35 in three rows, then hotbar 0–8 at y 154; e.g. row 1, col 2
        // is inventory index 20 drawn at (44, 114).
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++)
                method_7621(new class_1735(playerInventory, col + row * 9 + 9, 8 + col * 18, 96 + row * 18));
        for (int col = 0; col < 9; col++)
            method_7621(new class_1735(playerInventory, col, 8 + col * 18, 154));
    }

    public class_1263 outgoing() {
        return outgoing;
    }

    public class_1263 payment() {
        return payment;
    }

    @Override
    public class_1799 method_7601(class_1657 player, int index) {
        class_1799 result = class_1799.field_8037;
        class_1735 slot = field_7761.get(index);
        // A null or empty slot moves nothing and yields the empty stack.
        if (slot == null || !slot.method_7681()) return result;
        class_1799 stack = slot.method_7677();
        result = stack.method_7972();

        if (index < OWN_SLOTS) {
            // From a mailbox slot, fill player slots 4–39 searching from the end, so the hotbar is
            // tried first; no room means nothing moves.
            if (!method_7616(stack, OWN_SLOTS, field_7761.size(), true)) return class_1799.field_8037;
        } else if (stack.method_31574(class_1802.field_8477) && method_7616(stack, 3, 4, false)) {
            stack.method_7947();
        } else if (!method_7616(stack, 0, 3, false)) {
            return class_1799.field_8037;
        }

        if (stack.method_7960()) slot.method_53512(class_1799.field_8037);
        else slot.method_7668();
        return result;
    }

    @Override
    public boolean method_7597(class_1657 player) {
        // Reach means a squared distance of at most 64 to the block centre, i.e. 8 blocks.
        return context == class_3914.field_17304
                || context.method_17396((world, pos) -> player.method_5707(pos.method_46558()) <= 64.0, true);
    }

    @Override
    public void method_7595(class_1657 player) {
        super.method_7595(player);
        TrayReturn.give(player, outgoing);
        TrayReturn.give(player, payment);
    }
}
