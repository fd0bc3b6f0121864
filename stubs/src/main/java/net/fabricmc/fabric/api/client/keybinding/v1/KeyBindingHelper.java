// Stand-in for Fabric API (compile and in-process host only).
package net.fabricmc.fabric.api.client.keybinding.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_304;
import net.minecraft.class_3675;

public final class KeyBindingHelper {
    private static final List<class_304> MOD_KEYS = new ArrayList<>();

    private KeyBindingHelper() {}

    /** The mod's key bindings, in the order they were registered. */
    public static class_304 registerKeyBinding(class_304 keyBinding) {
        // Unlike Fabric API, a duplicate translation key does not throw here.
        MOD_KEYS.add(keyBinding);
        return keyBinding;
    }

    public static class_3675.class_306 getBoundKeyOf(class_304 keyBinding) {
        return keyBinding.field_1655;
    }
}
