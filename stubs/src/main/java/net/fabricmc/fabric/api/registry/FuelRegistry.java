// Stand-in for Fabric API (compile and in-process host only).
package net.fabricmc.fabric.api.registry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1792;
import net.minecraft.class_1935;

public final class FuelRegistry {
    public static final FuelRegistry INSTANCE = new FuelRegistry();

    private final Map<class_1792, Integer> fuelTimes = new ConcurrentHashMap<>();

    private FuelRegistry() {}

    public void add(class_1935 item, Integer cookTime) {
        fuelTimes.put(item.method_8389(), cookTime);
    }

    public Integer get(class_1935 item) {
        // Only times added here; Fabric API also reports vanilla fuels.
        return fuelTimes.get(item.method_8389());
    }
}
