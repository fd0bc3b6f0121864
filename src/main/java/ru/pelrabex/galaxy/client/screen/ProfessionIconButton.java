/*
 * A square 30px button that shows one profession's icon and runs the given callback when pressed.
 * The selected, own and hovered states choose its background and border colours, and the `locked`
 * flag, set after construction, dims the icon when the button is neither selected nor hovered.
 */
package ru.pelrabex.galaxy.client.screen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4264;
import net.minecraft.class_6382;

import ru.pelrabex.galaxy.client.ProfessionIcons;
import ru.pelrabex.galaxy.prof.Profession;

/** A square profession-icon button. */
@Environment(EnvType.CLIENT)
public class ProfessionIconButton extends class_4264 {
    public static final int SIZE = 30;

    private final Profession profession;
    private final boolean selected;
    /**
     * When set, this takes priority in the border colour: an own profession gets the green border
     * even while it is also selected.
     */
    private final boolean own;
    private final Runnable onPress;
    /**
     * Not final and defaults to false, so a button is unlocked until `locked(true)` is called.
     */
    private boolean locked;

    public ProfessionIconButton(int x, int y, Profession profession, boolean selected, boolean own, Runnable onPress) {
        super(x, y, SIZE, SIZE, class_2561.method_43471("galaxy.profession." + profession.id()));
        this.profession = profession;
        this.selected = selected;
        this.own = own;
        this.onPress = onPress;
    }

    /** Marks this profession as locked: its icon is dimmed unless selected or hovered. */
    public void locked(boolean locked) {
        this.locked = locked;
    }

    @Override
    public void method_25306() {
        onPress.run();
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        // Selected wins over hover, so a selected button keeps its colour under the cursor.
        int bg = selected ? 0xFF2A2F3A : method_49606() ? 0xFF22252C : 0xFF15171C;
        context.method_25294(method_46426(), method_46427(), method_46426() + field_22758, method_46427() + field_22759, bg);
        context.method_49601(method_46426(), method_46427(), field_22758, field_22759,
                own ? 0xFF55FF55 : selected ? 0xFFFFD700 : 0xFF3A3F4A);
        // The profession's own icon, fitted to the button with a small margin (square source).
        int icon = SIZE - 8;
        // A 22px icon at a 4px offset leaves 4px on each side of the 30px button; the whole 32x32
        // source is scaled down to fit.
        context.method_25293(ProfessionIcons.textureFor(profession), method_46426() + 4, method_46427() + 4, icon, icon,
                0.0F, 0.0F, 32, 32, 32, 32);
        // Lock overlay: dim the icon.
        if (locked && !selected && !method_49606()) {
            // Inset by 1px so the border stays visible; the 0x99 alpha lets the icon show through
            // dimmed.
            context.method_25294(method_46426() + 1, method_46427() + 1, method_46426() + field_22758 - 1,
                    method_46427() + field_22759 - 1, 0x99101216);
        }
    }

    @Override
    protected void method_47399(class_6382 builder) {
        // Only the default narration is added.
        method_37021(builder);
    }
}
