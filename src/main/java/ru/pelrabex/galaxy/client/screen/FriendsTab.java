package ru.pelrabex.galaxy.client.screen;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_5481;

import ru.pelrabex.galaxy.client.GalaxyClientState;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.net.ChoosePayload;

/**
 * The friends (referral) tab of the character screen. {@link #init} lays out the panels and hands
 * the widgets to the screen; widgets that would cross the bottom of the area are not added.
 */
@Environment(EnvType.CLIENT)
public final class FriendsTab {

    /** Body-text line height. */
    private static final int LINE = 10;

    /** Chip height. */
    private static final int CHIP = 11;

    /** Inner padding of a panel and the gap between panels. */
    private static final int PAD = 6;

    private static final int GAP = 6;

    /** Thickness of a panel's accent stripe. */
    private static final int STRIPE = 2;

    /** Indent of a step's text past its bullet. */
    private static final int INDENT = 9;

    /** Height of buttons and the text field. */
    private static final int BUTTON = 20;

    /** Width of the copy-link button. */
    private static final int COPY = 100;

    /** Maximum width of the "who invited you" field. */
    private static final int FIELD = 150;

    private static final String INVITE_LINK = "invite.example/r/";
    private static final String[] HOW = {
            "galaxy.friends.how1", "galaxy.friends.how2", "galaxy.friends.how3"};

    private static final int CARD = -266855904;
    private static final int CARD_EDGE = -13749958;
    private static final int TITLE = -10138;
    private static final int LABEL = -7564384;
    private static final int TEXT = -1907480;
    private static final int MUTED = -6643544;
    private static final int LINK = -8397825;
    private static final int BOX = -15921389;
    private static final int BOX_EDGE = -12959926;
    private static final int BAR_TRACK = -14012614;

    /** Accent stripe colours of the panels. */
    private static final int ACCENT_REWARD = -1854948;
    private static final int ACCENT_LINK   = -11553831;
    private static final int ACCENT_HOST   = -10497142;
    private static final int ACCENT_DENIED = -5220785;
    private static final int ACCENT_QUIET  = -11906980;

    /** Chip background and text colours. */
    @Environment(EnvType.CLIENT)
    private record Tone(int fill, int ink) {}
    private static final Tone GOLD   = new Tone(-11912688, -10138);
    private static final Tone USDT   = new Tone(-15646932, -8526936);
    private static final Tone GRAY   = new Tone(-14012614, -5326908);
    private static final Tone GREEN  = new Tone(-13730481, -1);
    private static final Tone RED    = new Tone(-10868182, -1003344);
    private static final Tone AQUA   = new Tone(-15253678, -6298625);

    /** The referrer's name as typed so far; kept across re-inits of the tab until {@link #reset}. */
    private static String hostText = "";

    private final class_327 textRenderer;
    private final int x, y, width, bottom;

    /** Panel backgrounds, painted below the widgets. */
    private final List<Consumer<class_332>> under = new ArrayList<>();
    /** Text, chips and markers, painted over the widgets. */
    private final List<Consumer<class_332>> over = new ArrayList<>();
    /** Widgets that fit into the area. */
    private final List<class_339> widgets = new ArrayList<>();

    public FriendsTab(class_327 textRenderer, int x, int y, int width, int bottom) {
        this.textRenderer = textRenderer;
        this.x = x;
        this.y = y;
        this.width = width;
        this.bottom = bottom;
    }

    /** Clears the typed referrer name. */
    public static void reset() {
        hostText = "";
    }

    /**
     * Lays out the tab and passes its widgets to {@code add}; widgets below the area's bottom are skipped.
     */
    public void init(Consumer<class_339> add) {
        // Lists are cleared first so that calling init again after a resize rebuilds the tab
        // instead of stacking a second copy of every panel and widget.
        under.clear();
        over.clear();
        widgets.clear();

        class_310 client = class_310.method_1551();
        GalaxyPlayerState state = GalaxyClientState.state();
        // With no player present the name is empty, so the invite link is just the prefix and the
        // code hint names nobody.
        String me = client.field_1724 == null ? "" : client.field_1724.method_7334().getName();
        int goldReward = GalaxyClientState.referralGold();
        int usdtReward = GalaxyClientState.referralUsdt();
        // Reward level used in the texts, the progress bar and the too-late check; it must stay
        // above zero because the bar divides by it.
        int atLevel = 10;

        // Content starts past the accent stripe and the left padding; innerWidth removes the
        // stripe and both paddings from the panel width.
        int innerX = x + STRIPE + PAD;
        int innerWidth = width - STRIPE - 2 * PAD;
        int yy = y;

        // --- Header with the number of invited friends ---
        int invited = state.referralsMade();
        chipRight(class_2561.method_43469("galaxy.friends.invited", invited), x + width, yy,
                invited > 0 ? GREEN : GRAY);
        text(class_2561.method_43471("galaxy.friends.title").method_27692(class_124.field_1067), x, yy + 2, TITLE);
        // Leaves room for the title row; the chip beside it is CHIP tall, so 14 keeps both above
        // the subtitle.
        yy += 14;
        yy = wrapped(class_2561.method_43471("galaxy.friends.subtitle"), x, yy, width, MUTED);

        // --- Reward panel ---
        yy += PAD;
        int top = yy;
        yy = label("galaxy.friends.reward_label", innerX, yy + PAD);
        int chipsEnd = chip(class_2561.method_43469("galaxy.friends.gold_chip", goldReward),
                innerX, yy, GOLD);
        chipsEnd = chip(class_2561.method_43469("galaxy.friends.usdt_chip", usdtReward), chipsEnd + 4, yy, USDT);
        // The condition goes next to the chips if it fits, otherwise wraps below them.
        class_2561 plaque = class_2561.method_43469("galaxy.friends.reward", atLevel);
        // The condition stays on the chip row only if its full width fits between the last chip
        // plus GAP and the inner right edge; otherwise it starts on a new row 3 pixels under the
        // chips.
        if (textRenderer.method_27525(plaque) <= innerX + innerWidth - chipsEnd - GAP) {
            text(plaque, chipsEnd + GAP, yy + 2, TEXT);
            yy += CHIP;
        } else {
            yy = wrapped(plaque, innerX, yy + CHIP + 3, innerWidth, TEXT);
        }
        // card returns the panel's bottom plus PAD, so the value becomes the top of the next
        // panel.
        yy = card(top, yy + PAD, ACCENT_REWARD);

        // --- Own invite link ---
        top = yy;
        yy = label("galaxy.friends.link_label", innerX, yy + PAD);
        String ref = INVITE_LINK + me;
        int copyWidth = COPY;
        // The link box takes the inner width minus the copy button and a 4-pixel gap; with an
        // inner width of 300 the box is 196 wide.
        int boxWidth = innerWidth - copyWidth - 4;
        int boxTop = yy;
        Consumer<class_332> invite = c -> {
            c.method_25294(innerX, boxTop, innerX + boxWidth, boxTop + BUTTON, BOX);
            c.method_49601(innerX, boxTop, boxWidth, BUTTON, BOX_EDGE);
        };
        under.add(invite);
        // Text is kept 4 pixels from each box edge. When the link is too long, it is cut to the
        // width left after reserving room for "..." and the ellipsis is appended, so the shown
        // string never exceeds boxWidth - 8.
        String shown = textRenderer.method_1727(ref) <= boxWidth - 8
                ? ref : textRenderer.method_27523(ref, boxWidth - 8 - textRenderer.method_1727("...")) + "...";
        text(class_2561.method_43470(shown), innerX + 4, boxTop + PAD, LINK);
        widget(add, class_4185.method_46430(class_2561.method_43471("galaxy.friends.copy"), b -> {
            // The copied link carries the https scheme, while the box shows it without one. The
            // button label then changes to confirm the copy until the next init recreates the
            // button.
            class_310.method_1551().field_1774.method_1455("https://" + ref);
            b.method_25355(class_2561.method_43471("galaxy.friends.copied"));
        }).method_46434(innerX + boxWidth + 4, boxTop, copyWidth, BUTTON).method_46431());
        yy += BUTTON + 4;
        yy = wrapped(class_2561.method_43471("galaxy.friends.link"), innerX, yy, innerWidth, MUTED);
        yy = wrapped(class_2561.method_43469("galaxy.friends.code_hint",
                class_2561.method_43470(me).method_27692(class_124.field_1068)),
                innerX, yy, innerWidth, MUTED);
        // The referrer panel itself adds PAD at the start, so this edge uses PAD - 1 to keep the
        // gaps even.
        yy = card(top, yy + PAD - 1, ACCENT_LINK);

        // --- Referrer panel: status, too late, or the entry field ---
        top = yy;
        yy += PAD;
        int panel;
        // A referrer that is already recorded takes precedence; denied is checked before paid, and
        // only a referral that is neither shows the pending progress.
        if (!state.invitedBy().isEmpty()) {
            yy = label("galaxy.friends.host_label", innerX, yy);
            text(class_2561.method_43470(state.invitedBy()).method_27692(class_124.field_1067),
                    innerX, yy + 2, TEXT);
            String result;
            if (state.referralDenied()) {
                chipRight(class_2561.method_43471("galaxy.friends.status.denied"), innerX + innerWidth, yy, RED);
                result = "galaxy.friends.denied";
                panel = ACCENT_DENIED;
            } else if (state.referralPaid()) {
                chipRight(class_2561.method_43471("galaxy.friends.status.paid"), innerX + innerWidth, yy, GREEN);
                result = "galaxy.friends.paid";
                panel = ACCENT_HOST;
            } else {
                // Progress is capped at the reward level, so a player past it shows for example
                // 10/10 rather than 12/10.
                int done = Math.min(state.maxLevel(), atLevel);
                chipRight(class_2561.method_43469("galaxy.friends.status.pending", done, atLevel),
                        innerX + innerWidth, yy, AQUA);
                result = "galaxy.friends.pending";
                panel = ACCENT_LINK;
                // Progress bar towards the reward level.
                int barY = yy + CHIP + 4;
                // Filled width is proportional to progress: with an inner width of 200 and level 4
                // of 10 it is 80 pixels. The multiplication comes before the division so integer
                // rounding does not zero it.
                int filled = innerWidth * done / atLevel;
                Consumer<class_332> bar = c -> {
                    c.method_25294(innerX, barY, innerX + innerWidth, barY + 4, BAR_TRACK);
                    c.method_25294(innerX, barY, innerX + filled, barY + 4, ACCENT_LINK);
                };
                // The bar goes into the over list so it is painted after the widgets and is
                // clipped to the area.
                over.add(bar);
                // Extra room for the bar row, 4 pixels below the chip.
                yy += 8;
            }
            yy += 14;
            yy = wrapped(class_2561.method_43469(result, atLevel, goldReward, usdtReward),
                    innerX, yy, innerWidth, MUTED);
        } else if (state.maxLevel() >= atLevel) {
            yy = label("galaxy.friends.host_label", innerX, yy);
            yy = wrapped(class_2561.method_43469("galaxy.friends.too_late", atLevel),
                    innerX, yy, innerWidth, MUTED);
            panel = ACCENT_QUIET;
        } else {
            yy = label("galaxy.friends.enter_label", innerX, yy);
            int buttonW = 60;
            int fieldW = Math.min(FIELD, innerWidth - buttonW - 4);
            // Field and button are created only when the row fits above the bottom; yy still
            // advances so the panel keeps its height either way.
            if (yy + BUTTON <= bottom) {
                class_342 field = new class_342(textRenderer, innerX, yy, fieldW, BUTTON,
                        class_2561.method_43471("galaxy.friends.enter_hint"));
                field.method_1880(16);
                field.method_47404(class_2561.method_43471("galaxy.friends.enter_hint").method_27661()
                        .method_27692(class_124.field_1063));
                // The field is refilled from the static text, and every edit is written back, so
                // typing survives re-inits until reset clears it.
                field.method_1852(hostText);
                field.method_1863(s -> hostText = s);
                widget(add, field);
                widget(add, class_4185.method_46430(
                        class_2561.method_43471("galaxy.friends.enter").method_27661()
                                .method_27694(s -> s.method_36139(0x55FF55)), b -> {
                            // Surrounding spaces are dropped, and a blank name sends nothing.
                            String who = hostText.trim();
                            if (!who.isEmpty()) {
                                ClientPlayNetworking.send(new ChoosePayload("ref_invite", who));
                            }
                        }).method_46434(innerX + fieldW + 4, yy, buttonW, BUTTON).method_46431());
            }
            yy += BUTTON + 1;
            panel = ACCENT_HOST;
        }
        yy = card(top, yy + PAD - 1, panel);

        // --- How it works: pre-wrapped and shown only if it fits entirely ---
        List<List<class_5481>> steps = new ArrayList<>();
        // Height of the how-it-works panel is computed in advance from the pre-wrapped lines. It
        // must match what the drawing loop below adds, or the fit check will be wrong.
        int h = LINE + PAD + 1;
        for (String stepper : HOW) {
            List<class_5481> lines = textRenderer.method_1728(
                    class_2561.method_43469(stepper, atLevel), innerWidth - INDENT);
            steps.add(lines);
            // steps already includes the current step here, so the 3-pixel gap is counted only
            // before the second and later steps, as in the drawing loop.
            h += lines.size() * LINE + (steps.size() > 1 ? 3 : 0);
        }
        h += 5;
        // The section is all-or-nothing: if any part would cross the bottom, none of it is drawn.
        if (yy + h <= bottom) {
            top = yy;
            yy = label("galaxy.friends.how_label", innerX, yy + PAD);
            for (int i = 0; i < steps.size(); i++) {
                if (i > 0) {
                    yy += 3;
                }
                int stepY = yy;
                over.add(c -> c.method_25294(innerX + 1, stepY + 3,
                        innerX + 4, stepY + 6, ACCENT_QUIET));
                for (class_5481 line : steps.get(i)) {
                    // Copied into a per-line local because the lambda runs at render time, after
                    // yy has moved on.
                    int lineY = yy;
                    over.add(c -> c.method_51430(textRenderer, line, innerX + INDENT, lineY, MUTED, false));
                    yy += LINE;
                }
            }
            // Last panel, so the returned next-panel top is not needed.
            card(top, yy + PAD - 1, ACCENT_QUIET);
        }
    }

    /**
     * Panel background with a border and an accent stripe on the left edge.
     *
     * @return the top of the next panel.
     */
    private int card(int top, int bottomEdge, int accent) {
        under.add(c -> {
            c.method_25294(x, top, x + width, bottomEdge, CARD);
            c.method_49601(x, top, width, bottomEdge - top, CARD_EDGE);
            c.method_25294(x, top, x + STRIPE, bottomEdge, accent);
        });
        // Next panel starts PAD below this one's bottom edge.
        return bottomEdge + PAD;
    }

    /**
     * Upper-case caption above a value.
     *
     * @return the row below the caption.
     */
    private int label(String key, int tx, int ty) {
        // Translated text is upper-cased with the root locale so the result does not depend on the
        // system language.
        text(class_2561.method_43470(class_2561.method_43471(key).getString().toUpperCase(Locale.ROOT)),
                tx, ty, LABEL);
        return ty + LINE + 1;
    }

    /** One line of text, painted over the widgets. */
    private void text(class_2561 t, int tx, int ty, int c) {
        over.add(cc -> cc.method_51439(textRenderer, t, tx, ty, c, false));
    }

    /** A paragraph wrapped to {@code wrapWidth}; returns the row below it. */
    private int wrapped(class_2561 paragraph, int tx, int ty, int wrapWidth, int c) {
        for (class_5481 line : textRenderer.method_1728(paragraph, wrapWidth)) {
            int at = ty;
            over.add(cc -> cc.method_51430(textRenderer, line, tx, at, c, false));
            ty += LINE;
        }
        return ty;
    }

    /**
     * A text label on a coloured background.
     *
     * @return the right edge of the chip.
     */
    private int chip(class_2561 label, int bx, int yy, Tone t) {
        int w = textRenderer.method_27525(label) + 6;
        over.add(c -> {
            c.method_25294(bx, yy, bx + w, yy + CHIP, t.fill());
            c.method_51439(textRenderer, label, bx + 3, yy + 2, t.ink(), false);
        });
        return bx + w;
    }

    /** A chip aligned to the right edge {@code right}. */
    private void chipRight(class_2561 label, int right, int yy, Tone t) {
        // Subtracting the text width plus the same 6 pixels of padding that chip adds makes the
        // chip end exactly at right.
        chip(label, right - textRenderer.method_27525(label) - 6, yy, t);
    }

    /** Adds the widget only if it ends above the bottom of the area. */
    private void widget(Consumer<class_339> add, class_339 button) {
        // A widget ending exactly on the bottom still counts as fitting; anything lower is neither
        // handed to the screen nor rendered here.
        if (button.method_46427() + button.method_25364() > bottom) {
            return;
        }
        add.accept(button);
        widgets.add(button);
    }

    public void render(class_332 context, int mx, int my, float delta) {
        // Backgrounds and text are clipped to the area; widgets are drawn unclipped between them.
        context.method_44379(x, y, x + width, bottom);
        for (Consumer<class_332> plate : under) {
            plate.accept(context);
        }
        context.method_44380();
        for (class_339 widget : widgets) {
            widget.method_25394(context, mx, my, delta);
        }
        context.method_44379(x, y, x + width, bottom);
        for (Consumer<class_332> plate : over) {
            plate.accept(context);
        }
        context.method_44380();
    }

}
