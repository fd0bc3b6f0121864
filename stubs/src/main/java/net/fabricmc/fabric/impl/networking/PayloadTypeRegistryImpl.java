// Stand-in for Fabric API (compile and in-process host only).
package net.fabricmc.fabric.impl.networking;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/** The payload types of one phase and direction, by id. */
public final class PayloadTypeRegistryImpl<B extends class_2540> implements PayloadTypeRegistry<B> {
    public static final PayloadTypeRegistryImpl<class_2540> CONFIGURATION_C2S = new PayloadTypeRegistryImpl<>();
    public static final PayloadTypeRegistryImpl<class_2540> CONFIGURATION_S2C = new PayloadTypeRegistryImpl<>();
    public static final PayloadTypeRegistryImpl<class_9129> PLAY_C2S = new PayloadTypeRegistryImpl<>();
    public static final PayloadTypeRegistryImpl<class_9129> PLAY_S2C = new PayloadTypeRegistryImpl<>();

    private final Map<class_2960, class_8710.class_9155<? super B, ? extends class_8710>> types = new HashMap<>();

    private PayloadTypeRegistryImpl() {}

    @Override
    public synchronized <T extends class_8710> class_8710.class_9155<? super B, T> register(class_8710.class_9154<T> id, class_9139<? super B, T> codec) {
        if (types.containsKey(id.comp_2242())) {
            throw new IllegalArgumentException(String.format("Packet type %s is already registered!", id));
        }
        class_8710.class_9155<? super B, T> type = new class_8710.class_9155<>(id, codec.<B>method_56430());
        types.put(id.comp_2242(), type);
        return type;
    }

    public synchronized class_8710.class_9155<? super B, ? extends class_8710> get(class_2960 id) {
        return types.get(id);
    }
}
