package ru.pelrabex.galaxy.entity;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1277;
import net.minecraft.class_1299;
import net.minecraft.class_1314;
import net.minecraft.class_1361;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_747;

import ru.pelrabex.galaxy.net.GalaxyNetworking;
import ru.pelrabex.galaxy.screen.PawnScreenHandler;

/**
 * Pawn shop bot. Opens the pawn screen on interaction and removes itself
 * when another broker is nearby, so only one of a pair stays.
 */
public class PawnBrokerEntity extends CapitalBotEntity {
    /** How often a broker checks for other brokers nearby. */
    private static final int TWIN_EVERY = 100;
    /** Search radius for other brokers. */
    private static final double TWIN_RADIUS = 32;

    public PawnBrokerEntity(class_1299<? extends class_1314> type, class_1937 world) {
        super(type, world);
    }

    @Override
    public String botName() {
        return "Скупщик";
    }

    @Override
    public int nameColor() {
        return 0xC8A24A;
    }

    @Override
    protected class_3414[] idleSounds() {
        return new class_3414[0];
    }

    @Override
    protected String idleKey() {
        return "galaxy.pawn.broker.idle";
    }

    @Override
    protected int idleLines() {
        return 8;
    }

    @Override
    protected int idleMinTicks() {
        return 300;
    }

    @Override
    protected int idleMaxTicks() {
        return 600;
    }

    @Override
    protected void method_5959() {
        super.method_5959();
        this.field_6201.method_6277(0, new class_1361(this, class_1657.class, 12.0F, 1.0F));
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (this.method_37908().method_8608() || this.field_6012 % TWIN_EVERY != 0) {
            return;
        }
        // Of two nearby brokers the older one leaves. Ties on the same tick are
        // broken by id, so exactly one of a pair stays.
        for (PawnBrokerEntity other : this.method_37908().method_8390(PawnBrokerEntity.class,
                this.method_5829().method_1014(TWIN_RADIUS), who -> who != this)) {
            // Compares ages: a lower tick count means the other broker is younger, so this older
            // one is discarded.
            boolean younger = other.field_6012 < this.field_6012
                    || other.field_6012 == this.field_6012
                    && other.method_5667().compareTo(this.method_5667()) < 0;
            if (younger) {
                this.method_31472();
                return;
            }
        }
    }

    @Override
    public class_1269 method_5992(class_1657 player, class_1268 hand) {
        // The client answers success without opening anything; the screen is only opened on the
        // server.
        if (this.method_37908().method_8608()) {
            return class_1269.field_5812;
        }
        // Main hand only, so one click does not open the screen twice.
        if (hand == class_1268.field_5808 && player instanceof class_3222 server) {
            // A new six-slot tray each time the screen opens; it is not shared between sessions.
            class_1277 tray = new class_1277(6);
            server.method_17355(new class_747(
                    (syncId, inventory, who) -> new PawnScreenHandler(syncId, inventory, tray, PawnScreenHandler.at(this)),
                    class_2561.method_43471("galaxy.pawn.title")));
            GalaxyNetworking.sendExchangePrices(server);
            return class_1269.field_21466;
        }
        return class_1269.field_5811;
    }
}
