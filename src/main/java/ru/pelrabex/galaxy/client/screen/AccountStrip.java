/*
 * Draws a row of three account cards and turns clicks on them into account switches or the
 * add-account flow. The account list is read from Twinks once, in the constructor. The current
 * account, premium flag, card details and skins are looked up again on every render, so changes to
 * them show without rebuilding the strip. A switch started by pick sets busy, which puts a "…"
 * overlay on that card's head and makes mouseClicked swallow card clicks until the Twinks callback
 * clears it. A failed switch leaves a message in status, which is drawn above the row.
 */
package ru.pelrabex.galaxy.client.screen;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1068;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_4844;
import net.minecraft.class_7532;

import ru.pelrabex.galaxy.client.menu.MenuRoom;
import ru.pelrabex.galaxy.client.net.Twinks;
import ru.pelrabex.galaxy.client.skin.SiteSkins;

/**
 * A row of three account cards drawn like the menu tiles.
 *
 * A free player gets two usable slots: saved accounts, then an empty slot with a
 * plus on it for adding one. Premium players get a third usable slot; for everyone
 * else the third slot is drawn locked and labelled "Premium".
 */
@Environment(EnvType.CLIENT)
final class AccountStrip {
    private static final int GAP = 6;
    /**
     * The HEAD and TEXT values are fractions of the card's own size: the head is centred at 16% of
     * the width and 52.5% of the height, with a side of 44% of the height, and text starts at 30%
     * of the width and may use 56% of it.
     */
    private static final float HEAD_X = 0.16F;
    private static final float HEAD_Y = 0.525F;
    private static final float HEAD = 0.44F;
    private static final float TEXT_X = 0.30F;
    private static final float TEXT_W = 0.56F;
    private static final int GOLD = 0xFFFFD27A;
    private static final int TEXT = 0xFFF0E6D2;
    private static final int DIM = 0xFFA89C88;

    private final class_437 screen;
    private final int cx;
    private final int top;
    private final int cardW;
    private final int cardH;
    /**
     * Never reassigned after the constructor, so this strip keeps showing the list it started
     * with.
     */
    private List<Twinks.Account> accounts;
    /**
     * Nick of the account whose switch is in progress, or null; while it is non-null, card clicks
     * do nothing and that card is marked.
     */
    private String busy;
    /**
     * Error message from the last failed switch; while it is empty, nothing is drawn above the
     * row.
     */
    private class_2561 status = class_2561.method_43473();

    AccountStrip(class_437 screen, int cx, int top, int cardW) {
        this.screen = screen;
        this.cx = cx;
        this.top = top;
        this.cardW = cardW;
        cardH = height(cardW);
        accounts = Twinks.list();
        // Asks Twinks to refresh the details of these accounts; the callback is empty, so new
        // details appear on a later frame when render reads Twinks.card again.
        Twinks.refreshCards(accounts, () -> {
        });
    }

    /** Card height for the given width, keeping the menu card's aspect ratio. */
    static int height(int cardW) {
        // Scales the width by CARD's h/w ratio in float and rounds, so a width that does not
        // divide evenly still gets the nearest height.
        return Math.round((float) (cardW * MenuButton.CARD.h()) / MenuButton.CARD.w());
    }

    /** Total width of the three-card row, used for centring. */
    static int rowWidth(int cardW) {
        // With cardW 100 this is 300 + 12 = 312.
        return 3 * cardW + 2 * GAP;
    }

    private int slots() {
        // Premium players get three usable slots and everyone else two; slots at or past this
        // index are drawn locked.
        return Twinks.premium() ? 3 : 2;
    }

    private int slotX(int i) {
        // Left edge of slot i, with the row centred on cx: for cx 200 and cardW 100 the slots
        // start at 44, 150 and 256.
        return cx - rowWidth(cardW) / 2 + i * (cardW + GAP);
    }

    private boolean over(int i, int mouseX, int mouseY) {
        int x = slotX(i);
        // Half-open bounds, so the gap pixels between cards belong to no slot.
        return mouseX >= x && mouseX < x + cardW && mouseY >= top && mouseY < top + cardH;
    }

    void render(class_332 context, class_327 text, int mouseX, int mouseY) {
        String current = Twinks.current();
        // Head side in pixels: for cardH 60 it is round(26.4) = 26, and hx and hy subtract half of
        // it so the head is centred on its anchor point.
        int head = Math.round(cardH * HEAD);

        for (int i = 0; i < 3; i++) {
            int x = slotX(i);
            boolean hover = over(i, mouseX, mouseY);
            int hx = Math.round(x + cardW * HEAD_X - head / 2f);
            int hy = Math.round(top + cardH * HEAD_Y - head / 2f);
            int tx = Math.round(x + cardW * TEXT_X);
            int tw = Math.round(cardW * TEXT_W);

            // Slots holding an account come first, then empty add slots up to slots(), then locked
            // ones.
            if (i < accounts.size()) {
                Twinks.Account account = accounts.get(i);
                // The active account gets the highlighted card and a gold nick; other cards are
                // dimmed to 80% unless hovered.
                boolean on = account.nick().equals(current);
                if (!on && !hover) {
                    RenderSystem.setShaderColor(0.8F, 0.8F, 0.8F, 1.0F);
                }
                (on ? MenuButton.CARD_ACTIVE : MenuButton.CARD).draw(context, x, top, cardW, cardH);
                // Shader colour is shared render state, so it is reset right after each tinted
                // card; otherwise the tint would carry into the head, the text and later cards.
                RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);

                class_2960 skin = SiteSkins.of(account.nick());
                // When SiteSkins has no texture for this nick, a fallback texture is derived from
                // the nick through the game's skin helpers, so the head still has something to
                // draw.
                if (skin == null) {
                    skin = class_1068.method_4648(class_4844.method_43344(account.nick())).comp_1626();
                }
                class_7532.method_44443(context, skin, hx, hy, head);

                line(context, text, account.nick(), tx, top + cardH * 0.30F, tw, 1.0F, on ? GOLD : TEXT);
                Twinks.Card card = Twinks.card(account.nick());
                // The race and level lines are drawn only when card details exist with a non-empty
                // race; the profession is appended after " · " only when it is non-empty.
                if (card != null && !card.race().isEmpty()) {
                    String about = card.race() + (card.profession().isEmpty() ? "" : " · " + card.profession());
                    line(context, text, about, tx, top + cardH * 0.52F, tw, 0.75F, DIM);
                    line(context, text,
                            class_2561.method_43469("galaxy.accounts.levels", card.buildLevel(), card.destroyLevel()).getString(),
                            tx, top + cardH * 0.68F, tw, 0.75F, DIM);
                }
                // Darkens the head and puts "…" on it while this account's switch is pending.
                if (account.nick().equals(busy)) {
                    context.method_25294(hx, hy, hx + head, hy + head, 0x90000000);
                    context.method_25300(text, "…", hx + head / 2, hy + head / 2 - 4, GOLD);
                }
            } else if (i < slots()) {
                // Empty add slot, at 60% brightness or 80% when hovered, with a plus built from
                // two bars; each arm reaches 2 × max(2, head / 6) from the centre, so a head of 26
                // gives 8.
                RenderSystem.setShaderColor(hover ? 0.8F : 0.6F, hover ? 0.8F : 0.6F, hover ? 0.8F : 0.6F, 1.0F);
                MenuButton.CARD.draw(context, x, top, cardW, cardH);
                RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
                int plus = hover ? GOLD : DIM;
                int arm = Math.max(2, head / 6);
                int mx = hx + head / 2;
                int my = hy + head / 2;
                context.method_25294(mx - arm * 2, my - 1, mx + arm * 2, my + 1, plus);
                context.method_25294(mx - 1, my - arm * 2, mx + 1, my + arm * 2, plus);
                line(context, text, class_2561.method_43471("galaxy.accounts.slot_add").getString(),
                        tx, top + cardH * 0.42F, tw, 1.0F, hover ? TEXT : DIM);
            } else {
                // Locked slot past slots(), drawn at 45% brightness with a padlock; hovering shows
                // the premium tooltip at the mouse.
                RenderSystem.setShaderColor(0.45F, 0.45F, 0.45F, 1.0F);
                MenuButton.CARD.draw(context, x, top, cardW, cardH);
                RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
                lock(context, hx + head / 2, hy + head / 2, Math.max(8, head / 2), DIM);
                line(context, text, "Premium", tx, top + cardH * 0.42F, tw, 1.0F, 0xFF8C826F);
                if (hover) {
                    context.method_51438(text, class_2561.method_43471("galaxy.accounts.premium"), mouseX, mouseY);
                }
            }
        }

        // Error text from a failed switch, centred 11 units above the cards.
        if (!status.getString().isEmpty()) {
            context.method_27534(text, status, cx, top - 11, 0xFFFF9A7A);
        }
    }

    /** One line of card text, shrunk to fit the room it has. */
    private static void line(class_332 context, class_327 text, String s, int x, float y, int room, float scale, int color) {
        // The requested scale shrinks to fit the room: an 80-wide string with 56 of room at scale
        // 1 gets k = 0.7; the max(1, …) keeps an empty string from dividing by zero.
        float k = Math.min(scale, (float) room / Math.max(1, text.method_1727(s)));
        // Push, translate, scale and pop keep the scaling to this one line; the -4 offset is
        // applied in scaled space, so the text sits around y.
        context.method_51448().method_22903();
        context.method_51448().method_46416(x, y, 0);
        context.method_51448().method_22905(k, k, 1.0F);
        context.method_25303(text, s, 0, -4, color);
        context.method_51448().method_22909();
    }

    /** A closed padlock drawn from rectangles. */
    private static void lock(class_332 context, int cx, int cy, int size, int color) {
        // For size 16: half is 8 and shackle is 2, so the shackle outline spans cx-6 to cx+6 from
        // cy-10 down to cy, the body fills cx-8 to cx+8 and cy-1 to cy+9, and a dark keyhole 2
        // units wide runs down its middle.
        int half = size / 2;
        int shackle = Math.max(1, size / 8);
        context.method_49601(cx - half / 2 - shackle, cy - half - shackle, half + shackle * 2, half + shackle, color);
        context.method_25294(cx - half, cy - 1, cx + half, cy + half + 1, color);
        context.method_25294(cx - 1, cy + 1, cx + 1, cy + half - 1, 0xFF2A241C);
    }

    /**
     * Returns true whenever the click lands on a card, even a locked one or while a switch is
     * running, so the caller can treat the click as consumed.
     */
    boolean mouseClicked(double mouseX, double mouseY) {
        for (int i = 0; i < 3; i++) {
            if (!over(i, (int) mouseX, (int) mouseY)) {
                continue;
            }
            // While a switch is pending, every card click is consumed with no effect.
            if (busy != null) {
                return true;
            }
            if (i < accounts.size()) {
                pick(accounts.get(i));
            } else if (i < slots()) {
                // Opens the login screen with an add-account hint; its callback replaces the
                // current screen with a new StartScreen.
                MenuRoom.open(new LoginScreen(screen,
                        () -> class_310.method_1551().method_1507(new StartScreen()),
                        class_2561.method_43471("galaxy.accounts.add_hint")));
            }
            return true;
        }
        return false;
    }

    private void pick(Twinks.Account account) {
        // Picking the active account does nothing.
        if (account.nick().equals(Twinks.current())) {
            return;
        }
        // Marks the switch as pending and clears any old error before Twinks starts it.
        busy = account.nick();
        status = class_2561.method_43473();
        Twinks.switchTo(account, (ok, why) -> {
            // busy is cleared on every outcome, so clicks work again whether the switch succeeded
            // or not.
            busy = null;
            if (ok) {
                status = class_2561.method_43473();
            } else if ("galaxy.login.error.no_saved".equals(why)) {
                MenuRoom.open(new LoginScreen(screen,
                        () -> class_310.method_1551().method_1507(screen),
                        class_2561.method_43469("galaxy.accounts.need_password", account.nick())));
            } else {
                status = class_2561.method_43471(why);
            }
        });
    }
}
