// Stand-in for the Plasmo Voice API (compile and in-process host only).
package su.plo.voice.api.event;

public interface EventBus {
    /** Registers the @EventSubscribe methods of listener, on behalf of addon. */
    void register(Object addon, Object listener);
}
