/*
 * Shows the closet menu as a custom panel: a dark frame, two four-row slot groups, and a backdrop
 * behind every slot of the handler. The wear button sends click id 0, and the other-set button,
 * added only when sets() exceeds one, sends id 1. Both go through click to field_1761.method_2900
 * with the handler's field_7763. After the normal render, a grey hint is drawn over an empty
 * accessory slot under the cursor.
 */
package ru.pelrabex.galaxy.client.screen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_1661;
import net.minecraft.class_1735;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_465;
import net.minecraft.class_7919;

import ru.pelrabex.galaxy.equip.EquipSlot;
import ru.pelrabex.galaxy.screen.ClosetScreenHandler;

/**
 * The closet: the current outfit set beside the worn slots, with a button to wear the set
 * and, when there is more than one, a button to switch to the other set.
 */
@Environment(EnvType.CLIENT)
public class ClosetScreen extends class_465<ClosetScreenHandler> {
    private static final int PANEL = 0xF0121418;
    private static final int BORDER = 0xFFB8862B;
    private static final int GROUP = 0xFF1C1F26;
    private static final int GROUP_EDGE = 0xFF3A3F4C;
    private static final int SLOT = 0xFF2A2A32;
    private static final int SLOT_EDGE = 0xFF4A4A55;
    private static final int TITLE = 0xFFFFD700;
    private static final int MUTED = 0xFF888888;

    private static final int BUTTON_X = 50;
    private static final int BUTTON_WIDTH = 64;

    public ClosetScreen(ClosetScreenHandler handler, class_1661 inventory, class_2561 title) {
        super(handler, inventory, title);
        this.field_2792 = 176;
        this.field_2779 = 232;
        // field_25270 is the y of the label drawn last in method_2388; with a height of 232 it is
        // 136.
        this.field_25270 = field_2779 - 96;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // Wear button, 64 by 20, at x+50 and 26 px below the panel top, so it sits inside the left
        // group's first rows.
        method_37063(class_4185.method_46430(class_2561.method_43471("galaxy.closet.wear"), button -> click(0))
                .method_46434(field_2776 + BUTTON_X, field_2800 + 18 + 8, BUTTON_WIDTH, 20)
                .method_46436(class_7919.method_47407(class_2561.method_43471("galaxy.closet.wear_hint")))
                .method_46431());
        if (field_2797.sets() > 1) {
            // With set index 0 this gives 1, and the label reads set 2; index 1 gives 0 and the
            // label reads set 1.
            int other = 1 - field_2797.index();
            method_37063(class_4185.method_46430(class_2561.method_43469("galaxy.closet.set", other + 1), button -> click(1))
                    .method_46434(field_2776 + BUTTON_X, field_2800 + 18 + 34, BUTTON_WIDTH, 20)
                    .method_46436(class_7919.method_47407(class_2561.method_43471("galaxy.closet.other_hint")))
                    .method_46431());
        }
    }

    private void click(int id) {
        // Without field_22787 or its field_1761, the click is dropped and nothing is sent.
        if (field_22787 != null && field_22787.field_1761 != null) {
            field_22787.field_1761.method_2900(field_2797.field_7763, id);
        }
    }

    @Override
    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {
        context.method_25294(field_2776, field_2800, field_2776 + field_2792, field_2800 + field_2779, PANEL);
        context.method_49601(field_2776, field_2800, field_2792, field_2779, BORDER);

        // Group boxes at left 8 and 118; group() turns four rows into a 42 by 78 box starting 3 px
        // up and left of the first slot, at y 15.
        group(context, 8, 4);
        group(context, 118, 4);

        // Each handler slot gets an 18 px backdrop from one pixel before its 16 px item area.
        for (class_1735 slot : field_2797.field_7761) {
            slot(context, field_2776 + slot.field_7873, field_2800 + slot.field_7872);
        }
    }

    private void group(class_332 context, int left, int rows) {
        int x = field_2776 + left - 3;
        int y = field_2800 + 18 - 3;
        int width = 42;
        int height = 18 * rows + 6;
        context.method_25294(x, y, x + width, y + height, GROUP);
        context.method_49601(x, y, width, height, GROUP_EDGE);
    }

    private void slot(class_332 context, int x, int y) {
        context.method_25294(x - 1, y - 1, x + 17, y + 17, SLOT);
        context.method_49601(x - 1, y - 1, 18, 18, SLOT_EDGE);
    }

    @Override
    protected void method_2388(class_332 context, int mouseX, int mouseY) {
        // Labels here use panel-relative coordinates, unlike the background, which adds field_2776
        // and field_2800 itself.
        context.method_51439(field_22793, class_2561.method_43469("galaxy.closet.set", field_2797.index() + 1), 8, 6, TITLE, false);
        context.method_51439(field_22793, class_2561.method_43471("galaxy.closet.worn"), 118, 6, MUTED, false);
        context.method_51439(field_22793, field_29347, 8, field_25270, MUTED, false);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        method_2380(context, mouseX, mouseY);
        // The hint is drawn last so it lies over everything super.method_25394 and method_2380
        // painted.
        drawEmptyHint(context, mouseX, mouseY);
    }

    /** For an empty hovered accessory slot and an empty cursor, shows what the slot takes. */
    private void drawEmptyHint(class_332 context, int mouseX, int mouseY) {
        if (field_2787 == null || field_2787.method_7681() || !field_2797.method_34255().method_7960()) {
            return;
        }
        // accessoryOf gives null for slots that are not accessory slots, and then no hint is
        // shown.
        EquipSlot type = ClosetScreenHandler.accessoryOf(field_2787);
        if (type != null) {
            context.method_51438(field_22793, class_2561.method_43471(type.tooltipKey()).method_27692(class_124.field_1080), mouseX, mouseY);
        }
    }
}
