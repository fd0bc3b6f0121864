// Stand-in for the Plasmo Voice API (compile and in-process host only).
package su.plo.voice.api.addon;

public interface AddonInitializer {
    void onAddonInitialize();

    default void onAddonShutdown() {
    }
}
