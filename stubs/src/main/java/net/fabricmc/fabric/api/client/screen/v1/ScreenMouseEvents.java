// Stand-in for Fabric API (compile and in-process host only).
package net.fabricmc.fabric.api.client.screen.v1;

import java.util.Map;
import java.util.WeakHashMap;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_437;

public final class ScreenMouseEvents {
    private static final Map<class_437, Event<AllowMouseClick>> ALLOW_MOUSE_CLICK = new WeakHashMap<>();

    private ScreenMouseEvents() {}

    /** This screen's listeners; any of them returning false cancels the click. */
    public static synchronized Event<AllowMouseClick> allowMouseClick(class_437 screen) {
        // Listeners stay for the screen's lifetime here, while Fabric API replaces a screen's
        // events on each initialization.
        return ALLOW_MOUSE_CLICK.computeIfAbsent(screen, s -> EventFactory.createArrayBacked(AllowMouseClick.class, callbacks -> (sc, mouseX, mouseY, button) -> {
            for (AllowMouseClick callback : callbacks) {
                if (!callback.allowMouseClick(sc, mouseX, mouseY, button)) {
                    return false;
                }
            }
            return true;
        }));
    }

    @FunctionalInterface
    public interface AllowMouseClick {
        boolean allowMouseClick(class_437 screen, double mouseX, double mouseY, int button);
    }
}
