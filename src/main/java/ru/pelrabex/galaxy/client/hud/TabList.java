package ru.pelrabex.galaxy.client.hud;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_640;
import net.minecraft.class_7532;

import ru.pelrabex.galaxy.clan.ClanRoster;
import ru.pelrabex.galaxy.client.ClanClientState;
import ru.pelrabex.galaxy.client.ProfessionIcons;
import ru.pelrabex.galaxy.client.ProfessionRosterState;
import ru.pelrabex.galaxy.mixin.PlayerListFooterAccessor;
import ru.pelrabex.galaxy.prof.Profession;

/**
 * Player list drawn in place of the vanilla one.
 *
 * <ul>
 *   <li>a header with the server icon, the title and the online count</li>
 *   <li>players in up to four columns, with each clan's members grouped together and sorted by nick</li>
 *   <li>each row shows the head, the profession badge if any, the name and the ping</li>
 *   <li>the server's footer, if it sent a non-blank one, under the table</li>
 * </ul>
 */
@Environment(EnvType.CLIENT)
public final class TabList {

    /** Server icon drawn in the header. */
    private static final class_2960 ICON = class_2960.method_60655("galaxy-mod", "textures/gui/server_icon.png");

    private static final int ROW = 11;
    private static final int PAD = 6;
    private static final int HEAD = 8;
    private static final int BADGE = 8;
    private static final int GAP = 10;

    /** Rows per column before another column is added. */
    private static final int ROWS_PER_COLUMN = 10;
    private static final int MAX_COLUMNS = 4;

    private static final int BACK = 0xEE101010;
    private static final int BORDER = 0xFFB8862B;
    private static final int GOLD = 0xFFFFD700;
    private static final int GREY = 0xFF9AA4B4;

    private TabList() {}

    public static void render(class_332 ctx, int width) {
        class_310 client = class_310.method_1551();
        if (client.method_1562() == null) return;

        List<class_640> players = new ArrayList<>(client.method_1562().method_2880());

        // Own clan first, then the other clans grouped by tag, then the unclanned; by nick inside each group
        players.sort(Comparator
                .comparingInt(TabList::clanRank)
                .thenComparing(TabList::clanTag, String.CASE_INSENSITIVE_ORDER)
                .thenComparing((class_640 p) -> nick(p).toLowerCase(Locale.ROOT)));

        // Must stay before the column count, which would otherwise be zero and divide by zero
        // below.
        if (players.isEmpty()) return;

        // Up to ten rows per column and at most four columns; past that the columns just get longer
        int columns = Math.min(MAX_COLUMNS, (players.size() + ROWS_PER_COLUMN - 1) / ROWS_PER_COLUMN);
        // Rows per column are derived from the column count so columns stay even: 25 players in 3
        // columns give 9 rows, filling 9, 9 and 7.
        int rows = (players.size() + columns - 1) / columns;

        // All columns share one width: the widest name and the widest ping among all players
        int nameW = 70;
        // The ping column is at least as wide as a three-digit ping, so width does not jump as
        // pings change.
        int pingW = client.field_1772.method_1727("999 мс");
        for (class_640 p : players) {
            nameW = Math.max(nameW, client.field_1772.method_27525(name(p)));
            pingW = Math.max(pingW, client.field_1772.method_1727(ping(p)));
        }

        int colW = HEAD + 4 + BADGE + 2 + nameW + GAP + pingW; // head | badge | nick | gap | ping
        // Columns are separated by 8 px, the same spacing used when placing each column below.
        int innerW = columns * colW + (columns - 1) * 8;

        // The header and footer can only widen the panel, never narrow it
        class_2561 head = class_2561.method_43471("galaxy.title.name").method_27661().method_27692(class_124.field_1067);
        class_2561 count = class_2561.method_43469("galaxy.tab.online", players.size());
        // Header width is the icon slot, the title, a 20 px gap and the online count.
        int headW = 20 + client.field_1772.method_27525(head) + 20 + client.field_1772.method_27525(count);

        int contentW = Math.max(innerW, headW);
        class_2561 servers = footer(client);
        if (servers != null) contentW = Math.max(contentW, client.field_1772.method_27525(servers));

        int w = PAD + contentW + PAD;

        int textH = 24;
        int footerH = servers == null ? 0 : 12;
        int h = textH + rows * ROW + PAD + footerH;

        int x = (width - w) / 2;
        int y = 30;

        ctx.method_25294(x, y, x + w, y + h, BACK);
        ctx.method_49601(x, y, w, h, BORDER);
        ctx.method_25293(ICON, x + PAD, y + 4, 16, 16, 0, 0, 256, 256, 256, 256);
        ctx.method_51439(client.field_1772, head, x + PAD + 20, y + HEAD, GOLD, false);
        ctx.method_51439(client.field_1772, count, x + w - PAD - client.field_1772.method_27525(count), y + HEAD, GREY, false);
        ctx.method_25294(x + PAD, y + textH - 4, x + w - PAD, y + textH - 3, 0x40B8862B);

        // Filled column by column: down the rows of one column, then on to the next
        for (int i = 0; i < players.size(); i++) {
            class_640 p = players.get(i);
            // Fill order goes down each column first, because the index is divided by the row
            // count rather than the column count.
            int col = i / rows;
            int row = i % rows;

            int colX = x + PAD + col * (colW + 8);
            int rowY = y + textH + row * ROW;

            class_7532.method_52722(ctx, p.method_52810(), colX, rowY, HEAD);

            // Profession badge between the head and the name
            int nameX = colX + HEAD + 4;
            Profession prof = ProfessionRosterState.of(p.method_2966().getId());
            if (prof != null) {
                // A badge shifts the name right, but the column width always reserves badge space,
                // so names without one never push the ping.
                ctx.method_25293(ProfessionIcons.textureFor(prof), nameX, rowY, BADGE, BADGE, 0, 0, 32, 32, 32, 32);
                nameX += BADGE + 2;
            }

            ctx.method_51439(client.field_1772, name(p), nameX, rowY, 0xFFFFFFFF, false);

            String ms = ping(p);
            // The ping is right-aligned to the column edge, so differing ping widths keep a
            // straight right margin.
            ctx.method_51433(client.field_1772, ms, colX + colW - client.field_1772.method_1727(ms), rowY, pingColour(p.method_2959()), false);
        }

        if (servers != null) {
            // The footer sits directly below the last row, regardless of how full that row's
            // column is.
            int footY = y + textH + rows * ROW + 2;
            ctx.method_25294(x + PAD, footY, x + w - PAD, footY + 1, 0x40B8862B);
            ctx.method_51439(client.field_1772, servers, x + (w - client.field_1772.method_27525(servers)) / 2, footY + 4, GREY, false);
        }
    }

    private static class_2561 footer(class_310 client) {
        if (client.field_1705 == null) return null;
        class_2561 footer = ((PlayerListFooterAccessor) client.field_1705.method_1750()).galaxy$footer();
        // A blank footer counts as absent, so it adds neither height nor the divider line.
        if (footer == null || footer.getString().isBlank()) return null;
        return footer;
    }

    private static class_2561 name(class_640 p) {
        class_2561 display = p.method_2971();
        return display != null ? display : class_2561.method_43470(nick(p));
    }

    private static String nick(class_640 p) {
        GameProfile profile = p.method_2966();
        String n = profile == null ? null : profile.getName();
        // A missing profile or name sorts as an empty nick, which puts it first in its group.
        return n == null ? "" : n;
    }

    private static String clanTag(class_640 p) {
        GameProfile profile = p.method_2966();
        if (profile == null || profile.getId() == null) return "";
        ClanRoster.Entry entry = ClanRoster.of(profile.getId());
        return entry == null || entry.tag() == null ? "" : entry.tag();
    }

    /** Own clan first, then other clans, then the unclanned. */
    private static int clanRank(class_640 p) {
        String tag = clanTag(p);
        // No tag, including a missing profile id, ranks as unclanned.
        if (tag.isEmpty()) return 2;
        String mine = ClanClientState.inClan() ? ClanClientState.tag() : null;
        return mine != null && mine.equalsIgnoreCase(tag) ? 0 : 1;
    }

    private static String ping(class_640 p) {
        // Zero or negative latency, which the list holds before a ping is known, shows as a dash
        // in grey.
        return p.method_2959() <= 0 ? "-" : p.method_2959() + " мс";
    }

    private static int pingColour(int ms) {
        if (ms <= 0) return GREY;
        if (ms < 100) return 0xFF5BD75B;
        if (ms < 300) return 0xFFE0C341;
        return 0xFFE05B5B;
    }
}
