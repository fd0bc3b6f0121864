package ru.pelrabex.galaxy.block.market;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

import ru.pelrabex.galaxy.net.StallActionPayload;

/** Server side of the stall panel's actions ({@link StallActionPayload}).
 *  Anyone in range may buy; every other change is accepted only from the
 *  stall's owner and is otherwise ignored without a message. */
public final class StallActions {
    /**
     * Compared against squared distance, so 64 allows up to 8 blocks, as in the stall's own check.
     */
    private static final double RANGE = 64.0; // mirrors MarketStallBlockEntity#method_5443

    private StallActions() {}

    public static void handle(class_3222 player, StallActionPayload payload) {
        class_1937 world = player.method_37908();
        // Range and block checks come first, so a stale position or far-away player does nothing.
        if (player.method_5707(payload.pos().method_46558()) > RANGE) return;
        if (!(world.method_8321(payload.pos()) instanceof MarketStallBlockEntity stall)) return;

        // action 5 is a purchase
        if (payload.action() == 5) {
            buy(player, stall, payload.index());
            return;
        }

        // everything else is the owner's business
        if (!stall.isOwner(player)) return;
        switch (payload.action()) {
            case 0 -> setSample(player, stall, payload.index(), true, payload.text(), payload.count());
            case 1 -> setSample(player, stall, payload.index(), false, payload.text(), payload.count());
            // The index carries the mode number; setMode clamps it to the valid range.
            case 2 -> stall.setMode(payload.index());
            // The payload's value is ignored; each request flips the current setting.
            case 3 -> stall.setSpendShowcase(!stall.spendShowcase());
            case 4 -> stall.setSignLine(payload.index(), payload.text());
            default -> { }
        }
    }

    /** Sets a pair slot: a typed item id gets a stack of that item with the
     *  given size; an empty id with a zero count clears the slot, otherwise
     *  it copies the stack on the player's cursor. Unknown ids and air are
     *  refused. */
    private static void setSample(class_3222 player, MarketStallBlockEntity stall, int index,
                                  boolean give, String chosen, int count) {
        // Out-of-range indices are dropped here since the stall's setters don't check bounds.
        if (index < 0 || index >= MarketStallBlockEntity.LOT_SLOTS) return;
        class_1799 sample;
        if (!chosen.isEmpty()) {
            class_2960 id = class_2960.method_12829(chosen);
            class_1792 item = id == null ? null : class_7923.field_41178.method_10223(id);
            // An unparsable id, an unknown item or air leaves the slot unchanged.
            if (item == null || item == class_1802.field_8162) return;
            // A typed id gets a count clamped to 1..255, so 0 still yields one item.
            sample = new class_1799(item, Math.clamp(count, 1, MarketStallBlockEntity.STACK_LIMIT));
        } else if (count == 0) {
            sample = class_1799.field_8037;
        } else {
            // The cursor stack is copied so the player keeps what they hold.
            class_1799 cursor = player.field_7512.method_34255();
            sample = cursor.method_7960() ? class_1799.field_8037 : cursor.method_7972();
        }
        if (give) stall.setGive(index, sample);
        else stall.setTake(index, sample);
    }

    private static void buy(class_3222 player, MarketStallBlockEntity stall, int lot) {
        // Free stalls sell nothing, and owners don't buy from themselves.
        if (stall.free() || stall.isOwner(player)) return;
        StallTrade.Result result = StallTrade.buy(stall, player, lot);
        if (result == StallTrade.Result.OK) return;

        String key = switch (result) {
            case NO_STOCK -> "galaxy.stall.no_stock";
            case SHOWCASE_ONLY -> "galaxy.stall.showcase_locked";
            case BUYER_SHORT -> "galaxy.stall.you_short";
            case STALL_FULL -> "galaxy.stall.full";
            // Any other failure, including a lot the mode doesn't offer, reports no lot.
            default -> "galaxy.stall.no_lot";
        };
        player.method_7353(class_2561.method_43471(key), true);
    }
}
