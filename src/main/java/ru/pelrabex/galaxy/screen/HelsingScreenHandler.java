/*
 * Backs a shop menu with no item slots. It syncs two integers, today's kills and a bitmask of
 * goods whose quest is done today, and handles purchases as button clicks. On the server a host
 * entity is given, and both values are computed from the player's daily state on every read. On
 * the client the host is null, and a plain two-int array takes the synced values. A button click
 * buys good id from the stall through HelsingShop.buy, but only on the server, with a host, and
 * while canUse holds.
 */
package ru.pelrabex.galaxy.screen;

import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_3222;
import net.minecraft.class_3913;
import net.minecraft.class_3919;

import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.data.PlayerStateAccess;
import ru.pelrabex.galaxy.halloween.HalloweenSeason;
import ru.pelrabex.galaxy.halloween.HelsingShop;

public class HelsingScreenHandler extends class_1703 {
    private final int stall;
    private final class_1297 host;
    private final class_3913 daily;

    public HelsingScreenHandler(int syncId, class_1661 inventory, Integer stall) {
        // A missing stall number falls back to 0, and the client-side handler has no host.
        this(syncId, inventory, stall == null ? 0 : stall, null);
    }

    public HelsingScreenHandler(int syncId, class_1661 inventory, int stall, class_1297 host) {
        super(GalaxyScreenHandlers.HELSING, syncId);
        this.stall = stall;
        this.host = host;
        // The server delegate ignores writes because both values are derived afresh from player
        // state on every read.
        this.daily = host == null ? new class_3919(2) : new class_3913() {
            // Index 0: today's kills; index 1: bitmask of goods whose quest is done today.
            @Override
            public int method_17390(int index) {
                GalaxyPlayerState s = PlayerStateAccess.of(inventory.field_7546);
                if (index == 0) {
                    // Synced properties are sent as shorts, so the count is capped at
                    // Short.MAX_VALUE so that it does not wrap negative on the client.
                    return Math.min(Short.MAX_VALUE, s.dailyCount("galaxy:hw_kills"));
                }
                int done = 0;
                List<HelsingShop.Good> goods = goods();
                // Only the first 15 goods get a bit, which keeps the mask within a positive short;
                // for example, if goods 0 and 2 are done, the mask is 0b101 = 5.
                for (int i = 0; i < goods.size() && i < 15; i++) {
                    // Goods without a quest never set their bit, even if a done count exists for
                    // them.
                    if (goods.get(i).quest() != null && s.dailyCount(goods.get(i).doneKey()) > 0) {
                        done |= 1 << i;
                    }
                }
                return done;
            }

            @Override
            public void method_17391(int index, int value) {
            }

            @Override
            public int method_17389() {
                return 2;
            }
        };
        method_17360(this.daily);
    }

    public int killsToday() {
        return daily.method_17390(0);
    }

    public boolean doneToday(int id) {
        // For example, with a mask of 5, doneToday(2) gives 5 & 4 = 4, so true; ids outside 0 to
        // 14 are always false.
        return id >= 0 && id < 15 && (daily.method_17390(1) & (1 << id)) != 0;
    }

    public int stall() {
        return stall;
    }

    public List<HelsingShop.Good> goods() {
        return HelsingShop.goods(stall);
    }

    @Override
    public boolean method_7597(class_1657 player) {
        if (host == null) {
            // The client copy has no host and never closes itself, so the server's check alone
            // decides when the menu closes.
            return true;
        }
        // The menu stays open while the host exists, the season is active, and the player is in
        // the same world within 8 blocks (64 is the squared distance).
        return !host.method_31481() && HalloweenSeason.active()
                && player.method_37908() == host.method_37908()
                && player.method_5858(host) <= 64;
    }

    @Override
    public boolean method_7604(class_1657 player, int id) {
        // The click only counts as handled when the purchase is attempted; on the client or with
        // no host it returns false.
        if (player instanceof class_3222 server && host != null && method_7597(player)) {
            HelsingShop.buy(server, stall, id, host);
            return true;
        }
        return false;
    }

    @Override
    public class_1799 method_7601(class_1657 player, int slot) {
        // There are no slots, so a shift-click never moves anything.
        return class_1799.field_8037;
    }
}
