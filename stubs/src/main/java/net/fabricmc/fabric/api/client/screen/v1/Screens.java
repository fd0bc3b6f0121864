// Stand-in for Fabric API (compile and in-process host only).
package net.fabricmc.fabric.api.client.screen.v1;

import java.util.List;

import net.minecraft.class_339;
import net.minecraft.class_437;

public final class Screens {
    private Screens() {}

    /** The screen's buttons; adding to or removing from the list adds to or removes from the screen. */
    public static List<class_339> getButtons(class_437 screen) {
        return screen.buttons();
    }
}
