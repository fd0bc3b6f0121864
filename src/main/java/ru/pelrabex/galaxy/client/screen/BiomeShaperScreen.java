/*
 * Lets the player pick one of the offered biome ids for the shaper at pos and sends that pick to
 * the server. The constructor turns each id into a card using the client world's biome registry.
 * The grid layout is recomputed from the screen width whenever it is needed, so cardAt and render
 * always agree on where cards are. A click sets chosen and updates the apply button, which sends a
 * BiomeShaperChoosePayload and closes the screen. Scroll is a pixel offset, clamped on each wheel
 * event.
 */
package ru.pelrabex.galaxy.client.screen;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1959;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5321;
import net.minecraft.class_7924;

import ru.pelrabex.galaxy.net.BiomeShaperChoosePayload;

/**
 * The Biome Shaper choice screen: a scrollable grid of biome cards, each
 * with its name, four tints (grass/foliage/water/sky) and its weather, a
 * confirm button, and a legend line below.
 */
@Environment(EnvType.CLIENT)
public class BiomeShaperScreen extends class_437 {

    private static final int CARD_W = 150;
    private static final int CARD_H = 40;
    private static final int GAP = 6;
    /**
     * TOP keeps cards below the title and hint lines; BOTTOM keeps space for the buttons and the
     * legend.
     */
    private static final int TOP = 34;
    private static final int BOTTOM = 52;

    @Environment(EnvType.CLIENT)
    private record Card(class_2960 id, class_2561 name, int grass, int foliage, int water, int sky,
            String weather) {}

    private final class_2338 pos;
    private final List<Card> cards = new ArrayList<>();
    /**
     * chosen stays null until a card is clicked. Being a field, it survives the re-init done on
     * resize.
     */
    private Card chosen;
    /**
     * This offset in pixels is subtracted from every card's y in both cardAt and render.
     */
    private int scroll;
    private class_4185 apply;

    public BiomeShaperScreen(class_2338 pos, List<class_2960> biomes) {
        super(class_2561.method_43471("galaxy.biome_shaper.title"));
        this.pos = pos;
        class_310 client = class_310.method_1551();
        class_2378<class_1959> registry = client.field_1687 == null ? null
                : client.field_1687.method_30349().method_30530(class_7924.field_41236);
        for (class_2960 id : biomes) {
            class_1959 biome = registry == null ? null
                    : registry.method_29107(class_5321.method_29179(class_7924.field_41236, id));
            if (biome == null) continue; // not known to this client
            // A biome without precipitation is "dry"; otherwise it is "snow" below a temperature
            // of 0.15 and "rain" from 0.15 up. The key later picks a translated weather label.
            String weather = !biome.method_48163() ? "dry"
                    : biome.method_8712() < 0.15F ? "snow" : "rain";
            // The display name uses the key biome.<namespace>.<path> built from the id.
            cards.add(new Card(id, class_2561.method_43471(
                    "biome." + id.method_12836() + "." + id.method_12832()),
                    biome.method_8711(pos.method_10263(), pos.method_10260()), biome.method_8698(),
                    biome.method_8687(), biome.method_8697(), weather));
        }
    }

    private int columns() {
        // Columns fit cards of 150 with gaps of 6 inside a 10-pixel margin, held between 1 and 5.
        // For a width of 640: (640 - 20 + 6) / 156 = 4.
        return Math.max(1, Math.min(5, (field_22789 - 20 + GAP) / (CARD_W + GAP)));
    }

    private int left() {
        int cols = columns();
        // For 4 columns, the row width is 600 + 18 = 618, so on a 640-wide screen left = (640 -
        // 618) / 2 = 11.
        int rowW = cols * CARD_W + (cols - 1) * GAP;
        return (field_22789 - rowW) / 2;
    }

    @Override
    protected void method_25426() {
        apply = class_4185
                .method_46430(class_2561.method_43471("galaxy.biome_shaper.apply_none"), b -> {
                    // The enabled flag already blocks this, and the check also stops a payload
                    // with no id.
                    if (chosen != null) {
                        ClientPlayNetworking.send(new BiomeShaperChoosePayload(pos, chosen.id()));
                        method_25419();
                    }
                })
                .method_46434(field_22789 / 2 - 155, field_22790 - 30, 200, 20)
                .method_46431();
        // Apply is enabled only after a choice; refreshApply below sets it again and gives the
        // label.
        apply.field_22763 = chosen != null;
        method_37063(apply);
        method_37063(class_4185
                .method_46430(class_2561.method_43471("gui.cancel"), b -> method_25419())
                .method_46434(field_22789 / 2 + 55, field_22790 - 30, 100, 20)
                .method_46431());
        // Sets the label again for a choice made before a resize rebuilt the buttons.
        refreshApply();
    }

    private void refreshApply() {
        // Returns early before init has created the button.
        if (apply == null) return;
        apply.field_22763 = chosen != null;
        apply.method_25355(chosen == null
                ? class_2561.method_43471("galaxy.biome_shaper.apply_none")
                : class_2561.method_43469("galaxy.biome_shaper.apply", chosen.name()));
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        Card hit = cardAt(mouseX, mouseY);
        if (hit != null) {
            chosen = hit;
            refreshApply();
            return true;
        }
        // Clicks that miss every card go to the buttons.
        return super.method_25402(mouseX, mouseY, button);
    }

    private Card cardAt(double mouseX, double mouseY) {
        // Points outside the visible band are ignored, so cards scrolled under the title or the
        // buttons can't be picked.
        if (mouseY < TOP || mouseY > field_22790 - BOTTOM) return null;
        int cols = columns();
        int left = left();
        for (int i = 0; i < cards.size(); i++) {
            int col = i % cols;
            int row = i / cols;
            int cx = left + col * (CARD_W + GAP);
            int cy = TOP + row * (CARD_H + GAP) - scroll;
            if (mouseX >= cx && mouseX < cx + CARD_W && mouseY >= cy && mouseY < cy + CARD_H) {
                return cards.get(i);
            }
        }
        return null;
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontal, double vertical) {
        // This is rows = ceil(cards / columns): 11 cards in 4 columns give 3 rows.
        int rows = (cards.size() + columns() - 1) / columns();
        // Max scroll is the content height minus the visible band. With a height of 240 the band
        // is 154, and 3 rows (138) give a max of 0.
        int max = Math.max(0, rows * (CARD_H + GAP) - (field_22790 - TOP - BOTTOM));
        // Each wheel notch moves one card row (46 pixels); a positive vertical value scrolls back
        // toward the top.
        scroll = Math.max(0, Math.min(max, scroll - (int) (vertical * (CARD_H + GAP))));
        return true;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float deltaTicks) {
        super.method_25394(context, mouseX, mouseY, deltaTicks);
        context.method_27534(field_22793, field_22785, field_22789 / 2, 10, 0xFFD700);
        context.method_27534(field_22793,
                class_2561.method_43471("galaxy.biome_shaper.hint"), field_22789 / 2, 21, 0xA0A0A0);

        int cols = columns();
        int left = left();
        // Card drawing is clipped to the band between TOP and height - BOTTOM until the matching
        // call after the loop.
        context.method_44379(0, TOP, field_22789, field_22790 - BOTTOM);
        Card hover = cardAt(mouseX, mouseY);
        for (int i = 0; i < cards.size(); i++) {
            Card card = cards.get(i);
            int cx = left + (i % cols) * (CARD_W + GAP);
            int cy = TOP + (i / cols) * (CARD_H + GAP) - scroll;
            // Cards lying wholly outside the band are not drawn at all.
            if (cy + CARD_H < TOP || cy > field_22790 - BOTTOM) continue;
            // The selected highlight takes priority over the hover highlight.
            int border = card == chosen ? 0xFFFFD700
                    : card == hover ? 0xFF8F6115 : 0xFF28313F;
            // The border is the outer fill; the inner fill, inset by one pixel, leaves a one-pixel
            // frame.
            context.method_25294(cx, cy, cx + CARD_W, cy + CARD_H, border);
            context.method_25294(cx + 1, cy + 1, cx + CARD_W - 1, cy + CARD_H - 1, 0xF0141A23);
            // The name is cut to fit inside the card, leaving a 4-pixel inset on each side.
            context.method_51433(field_22793,
                    field_22793.method_27523(card.name().getString(), CARD_W - 8), cx + 4, cy + 4, 0xFFE6E6E6,
                    false);
            // Four tint swatches under the name: grass, foliage, water, sky.
            int swatchY = cy + 16;
            int[] tints = {card.grass(), card.foliage(), card.water(), card.sky()};
            for (int t = 0; t < tints.length; t++) {
                int sx = cx + 4 + t * 24;
                context.method_25294(sx, swatchY, sx + 20, swatchY + 18, 0xFF000000);
                // Full alpha is OR-ed into each tint so the swatch is drawn opaque.
                context.method_25294(sx + 1, swatchY + 1, sx + 19, swatchY + 17, 0xFF000000 | tints[t]);
            }
            // Weather reference point.
            context.method_51439(field_22793,
                    class_2561.method_43471("galaxy.biome_shaper.weather." + card.weather()),
                    cx + 102, cy + 21, 0xFFA0A0A0, false);
        }
        context.method_44380();

        // The legend sits 6 pixels below the card band, above the buttons.
        context.method_27534(field_22793,
                class_2561.method_43471("galaxy.biome_shaper.legend"),
                field_22789 / 2, field_22790 - BOTTOM + 6, 0x909090);
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
