// Stand-in for the Plasmo Voice API (compile and in-process host only).
package su.plo.voice.api.client;

import su.plo.voice.api.addon.AddonsLoader;
import su.plo.voice.api.event.EventBus;

/** The voice client; addons are loaded by the voice mod's loader (the stand-in su.plo.voice.client.ModVoiceClient). */
public interface PlasmoVoiceClient {
    static AddonsLoader getAddonsLoader() {
        return su.plo.voice.client.ModVoiceClient.ADDONS;
    }

    EventBus getEventBus();
}
