/*
 * Selector button for one race that draws a filled, framed square holding the race's icon scaled
 * down from a 64 by 64 texture. Pressing it runs the callback given by its creator, and its
 * tooltip and label share the race's translation key.
 */
package ru.pelrabex.galaxy.client.screen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4264;
import net.minecraft.class_6382;
import net.minecraft.class_7919;

import ru.pelrabex.galaxy.race.Race;

/**
 * One race on the Races tab's selector - a button showing the race's icon,
 * framed when it is the player's own or the selected one.
 */
@Environment(EnvType.CLIENT)
public class RaceIconButton extends class_4264 {

    public static final int SIZE = 30;

    private final Race race;
    private final boolean selected;
    private final boolean own;
    private final Runnable onPress;

    public RaceIconButton(int x, int y, Race race, boolean selected, boolean own, Runnable onPress) {
        super(x, y, SIZE, SIZE, class_2561.method_43471("galaxy.race." + race.id()));
        this.race = race;
        this.selected = selected;
        this.own = own;
        this.onPress = onPress;
        method_47400(class_7919.method_47407(class_2561.method_43471("galaxy.race." + race.id())));
    }

    @Override
    public void method_25306() {
        onPress.run();
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        // Selected wins over hover, so a selected button keeps its fill while under the mouse.
        int fill = selected ? -14012614 : method_49606() ? -14539476 : -15395044;
        context.method_25294(method_46426(), method_46427(), method_46426() + field_22758,
                method_46427() + field_22759, fill);

        // Own race wins over selected, so the player's race is always framed green even when
        // selected.
        int border = own ? 0xFF55FF55 : selected ? -10496 : -12959926;
        context.method_49601(method_46426(), method_46427(), field_22758, field_22759, border);

        // The 22-pixel icon is inset 4 pixels on each side, since 4+22+4 equals SIZE 30.
        int icon = SIZE - 8;
        context.method_25293(RaceIcons.textureFor(race), method_46426() + 4, method_46427() + 4,
                icon, icon, 0f, 0f, 64, 64, 64, 64);
    }

    @Override
    protected void method_47399(class_6382 builder) {
        method_37021(builder);
    }
}
