// Stand-in for Fabric API (compile and in-process host only).
package net.fabricmc.fabric.api.event;

import net.minecraft.class_2960;

/** A list of listeners; {@link #invoker()} calls them all in phase order. */
public abstract class Event<T> {
    public static final class_2960 DEFAULT_PHASE = class_2960.method_60655("fabric", "default");

    protected volatile T invoker;

    public final T invoker() {
        return invoker;
    }

    public abstract void register(T listener);

    public void register(class_2960 phase, T listener) {
        register(listener);
    }

    public void addPhaseOrdering(class_2960 firstPhase, class_2960 secondPhase) {
    }
}
