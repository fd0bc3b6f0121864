/*
 * Shared colours and the plaque helper that the HUD panels draw with. BlockLabel and CaseTimer
 * place their text on this plaque.
 */
package ru.pelrabex.galaxy.client.hud;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_332;

/**
 * The colours and plaque every panel on this HUD is drawn with.
 */
@Environment(EnvType.CLIENT)
public final class HudStyle {

    public static final int PLAQUE = 0xF0121418;
    public static final int FRAME = 0xFF3A3F4A;
    public static final int GOLD = 0xFFB8862B;
    public static final int TITLE = 0xFFE8C45A;

    public static final int TEXT = 0xFFB9B9C2;
    public static final int TRACK = 0xFF20242B;

    public static final int GAP = 3;

    private HudStyle() {
    }

    /**
     * Fill first, then the FRAME outline over the same rectangle, so the outline stays visible.
     */
    public static void plaque(class_332 context, int x, int y, int width, int height) {
        context.method_25294(x, y, x + width, y + height, PLAQUE);
        context.method_49601(x, y, width, height, FRAME);
    }
}
