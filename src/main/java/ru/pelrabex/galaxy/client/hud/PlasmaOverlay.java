package ru.pelrabex.galaxy.client.hud;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2338;
import net.minecraft.class_310;
import net.minecraft.class_332;

import ru.pelrabex.galaxy.fluid.GalaxyFluids;

/**
 * Screen tint drawn while the player's eyes are in plasma.
 */
@Environment(EnvType.CLIENT)
public final class PlasmaOverlay {

    /** Full-screen tint. */
    private static final int TINT = 0xB2C43A16;   // ~70%
    private static final int EDGE = 0xD9701A0A;
    private static final int EDGE_WIDTH = 24;

    private PlasmaOverlay() {}

    public static void render(class_332 ctx, class_310 client) {
        if (client.field_1724 == null || client.field_1687 == null) return;
        if (!inPlasma(client)) return;

        int w = ctx.method_51421();
        int h = ctx.method_51443();

        // The tint over the whole screen, then a denser band along each edge
        ctx.method_25294(0, 0, w, h, TINT);
        ctx.method_25294(0, 0, w, EDGE_WIDTH, EDGE);
        ctx.method_25294(0, h - EDGE_WIDTH, w, h, EDGE);
        ctx.method_25294(0, 0, EDGE_WIDTH, h, EDGE);
        ctx.method_25294(w - EDGE_WIDTH, 0, w, h, EDGE);
    }

    /** Eyes inside any plasma: still or flowing. */
    private static boolean inPlasma(class_310 client) {
        // The eye position is rounded down to its block, so plasma is checked only in the block
        // holding the eyes.
        class_2338 eyes = class_2338.method_49638(client.field_1724.method_33571());
        return client.field_1687.method_8316(eyes).method_15772()
                == GalaxyFluids.STILL_PLASMA
                || client.field_1687.method_8316(eyes).method_15772()
                == GalaxyFluids.FLOWING_PLASMA;
    }
}
