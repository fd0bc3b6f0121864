package ru.pelrabex.galaxy.client.hud;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_239;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_3966;

/**
 * The looked-at living entity under the crosshair: its name and, for anything but a player, a health bar,
 * a little below the screen centre.
 *
 *  - It reads the target from the client's current crosshair hit result instead of casting its own ray.
 *  - Players get only their name, no health bar.
 *  - Nothing is drawn for dead entities, for the player itself, or when the crosshair is not on an entity.
 */
@Environment(EnvType.CLIENT)
public final class MobLabel {

    /** How far below the screen centre the label sits. */
    private static final int BELOW_CROSSHAIR = 14;

    private static final int BAR_WIDTH = 80;
    private static final int BAR_HEIGHT = 3;

    private MobLabel() {}

    public static void render(class_332 ctx, class_310 client) {
        if (client.field_1724 == null || client.field_1690.field_1842 || client.field_1755 != null) return;

        if (!(client.field_1765 instanceof class_3966 hit)) return;
        class_1297 entity = hit.method_17782();
        // The player can be the hit entity, for example in third person, and never gets a label
        // for itself.
        if (entity == client.field_1724) return;
        if (!(entity instanceof class_1309 living) || !living.method_5805()) return;

        int centreX = ctx.method_51421() / 2;
        int y = ctx.method_51443() / 2 + BELOW_CROSSHAIR;

        class_2561 name = entity.method_5476();
        if (name == null) return;

        int w = client.field_1772.method_27525(name);
        ctx.method_27535(client.field_1772, name, centreX - w / 2, y, 0xFFE6E6E6);

        if (entity instanceof class_1657) return;

        // Clamping the maximum to at least 1 keeps the division from blowing up when max health is
        // zero; the share is then clamped to 0..1 so overhealed or negative values never overdraw
        // the bar.
        float max = Math.max(1f, living.method_6063());
        float share = class_3532.method_15363(living.method_6032() / max, 0f, 1f);
        int x = centreX - BAR_WIDTH / 2;
        int barY = y + 11;

        // Drawn back to front: a translucent frame one pixel wider on every side, then the empty
        // track, then the fill on top.
        ctx.method_25294(x - 1, barY - 1, x + BAR_WIDTH + 1, barY + BAR_HEIGHT + 1, 0xAA000000);
        ctx.method_25294(x, barY, x + BAR_WIDTH, barY + BAR_HEIGHT, 0xFF3A3A3A);
        // Fill width is rounded, so at 80 px a share of 0.5 gives 40 px and anything under 1/160
        // gives none.
        ctx.method_25294(x, barY, x + Math.round(BAR_WIDTH * share), barY + BAR_HEIGHT, colour(share));

        // The shown maximum is the clamped one, so an entity reporting zero max health reads "0 /
        // 1".
        String numbers = Math.round(living.method_6032()) + " / " + Math.round(max);
        int nw = client.field_1772.method_1727(numbers);
        ctx.method_25303(client.field_1772, numbers, centreX - nw / 2, barY + 6, 0xFF9A9A9A);
    }

    /** Green while healthy, amber once hurt, red once nearly dead. */
    private static int colour(float share) {
        // Thresholds are strict: exactly 0.6 is amber and exactly 0.3 is red.
        if (share > 0.6f) return 0xFF6FCF7F;
        if (share > 0.3f) return 0xFFE0C05C;
        return 0xFFE0645C;
    }
}
