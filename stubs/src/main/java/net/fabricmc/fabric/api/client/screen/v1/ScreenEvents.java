// Stand-in for Fabric API (compile and in-process host only).
package net.fabricmc.fabric.api.client.screen.v1;

import java.util.Map;
import java.util.WeakHashMap;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

public final class ScreenEvents {
    private static final Map<class_437, Event<BeforeRender>> BEFORE_RENDER = new WeakHashMap<>();
    private static final Map<class_437, Event<AfterRender>> AFTER_RENDER = new WeakHashMap<>();

    private ScreenEvents() {}

    public static final Event<AfterInit> AFTER_INIT = EventFactory.createArrayBacked(AfterInit.class, callbacks -> (client, screen, scaledWidth, scaledHeight) -> {
        for (AfterInit callback : callbacks) {
            callback.afterInit(client, screen, scaledWidth, scaledHeight);
        }
    });

    /** The before-render listeners of this screen. */
    public static synchronized Event<BeforeRender> beforeRender(class_437 screen) {
        // Keeps one event per screen for as long as the screen is reachable, so listeners survive
        // re-initialization, while Fabric API gives the screen fresh events each time it is
        // initialized.
        return BEFORE_RENDER.computeIfAbsent(screen, s -> EventFactory.createArrayBacked(BeforeRender.class, callbacks -> (sc, drawContext, mouseX, mouseY, tickDelta) -> {
            for (BeforeRender callback : callbacks) {
                callback.beforeRender(sc, drawContext, mouseX, mouseY, tickDelta);
            }
        }));
    }

    /** The after-render listeners of this screen. */
    public static synchronized Event<AfterRender> afterRender(class_437 screen) {
        return AFTER_RENDER.computeIfAbsent(screen, s -> EventFactory.createArrayBacked(AfterRender.class, callbacks -> (sc, drawContext, mouseX, mouseY, tickDelta) -> {
            for (AfterRender callback : callbacks) {
                callback.afterRender(sc, drawContext, mouseX, mouseY, tickDelta);
            }
        }));
    }

    @FunctionalInterface
    public interface AfterInit {
        void afterInit(class_310 client, class_437 screen, int scaledWidth, int scaledHeight);
    }

    @FunctionalInterface
    public interface BeforeRender {
        void beforeRender(class_437 screen, class_332 drawContext, int mouseX, int mouseY, float tickDelta);
    }

    @FunctionalInterface
    public interface AfterRender {
        void afterRender(class_437 screen, class_332 drawContext, int mouseX, int mouseY, float tickDelta);
    }
}
