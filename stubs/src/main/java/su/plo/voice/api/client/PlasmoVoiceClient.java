// Stand-in for the Plasmo Voice API (compile and in-process host only).
package su.plo.voice.api.client;

import su.plo.voice.api.addon.AddonsLoader;
import su.plo.voice.api.event.EventBus;

/** The voice client. Plasmo Voice is not part of the host, so no addon is ever loaded. */
public interface PlasmoVoiceClient {
    static AddonsLoader getAddonsLoader() {
        throw new IllegalStateException("Plasmo Voice is not loaded");
    }

    EventBus getEventBus();
}
