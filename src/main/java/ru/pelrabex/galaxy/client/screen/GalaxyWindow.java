package ru.pelrabex.galaxy.client.screen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_332;

/**
 * Shared window frame and slot colours for the mod's screens.
 */
@Environment(EnvType.CLIENT)
public final class GalaxyWindow {
    /** panel fill. */
    public static final int PANEL = 0xF0_100E13;
    /**
     * The panel outline colour, also used by GalaxyScreen around its own panel.
     */
    public static final int BORDER = 0xFF_B8862B;
    /** the inset frame behind every slot. */
    public static final int SLOT_RIM = 0xFF_1C1B20;
    /** the slot plate. */
    public static final int SLOT = 0xFF_3B3B45;
    /** a darker slot plate. */
    public static final int SLOT_DIM = 0xFF_2A2A30;
    /**
     * The text colour for labels.
     */
    public static final int LABEL = 0xFF_AAAAAA;

    private GalaxyWindow() {
    }

    /** fills a panel and outlines it with the border colour. */
    public static void panel(class_332 context, int x, int y, int width, int height) {
        context.method_25294(x, y, x + width, y + height, PANEL);
        context.method_49601(x, y, width, height, BORDER);
    }

    /** a slot — the 18px cell that fits the 16px item exactly. */
    public static void slot(class_332 context, int left, int top) {
        slot(context, left, top, SLOT, SLOT_RIM);
    }

    /** a slot with a custom plate colour inside the standard rim. */
    public static void slot(class_332 context, int left, int top, int fill) {
        slot(context, left, top, fill, SLOT_RIM);
    }

    /** a slot with custom plate and rim colours. */
    public static void slot(class_332 context, int left, int top, int fill, int rim) {
        // The rim is one pixel wider on every side, so an 18px square sits behind the 16px plate
        // at left-1 and top-1.
        context.method_25294(left - 1, top - 1, left + 17, top + 17, rim);
        context.method_25294(left, top, left + 16, top + 16, fill);
    }
}
