// Stand-in for Fabric API (compile and in-process host only).
package net.fabricmc.fabric.api.client.screen.v1;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.class_339;
import net.minecraft.class_437;

public final class Screens {
    private static final Map<class_437, List<class_339>> BUTTONS = new WeakHashMap<>();

    private Screens() {}

    /** The buttons added to this screen. */
    public static synchronized List<class_339> getButtons(class_437 screen) {
        return BUTTONS.computeIfAbsent(screen, s -> new ArrayList<>());
    }
}
