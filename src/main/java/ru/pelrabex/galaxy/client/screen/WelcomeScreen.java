/*
 * Shows a centred, paged card of onboarding text. Init sizes the panel, chooses between the full
 * and compact layouts, and builds the Back, Next and Skip buttons. Render then draws the panel,
 * the current page's title, icons, wrapped text and page counter, using the same panelW, panelH
 * and compact fields that init set. The page index is the only navigation state: Back and Next
 * change it and then rebuild the widgets, so button state and labels follow the new page. Titles
 * and texts come from language keys built from each page id.
 */
package ru.pelrabex.galaxy.client.screen;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5481;

/**
 * The welcome screen: a few paged cards with an icon row and a short text
 * description each. All texts live in the language file
 * (galaxy.welcome.page.*).
 */
@Environment(EnvType.CLIENT)
public final class WelcomeScreen extends class_437 {

    /**
     * One card: id builds the keys galaxy.welcome.page.<id>.title and .text, and icons is the row
     * drawn above the text in the full layout.
     */
    @Environment(EnvType.CLIENT)
    private record Page(String id, List<class_1792> icons) {
    }

    /**
     * List order is the paging order and the counter's total, so with these entries the counter
     * runs from 1 / 5 to 5 / 5.
     */
    private static final List<Page> PAGES = List.of(
            new Page("what", List.of(class_1802.field_8403, class_1802.field_8626, class_1802.field_8691)),
            new Page("levels", List.of(class_1802.field_20391, class_1802.field_20390, class_1802.field_8287)),
            new Page("who", List.of(class_1802.field_8371, class_1802.field_8463, class_1802.field_8574)),
            new Page("zone", List.of(class_1802.field_8792, class_1802.field_8106, class_1802.field_8626)),
            new Page("money", List.of(class_1802.field_8687, class_1802.field_8695, class_1802.field_8407)));

    /**
     * Zero-based index into PAGES. Back clamps it at 0 and Next closes the screen instead of
     * stepping past the last index, so PAGES.get in render stays in range. Init never resets it,
     * so it survives each rebuild.
     */
    private int page;
    private class_4185 back;
    private class_4185 next;
    /**
     * These are only defaults; init overwrites both sizes before render reads them.
     */
    private int panelW = 400;
    private int panelH = 232;
    // When the full card does not fit the screen height, the compact layout
    // drops the icon row and uses tighter margins to reclaim vertical space.
    private boolean compact;

    public WelcomeScreen() {
        super(class_2561.method_43471("galaxy.welcome.title"));
    }

    private static class_2561 pageText(Page page) {
        return class_2561.method_43471("galaxy.welcome.page." + page.id() + ".text");
    }

    @Override
    protected void method_25426() {
        // Panel width is the screen width minus 16, held between 300 and 400: a width of 854 gives
        // 400, 350 gives 334, and 250 gives 300, which is wider than the screen and makes left
        // negative.
        panelW = class_3532.method_15340(this.field_22789 - 16, 300, 400);
        int lines = 0;
        for (Page each : PAGES) {
            // Takes the tallest wrapped text over all pages, not just the current one, so the
            // panel keeps one height while paging; the wrap width panelW - 28 matches the 14-pixel
            // side margins used when drawing.
            lines = Math.max(lines, this.field_22793.method_1728(pageText(each), panelW - 28).size());
        }
        int room = Math.max(160, this.field_22790 - 8);
        // Full height is 56 for title, divider and icons, 11 per text line, and 44 for counter and
        // buttons. With 10 lines full is 210, so a 200-high screen gives room 192, compact is set
        // and natural becomes 30 + 110 + 30 = 170.
        int full = 56 + lines * 11 + 44;
        compact = full > room;
        int natural = compact ? 30 + lines * 11 + 30 : full;
        // Capped at room, so even text too tall for the compact layout gets a panel no taller than
        // room.
        panelH = Math.min(natural, room);
        int left = (this.field_22789 - panelW) / 2;
        int top = (this.field_22790 - panelH) / 2;

        this.back = class_4185.method_46430(class_2561.method_43471("galaxy.welcome.back"), button -> {
            this.page = Math.max(0, this.page - 1);
            // Rebuilding is needed because Back's active flag and Next's label are read from page
            // only while init runs.
            this.method_41843();
        }).method_46434(left + 10, top + panelH - 26, 80, 18).method_46431();
        this.back.field_22763 = this.page > 0;
        this.method_37063(this.back);
        // Decided once per init for Next's label and colour; the click handler re-reads page
        // itself rather than using this flag.
        boolean last = this.page == PAGES.size() - 1;
        this.next = class_4185.method_46430(
                class_2561.method_43471(last ? "galaxy.welcome.go" : "galaxy.welcome.next").method_27661()
                        .method_27694(style -> style.method_36139(last ? 0x55FF55 : 0xFFD700)),
                button -> {
                    if (this.page == PAGES.size() - 1) {
                        this.method_25419();
                    } else {
                        this.page++;
                        this.method_41843();
                    }
                }).method_46434(left + panelW - 130, top + panelH - 26, 120, 18).method_46431();
        this.method_37063(this.next);
        // Skip closes the screen from any page, centred between Back and Next on the same bottom
        // row.
        this.method_37063(class_4185.method_46430(
                class_2561.method_43471("galaxy.welcome.skip").method_27661().method_27692(class_124.field_1063),
                button -> this.method_25419()).method_46434(left + panelW / 2 - 40, top + panelH - 26, 80, 18)
                .method_46431());
    }

    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float tickDelta) {
        // render draws the background itself, once, under the panel; the base render's call draws
        // nothing over the panel.
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float tickDelta) {
        super.method_25420(context, mouseX, mouseY, tickDelta);
        // Same formula as init, so the panel lines up with the buttons placed there.
        int left = (this.field_22789 - panelW) / 2;
        int top = (this.field_22790 - panelH) / 2;
        context.method_25294(left, top, left + panelW, top + panelH, 0xF0121418);
        context.method_49601(left, top, panelW, panelH, 0xFFB8862B);

        Page current = PAGES.get(this.page);
        context.method_27534(this.field_22793,
                class_2561.method_43471("galaxy.welcome.page." + current.id() + ".title").method_27661()
                        .method_27692(class_124.field_1067),
                this.field_22789 / 2, top + 10, 0xFFFFD700);
        // One-pixel divider under the title, inset 10 pixels from each panel edge.
        context.method_25294(left + 10, top + 24, left + panelW - 10, top + 25, 0x40B8862B);

        if (!compact) {
            // Each icon takes a 24-pixel slot centred on the screen middle and is drawn 4 pixels
            // into it: three icons span 72, starting 36 left of centre.
            int iconsWidth = current.icons().size() * 24;
            int iconX = this.field_22789 / 2 - iconsWidth / 2;
            for (class_1792 item : current.icons()) {
                context.method_51427(new class_1799(item), iconX + 4, top + 32);
                iconX += 24;
            }
        }

        // Without the icon row the text moves up to 30, matching the 30 used for natural height in
        // init.
        int row = top + (compact ? 30 : 56);
        for (class_5481 line : this.field_22793.method_1728(pageText(current), panelW - 28)) {
            context.method_51430(this.field_22793, line, left + 14, row, 0xFFCCCCCC, false);
            // The 11-pixel step matches lines * 11 in init's height estimate.
            row += 11;
        }

        String counter = (this.page + 1) + " / " + PAGES.size();
        // Compact puts the counter right-aligned beside the title; the full layout centres it 40
        // above the bottom, 14 above the buttons' top edge at panelH - 26.
        if (compact) {
            context.method_25303(this.field_22793, counter,
                    left + panelW - 12 - this.field_22793.method_1727(counter), top + 10, 0xFF777777);
        } else {
            context.method_25300(this.field_22793, counter,
                    this.field_22789 / 2, top + panelH - 40, 0xFF777777);
        }
        // The buttons last, over the panel.
        super.method_25394(context, mouseX, mouseY, tickDelta);
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
