package ru.pelrabex.galaxy.client.screen;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.function.Consumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1068;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_3532;
import net.minecraft.class_5481;
import net.minecraft.class_640;
import net.minecraft.class_7532;
import net.minecraft.class_8685;

import ru.pelrabex.galaxy.client.PartyClientState;
import ru.pelrabex.galaxy.client.ProfessionIcons;
import ru.pelrabex.galaxy.net.PartyActionPayload;
import ru.pelrabex.galaxy.prof.Profession;

/**
 * The Party tab: a perks banner, pending invites, the member roster and an invite-by-name column
 * listing online players. A leader can disband and kick members; an ordinary member can only leave.
 */
@Environment(EnvType.CLIENT)
public final class PartyTab {

    private static final int LINE = 10;
    private static final int PAD = 6;
    private static final int GAP = 6;
    private static final int STRIPE = 2;

    /** One member row's height: skin, the name, and the HP bar or offline line below it. */
    private static final int ROW = 22;
    /** Height of a button, an invite field and an accept/decline button. */
    private static final int BUTTON = 16;
    /** The member / invited-player head. */
    private static final int FACE = 16;
    /** The narrower right column reserved for "invite by name"; the roster takes the rest. */
    private static final int RIGHT_COLUMN = 150;

    private static final int GREEN = 0x55FF55;
    private static final int RED = 0xFF5555;
    private static final int CARD = 0xF0181A20;
    private static final int CARD_EDGE = 0xFF2E313A;
    private static final int LABEL = 0xFF8C93A0;
    private static final int TEXT = 0xFFE2E4E8;
    private static final int MUTED = 0xFF9AA0A8;

    /** Left accent stripe for the perks banner. */
    private static final int ACCENT_PERKS = 0xFF5FD38A;
    /** Accent for the pending-invites card. */
    private static final int ACCENT_INVITES = 0xFFE3B21C;
    /** Accent for the members card. */
    private static final int ACCENT_MEMBERS = 0xFF4FB3D9;
    /** Accent for the right column's card. */
    private static final int ACCENT_ONLINE = 0xFF8FA8C8;

    /** What is typed in the by-hand invite field; survives the rebuild its keystrokes cause. */
    private static String inviteText = "";
    /** How far the online list is scrolled, surviving the rebuild a scroll triggers. */
    private static int onlineScroll = 0;

    /**
     * Whether the next rebuild must hand the keyboard back to the search box. Typing rebuilds the tab,
     * which would otherwise unfocus the field after every keystroke. A fresh tab keeps the field
     * unfocused so it never grabs the keyboard on open.
     */
    private static boolean refocusSearch = false;

    private final class_327 textRenderer;
    private final int x;
    private final int y;
    private final int width;
    private final int bottom;
    private final List<Consumer<class_332>> under = new ArrayList<>();
    private final List<Consumer<class_332>> over = new ArrayList<>();
    /** Every widget this tab placed, rendered between the two paint layers. */
    private final List<class_339> widgets = new ArrayList<>();
    /** The scrollable online list's window, set by {@link #initOnline} for the scroll handler. */
    private int listTop;
    private int listBottom;
    private int onlineCount;
    private int onlineFits;

    public PartyTab(class_327 textRenderer, int x, int y, int width, int bottom) {
        this.textRenderer = textRenderer;
        this.x = x;
        this.y = y;
        this.width = width;
        this.bottom = bottom;
    }

    /** Forget the in-progress invite text, scroll position and pending refocus. */
    public static void reset() {
        inviteText = "";
        onlineScroll = 0;
        refocusSearch = false;
    }

    /** Build the tab into the screen's widget list. */
    public void init(Consumer<class_339> screenAdd) {
        // Build into layers so every card's background lands below all of its widgets, a card never
        // hiding its own controls. The widgets also go to the screen for input.
        under.clear();
        over.clear();
        widgets.clear();
        Consumer<class_339> add = widget -> {
            screenAdd.accept(widget);
            // Remember every widget the tab placed, so render() can draw it between the layers.
            widgets.add(widget);
        };

        // Until the first party state arrives only a loading line is shown, with no widgets and no
        // online-list window, so scrolling does nothing.
        if (!PartyClientState.received()) {
            text(class_2561.method_43471("galaxy.party.loading"), x, y, MUTED);
            return;
        }

        // Perks banner across the top: the group bonuses.
        int row = y;
        int top = row;
        row += PAD;
        int textX = x + STRIPE + PAD;
        for (String key : new String[] {
                "galaxy.party.perk.no_damage",
                "galaxy.party.perk.see_names"}) {
            String raw = class_2561.method_43471(key).getString();
            // A leading "+ " in the translation is dropped because the bullet dot already marks
            // each perk.
            bullet(class_2561.method_43470(raw.startsWith("+ ") ? raw.substring(2) : raw), textX, row, ACCENT_PERKS);
            row += LINE + 1;
        }
        // The banner's bottom is PAD - 3 below the last bullet line; card() adds PAD more, so both
        // columns start one gap below the banner.
        int columnsTop = card(x, width, top, row + PAD - 3, ACCENT_PERKS);

        // Below the banner sit two columns side by side: the party / invite management on the left
        // and the invite-by-name column on the right.
        int leftWidth = width - RIGHT_COLUMN - GAP;
        int rightX = x + leftWidth + GAP;
        // initInvites returns its starting row untouched when there are no invites, so the roster
        // then starts right at the column top.
        int left = initInvites(add, x, leftWidth, columnsTop);
        initMembers(add, x, leftWidth, left);
        initOnline(add, rightX, RIGHT_COLUMN, columnsTop);
    }

    /** Draw the pending invites, at most three, each with accept / decline. */
    private int initInvites(Consumer<class_339> add, int cardX, int cardWidth, int row) {
        List<PartyClientState.Invite> invites = PartyClientState.invites();
        if (invites.isEmpty()) {
            return row;
        }
        int textX = cardX + STRIPE + PAD;
        int end = cardX + cardWidth - PAD;
        int top = row;
        row = label(class_2561.method_43471("galaxy.party.invites"), textX, row + PAD);
        int shown = 0;
        for (PartyClientState.Invite invite : invites) {
            // At most three invites are listed; any further ones stay hidden until earlier ones
            // are accepted or declined.
            if (shown == 3) {
                break;
            }
            int buttonY = row;
            face(skinOf(invite.uuid(), invite.name()), textX, buttonY + 2, false);
            // The name's width leaves room for the head, a 4 pixel gap, the two 32 pixel buttons
            // and 8 pixels of margin.
            String invName = Labels.fit(textRenderer, invite.name(),
                    end - textX - FACE - 4 - 64 - 8);
            text(class_2561.method_43470(invName), textX + FACE + 4, buttonY + 6, TEXT);
            add.accept(action(class_2561.method_43471("galaxy.party.accept"), GREEN,
                    end - 64 - 4, buttonY + 2, 32, () -> send("accept", invite.name())));
            add.accept(action(class_2561.method_43471("galaxy.party.decline"), RED,
                    end - 32, buttonY + 2, 32, () -> send("decline", invite.name())));
            row += FACE + 4;
            shown++;
        }
        // The card is only drawn when there is at least one invite, and the returned row is where
        // the roster card starts.
        return card(cardX, cardWidth, top, row + PAD - 2, ACCENT_INVITES);
    }

    /** Draw the leader's roster or a member's roster, with the right leave / disband below it. */
    private void initMembers(Consumer<class_339> add, int cardX, int cardWidth, int row) {
        int textX = cardX + STRIPE + PAD;
        int end = cardX + cardWidth - PAD;
        int top = row;
        if (!PartyClientState.inParty()) {
            row = label(class_2561.method_43471("galaxy.party.members"), textX, row + PAD);
            row = wrapped(class_2561.method_43471("galaxy.party.none"), textX, row, end - textX, TEXT);
            row = wrapped(class_2561.method_43471("galaxy.party.none_hint"), textX, row + 2, end - textX, MUTED);
            card(cardX, cardWidth, top, row + PAD - 2, ACCENT_MEMBERS);
            return;
        }
        class_310 client = class_310.method_1551();
        // Without a local player nobody counts as leader, so the button falls back to leave and no
        // kick buttons appear.
        boolean iLead = client.field_1724 != null && PartyClientState.isLeader(client.field_1724.method_5667());
        List<PartyClientState.Member> members = PartyClientState.members();
        long online = members.stream().filter(PartyClientState.Member::online).count();
        row = label(class_2561.method_43470(class_2561.method_43471("galaxy.party.members").getString()
                + "  " + online + " / " + members.size()), textX, row + PAD);
        // Rows that fit between the label and the leave / disband button, never fewer than one.
        // With 150 pixels free that is (150 - 6 - 16 - 6) / 22 = 5.
        int fits = Math.max(1, (bottom - PAD - BUTTON - PAD - row) / ROW);
        int shown = 0;
        for (PartyClientState.Member member : members) {
            // When members overflow, the last visible slot shows a "more" line counting the
            // unshown members. With 8 members and 5 fitting, 4 rows show and the line reads 4.
            if (shown == fits - 1 && members.size() > fits) {
                text(class_2561.method_43469("galaxy.party.more", members.size() - shown),
                        textX, row + PAD, MUTED);
                row += ROW;
                break;
            }
            memberRow(add, member, iLead, textX, end, row);
            row += ROW;
            shown++;
        }
        add.accept(action(class_2561.method_43471(iLead ? "galaxy.party.disband" : "galaxy.party.leave"), RED,
                textX, row + 2, end - textX,
                () -> send(iLead ? "disband" : "leave", "")));
        row += BUTTON + 4;
        // The roster card always reaches down to the tab bottom, and grows past it only if its
        // content is taller.
        card(cardX, cardWidth, top, Math.max(row + PAD - 2, bottom), ACCENT_MEMBERS);
    }

    /** One member row: skin, optional kick, name, and the online / offline state underneath. */
    private void memberRow(Consumer<class_339> add, PartyClientState.Member member,
            boolean iLead, int textX, int end, int rowY) {
        face(skinOf(member.uuid(), member.name()), textX, rowY + 3, !member.online());
        int nameX = textX + FACE + 4;
        // Only a leader sees kick buttons, so only a leader's rows reserve space for one.
        int kickSlot = iLead ? BUTTON + 4 : 0;
        // Room reserved on the name's line: the profession icon, and the leader chip measured by its
        // own width.
        int headRoom = member.online() ? 14 : 0;
        class_2561 leaderBadge = class_2561.method_43471("galaxy.party.leader");
        int chipRoom = member.leader() ? textRenderer.method_27525(leaderBadge) + 10 : 0;
        String name = Labels.fit(textRenderer, member.name(),
                end - nameX - kickSlot - headRoom - chipRoom);
        // An offline name is dimmed.
        text(class_2561.method_43470(name), nameX, rowY + 3, member.online() ? TEXT : MUTED);
        // The leader chip: a small filled box around the title.
        if (member.leader()) {
            int chipX = nameX + textRenderer.method_1727(name) + 4;
            int chipW = textRenderer.method_27525(leaderBadge) + 6;
            over.add(c -> {
                c.method_25294(chipX, rowY + 2, chipX + chipW, rowY + 12, 0xFF4A3A10);
                c.method_51439(textRenderer, leaderBadge, chipX + 3, rowY + 3, 0xFFFFD866, false);
            });
        }
        // An offline member has no live HP or profession to show, so the row says so instead.
        int barEnd = end - kickSlot - headRoom - 2;
        if (!member.online()) {
            text(class_2561.method_43471("galaxy.party.offline"), nameX, rowY + 13, 0xFF6E7480);
            // A leader cannot kick another leader or themself, because every leader row is
            // skipped.
            if (iLead && !member.leader()) {
                add.accept(action(class_2561.method_43471("galaxy.party.kick"), RED,
                        end - BUTTON, rowY + 3, BUTTON, () -> send("kick", member.name())));
            }
            return;
        }
        // HP bar spans beneath the name up to the profession icon.
        float share = member.maxHp() > 0 ? class_3532.method_15363(member.hp() / member.maxHp(), 0f, 1f) : 0f;
        int fill = Math.round((barEnd - nameX) * share);
        int color = share > 0.5f ? 0xFF5FD38A : share > 0.25f ? 0xFFE3B21C : 0xFFE05A4F;
        over.add(c -> {
            c.method_25294(nameX, rowY + 14, barEnd, rowY + 17, 0xFF2A2F3A);
            c.method_25294(nameX, rowY + 14, nameX + fill, rowY + 17, color);
        });
        Profession profession = Profession.byId(member.profession());
        int iconX = end - kickSlot - 12;
        over.add(c -> c.method_25293(ProfessionIcons.textureFor(profession), iconX, rowY + 4, 12, 12,
                0.0F, 0.0F, 32, 32, 32, 32));
        if (iLead && !member.leader()) {
            add.accept(action(class_2561.method_43471("galaxy.party.kick"), RED,
                    end - BUTTON, rowY + 3, BUTTON,
                    () -> send("kick", member.name())));
        }
    }

    /** Draw the right column: the add-by-name field, a send button, then the online list below. */
    private void initOnline(Consumer<class_339> add, int cardX, int cardWidth, int row) {
        int textX = cardX + STRIPE + PAD;
        int end = cardX + cardWidth - PAD;
        int top = row;
        row = label(class_2561.method_43471("galaxy.party.invite_label"), textX, row + PAD);
        // A search box: it lists the matching online players as you type.
        class_342 search = new class_342(textRenderer, textX, row,
                end - textX - 16 - 4, 16, class_2561.method_43471("galaxy.party.invite_hint"));
        search.method_1880(16); // the longest a Minecraft name can be
        search.method_47404(class_2561.method_43471("galaxy.party.invite_hint").method_27661()
                .method_27692(class_124.field_1063));
        search.method_1852(inviteText);
        search.method_1863(text -> {
            // The same text echoed back by setting the field must not trigger another rebuild.
            if (text.equals(inviteText)) {
                return;
            }
            inviteText = text;
            // Any new filter shows the list from its top again.
            onlineScroll = 0;
            // Rebuild so the list below filters to this text; remember to give focus back to the
            // rebuilt field, or typing would stop after one character.
            if (class_310.method_1551().field_1755 instanceof GalaxyScreen screen) {
                refocusSearch = true;
                screen.refresh();
            }
        });
        add.accept(search);
        // The flag is consumed here, so only the rebuild caused by typing takes focus;
        // method_1872(false) keeps the field from selecting its text.
        if (refocusSearch) {
            refocusSearch = false;
            search.method_25365(true);
            search.method_1872(false);
            if (class_310.method_1551().field_1755 instanceof GalaxyScreen screen) {
                screen.focusOn(search);
            }
        }
        add.accept(action(class_2561.method_43471("galaxy.party.add"), GREEN, end - BUTTON, row,
                BUTTON, () -> send("invite", inviteText)));
        row += BUTTON + 6;

        // The scrollable list of online players below the field.
        List<class_640> online = online();
        onlineCount = online.size();
        listTop = row;
        listBottom = bottom - PAD;
        // Each listed player takes 20 pixels (BUTTON + 4), the same step the loop below moves by.
        onlineFits = Math.max(1, (listBottom - listTop) / 20);
        // A shorter list after filtering or a player leaving pulls the stored scroll back into
        // range.
        onlineScroll = class_3532.method_15340(onlineScroll, 0, Math.max(0, onlineCount - onlineFits));
        if (online.isEmpty()) {
            wrapped(class_2561.method_43471("galaxy.party.nobody_online"), textX, row, end - textX, MUTED);
        }
        for (int i = onlineScroll; i < online.size() && i < onlineScroll + onlineFits; i++) {
            class_640 entry = online.get(i);
            String playerName = entry.method_2966().getName();
            int rowY = row;
            face(entry.method_52810(), textX, rowY + 2, false);
            text(class_2561.method_43470(Labels.fit(textRenderer, playerName,
                    end - textX - FACE - 4 - BUTTON - 4)),
                    textX + FACE + 4, rowY + 6, TEXT);
            add.accept(action(class_2561.method_43471("galaxy.party.add"), GREEN, end - BUTTON, rowY + 2,
                    BUTTON, () -> send("invite", playerName)));
            row += BUTTON + 4;
        }
        // The scrollbar on the right edge, drawn only when the list overflows.
        if (onlineCount > onlineFits) {
            int track = listBottom - listTop;
            // The thumb is sized to the visible share with an 8 pixel minimum. 5 of 20 players on
            // a 100 pixel track give a 25 pixel thumb.
            int thumb = Math.max(8, track * onlineFits / onlineCount);
            // The divisor is at least 1; this block only runs on overflow, where it is already
            // positive.
            int thumbY = listTop + (track - thumb) * onlineScroll / Math.max(1, onlineCount - onlineFits);
            int barX = cardX + cardWidth - STRIPE - 1;
            over.add(c -> {
                c.method_25294(barX, listTop, barX + 2, listBottom, 0xFF23232A);
                c.method_25294(barX, thumbY, barX + 2, thumbY + thumb, 0xFF6E6E7A);
            });
        }
        card(cardX, cardWidth, top, bottom, ACCENT_ONLINE);
    }

    /** The matching online players to offer for invite, self and current members excluded. */
    private static List<class_640> online() {
        class_310 client = class_310.method_1551();
        if (client.method_1562() == null || client.field_1724 == null) {
            return List.of();
        }
        String filter = inviteText.trim().toLowerCase(Locale.ROOT);
        List<class_640> found = new ArrayList<>();
        for (class_640 entry : client.method_1562().method_2880()) {
            String name = entry.method_2966().getName();
            // Matching is case-insensitive for members and the filter, but exact for the player's
            // own name.
            if (name.equals(client.field_1724.method_7334().getName())
                    || PartyClientState.members().stream().anyMatch(m -> m.name().equalsIgnoreCase(name))
                    || (!filter.isEmpty()
                            && !name.toLowerCase(Locale.ROOT).contains(filter))) {
                continue;
            }
            found.add(entry);
        }
        found.sort((a, b) -> String.CASE_INSENSITIVE_ORDER.compare(
                a.method_2966().getName(), b.method_2966().getName()));
        return found;
    }

    /** A player's skin: from their live profile when visible, else the default one for the UUID. */
    private static class_8685 skinOf(UUID uuid, String fallbackName) {
        class_310 client = class_310.method_1551();
        class_640 entry = client.method_1562() == null
                ? null
                : client.method_1562().method_2871(uuid);
        if (entry != null) {
            return entry.method_52810();
        }
        // A player who is not in the tab list gets the default skin chosen from their UUID.
        return class_1068.method_4648(uuid);
    }

    /** A player's skin head as a layer, dimmed when {@code dim}. */
    private void face(class_8685 skin, int fx, int fy, boolean dim) {
        over.add(c -> {
            class_7532.method_52722(c, skin, fx, fy, FACE);
            if (dim) {
                c.method_25294(fx, fy, fx + FACE, fy + FACE, 0x99101216);
            }
        });
    }

    /** A flat solid button with its label in the given colour. */
    private FlatButton action(class_2561 label, int color, int bx, int by, int bw,
            Runnable run) {
        return new FlatButton(bx, by, bw, BUTTON,
                label.method_27661().method_27694(s -> s.method_36139(color)), null,
                FlatButton.Style.SOLID, false, run);
    }

    /** Send one party management action to the server. */
    private void send(String action, String param) {
        ClientPlayNetworking.send(PartyActionPayload.of(action, param));
    }

    /** Panel plus thin outline plus accent stripe, returning the card bottom for chaining. */
    private int card(int cardX, int cardWidth, int top, int end, int accent) {
        under.add(c -> {
            c.method_25294(cardX, top, cardX + cardWidth, end, CARD);
            c.method_49601(cardX, top, cardWidth, end - top, CARD_EDGE);
            c.method_25294(cardX, top, cardX + STRIPE, end, accent);
        });
        // The extra PAD gives the gap before the next card.
        return end + PAD;
    }

    /** Uppercase micro-label, returning the row below it. */
    private int label(class_2561 text, int lineX, int lineY) {
        String upper = text.getString().toUpperCase(Locale.ROOT);
        over.add(c -> c.method_51433(textRenderer, upper, lineX, lineY, LABEL, false));
        return lineY + LINE + 3;
    }

    /** A one-line string with a small accented bullet dot before it. */
    private void bullet(class_2561 text, int lineX, int lineY, int accent) {
        over.add(c -> {
            c.method_25294(lineX + 1, lineY + 3, lineX + 4, lineY + 6, accent);
            c.method_51439(textRenderer, text, lineX + 8, lineY, TEXT, false);
        });
    }

    /** A one-line string drawn at exact coordinates. */
    private void text(class_2561 text, int lineX, int lineY, int color) {
        over.add(c -> c.method_51439(textRenderer, text, lineX, lineY, color, false));
    }

    /** A wrapped string that grows downward, for the no-party text. */
    private int wrapped(class_2561 text, int lineX, int lineY, int wrapWidth, int color) {
        for (class_5481 piece : textRenderer.method_1728(text, wrapWidth)) {
            int at = lineY;
            over.add(c -> c.method_51430(textRenderer, piece, lineX, at, color, false));
            lineY += LINE;
        }
        return lineY;
    }

    /** The mouse wheel over the right column scrolls the online list. */
    public boolean mouseScrolled(double mouseX, double mouseY, double amount) {
        int colX = x + width - RIGHT_COLUMN;
        // Only the column area over the list reacts, and only when there is more than fits;
        // otherwise the wheel event passes on.
        if (mouseX < colX || mouseX > x + width || mouseY < listTop || mouseY > listBottom
                || onlineCount <= onlineFits) {
            return false;
        }
        int previous = onlineScroll;
        // Each wheel event moves one row whatever its size; scrolling up (positive amount) moves
        // toward the top.
        onlineScroll = class_3532.method_15340(onlineScroll - (int) Math.signum(amount),
                0, onlineCount - onlineFits);
        if (onlineScroll != previous
                && class_310.method_1551().field_1755 instanceof GalaxyScreen screen) {
            // Rebuild so the list redraws at the new offset.
            screen.refresh();
        }
        return true;
    }

    /** Paint the tab between the layers: card panels, then the tab's widgets, then their content. */
    public void render(class_332 context, int mouseX, int mouseY, float delta) {
        // Panels come first, then widgets, then the over layer, so heads, bars and chips always
        // paint over the widgets.
        for (Consumer<class_332> paint : under) {
            paint.accept(context);
        }
        for (class_339 widget : widgets) {
            widget.method_25394(context, mouseX, mouseY, delta);
        }
        for (Consumer<class_332> paint : over) {
            paint.accept(context);
        }
    }
}
