/*
 * Draws bars at the bottom right for the held item when it can take damage. The Reducer's charge
 * bar comes first when positive, then the nail gun's magazine bars, then the item's own
 * durability. Each bar moves y up by ICON, so the durability bar always ends up on top of the
 * stack. Every bar shares one x and is drawn by bar, which places the icon, frame, fill and a
 * left/max label.
 */
package ru.pelrabex.galaxy.client.hud;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;

import ru.pelrabex.galaxy.item.GalaxyItems;
import ru.pelrabex.galaxy.item.NailGunItem;
import ru.pelrabex.galaxy.item.ReducerItem;

/**
 * Bars for what the hand holds: the Reducer's charge, a nail gun's magazine and the item's own
 * durability, stacked upwards from the bottom right of the screen.
 */
@Environment(EnvType.CLIENT)
public final class DurabilityBars {

    private static final int WIDTH = 72;
    private static final int HEIGHT = 11;
    private static final int ICON = 16;
    private static final int GAP = 3;
    private static final int EDGE = 8;
    private static final int BOTTOM_GAP = 48;

    private static final int BORDER = 0xFF3A3F4A;
    private static final int BACK = 0xFF20242B;
    private static final int FILL = 0xFF4CBB2E;
    private static final int FILL_LOW = 0xFFBB4C2E;
    private static final int TEXT = 0xFFFFFFFF;

    private DurabilityBars() {
    }

    public static void render(class_332 context, class_310 client) {
        // Nothing is drawn when the option is off, there is no player, or the HUD is hidden in the
        // game options.
        if (!HudOptions.get().durability) return;
        if (client.field_1724 == null || client.field_1690.field_1842) {
            return;
        }
        class_1799 held = client.field_1724.method_6047();
        // Only stacks that can take damage get any bar, and that includes the Reducer and nail gun
        // bars.
        if (held.method_7960() || !held.method_7963()) {
            return;
        }

        int height = client.method_22683().method_4502();
        int width = client.method_22683().method_4486();
        // Leaves room for the edge, icon, gap and bar: a 427 px wide screen gives x 328, and the
        // bar body starts 19 px further right.
        int x = width - EDGE - ICON - GAP - WIDTH;
        int y = height - BOTTOM_GAP;

        int reducer = ReducerItem.charge(held);
        if (reducer > 0) {
            // Charge is shown out of 400.
            bar(context, client, x, y, reducer, 400,
                new class_1799(GalaxyItems.REDUCER));
            y -= ICON;
        }
        if (held.method_7909() instanceof NailGunItem) {
            y = magazine(context, client, x, y, held);
        }
        // Durability left is max damage minus damage taken.
        bar(context, client, x, y, held.method_7936() - held.method_7919(), held.method_7936(), held);
    }

    /**
     * Lead and iron nails get their own bars. With no lead loaded, the iron bar carries the lead
     * icon when lead is the chosen ammo.
     */
    private static int magazine(class_332 context, class_310 client, int x, int y, class_1799 gun) {
        // Iron is derived as total nails minus lead: 7 nails with 3 lead gives a 3/10 lead bar and
        // a 4/10 iron bar.
        int lead = NailGunItem.leadNails(gun);
        int iron = NailGunItem.nails(gun) - lead;
        if (lead > 0) {
            bar(context, client, x, y, lead, 10, new class_1799(GalaxyItems.LEAD_NAILS));
            y -= ICON;
        }
        // With neither loaded, an empty 0/10 bar still shows, so the magazine never disappears.
        if (iron > 0 || lead == 0) {
            class_1799 icon = lead == 0 && NailGunItem.chosen(gun) == NailGunItem.Ammo.LEAD
                ? new class_1799(GalaxyItems.LEAD_NAILS)
                : new class_1799(GalaxyItems.NAILS);
            bar(context, client, x, y, iron, 10, icon);
            y -= ICON;
        }
        // Returned so the durability bar stacks above the last magazine bar.
        return y;
    }

    private static void bar(class_332 context, class_310 client, int x, int y, int left, int max,
                            class_1799 icon) {
        // The 16 px icon sits 2 px above the 11 px bar so it roughly centres on it. x then moves
        // past the icon.
        context.method_51427(icon, x, y - 2);
        x += ICON + GAP;

        // The fill is scaled to the 70 inner pixels, and a max of zero is read as 1. 250 of 400
        // gives 70*250/400 = 43. The clamp keeps over-full or negative values inside the bar.
        int span = Math.max(0, Math.min(WIDTH - 2, (WIDTH - 2) * left / Math.max(1, max)));
        context.method_25294(x - 1, y - 1, x + WIDTH + 1, y + HEIGHT + 1, BORDER);
        context.method_25294(x, y, x + WIDTH, y + HEIGHT, BACK);
        // Low colour at a tenth of max or less: 40 of 400 is low, 41 is not.
        context.method_25294(x + 1, y + 1, x + 1 + span, y + HEIGHT - 1,
            left * 10 <= max ? FILL_LOW : FILL);

        class_2561 label = class_2561.method_43470(left + "/" + max);
        // The label is centred across the bar by its own width.
        int textX = x + (WIDTH - client.field_1772.method_27525(label)) / 2;
        context.method_51439(client.field_1772, label, textX, y + 2, TEXT, true);
    }
}
