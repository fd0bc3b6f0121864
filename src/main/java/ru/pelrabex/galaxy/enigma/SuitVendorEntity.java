/*
 * Defines the Enigma supplier bot, built on CapitalBotEntity. Its overrides give its name and
 * colour, no idle sounds, and three idle lines under one text key. On top of the parent's goals it
 * adds one goal that targets players. A main-hand use by a class_3222 player opens the shop
 * through SuitShop.send, with clicks throttled by acceptClick.
 */
package ru.pelrabex.galaxy.enigma;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1299;
import net.minecraft.class_1314;
import net.minecraft.class_1361;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_3222;
import net.minecraft.class_3414;

import ru.pelrabex.galaxy.entity.CapitalBotEntity;

/**
 * Снабженец Энигмы: по клику правой рукой открывает лавку костюмов и пайка.
 */
public class SuitVendorEntity extends CapitalBotEntity {
    /**
     * The interval in milliseconds passed to acceptClick, which decides whether a click counts.
     */
    private static final long SHOP_CLICK_MS = 500L;

    public SuitVendorEntity(class_1299<? extends class_1314> type, class_1937 world) {
        super(type, world);
    }

    @Override
    public String botName() {
        return "Снабженец";
    }

    @Override
    public int nameColor() {
        return 0xB6E23A;
    }

    @Override
    protected class_3414[] idleSounds() {
        // An empty array means no idle sounds, while the idle text lines still apply.
        return new class_3414[0];
    }

    @Override
    protected String idleKey() {
        return "galaxy.enigma.vendor.idle";
    }

    @Override
    protected int idleLines() {
        return 3;
    }

    @Override
    protected void method_5959() {
        super.method_5959();
        // Added after super, at priority 0, with player class, 12F and 1F as arguments.
        field_6201.method_6277(0, new class_1361(this, class_1657.class, 12F, 1F));
    }

    @Override
    public class_1269 method_5992(class_1657 player, class_1268 hand) {
        if (method_37908().method_8608()) return class_1269.field_5812;
        if (hand == class_1268.field_5808 && player instanceof class_3222 server) {
            // A click rejected by throttling returns the same result as an accepted one, but no
            // shop is sent.
            if (!acceptClick(player, SHOP_CLICK_MS)) return class_1269.field_21466;
            SuitShop.send(server);
            return class_1269.field_21466;
        }
        // An off-hand use, or a player that is not a class_3222, gets field_5811.
        return class_1269.field_5811;
    }
}
