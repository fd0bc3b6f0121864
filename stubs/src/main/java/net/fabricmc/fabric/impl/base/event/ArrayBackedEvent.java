// Stand-in for Fabric API (compile and in-process host only).
package net.fabricmc.fabric.impl.base.event;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_2960;

/**
 * Listeners kept per phase; {@code handlers} holds them all in phase order and the invoker is
 * rebuilt from it after each change.
 */
public class ArrayBackedEvent<T> extends Event<T> {
    private final Function<T[], T> invokerFactory;
    private final Class<? super T> type;
    private final Map<class_2960, List<T>> phases = new LinkedHashMap<>();
    private final List<class_2960[]> orderings = new ArrayList<>();
    private T[] handlers;

    @SuppressWarnings("unchecked")
    public ArrayBackedEvent(Class<? super T> type, Function<T[], T> invokerFactory) {
        this.type = type;
        this.invokerFactory = invokerFactory;
        this.phases.put(DEFAULT_PHASE, new ArrayList<>());
        this.handlers = (T[]) Array.newInstance(type, 0);
        this.invoker = invokerFactory.apply(handlers);
    }

    @Override
    public void register(T listener) {
        register(DEFAULT_PHASE, listener);
    }

    @Override
    public synchronized void register(class_2960 phase, T listener) {
        if (listener == null) {
            throw new NullPointerException("Tried to register a null listener");
        }
        phases.computeIfAbsent(phase, p -> new ArrayList<>()).add(listener);
        rebuild();
    }

    @Override
    public synchronized void addPhaseOrdering(class_2960 firstPhase, class_2960 secondPhase) {
        if (firstPhase.equals(secondPhase)) {
            throw new IllegalArgumentException("Tried to add a phase that depends on itself.");
        }
        phases.computeIfAbsent(firstPhase, p -> new ArrayList<>());
        phases.computeIfAbsent(secondPhase, p -> new ArrayList<>());
        orderings.add(new class_2960[] {firstPhase, secondPhase});
        rebuild();
    }

    @SuppressWarnings("unchecked")
    private void rebuild() {
        // Each ordering moves its first phase just before its second one until all of them hold.
        List<class_2960> order = new ArrayList<>(phases.keySet());
        // The passes stop at one more than the number of orderings, so a cycle leaves some
        // ordering unmet without any error; Fabric API instead sorts the phases topologically.
        for (int pass = 0; pass <= orderings.size(); pass++) {
            boolean moved = false;
            for (class_2960[] o : orderings) {
                int first = order.indexOf(o[0]);
                int second = order.indexOf(o[1]);
                if (first > second) {
                    order.remove(first);
                    order.add(second, o[0]);
                    moved = true;
                }
            }
            if (!moved) {
                break;
            }
        }
        List<T> all = new ArrayList<>();
        for (class_2960 phase : order) {
            all.addAll(phases.get(phase));
        }
        handlers = all.toArray((T[]) Array.newInstance(type, all.size()));
        invoker = invokerFactory.apply(handlers);
    }
}
