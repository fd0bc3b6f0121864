// Stand-in for Fabric API (compile and in-process host only).
package net.fabricmc.fabric.api.registry;

import net.minecraft.class_1935;
import net.minecraft.class_3962;

public final class CompostingChanceRegistry {
    public static final CompostingChanceRegistry INSTANCE = new CompostingChanceRegistry();

    private CompostingChanceRegistry() {}

    public void add(class_1935 item, Float chance) {
        class_3962.field_17566.put(item.method_8389(), chance.floatValue());
    }
}
