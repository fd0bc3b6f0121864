/*
 * Client screen for the zone rent handler: one money slot for rent and one for factory tax, each
 * beside a pay button, above the player's inventory grid. Every render first asks ZoneRent how
 * many days the money now in each slot buys, then relabels each pay button with cost and days and
 * enables it only when that is above zero. The buttons send only the "rent" or "tax" action name.
 * The foreground text shows the zone name, rent status and cost basis, and factory tax state, all
 * read from ZoneClientState.
 */
package ru.pelrabex.galaxy.client.screen;

import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1661;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_465;

import ru.pelrabex.galaxy.client.ZoneClientState;
import ru.pelrabex.galaxy.net.ZoneActionPayload;
import ru.pelrabex.galaxy.screen.ZoneRentScreenHandler;
import ru.pelrabex.galaxy.zone.Zone;
import ru.pelrabex.galaxy.zone.ZoneRent;

/**
 * Rent and factory tax payment: money goes into the two slots, and each pay
 * button shows what it buys.
 */
@Environment(EnvType.CLIENT)
public class ZoneRentScreen extends class_465<ZoneRentScreenHandler> {
    private static final int PANEL_COLOR = 0xF0121418;
    private static final int BORDER_COLOR = 0xFFB8862B;
    private static final int SLOT_COLOR = 0xFF3B3B45;
    private static final int SLOT_EDGE = 0xFF23232A;

    /**
     * Created in init and relabeled on every render, so init must run before the first render.
     */
    private class_4185 pay;
    private class_4185 payTax;

    public ZoneRentScreen(ZoneRentScreenHandler handler, class_1661 inventory, class_2561 title) {
        super(handler, inventory, title);
        // Panel size is 248 by 246; the next two fields are the y positions of the title and
        // inventory labels drawn in the foreground.
        field_2792 = 248;
        field_2779 = 246;
        field_25268 = 6;
        field_25270 = 148;
    }

    @Override
    protected void method_25426() {
        // super runs first so the panel origin fields used to place the buttons below are already
        // set.
        super.method_25426();
        // Starts with the empty label; render replaces it as soon as money is tendered.
        pay = class_4185.method_46430(class_2561.method_43471("galaxy.zone.rent.pay_empty"),
                        b -> ClientPlayNetworking.send(ZoneActionPayload.of("rent")))
                .method_46434(field_2776 + 44, field_2800 + 56, 190, 20).method_46431();
        method_37063(pay);
        payTax = class_4185.method_46430(class_2561.method_43471("galaxy.zone.tax.pay_empty"),
                        b -> ClientPlayNetworking.send(ZoneActionPayload.of("tax")))
                .method_46434(field_2776 + 44, field_2800 + 120, 190, 20).method_46431();
        method_37063(payTax);
    }

    /**
     * Days the tendered rent money buys, given the daily rate, the days already paid ahead and the
     * configured maximum ahead; 0 without a zone.
     */
    private int daysOffered() {
        Zone zone = ZoneClientState.zone();
        if (zone == null) {
            return 0;
        }
        return ZoneRent.daysFor(field_2797.tendered(), ZoneClientState.rentPerDay(),
                ZoneRent.daysAhead(zone), ZoneClientState.rentMaxDaysAhead());
    }

    private int taxDaysOffered() {
        Zone zone = ZoneClientState.zone();
        // 0 when there is no zone or no daily tax, which keeps the tax button disabled.
        if (zone == null || ZoneClientState.taxPerDay() <= 0) {
            return 0;
        }
        return ZoneRent.daysFor(field_2797.taxTendered(), ZoneClientState.taxPerDay(),
                ZoneRent.taxDaysLeft(zone), ZoneClientState.rentMaxDaysAhead());
    }

    @Override
    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {
        context.method_25294(field_2776, field_2800, field_2776 + field_2792, field_2800 + field_2779, PANEL_COLOR);
        context.method_49601(field_2776, field_2800, field_2792, field_2779, BORDER_COLOR);
        // The two money slots line up with the two pay buttons; the grid below is three inventory
        // rows from y 158 and one more row at y 216.
        drawSlot(context, 16, 56);
        drawSlot(context, 16, 120);
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                drawSlot(context, 43 + col * 18, 158 + row * 18);
            }
        }
        for (int col = 0; col < 9; col++) {
            drawSlot(context, 43 + col * 18, 216);
        }
    }

    private void drawSlot(class_332 context, int slotX, int slotY) {
        GalaxyWindow.slot(context, field_2776 + slotX, field_2800 + slotY, SLOT_COLOR, SLOT_EDGE);
    }

    @Override
    protected void method_2388(class_332 context, int mouseX, int mouseY) {
        context.method_51439(field_22793, field_22785, 8, field_25268, 0xFFD700, false);
        context.method_51439(field_22793, field_29347, 19, field_25270,
                0xFFAAAAAA, false);

        Zone zone = ZoneClientState.zone();
        if (zone == null) {
            context.method_51439(field_22793, class_2561.method_43471("galaxy.zone.error.not_in_zone"),
                    8, 20, 0xFFFF5555, false);
            return;
        }
        context.method_51439(field_22793, zone.displayName(), 8, 20, 0xFFFFFFFF, false);
        int left = ZoneRent.daysLeft(zone);
        // Red when no days are left, orange within the warning window, gray otherwise: with a
        // warning of 3 days, 2 days left gives orange.
        int rentColor = left == 0 ? 0xFFFF5555 : left <= ZoneClientState.rentWarnDays() ? 0xFFFFAA00 : 0xFFCCCCCC;
        // A paid-until value of 0 is shown as unpaid instead of as a date.
        class_2561 rent = zone.rentPaidUntil() == 0
                ? class_2561.method_43471("galaxy.zone.rent.unpaid")
                : class_2561.method_43469("galaxy.zone.rent.until",
                        ZoneRent.date(zone.rentPaidUntil()), left);
        context.method_51439(field_22793, rent, 8, 32, rentColor, false);
        // Area in 16x16 chunks: a 48 by 32 box is 1536 / 256 = 6.0.
        double chunks = zone.box().sizeX() * (double) zone.box().sizeZ() / 256.0;
        context.method_51439(field_22793, class_2561.method_43469("galaxy.zone.rent.per_day",
                        String.format(Locale.ROOT, "%.2f", ZoneClientState.rentPerDay()), field_2797.tendered()),
                8, 44, 0xFFFFD700, false);
        context.method_51439(field_22793, class_2561.method_43469("galaxy.zone.rent.basis",
                        String.format(Locale.ROOT, "%.1f", chunks),
                        ZoneClientState.rentMaxDaysAhead()),
                8, 80, 0xFF777777, false);

        int factories = ZoneClientState.factories();
        int taxDays = ZoneRent.taxDaysLeft(zone);
        class_2561 tax = factories == 0
                ? class_2561.method_43471("galaxy.zone.tax.none")
                : class_2561.method_43469("galaxy.zone.tax.per_period",
                        factories, ZoneClientState.taxPerPeriod(), ZoneClientState.rentPeriodDays(),
                        String.format(Locale.ROOT, "%.2f", ZoneClientState.taxPerDay()));
        context.method_51439(field_22793, tax, 8, 96, factories == 0 ? 0xFF777777 : 0xFFFFD700, false);
        if (factories > 0) {
            // With factories present, shows the paid-until date while tax days remain, otherwise
            // the unpaid notice with the factory limit.
            class_2561 state = taxDays > 0
                    ? class_2561.method_43469("galaxy.zone.tax.until",
                            ZoneRent.date(zone.taxPaidUntil()), taxDays)
                    : class_2561.method_43469("galaxy.zone.tax.unpaid", ZoneClientState.factoryLimit());
            context.method_51439(field_22793, state, 8, 108, taxDays > 0 ? 0xFFCCCCCC : 0xFFFF5555, false);
        }
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Recomputed every frame because the slot contents can change at any moment; the button
        // stays disabled until the money covers at least one day.
        int days = daysOffered();
        int cost = ZoneRent.costFor(days, ZoneClientState.rentPerDay());
        pay.method_25355(days > 0
                ? class_2561.method_43469("galaxy.zone.rent.pay", cost, days)
                : class_2561.method_43471("galaxy.zone.rent.pay_empty"));
        pay.field_22763 = days > 0;

        int taxDays = taxDaysOffered();
        int taxCost = ZoneRent.costFor(taxDays, ZoneClientState.taxPerDay());
        payTax.method_25355(taxDays > 0
                ? class_2561.method_43469("galaxy.zone.tax.pay", taxCost, taxDays)
                : class_2561.method_43471("galaxy.zone.tax.pay_empty"));
        payTax.field_22763 = taxDays > 0;

        // The buttons are updated before super draws them, so the shown label and state always
        // match this frame's slot contents; the hover pass runs after the widgets are drawn.
        method_25420(context, mouseX, mouseY, delta);
        super.method_25394(context, mouseX, mouseY, delta);
        method_2380(context, mouseX, mouseY);
    }
}
