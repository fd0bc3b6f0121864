/*
 * Draws up to two pinned goals, one contract and one achievement, as a plaque at the right edge
 * just below the minimap. The pinned ids come from HudOptions and the progress comes from the
 * synced GalaxyPlayerState. `contract` and `achievement` each turn a pinned id into an Entry, or
 * return null when there is nothing to show. The plaque is then sized to however many entries
 * exist, and each Entry is drawn as a title-and-counter line over a progress bar. Drawing can also
 * change options: a pinned contract that no longer resolves is cleared and saved.
 */
package ru.pelrabex.galaxy.client.hud;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;

import ru.pelrabex.galaxy.client.GalaxyClientState;
import ru.pelrabex.galaxy.client.screen.StatsTab;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.quest.Contracts;
import ru.pelrabex.galaxy.stats.Achievement;
import ru.pelrabex.galaxy.stats.AchievementProgress;

/**
 * Keeps the player's pinned goals on screen below the minimap.
 *
 * Only what the player pinned is shown, one contract and one achievement at most, and nothing at all
 * until something is pinned.
 */
@Environment(EnvType.CLIENT)
public final class PinnedGoal {

    private PinnedGoal() {}

    /** Gap from the right edge of the screen. */
    private static final int MARGIN = 8;
    /** Extra offset below the minimap. */
    private static final int CASE_LINE = 12;
    private static final int WIDTH = 124;
    /**
     * Vertical space per entry: a 12 px text line, then a 4 px bar, with the rest as spacing
     * before the next entry.
     */
    private static final int ENTRY = 27;
    private static final int PAD = 3;

    private static final int GREEN = 0xFF6FCF7F;
    private static final int GOLD = 0xFFFFD700;
    private static final int BAR_BACK = 0xFF2A2A32;

    @Environment(EnvType.CLIENT)
    private record Entry(class_2561 title, String counter, double ratio, boolean done) {}

    public static void draw(class_332 ctx, class_310 client) {
        HudOptions opts = HudOptions.get();
        // Nothing is drawn until the client state has synced at least once, so empty defaults are
        // never shown as progress.
        if (!opts.pinned || client.field_1724 == null || !GalaxyClientState.everSynced()) return;

        GalaxyPlayerState state = GalaxyClientState.state();
        int rightEdge = ctx.method_51421() - MARGIN;
        int y = MinimapHud.belowY(client) + CASE_LINE + 4;

        Entry contract = contract(state, opts.pinnedContract);
        // Any null result for a non-empty id clears the pin. That includes a blank board and a
        // contract with no goal or stat.
        if (contract == null && !opts.pinnedContract.isEmpty()) {
            opts.pinnedContract = ""; // the pinned contract is no longer available, so unpin it
            opts.save();
        }
        Entry achievement = achievement(state, opts.pinnedAchievement);

        int lines = (contract != null ? 1 : 0) + (achievement != null ? 1 : 0);
        if (lines == 0) return;

        int x = rightEdge - WIDTH;
        // Height is entries times ENTRY plus top padding: two entries give 2*27+3 = 57 px.
        HudStyle.plaque(ctx, x, y, WIDTH + 1, lines * ENTRY + PAD);

        int cursor = y + PAD;
        if (contract != null) {
            entry(ctx, client, x + PAD, cursor, contract);
            cursor += ENTRY;
        }
        if (achievement != null) entry(ctx, client, x + PAD, cursor, achievement);
    }

    private static void entry(class_332 ctx, class_310 client, int x, int y, Entry e) {
        // The bar is 118 px wide and starts PAD in, leaving a 4 px gap inside the 125 px plaque.
        int bar = WIDTH - 6;
        int accent = e.done() ? GREEN : GOLD;

        String counter = e.done() ? "\u2714" : e.counter();
        int cw = client.field_1772.method_1727(counter);

        // Counter first and the title gets whatever is left, so a long title is cut
        // instead of sliding under the number
        int room = bar - cw - 4;
        String title = client.field_1772.method_27523(e.title().getString(), room);

        ctx.method_51433(client.field_1772, title, x, y, accent, true);
        ctx.method_51433(client.field_1772, counter, x + bar - cw, y, e.done() ? GREEN : 0xFFB9B9C2, true);

        // Bar on its own line, so neither title nor number is ever squeezed by it
        int barY = y + 12;
        int barH = 4;
        ctx.method_25294(x, barY, x + bar, barY + barH, BAR_BACK);
        // A ratio above 1 is capped at a full bar, and a done entry is always full. For example,
        // ratio 0.5 fills round(118*0.5) = 59 px.
        int filled = (int) Math.round(bar * Math.min(1.0, e.done() ? 1.0 : e.ratio()));
        if (filled > 0) ctx.method_25294(x, barY, x + filled, barY + barH, accent);
    }

    /**
     * Board entries are separated by ';' and each has the form id|credited|paid. Progress is the
     * current stat minus the amount credited, held between 0 and goal. For example, goal 1000,
     * stat 1300 and credited 500 give earned 800; with scale 100 the counter reads 8 / 10 plus the
     * unit, at ratio 0.8.
     */
    private static Entry contract(GalaxyPlayerState state, String id) {
        if (id == null || id.isEmpty()) return null;
        String board = state.contracts();
        if (board == null || board.isBlank()) return null;

        for (String part : board.split(";")) {
            String[] f = part.split("\\|");
            // Entries with any field count other than three are skipped rather than failing.
            if (f.length != 3 || !f[0].equals(id)) continue;

            int goal = Contracts.goal(id);
            GalaxyPlayerState.Stat stat = Contracts.stat(id);
            if (goal <= 0 || stat == null) return null;

            boolean paid = "1".equals(f[2]);
            long credited;
            try {
                credited = Long.parseLong(f[1]);
            } catch (NumberFormatException e) {
                // An unparsable credited value counts as 0, so the raw stat is shown as progress.
                credited = 0;
            }
            long earned = paid ? goal : Math.max(0, Math.min(goal, state.stat(stat) - credited));
            int scale = Contracts.scale(id);
            String counter = (earned / scale) + " / " + (goal / scale) + Contracts.unit(id);
            return new Entry(class_2561.method_43471("galaxy.contract." + id), counter,
                    (double) earned / goal, paid);
        }
        return null;
    }

    /**
     * An unknown achievement id yields no entry. The counter text comes from StatsTab, and an
     * unlocked achievement is drawn as done.
     */
    private static Entry achievement(GalaxyPlayerState state, String id) {
        if (id == null || id.isEmpty()) return null;
        Achievement a = Achievement.byId(id);
        if (a == null) return null;
        boolean unlocked = state.hasAchievement(a);
        AchievementProgress.Progress p = AchievementProgress.of(a, state);
        return new Entry(class_2561.method_43471(a.nameKey()), StatsTab.progressLabel(p, unlocked), p.ratio(), unlocked);
    }

}
