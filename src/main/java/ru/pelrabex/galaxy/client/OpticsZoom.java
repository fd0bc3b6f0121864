package ru.pelrabex.galaxy.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

import ru.pelrabex.galaxy.race.Race;
import ru.pelrabex.galaxy.race.T800Module;

/**
 * Zoom for the T-800's optics.
 *
 * <p>While the key is held, the field of view is multiplied by {@link #factor()}. Non-T-800 players
 * holding the same key get a plain, weaker zoom.
 */
@Environment(EnvType.CLIENT)
public final class OpticsZoom {

    /** One-eighth of the field of view. */
    public static final double FACTOR = 0.125;

    /** What everyone else gets: a quarter of the field of view. */
    public static final double PLAIN_FACTOR = 0.25;

    static class_304 key;

    private OpticsZoom() {
    }

    /**
     * Whether the key is physically down while no screen is open.
     *
     * <p>Reads the hardware key state rather than the binding's press flag, so nothing is consumed.
     */
    private static boolean keyDown() {
        class_310 mc = class_310.method_1551();
        // Zoom is off while any screen is open, so typing in chat never zooms.
        if (key == null || mc.field_1755 != null) {
            return false;
        }
        var bound = KeyBindingHelper.getBoundKeyOf(key);
        // Mouse-button bindings never zoom; only keyboard keys are polled this way.
        return bound.method_1442() == class_3675.class_307.field_1668
                && class_3675.method_15987(mc.method_22683().method_4490(), bound.method_1444());
    }

    /** The multiplier to apply to the field of view this frame: 1 when idle, less when zoomed. */
    public static double factor() {
        if (!keyDown()) {
            return 1;
        }
        // Full optics need a T-800 with the optics module installed.
        boolean optics = GalaxyClientState.everSynced()
                && GalaxyClientState.state().race() == Race.T800
                && GalaxyClientState.state().hasModule(T800Module.OPTICS);
        return optics ? FACTOR : PLAIN_FACTOR;
    }
}
