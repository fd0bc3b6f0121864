/*
 * Draws the player's active status effects as a column of icons on the player inventory screen,
 * hooked in after each such screen renders. The column takes its x and width from the equip panel
 * and starts just below it. Each frame copies and sorts the effects, trims them to the rows that
 * fit above the window's bottom edge, then draws background, border, icons and a tooltip for the
 * hovered icon. The drawn bounds are kept in static fields, so contains answers hit tests against
 * the last frame's layout.
 */
package ru.pelrabex.galaxy.client;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.class_1058;
import net.minecraft.class_124;
import net.minecraft.class_1292;
import net.minecraft.class_1293;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_490;
import net.minecraft.class_5244;
import net.minecraft.class_5250;
import net.minecraft.class_746;

import ru.pelrabex.galaxy.mixin.HandledScreenAccessor;

/**
 * The inventory's status-effects panel: a column of effect icons drawn below
 * the equip panel ({@link InventoryEquipPanel}), with a tooltip for the hovered
 * effect.
 */
@Environment(EnvType.CLIENT)
public final class InventoryEffectsPanel {

    /**
     * GAP separates the panel from the equip column above, PAD is inner padding above and below,
     * ICON is the sprite size, and STEP is the row pitch, two pixels taller than an icon.
     */
    private static final int GAP = 3;
    private static final int PAD = 4;
    private static final int ICON = 18;
    private static final int STEP = 20;

    /** The panel's last laid-out bounds, or x &lt; 0 when nothing shows; read by {@link #contains}. */
    private static int boxX = -1;
    private static int boxY = -1;
    private static int boxWidth = 0;
    private static int boxHeight = 0;

    private InventoryEffectsPanel() {
    }

    /** Whether the point lies on the effects panel the last frame laid out — for click suppression. */
    public static boolean contains(double mouseX, double mouseY) {
        // Bounds are half-open, so a point on the right or bottom edge is outside.
        return boxX >= 0 && mouseX >= boxX && mouseX < boxX + boxWidth && mouseY >= boxY && mouseY < boxY + boxHeight;
    }

    public static void register() {
        ScreenEvents.AFTER_INIT.register((client, screen, scaledWidth, scaledHeight) -> {
            // The hook is registered on each init of an inventory screen, so every new screen
            // instance gets its own render listener.
            if (!(screen instanceof class_490 inventory)) return;
            ScreenEvents.afterRender(screen).register(
                    (s, context, mouseX, mouseY, delta) -> draw(context, inventory, mouseX, mouseY));
        });
    }

    private static void draw(class_332 context, class_490 inventory, int mouseX, int mouseY) {
        class_310 client = class_310.method_1551();
        class_746 player = client.field_1724;
        if (player == null || client.field_1687 == null) return;

        List<class_1293> effects = new ArrayList<>(player.method_6026());
        if (effects.isEmpty()) {
            // Setting boxX to -1 makes contains return false, so clicks are not swallowed where no
            // panel is drawn.
            boxX = -1;
            boxWidth = 0;
            boxHeight = 0;
            return;
        }
        // A stable order, so the stack does not shuffle as effects tick.
        effects.sort(Comparator.comparing(
                e -> e.method_5579().comp_349().method_5560().getString()));

        HandledScreenAccessor anchor = (HandledScreenAccessor) inventory;
        int x = InventoryEquipPanel.columnX(anchor.galaxy$getX());
        int width = InventoryEquipPanel.columnWidth();
        int y = InventoryEquipPanel.columnBottom(anchor.galaxy$getY()) + GAP;
        // Fit only what shows above the screen's bottom edge.
        int room = Math.max(0, (client.method_22683().method_4502() - 2 - y - (2 * PAD) + 2) / STEP);
        // room solves y + height <= window height - 2 for the row count: with a scaled height of
        // 240 and y of 150, (240-2-150-8+2)/20 = 4 rows, giving a height of 86 that ends at 236.
        int shown = Math.min(effects.size(), room);
        if (shown <= 0) {
            boxX = -1;
            boxWidth = 0;
            boxHeight = 0;
            return;
        }
        // The last row drops its trailing two-pixel gap: three effects give 8 + 60 - 2 = 66.
        int height = (2 * PAD) + (shown * STEP) - 2;
        boxX = x;
        boxY = y;
        boxWidth = width;
        boxHeight = height;

        context.method_25294(x, y, x + width, y + height, 0xF0101010);
        context.method_49601(x, y, width, height, 0xFFB8862B);

        class_1293 hovered = null;
        for (int i = 0; i < shown; i++) {
            class_1293 effect = effects.get(i);
            int iconX = x + (width - ICON) / 2;
            int iconY = y + PAD + (i * STEP);
            class_1058 sprite = client.method_18505().method_18663(effect.method_5579());
            context.method_25298(iconX, iconY, 0, ICON, ICON, sprite);
            // Rows are spaced wider than an icon, so at most one icon can match the mouse.
            if (mouseX >= iconX && mouseX < iconX + ICON && mouseY >= iconY && mouseY < iconY + ICON) {
                hovered = effect;
            }
        }
        // The tooltip is drawn after every icon so it sits on top of them.
        if (hovered != null) {
            context.method_51434(client.field_1772, tooltip(client, hovered), mouseX, mouseY);
        }
    }

    private static List<class_2561> tooltip(class_310 client, class_1293 effect) {
        class_5250 name = effect.method_5579().comp_349().method_5560().method_27661();
        int amplifier = effect.method_5578();
        // Amplifier 0 gets no suffix; 1 to 9 append a separator and the translated level amplifier
        // + 1, so amplifier 1 reads as level 2; higher amplifiers show the bare name.
        if (amplifier >= 1 && amplifier <= 9) {
            name.method_10852(class_5244.field_41874)
                    .method_10852(class_2561.method_43471("enchantment.level." + (amplifier + 1)));
        }
        List<class_2561> lines = new ArrayList<>();
        lines.add(name.method_27692(effect.method_5579().comp_349().method_18792().method_18793()));
        // The second line is added only when method_48559 is false, built by class_1292 from the
        // effect, a 1.0 multiplier and a value from the world, and coloured grey.
        if (!effect.method_48559()) {
            lines.add(class_1292.method_5577(effect, 1.0F, client.field_1687.method_54719().method_54748())
                    .method_27661().method_27692(class_124.field_1080));
        }
        return lines;
    }
}
