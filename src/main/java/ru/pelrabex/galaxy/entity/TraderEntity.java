/*
 * A trade-post NPC that only points the player elsewhere. It gives its parent class a name, a
 * nameplate color and idle chatter. On a server-side main-hand right-click it mentions any waiting
 * parcels, opens the post's search board at its own block position and sends the shared shop
 * listing to that player.
 */
package ru.pelrabex.galaxy.entity;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1299;
import net.minecraft.class_1314;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;

import ru.pelrabex.galaxy.block.market.StallDeliveries;
import ru.pelrabex.galaxy.block.market.TraderSearch;
import ru.pelrabex.galaxy.block.market.TraderShop;
import ru.pelrabex.galaxy.net.GalaxyNetworking;

/**
 * The trade post NPC. It keeps no shop of its own: right-click it and the
 * player gets the post's search board and the posted lots.
 */
public class TraderEntity extends CapitalBotEntity {
    public static final String NAME = "Торговка";

    public TraderEntity(class_1299<? extends class_1314> type, class_1937 level) {
        super(type, level);
    }

    @Override
    public String botName() {
        return NAME;
    }

    @Override
    public int nameColor() {
        return 0xE8C060;
    }

    @Override
    protected class_3414[] idleSounds() {
        return new class_3414[]{class_3417.field_15175, class_3417.field_14933};
    }

    @Override
    protected String idleKey() {
        return "galaxy.trader.idle";
    }

    public class_1269 method_5992(class_1657 player, class_1268 hand) {
        // On the client the click reports success without doing anything. Off-hand clicks and
        // non-server players pass, so one main-hand click per interaction reaches the shop logic.
        if (method_37908().method_8608()) return class_1269.field_5812;
        if (hand != class_1268.field_5808) return class_1269.field_5811;
        if (!(player instanceof class_3222 sp)) return class_1269.field_5811;

        StallDeliveries deliveries = StallDeliveries.get(sp.field_13995);
        // The parcel line is spoken only when at least one delivery waits for this player's UUID;
        // notify is called in either case.
        if (deliveries.waiting(player.method_5667()) > 0) {
            say(player, class_2561.method_43471("galaxy.trader.parcel"));
        }
        StallDeliveries.notify(sp);

        TraderSearch.open(sp, method_24515());
        GalaxyNetworking.send(sp, TraderShop.get(sp.field_13995).wire(sp));
        return class_1269.field_21466;
    }
}
