// Stand-in for Fabric API (compile and in-process host only).
package net.fabricmc.fabric.api.registry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_2248;

public final class FlammableBlockRegistry {
    private static final FlammableBlockRegistry DEFAULT = new FlammableBlockRegistry();

    private final Map<class_2248, Entry> entries = new ConcurrentHashMap<>();

    private FlammableBlockRegistry() {}

    public static FlammableBlockRegistry getDefaultInstance() {
        return DEFAULT;
    }

    public void add(class_2248 block, int burn, int spread) {
        // Only recorded here; in Fabric API fire also uses these chances.
        entries.put(block, new Entry(burn, spread));
    }

    public Entry get(class_2248 block) {
        return entries.get(block);
    }

    public record Entry(int burnChance, int spreadChance) {}
}
