/*
 * Square button for one tab in a two-column grid, drawing its own background, edge accents,
 * artwork or item icon, and an unread badge. The static offsetX and offsetY give a button's
 * position within the grid from its index, and reposition moves an existing button. The selected
 * flag is final, so the selected look is fixed when the button is created.
 */
package ru.pelrabex.galaxy.client.screen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_4264;
import net.minecraft.class_6382;
import net.minecraft.class_7919;

import ru.pelrabex.galaxy.client.FeedClientState;
import ru.pelrabex.galaxy.client.NewsClientState;

@Environment(EnvType.CLIENT)
public class IconTabButton extends class_4264 {
    /** Size of the tab artwork drawn inside the button. */
    private static final int ARTWORK_SIZE = 18;
    public static final int SIZE = 26;
    private static final int GAP = 2;

    /** Number of columns in the tab grid. */
    public static final int COLUMNS = 2;

    public static final int STRIP_OFFSET = 56;

    public static int offsetX(int index, int count) {
        // For example, with count 5 the last row is 2. Index 4 is alone there, so it gets (26 + 2)
        // / 2 = 14 px, half a column step, which centres it. Index 3 gets 1 * 28 = 28.
        int lastRow = (count - 1) / COLUMNS;
        // A single button in an incomplete last row is centered
        boolean lonely = count % COLUMNS != 0 && index / COLUMNS == lastRow;
        return lonely ? (SIZE + GAP) / 2 : index % COLUMNS * (SIZE + GAP);
    }

    public static int offsetY(int index) {
        // For example, index 3 is in row 1, so its offset is 28.
        return index / COLUMNS * (SIZE + GAP);
    }

    private final GalaxyTab tab;
    private final boolean selected;
    private final Runnable onPress;

    public IconTabButton(int x, int y, GalaxyTab tab, boolean selected, Runnable onPress) {
        super(x, y, SIZE, SIZE, tab.label());
        this.tab = tab;
        this.selected = selected;
        this.onPress = onPress;
        method_47400(class_7919.method_47407(tab.label()));
    }

    @Override
    public void method_25306() {
        onPress.run();
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        int x = method_46426();
        int y = method_46427();
        // The background is chosen by priority selected, then hovered, then idle.
        int bg = selected ? -13750730 : method_49606() ? -14474454 : -15263972;
        context.method_25294(x, y, x + field_22758, y + field_22759, bg);
        // Top highlight line, bottom shadow line and a 2 px left accent. The right edge line is
        // drawn only when the tab is not selected.
        context.method_25294(x, y, x + field_22758, y + 1, selected ? -11184801 : -14013902);
        context.method_25294(x, y + field_22759 - 1, x + field_22758, y + field_22759, -15987696);
        context.method_25294(x, y, x + 2, y + field_22759, selected ? -10496 : -14013902);
        if (!selected) context.method_25294(x + field_22758 - 1, y, x + field_22758, y + field_22759, -14013902);
        class_2960 texture = tab.texture();
        if (texture != null) {
            // The whole sheet (UV 0,0 at its full size) is scaled into 18x18 px. It is centred and
            // shifted 1 px right: (26 - 18) / 2 + 1 = 5.
            int drawn = ARTWORK_SIZE;
            int sheet = tab.textureSize();
            context.method_25293(texture, x + 1 + (field_22758 - drawn) / 2, y + (field_22759 - drawn) / 2, drawn, drawn, 0, 0, sheet, sheet, sheet, sheet);
        } else {
            // Without a texture, the tab's 16 px item icon is centred the same way.
            context.method_51427(tab.icon(), x + 1 + (field_22758 - 16) / 2, y + (field_22759 - 16) / 2);
        }
        // Only the NEWS and EVENTS tabs can show a badge: a 6x6 square with a 4x4 inner square in
        // the top-right corner when their client state reports unread entries.
        boolean pending = tab == GalaxyTab.NEWS && NewsClientState.hasUnread()
                || tab == GalaxyTab.EVENTS && FeedClientState.hasUnread();
        if (pending) {
            context.method_25294(x + field_22758 - 8, y + 2, x + field_22758 - 2, y + 8, -12973558);
            context.method_25294(x + field_22758 - 7, y + 3, x + field_22758 - 3, y + 7, -48060);
        }
    }

    @Override
    protected void method_47399(class_6382 builder) {
        // Narration reads the button's message, which is the tab label.
        method_37021(builder);
    }

    public void reposition(int x, int y) {
        method_46421(x);
        method_46419(y);
    }
}
