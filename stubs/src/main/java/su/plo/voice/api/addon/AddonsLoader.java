// Stand-in for the Plasmo Voice API (compile and in-process host only).
package su.plo.voice.api.addon;

public interface AddonsLoader {
    void load(Object addonObject);

    void unload(Object addonObject);
}
