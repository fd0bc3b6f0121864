/*
 * Draws and drives the client side of a mailbox menu: a fixed-size panel with send slots, a
 * recipient field and a send button, plus a side panel listing incoming parcels, each with a take
 * button. Parcel data, cost and daily limits are read from MailClientState on each use, and button
 * presses become MailActionPayload messages ("send" with the typed name, "take" with a parcel
 * index). The tick handler compares the parcel count with the one seen at the last init and
 * re-runs init when it differs, so the take buttons keep matching the list. The recipient field
 * also gets a filtered dropdown of online player names, drawn and hit-tested from the same
 * geometry.
 */
package ru.pelrabex.galaxy.client.screen;

import java.util.List;
import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_465;

import ru.pelrabex.galaxy.client.MailClientState;
import ru.pelrabex.galaxy.net.MailActionPayload;
import ru.pelrabex.galaxy.screen.MailboxScreenHandler;

/**
 * Mailbox: send slots and recipient field on the left, incoming parcels
 * (with previews of their items) on the right.
 */
@Environment(EnvType.CLIENT)
public class MailboxScreen extends class_465<MailboxScreenHandler> {

    /**
     * Colours are ARGB ints; PANEL has slightly less than full alpha, so the world behind shows
     * faintly.
     */
    private static final int PANEL = 0xF0121418;
    private static final int BORDER = 0xFFB8862B;
    private static final int SLOT = 0xFF2A2A32;

    private static final int SIDE_WIDTH = 150;
    private static final int ROW = 30;
    /**
     * Static, so the typed recipient survives closing and reopening the screen; the field's change
     * responder writes every edit back here, and init restores it.
     */
    private static String nickname = "";

    /**
     * -1 until the first init, which stores the real count; the tick check then compares against
     * it.
     */
    private int shownParcels = -1;

    public MailboxScreen(MailboxScreenHandler handler, class_1661 inventory, class_2561 title) {
        super(handler, inventory, title);
        this.field_2792 = 176;
        this.field_2779 = 178;
        // Places the inventory label at 178 - 92 = 86 px from the panel top, just above the
        // inventory slot grid drawn at 96.
        this.field_25270 = this.field_2779 - 92;
    }

    private class_342 nameField;

    @Override
    protected void method_25426() {
        super.method_25426();
        // Recorded before the take buttons are built so the tick check can tell when the list has
        // changed since these buttons were made.
        shownParcels = MailClientState.parcels().size();
        nameField = new class_342(this.field_22793, this.field_2776 + 8, this.field_2800 + 46, 160, 16,
            class_2561.method_43471("galaxy.mail.nick"));
        nameField.method_1880(16);
        nameField.method_47404(class_2561.method_43471("galaxy.mail.nick").method_27661()
            .method_27692(class_124.field_1063));
        nameField.method_1852(nickname);
        this.method_37063(nameField);
        nameField.method_1863(s -> nickname = s);

        this.method_37063(class_4185.method_46430(
                class_2561.method_43469("galaxy.mail.send", MailClientState.cost()),
                b -> ClientPlayNetworking.send(MailActionPayload.of("send", nameField.method_1882())))
            .method_46434(this.field_2776 + 8, this.field_2800 + 64, 96, 18).method_46431());

        // Take buttons next to each incoming parcel card.
        int sideX = this.field_2776 + this.field_2792 + 6;
        List<MailClientState.Incoming> parcels = MailClientState.parcels();
        for (int i = 0; i < parcels.size(); i++) {
            // The index is captured when the button is built; it stays valid only because any
            // change in the parcel count triggers a rebuild.
            final int index = i;
            this.method_37063(class_4185.method_46430(class_2561.method_43471("galaxy.mail.take"),
                    b -> ClientPlayNetworking.send(MailActionPayload.of("take", String.valueOf(index))))
                .method_46434(sideX + SIDE_WIDTH - 60, this.field_2800 + 26 + i * ROW, 54, 18).method_46431());
        }
    }

    @Override
    protected void method_37432() {
        super.method_37432();
        // Only the count is compared, so a list that changes contents but keeps its size keeps the
        // old buttons.
        if (MailClientState.parcels().size() != shownParcels) {
            this.method_41843();
        }
    }

    @Override
    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {
        // Background coordinates add the panel origin, unlike the foreground pass, which draws
        // relative to it.
        context.method_25294(this.field_2776, this.field_2800, this.field_2776 + this.field_2792,
            this.field_2800 + this.field_2779, PANEL);
        context.method_49601(this.field_2776, this.field_2800, this.field_2792, this.field_2779, BORDER);

        // Three input slots on the left, above the recipient row.
        for (int i = 0; i < 3; i++) {
            slot(context, this.field_2776 + MailboxScreenHandler.OUT_X[i], this.field_2800 + 30);
        }
        // Single slot beside the pay hint.
        slot(context, this.field_2776 + 152, this.field_2800 + 65);
        // Player inventory.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                slot(context, this.field_2776 + 8 + col * 18, this.field_2800 + 96 + row * 18);
            }
        }
        for (int col = 0; col < 9; col++) {
            slot(context, this.field_2776 + 8 + col * 18, this.field_2800 + 154);
        }
        // Right panel holding the incoming parcel cards.
        int sideX = this.field_2776 + this.field_2792 + 6;
        // The side panel grows with the parcel count but never below 64 px; e.g. 0 parcels gives
        // 26 + 1 * 30 = 56, raised to 64, while 3 parcels give 26 + 90 = 116.
        int sideH = Math.max(64, 26 + Math.max(1, MailClientState.parcels().size()) * ROW);
        context.method_25294(sideX, this.field_2800, sideX + SIDE_WIDTH, this.field_2800 + sideH, PANEL);
        context.method_49601(sideX, this.field_2800, SIDE_WIDTH, sideH, BORDER);
    }

    private void slot(class_332 context, int x, int y) {
        // Draws an 18 px square one pixel outside the 16 px item area at (x, y), so callers pass
        // the item position, not the frame corner.
        context.method_25294(x - 1, y - 1, x + 17, y + 17, SLOT);
        context.method_49601(x - 1, y - 1, 18, 18, 0xFF4A4A55);
    }

    // ---- autocomplete for the recipient name -----------------------------

    private static final int SUGGEST_MAX = 5;
    private static final int SUGGEST_ROW = 11;

    /** Online players matching what is typed; never self, never the exact name. */
    private List<String> suggestions() {
        // Returns an empty list when there is no client, no network handler or the field has not
        // been built yet, so callers need no null checks.
        if (this.field_22787 == null || this.field_22787.method_1562() == null || nameField == null) return List.of();
        String typed = nameField.method_1882().toLowerCase(Locale.ROOT);
        var self = this.field_22787.method_1548().method_1676();
        return this.field_22787.method_1562().method_2880().stream()
            .map(e -> e.method_2966().getName())
            .filter(n -> !n.equalsIgnoreCase(self))
            .filter(n -> typed.isEmpty() || n.toLowerCase(Locale.ROOT).contains(typed))
            .filter(n -> !n.equalsIgnoreCase(nameField.method_1882()))
            .sorted(String.CASE_INSENSITIVE_ORDER)
            .limit(SUGGEST_MAX)
            .toList();
    }

    /** Floating suggestion list just under the nickname field; drawn on top. */
    private void drawSuggestions(class_332 context, int mouseX, int mouseY) {
        if (nameField == null || !nameField.method_25370()) return;
        List<String> names = suggestions();
        if (names.isEmpty()) return;
        int left = this.field_2776 + 8;
        // The field starts at y + 46 and is 16 px tall, so 17 puts the list one pixel below it;
        // the click handler repeats this geometry and must stay in step.
        int top = this.field_2800 + 46 + 17;
        int width = 160;
        // Each row is 11 px plus 4 px of padding; e.g. three names give a 37 px box.
        int height = names.size() * SUGGEST_ROW + 4;
        context.method_25294(left, top, left + width, top + height, PANEL);
        context.method_49601(left, top, width, height, BORDER);
        for (int i = 0; i < names.size(); i++) {
            int rowY = top + 2 + i * SUGGEST_ROW;
            boolean hovered = mouseX >= left && mouseX < left + width
                && mouseY >= rowY && mouseY < rowY + SUGGEST_ROW;
            if (hovered) context.method_25294(left + 1, rowY, left + width - 1, rowY + SUGGEST_ROW, 0x40_B8_86_2B);
            context.method_51433(this.field_22793, names.get(i), left + 4, rowY + 2, 0xFFFFFFFF, false);
        }
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // A click on a suggestion fills the field instead of passing the click on.
        if (nameField != null && nameField.method_25370()) {
            // Recomputes the list instead of caching it, so the hit rows match what the last frame
            // drew as long as the typed text and player list are unchanged.
            List<String> names = suggestions();
            int left = this.field_2776 + 8;
            int top = this.field_2800 + 46 + 17;
            for (int i = 0; i < names.size(); i++) {
                int rowY = top + 2 + i * SUGGEST_ROW;
                // Same bounds as the hover test in drawSuggestions, including the hard-coded 160
                // px width.
                if (mouseX >= left && mouseX < left + 160 && mouseY >= rowY && mouseY < rowY + SUGGEST_ROW) {
                    // Setting the text also fires the change responder, so the static nickname is
                    // updated too.
                    nameField.method_1852(names.get(i));
                    return true;
                }
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Inventory key (E) would close the screen while the name field is focused.
        if (keyCode == 256) return super.method_25404(keyCode, scanCode, modifiers);
        // While focused, a key the field handles, or any key when its second check is true, is
        // consumed here and never reaches the parent's key handling.
        if (nameField != null && nameField.method_25370()
            && (nameField.method_25404(keyCode, scanCode, modifiers) || nameField.method_20315())) {
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    protected void method_2388(class_332 context, int mouseX, int mouseY) {
        // Foreground text uses coordinates relative to the panel's top-left corner.
        context.method_51439(this.field_22793, this.field_22785, 8, 6, 0xFFFFD700, false);
        context.method_51439(this.field_22793, this.field_29347, 8, this.field_25270, 0xFF888888, false);
        context.method_51439(this.field_22793,
            class_2561.method_43469("galaxy.mail.left", MailClientState.dailyLeft(), MailClientState.daily()),
            8, 19, 0xFFAAAAAA, false);
        context.method_51439(this.field_22793,
            class_2561.method_43471("galaxy.mail.slots_hint"), 68, 34, 0xFF777777, false);
        context.method_51439(this.field_22793,
            class_2561.method_43471("galaxy.mail.pay_hint"), 108, 69, 0xFFAAAAAA, false);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // The parent pass draws the background, slots and widgets first; everything after it is
        // painted over them.
        super.method_25394(context, mouseX, mouseY, delta);

        int sideX = this.field_2776 + this.field_2792 + 6;
        context.method_51439(this.field_22793,
            class_2561.method_43471("galaxy.mail.inbox").method_27661().method_27692(class_124.field_1067),
            sideX + 6, this.field_2800 + 8, 0xFFFFD700, false);

        List<MailClientState.Incoming> parcels = MailClientState.parcels();
        if (parcels.isEmpty()) {
            context.method_51439(this.field_22793, class_2561.method_43471("galaxy.mail.inbox_empty"),
                sideX + 6, this.field_2800 + 28, 0xFF777777, false);
        }
        for (int i = 0; i < parcels.size(); i++) {
            MailClientState.Incoming parcel = parcels.get(i);
            int rowY = this.field_2800 + 24 + i * ROW;
            // Senders starting with "galaxy." are treated as translation keys, others as plain
            // player names passed into the "from" line.
            Object who = parcel.from().startsWith("galaxy.")
                ? class_2561.method_43471(parcel.from()) : parcel.from();
            context.method_51439(this.field_22793,
                class_2561.method_43469("galaxy.mail.from", who), sideX + 6, rowY, 0xFFCCCCCC, false);
            int iconX = sideX + 6;
            for (class_1799 stack : parcel.items()) {
                context.method_51427(stack, iconX, rowY + 10);
                context.method_51431(this.field_22793, stack, iconX, rowY + 10);
                // Items are laid out in 18 px steps, matching slot spacing; a parcel with many
                // items extends right without clipping.
                iconX += 18;
            }
        }

        // Suggestions float on top of the other widgets, so draw them last.
        drawSuggestions(context, mouseX, mouseY);

        // Runs after the suggestions, so this final pass is drawn over the dropdown.
        this.method_2380(context, mouseX, mouseY);
    }
}
