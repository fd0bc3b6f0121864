/*
 * Draws the player's own HUD each frame from render, which reads the synced GalaxyPlayerState, the
 * zone, party and HUD option state, and then calls the private draw helpers in a fixed order. The
 * top-left column (identity line, two skill bars, barrier or medic panel, effects, party) is laid
 * out by passing a running y down through the helpers inside one scaled matrix push, so each
 * block's height decides where the next one starts. Race meters, the zone label and the labels at
 * the top centre are drawn after the pop at full size, placed from the window's width and height.
 * bossBarBottom is shared by the zone label and the text slots under it, so all of them stay below
 * the boss bars.
 */
package ru.pelrabex.galaxy.client.hud;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1058;
import net.minecraft.class_1068;
import net.minecraft.class_124;
import net.minecraft.class_1292;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_345;
import net.minecraft.class_640;
import net.minecraft.class_7532;
import net.minecraft.class_8685;
import net.minecraft.class_9779;

import ru.pelrabex.galaxy.client.GalaxyClientState;
import ru.pelrabex.galaxy.client.PartyClientState;
import ru.pelrabex.galaxy.client.ProfessionIcons;
import ru.pelrabex.galaxy.client.ZoneClientState;
import ru.pelrabex.galaxy.client.menu.MenuRoom;
import ru.pelrabex.galaxy.client.radio.RadioPlayer;
import ru.pelrabex.galaxy.client.screen.Labels;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.effect.GalaxyEffects;
import ru.pelrabex.galaxy.item.AccumulatorItem;
import ru.pelrabex.galaxy.mixin.BossBarHudAccessor;
import ru.pelrabex.galaxy.prof.EngineerBarrier;
import ru.pelrabex.galaxy.prof.GalaxyArmor;
import ru.pelrabex.galaxy.prof.MedicMechanics;
import ru.pelrabex.galaxy.prof.Profession;
import ru.pelrabex.galaxy.prof.ProfessionArmorMechanics;
import ru.pelrabex.galaxy.race.Race;
import ru.pelrabex.galaxy.skill.SkillType;
import ru.pelrabex.galaxy.zone.Zone;
import ru.pelrabex.galaxy.zone.ZoneType;

/**
 * The player's own HUD: identity line, the two skill bars, equipment panels, effects and
 * party rows, race meters, and the labels at the top of the screen. Hidden by F1.
 */
@Environment(EnvType.CLIENT)
public final class GalaxyHud {
            /**
             * Horizontal step between tiles in the barrier-cell and medic-armour panels: a 16 px
             * item plus a 4 px gap. Each panel's plaque is count times this plus 2 wide.
             */
            private static final int CELL_SPACING = 20;
            private static final int CELL_PANEL_COLOR = 0x80000000;
            private static final int CELL_BACK_COLOR = 0xFF23232A;
            private static final int CELL_CHARGE_COLOR = 0xFF4FC3F7;
            private static final int CELL_SPIN_UP_COLOR = 0xFFFFB300;
            private GalaxyHud() {}
            private static final int ICON_SIZE = 20;
            private static final int HEADER_ICON = 12;      // profession icon beside the nick
            /**
             * Lower bound for the skill bar width; barWidthFor can widen it when the XP label
             * needs more room, and the party rows take the same width.
             */
            private static final int MIN_BAR_WIDTH = 150;
            /**
             * Vertical step between the two skill bars. The bar panel itself is 16 tall, so this
             * leaves a 1 px gap, and the level badge (14) and the track (10) are derived from it.
             */
            private static final int BAR_HEIGHT = 17;
            private static final int MARGIN = 4;            // gap from the screen's left/top
            private static final int DESTROY_COLOR = 0xFFCC1F1F;
            private static final int BUILD_COLOR = 0xFF2FA82F;
            private static final int DESTROY_HIGHLIGHT = 0xFFED4B4B;
            private static final int BUILD_HIGHLIGHT = 0xFF55D455;
            private static final int BAR_PANEL_COLOR = 0xF0121418;
            private static final int BAR_FRAME_COLOR = 0xFF3A3F4A;
            private static final int BAR_TRACK_COLOR = 0xFF20242B;
            private static final int BAR_GOLD_COLOR = 0xFFB8862B;
            private static final int BAR_TEXT_COLOR = 0xFFB9B9C2;
            private static final int BAR_TITLE_COLOR = 0xFFE8C45A;
            private static final int BATTERY_WIDTH = 81;
            private static final int BATTERY_SHELL_COLOR = 0xFF1A1D23;
            private static final int BATTERY_TRACK_COLOR = 0xFF2A2F38;
            private static final int BATTERY_TICK_COLOR = 0x40000000;
            private static final int BATTERY_FULL_COLOR = 0xFF4FC3F7;
            private static final int BATTERY_HALF_COLOR = 0xFFE0A020;
            private static final int BATTERY_LOW_COLOR = 0xFFCC2A2A;
            private static final int DROP_COUNT = 10;       // the meter is shown as 0..10 drops
            private static final int DROP_SIZE = 8;
            /** Drop art for the vampire's blood and the amphibian's moisture rows. */
            private static final class_2960 BLOOD_DROP_FULL = class_2960.method_60655("galaxy-mod", "textures/gui/blood_drop_full.png");
            private static final class_2960 BLOOD_DROP_EMPTY = class_2960.method_60655("galaxy-mod", "textures/gui/blood_drop_empty.png");
            private static final class_2960 WATER_DROP_FULL = class_2960.method_60655("galaxy-mod", "textures/gui/water_drop_full.png");
            private static final class_2960 WATER_DROP_EMPTY = class_2960.method_60655("galaxy-mod", "textures/gui/water_drop_empty.png");

            /** Scale of the zone name label at the top of the screen. */
            private static final float ZONE_LABEL_SCALE = 1.5f;
            private static final int PYLON_COLOR = 0xFF7FE8FF;      // "Pylon Field" status line colour
            private static final int MINER_VISION_TINT = 0xC000FF33;  // whole-screen tint for a non-Miner in the Miner helmet
            /**
             * Vertical pitch of a party row: a 20 px plaque plus a 2 px gap, holding the 16 px
             * face, the name line and the 6 px health bar at offset 12.
             */
            private static final int PARTY_ROW = 22;
            private static final int PARTY_WIDTH = 120;

        private static final int SYSTEM_COLOR = 0xFFC9A7FF;
            private static final int LAIR_COLOR = 0xFFFF9A3C;
            private static final int ARENA_COLOR = 0xFFE8654B;
            private static final int RACES_COLOR = 0xFFB07FD8;
            private static final int UNIONS_COLOR = 0xFF7FC98B;
        /**
         * Measures the widest "into / toNext" label over every skill type, so both bars share one
         * width and the numbers never spill out of the track.
         */
        private static int barWidthFor(class_310 client, GalaxyPlayerState state) {
            int widest = 0;
            for (SkillType type : SkillType.values()) {
                long into = Math.max(0, state.xpIntoLevel(type));
                long toNext = Math.max(0, state.xpForNextLevel(type));
                String label = number(into) + " / " + number(toNext);
                widest = Math.max(widest, client.field_1772.method_1727(label));
            }
            // The 33 is the track's offset inside drawBar (16 for the icon, 14 for the level
            // badge, 3 gap), the trailing 3 is the track's right inset, and 24 is slack around the
            // centred text. A 90 px label gives 33 + 90 + 24 + 3 = 150, exactly MIN_BAR_WIDTH.
            return 33 + widest + 24 + 3;
        }

            /**
             * Item stacks used as the two skill icons in drawBar, built once and reused every
             * frame.
             */
            private static final class_1799 DESTROY_ICON = new class_1799(class_1802.field_8403);
            private static final class_1799 BUILD_ICON = new class_1799(class_1802.field_20390);

    /**
     * Called once per frame. The helmet overlay is handled first, then the F1, sync and
     * open-screen checks, then the scaled top-left column, and last the full-size meters and top
     * labels.
     */
    public static void render(class_332 context, class_9779 tickCounter) {
        class_310 client = class_310.method_1551();
        // Every helper below reads field_1724 without a null check, so this early return covers
        // all of them.
        if (client.field_1724 == null) return;

        // Miner helmet: anyone but a Miner gets the whole screen tinted; a Miner with the lamp
        // on and night vision gets the lamp vignette instead.
        if (client.field_1724.method_6118(class_1304.field_6169).method_31574(GalaxyArmor.MINER_HELMET)
                && GalaxyClientState.everSynced() && !MenuRoom.showing()) {
            // The tint and the vignette use the unscaled window size because they run before the
            // HUD scale push.
            int vw = client.method_22683().method_4486(), vh = client.method_22683().method_4502();
            if (GalaxyClientState.state().profession() != Profession.MINER) {
                context.method_25294(0, 0, vw, vh, MINER_VISION_TINT);
            } else if (GalaxyClientState.state().minerLamp()
                    && client.field_1724.method_6059(class_1294.field_5925)) {
                drawLampVignette(context, vw, vh);
            }
        }

        // The helmet tint above sits before this return, so it stays on screen even while F1 hides
        // the rest.
        if (client.field_1690.field_1842) return;   // F1 turns the whole HUD off, our bars included

        // Nothing below is drawn before the first state sync, nor while a screen is open.
        if (!GalaxyClientState.everSynced()) return;
        if (client.field_1755 != null) return;

        GalaxyPlayerState state = GalaxyClientState.state();
            HudOptions opts = HudOptions.get();
            // The top-left blocks scale together by the chosen factor; everything drawn after
            // the pop stays at full size.
            float ks = opts.scaleFactor();
            // Every coordinate until the matching pop is in pre-scale units; with a factor of 2,
            // MARGIN 4 lands 8 real pixels from the edge.
            context.method_51448().method_22903();
            context.method_51448().method_22905(ks, ks, 1.0f);
            int y = MARGIN;

            // Identity line first: profession icon + nick, then profession · race after it.
            context.method_25293(ProfessionIcons.textureFor(state.profession()), MARGIN, y, HEADER_ICON, HEADER_ICON, 0, 0, 32, 32, 32, 32);
            // The nick is bold. The profession and race text that follows is placed at the nick's
            // measured width, so the two read as one line.
            class_2561 nick = class_2561.method_43470(client.field_1724.method_7334().getName()).method_27692(class_124.field_1067);
            int nickX = MARGIN + HEADER_ICON + 3;
            context.method_51439(client.field_1772, nick, nickX, y + 2, 0xFFF2F2F2, true);
            class_2561 who = class_2561.method_43470(" · ").method_10852(class_2561.method_43471("galaxy.profession." + state.profession().id()))
                    .method_27693(" · ").method_10852(class_2561.method_43471("galaxy.race." + state.race().id()));
            context.method_51439(client.field_1772, who, nickX + client.field_1772.method_27525(nick), y + 2, BAR_TEXT_COLOR, true);
            // A T-800 whose module is still calibrating shows the seconds left.
            if (state.race() == Race.T800 && client.field_1687 != null
                    && state.moduleCalibratedAt() > client.field_1687.method_8510()) {
                // Converts the remaining ticks to whole seconds, rounding up so the count never
                // reads 0 while still calibrating: 21 ticks left gives (21 + 19) / 20 = 2.
                long secs = (state.moduleCalibratedAt() - client.field_1687.method_8510() + 19) / 20;
                context.method_51439(client.field_1772,
                        class_2561.method_43469("galaxy.module.calibrating_hud", secs),
                        nickX + client.field_1772.method_27525(nick) + client.field_1772.method_27525(who) + 6, y + 2, 0xFFE0C040, true);
            }
            // The header is 12 tall plus a 3 px gap, so the bars start at MARGIN + 15 = 19.
            y += HEADER_ICON + 3;

            // The bars never shrink below MIN_BAR_WIDTH, and the same width is passed on to
            // drawParty so the party rows line up with them.
            int barWidth = Math.max(MIN_BAR_WIDTH, barWidthFor(client, state));
            drawBar(context, MARGIN, y, barWidth, SkillType.DESTROY, state, DESTROY_COLOR);
            drawBar(context, MARGIN, y + BAR_HEIGHT, barWidth, SkillType.BUILD, state, BUILD_COLOR);
            // Below the second bar: two bar steps (34) plus a 3 px gap.
            int nextY = y + 2 * BAR_HEIGHT + 3;

            // Barrier cells or the medic armour panel go under the bars; the rows below shift
            // down while either of them is shown.
            drawBarrierCells(context, client, MARGIN, nextY);
            boolean medicPanel = drawMedicArmour(context, client, state, MARGIN, nextY);
            // 26 px clears the 23 px plaque that either panel draws from y - 2. The chest is
            // checked again here because drawBarrierCells returns nothing, while drawMedicArmour
            // reports whether it drew.
            nextY += (EngineerBarrier.isBarrierChest(client.field_1724.method_6118(class_1304.field_6174)) || medicPanel) ? 26 : 0;

            // Active effects under the bars: icon + remaining time for every effect alive.
            boolean effectsDrawn = opts.effects && !client.field_1724.method_6026().isEmpty();
            if (opts.effects) drawEffects(context, client, MARGIN, nextY);
            if (opts.party) drawParty(context, client, MARGIN, nextY + (effectsDrawn ? 34 : 0), barWidth);
            // Ends the scaled block. The race meters sit above the hotbar and must not move with
            // the HUD scale.
            context.method_51448().method_22909();
            if (state.race() == Race.VAMPIRE) {
                drawDrops(context, client, state.vampireBlood(), 20, BLOOD_DROP_FULL, BLOOD_DROP_EMPTY, false);
            } else if (state.race() == Race.AMPHIBIAN) {
                drawDrops(context, client, state.amphibianMoisture(), 20, WATER_DROP_FULL, WATER_DROP_EMPTY, true);
            } else if (state.race() == Race.T800) {
                drawBattery(context, client, state);
            }

            // Zone name, centred near the top and scaled up so it actually reads.
            drawZoneLabel(context, client);

            CaseTimer.draw(context, client);
            PinnedGoal.draw(context, client);
            RadioPlayer.drawHud(context, client);

            // The pylon note and the block label go below the boss bars and the zone label.
            boolean inZone = ZoneClientState.zone() != null
                    || ZoneClientState.onRoad();
            // Stacks the text slots under the boss bars and, when a zone or road label is up,
            // under its plaque: 5 + round(13.5) = 19 px of plaque height plus a 3 px gap. With no
            // boss bars and a zone, under = 1 + 0 + 22 = 23.
            int under = 1 + bossBarBottom(client) + (inZone ? 5 + Math.round(9 * ZONE_LABEL_SCALE) + 3 : 0);
            // The pylon plaque is 14 tall, so the block label moves down by 17 to leave a 3 px
            // gap.
            if (drawPylonLabel(context, client, under)) under += 17;
            if (opts.blockLabel) BlockLabel.draw(context, client, under);
    }

        /** Note shown while the player has the Pylon Field effect. */
        private static boolean drawPylonLabel(class_332 context, class_310 client, int y) {
            // The effect reference is tested for null first, so the note is skipped rather than
            // queried while it is unset.
            if (GalaxyEffects.PYLON_FIELD == null
                    || !client.field_1724.method_6059(GalaxyEffects.PYLON_FIELD)) return false;
            class_2561 label = class_2561.method_43471("galaxy.hud.pylon_field");
            int width = client.field_1772.method_27525(label);
            // Centred on the full window width, because this runs after the scale pop.
            int x = (client.method_22683().method_4486() - width) / 2;
            HudStyle.plaque(context, x - 5, y, width + 10, 14);
            context.method_51439(client.field_1772, label, x, y + 3, PYLON_COLOR, true);
            return true;
        }

        /** Online party members other than yourself, one row each: face, profession, levels,
         *  name (leader starred) and health. */
        private static void drawParty(class_332 context, class_310 client, int x, int y,
                                      int barWidth) {
            // Not being in a party draws nothing. The caller's y still reserves no space after
            // this block, since it is the last in the column.
            if (!PartyClientState.inParty()) return;
            // Rows are at least PARTY_WIDTH wide, but widen with the skill bars.
            int width = Math.max(PARTY_WIDTH, barWidth);   // track the own-HUD bars, not a fixed width
            int row = 0;
            for (var m : PartyClientState.members()) {
                // Offline members and the local player get no row, and row advances only for drawn
                // members, so there are no gaps.
                if (!m.online() || m.uuid().equals(client.field_1724.method_5667())) continue;  // you know yourself
                int ry = y + row * PARTY_ROW;
                HudStyle.plaque(context, x, ry, width, PARTY_ROW - 2);
                // The face uses the connection's player-list entry for the member's skin when one
                // exists, and otherwise a default skin chosen from the UUID.
                class_640 entry = client.method_1562() != null
                        ? client.method_1562().method_2871(m.uuid()) : null;
                class_8685 skin = entry != null
                        ? entry.method_52810() : class_1068.method_4648(m.uuid());
                class_7532.method_52722(context, skin, x + 2, ry + 2, 16);
                // An unknown profession id just leaves the icon slot empty; the name position does
                // not move.
                Profession prof = Profession.byId(m.profession());
                if (prof != null) {
                    context.method_25293(ProfessionIcons.textureFor(prof),
                            x + 20, ry + 2, 10, 10, 0, 0, 32, 32, 32, 32);
                }
                // Skill levels on the right; the name shrinks to what is actually left.
                class_2561 build = class_2561.method_43470(String.valueOf(m.buildLevel()));
                class_2561 breaking = class_2561.method_43470(m.destroyLevel() + " ");
                // Laid out right to left: the build level ends 3 px inside the right edge, and the
                // destroy level (with a trailing space as separator) ends where the build level
                // begins.
                int buildX = x + width - 3 - client.field_1772.method_27525(build);
                int breakX = buildX - client.field_1772.method_27525(breaking);
                context.method_51439(client.field_1772, build, buildX, ry + 2, BUILD_HIGHLIGHT, true);
                context.method_51439(client.field_1772, breaking, breakX, ry + 2, DESTROY_HIGHLIGHT, true);
                // The name starts after the face and icon columns and gets whatever is left before
                // the levels, minus 2 px; a leader's star counts against that room.
                int nameX = x + 32, nameRoom = breakX - 2 - nameX;
                String name = m.name();
                if (m.leader()) name = "★ " + name;
                context.method_51439(client.field_1772, class_2561.method_43470(fit(client.field_1772, name, nameRoom)),
                        nameX, ry + 2, 0xFFFFFFFF, true);
                // The health bar spans from the icon column to 3 px inside the right edge, under
                // the name line.
                int bx = x + 20, by = ry + 12, bw = width - 23, bh = 6;
                // Health fraction clamped to 0..1; a maximum of 0 or less gives an empty bar
                // instead of dividing by it.
                float frac = m.maxHp() > 0 ? Math.max(0, Math.min(1, m.hp() / m.maxHp())) : 0;
                // Above half the bar is red, above a fifth amber, and at or below a fifth dark
                // red.
                int color = frac > 0.5f ? 0xFFCC2A2A : frac > 0.2f ? 0xFFE0A020 : 0xFF8A1010;
                context.method_25294(bx, by, bx + bw, by + bh, 0xFF2A2F38);
                context.method_25294(bx, by, bx + Math.round(bw * frac), by + bh, color);
                // Health numbers, scaled down and centred in the bar.
                class_2561 num = class_2561.method_43470(Math.round(m.hp()) + "/" + Math.round(m.maxHp()));
                final float ns = 0.7f;
                // The width and height are measured at the 0.7 scale for centring, then the draw
                // position is divided by 0.7 because it is given in the scaled matrix's units.
                float nw = client.field_1772.method_27525(num) * ns, nh = client.field_1772.field_2000 * ns;
                context.method_51448().method_22903();
                context.method_51448().method_22905(ns, ns, 1.0f);
                context.method_51439(client.field_1772, num,
                        Math.round((bx + (bw - nw) / 2f) / ns), Math.round((by + (bh - nh) / 2f) / ns),
                        0xFFFFFFFF, true);
                context.method_51448().method_22909();
                row++;
            }
        }

        private static String fit(class_327 font, String text, int max) {
            return Labels.fit(font, text, max);
        }

        /** Status effect tiles, longest first, with the remaining time under each. */
        private static void drawEffects(class_332 context, class_310 client, int x, int y) {
            // Copies the player's effect collection so it can be sorted without touching it.
            List<class_1293> effects = new ArrayList<>(client.field_1724.method_6026());
            if (effects.isEmpty()) return;
            // Sorted by remaining duration, longest first; infinite effects count as
            // Integer.MAX_VALUE and so lead the row.
            effects.sort(Comparator.comparingInt(
                    (class_1293 e) -> e.method_48559() ? Integer.MAX_VALUE : e.method_5584()).reversed());
            // Tiles are 22 px with a 26 px step, leaving a 4 px gap; the 18 px sprite sits 2 px
            // inside.
            final int step = 26, size = 22;
            for (int i = 0; i < effects.size(); i++) {
                var e = effects.get(i);
                int ex = x + i * step;
                // Effects whose type is not beneficial get a red frame instead of the grey one.
                boolean bad = !e.method_5579().comp_349().method_5573();
                context.method_25294(ex, y, ex + size, y + size, 0xF0121418);
                context.method_49601(ex, y, size, size, bad ? 0xFFB03030 : 0xFF3A3F4A);
                class_1058 sprite = client.method_18505().method_18663(e.method_5579());
                context.method_25298(ex + 2, y + 2, 0, 18, 18, sprite);
                // Infinite effects show no time.
                if (!e.method_48559()) {
                    class_2561 time = class_1292.method_5577(
                            e, 1, client.field_1687.method_54719().method_54748());
                    float st = 0.75f;
                    // Centres the scaled time text on the tile's middle (ex + 11) and places it
                    // just below the tile at y + 24.
                    float tx = ex + 11 - client.field_1772.method_27525(time) * st / 2;
                    context.method_51448().method_22903();
                    context.method_51448().method_22905(st, st, 1.0f);
                    context.method_51439(client.field_1772, time,
                            Math.round(tx / st), Math.round((y + 24) / st), 0xFFDDDDDD, true);
                    context.method_51448().method_22909();
                }
            }
        }

        /** Green vignette for the Miner's lamp: bands along the screen edges, fading out
         *  toward the centre. */
        private static void drawLampVignette(class_332 context, int w, int h) {
            final int steps = 14;
            // Band thickness is a fourteenth of a tenth of the screen, at least 1 px, so the whole
            // vignette reaches about a tenth in from each edge; a width of 854 gives 854 / 10 / 14
            // = 6 px bands.
            int rx = Math.max(1, w / 10 / steps), ry = Math.max(1, h / 10 / steps);
            for (int i = 0; i < steps; i++) {   // inset bands from the edges inward
                // Alpha falls off with the square of the distance inward: band 0 is 0x70 (112) and
                // band 7 is 112 * 0.25 = 28. The colour is then ORed under that alpha.
                int a = (int) (0x70 * (1.0 - (double) i / steps) * (1.0 - (double) i / steps));
                int c = (a << 24) | 0x33FF44;
                // Each step fills one band on every edge: top, bottom, left and right. Where the
                // bands cross at the corners they overlap, so the corners come out darker.
                context.method_25294(0, i * ry, w, (i + 1) * ry, c);
                context.method_25294(0, h - (i + 1) * ry, w, h - i * ry, c);
                context.method_25294(i * rx, 0, (i + 1) * rx, h, c);
                context.method_25294(w - (i + 1) * rx, 0, w - i * rx, h, c);
            }
        }

        /** Bottom edge of the boss bars (0 when there are none), so text slots stay below. */
        static int bossBarBottom(class_310 client) {
            // The boss bars are read through the mixin accessor; only the map's size is used.
            Map<UUID, class_345> bars = ((BossBarHudAccessor) client.field_1705.method_1740())
                    .galaxy$bossBars();
            if (bars.isEmpty()) return 0;
            // Follows the boss-bar stacking this code assumes: first bar at 12, each taking 19 px,
            // with no bars past a third of the screen height. One bar gives 17, two give 36.
            int max = client.method_22683().method_4502() / 3, y = 12, bottom = 0;
            for (int i = 0; i < bars.size(); i++) {
                bottom = y + 5;
                y += 10 + 9;
                // Breaking after bottom is set counts the bar that crossed the limit. With a
                // screen height of 90 (max 30), the first bar gives 17, y reaches 31 and the loop
                // stops at 17.
                if (y >= max) break;
            }
            return bottom;
        }

        /** Centred zone name at 1.5x, kept below the boss bars. */
        private static void drawZoneLabel(class_332 context, class_310 client) {
            // Nothing is drawn outside any zone unless the player is on a road, which uses its own
            // label.
            Zone zone = ZoneClientState.zone();
            if (zone == null && !ZoneClientState.onRoad()) return;
            class_2561 text;
            int color;
            if (zone == null) {
                text = class_2561.method_43471("galaxy.zone.road_area");
                color = SYSTEM_COLOR;
            } else if (zone.type() == ZoneType.SPAWN) {
                // Only one sub-area label is chosen, in the order lair, races, unions, arena; the
                // flags are chained so that an earlier one wins when several are true, and none
                // true falls back to the spawn label.
                boolean lair = ZoneClientState.inLair();
                boolean races = !lair && ZoneClientState.inRaces();
                boolean unions = !lair && !races && ZoneClientState.inUnions();
                boolean arena = !lair && !races && !unions && ZoneClientState.inArena();
                text = class_2561.method_43471(lair ? "galaxy.zone.lair_area"
                        : races ? "galaxy.zone.races_area"
                        : unions ? "galaxy.zone.unions_area"
                        : arena ? "galaxy.zone.arena_area" : "galaxy.zone.spawn_area");
                color = lair ? LAIR_COLOR
                        : races ? RACES_COLOR : unions ? UNIONS_COLOR
                        : arena ? ARENA_COLOR : SYSTEM_COLOR;
            } else if (zone.type() == ZoneType.MARKET) {
                text = class_2561.method_43471("galaxy.zone.market_area");
                color = MARKET_COLOR;
            } else {
                // A player's given name is their own words; everything else names itself.
                text = zone.name() != null ? class_2561.method_43470(zone.name()) : class_2561.method_43469("galaxy.zone.hud",
                        class_2561.method_43471("galaxy.zone.type." + zone.type().id()), zone.ownerName());
                color = zoneLabelColor(zone, client);
            }
            int width = client.field_1772.method_27525(text);
            // The width is scaled by 1.5 before centring, so the label is centred on the window as
            // it appears, not as it was measured.
            int sw = Math.round(width * ZONE_LABEL_SCALE);
            int x = (client.method_22683().method_4486() - sw) / 2;
            int h = Math.round(9 * ZONE_LABEL_SCALE);
            // Placed 1 px under the boss bars, or under the top edge when there are none; render's
            // under offset assumes this same placement and plaque height.
            int y = 1 + bossBarBottom(client);   // just under the top edge, but never under the boss bars
            HudStyle.plaque(context, x - 7, y, sw + 14, h + 5);
            context.method_51448().method_22903();
            context.method_51448().method_22905(ZONE_LABEL_SCALE, ZONE_LABEL_SCALE, 1.0f);
            context.method_51439(client.field_1772, text,
                    Math.round(x / ZONE_LABEL_SCALE), Math.round((y + 3) / ZONE_LABEL_SCALE), color, true);
            context.method_51448().method_22909();
        }

        /**
         * Colour of the market zone label, used in drawZoneLabel above; a static final constant
         * can be declared after its first use.
         */
        private static final int MARKET_COLOR = 0xFFFFD54A;

        /** Owner green / member aqua / other city yellow / anything else red. */
        private static int zoneLabelColor(Zone zone, class_310 client) {
            UUID me = client.field_1724.method_5667();
            // The owner check comes first, so an owner who is also listed as a member still gets
            // green.
            if (zone.isOwner(me)) return 0xFF55FF55;
            if (zone.isMember(me)) return 0xFF55FFFF;
            if (zone.type() == ZoneType.CITY) return 0xFFFFFF55;
            return 0xFFFF5555;
        }

        /**
          * The charge cells of the Engineer's barrier chest, each with a charge bar;
          * the bar turns amber while a cell spins up.
          */
        private static void drawBarrierCells(class_332 ctx, class_310 mc, int x, int y) {
            // Only the chest slot is read, and nothing is drawn unless it holds a barrier chest
            // with at least one cell.
            class_1799 chest = mc.field_1724.method_6118(class_1304.field_6174);
            if (!EngineerBarrier.isBarrierChest(chest)) return;
            List<class_1799> cells = EngineerBarrier.cells(chest);
            if (cells.isEmpty()) return;
            // Without a world the time is 0, which the spin-up lookup receives as is.
            long now = mc.field_1687 != null ? mc.field_1687.method_8510() : 0;
            // The plaque is 23 tall: a 16 px item plus the bar at 17..19, with 2 px of padding.
            HudStyle.plaque(ctx, x - 2, y - 2, cells.size() * CELL_SPACING + 2, 23);
            for (int i = 0; i < cells.size(); i++) {
                class_1799 cell = cells.get(i);
                int cx = x + i * CELL_SPACING;
                ctx.method_51427(cell, cx, y);
                // While spinning up the bar shows the spin-up left instead of the charge.
                int spinUp = EngineerBarrier.spinUpLeft(cell, now);
                // The capacity is floored at 1 so that a zero capacity does not divide by zero.
                int cap = Math.max(1, AccumulatorItem.capacity(cell));
                int w = spinUp > 0
                        ? Math.round(16f * spinUp / 200f)
                        : Math.round(16f * AccumulatorItem.charge(cell) / cap);
                ctx.method_25294(cx, y + 17, cx + 16, y + 19, CELL_BACK_COLOR);
                ctx.method_25294(cx, y + 17, cx + w, y + 19,
                        spinUp > 0 ? CELL_SPIN_UP_COLOR : CELL_CHARGE_COLOR);
            }
        }

        /**
          * The medic armour panel, shown while a full set serving the player's profession is
          * worn: one tile per piece with its item and a durability bar. The bar is grey while
          * the set is settling and blinks when the piece is nearly broken.
          */
        private static boolean drawMedicArmour(class_332 ctx, class_310 mc,
                                               GalaxyPlayerState state, int x, int y) {
            // The panel shows only for a full set whose profession the medic mechanics tie to the
            // player's own profession; otherwise it returns false and render does not shift the
            // rows below.
            Profession worn = ProfessionArmorMechanics.fullSetProfession(mc.field_1724);
            if (worn == null || !MedicMechanics.serves(worn, state.profession())) return false;
            // While the equipping effect is active, every bar is grey whatever its durability.
            boolean settling = mc.field_1724.method_6059(GalaxyEffects.EQUIPPING);
            long now = mc.field_1687 != null ? mc.field_1687.method_8510() : 0;
            // Four tiles, head to feet, each reading the piece currently in that slot.
            class_1304[] slots = {
                    class_1304.field_6169, class_1304.field_6174, class_1304.field_6172, class_1304.field_6166};
            HudStyle.plaque(ctx, x - 2, y - 2, slots.length * CELL_SPACING + 2, 23);
            for (int i = 0; i < slots.length; i++) {
                class_1799 piece = mc.field_1724.method_6118(slots[i]);
                int cx = x + i * CELL_SPACING;
                ctx.method_51427(piece, cx, y);
                // Durability left as a fraction; an item with no maximum damage counts as full.
                // Damage 90 of 100 gives 0.1.
                float left = piece.method_7936() <= 0
                        ? 1f : 1f - (float) piece.method_7919() / piece.method_7936();
                int w = Math.round(16f * left);
                // Green at half or more, yellow at a quarter, and red down to a tenth. Below a
                // tenth it alternates between red and dark red every 5 world ticks.
                int color = settling ? 0xFF8A8A96
                        : left >= 0.5f ? 0xFF55DD55
                        : left >= 0.25f ? 0xFFE0C040
                        : left >= 0.10f || now / 5 % 2 == 0 ? 0xFFE04040 : 0xFF6A1A1A;
                ctx.method_25294(cx, y + 17, cx + 16, y + 19, CELL_BACK_COLOR);
                // A piece with any durability left keeps at least a 1 px sliver, so a nearly
                // broken piece does not look empty.
                ctx.method_25294(cx, y + 17, cx + Math.max(left > 0 ? 1 : 0, w), y + 19, color);
            }
            return true;
        }

        /** Row of ten drops for the vampire's blood or the amphibian's moisture: a drop turns
         *  empty once its tenth of the maximum is gone; with halves, a partly filled drop is
         *  drawn half full. */
        private static void drawDrops(class_332 ctx, class_310 mc, int value, int max,
                                      class_2960 fullArt, class_2960 emptyArt, boolean halfPerLastDrop) {
            // Uses full-window coordinates; this runs after the scale pop.
            int sw = mc.method_22683().method_4486();
            int sh = mc.method_22683().method_4502();
            int rowW = DROP_COUNT * DROP_SIZE;
            // The hotbar's right edge is taken as half the width plus 91, and the ten 8 px drops
            // end there.
            int x = sw / 2 + 91 - rowW;   // right-aligned with the hotbar
            int y = sh - 49;
            // Each drop stands for max / 10 units: 2 for the max of 20 used here. A max below 10
            // would make this 0 and draw every drop full.
            int perDrop = max / DROP_COUNT;
            for (int i = 0; i < DROP_COUNT; i++) {
                // With a value of 13, drops 0..5 are full (13 >= 12). Drop 6 needs 14, so it is
                // empty, or half-filled when halves are on, because 13 > 12.
                boolean full = value >= (i + 1) * perDrop;
                class_2960 art = full ? fullArt : emptyArt;
                // Blits a 7 by 10 region from (4, 4) of a 16 by 16 texture, shifted 1 px right and
                // up inside the drop's 8 px slot.
                ctx.method_25293(art, x + i * DROP_SIZE + 1, y - 1, 7, 10, 4, 4, 7, 10, 16, 16);
                // half-drop over a partly filled one
                if (halfPerLastDrop && !full && value > i * perDrop) {
                    ctx.method_25293(fullArt, x + i * DROP_SIZE + 1, y - 1, 4, 10, 4, 4, 4, 10, 16, 16);
                }
            }
        }

        /** T-800 battery above the hotbar: fills with the charge, blue, amber or red. */
        private static void drawBattery(class_332 ctx, class_310 mc, GalaxyPlayerState state) {
            int sw = mc.method_22683().method_4486();
            int sh = mc.method_22683().method_4502();
            // The battery is right-aligned to the same hotbar edge as the drops, 10 px lower than
            // them.
            int right = sw / 2 + 91;
            int y = sh - 39;
            int left = right - BATTERY_WIDTH;

            // The percent is clamped to 0..100 so the fill never leaves the track.
            int percent = Math.max(0, Math.min(100, state.t800BatteryPercent()));
            int inner = BATTERY_WIDTH - 5;
            // The inner track is 76 px; 37% gives 76 * 37 / 100 = 28 px in integer math.
            int fill = inner * percent / 100;
            // Red at 20% and below, amber up to 50%, blue above.
            int color = percent <= 20 ? BATTERY_LOW_COLOR : percent <= 50 ? BATTERY_HALF_COLOR : BATTERY_FULL_COLOR;

            // The body ends 2 px short of the right edge, and the 3 px tall nub fills that gap in
            // the middle, like a battery terminal.
            ctx.method_25294(left, y, right - 2, y + 9, BATTERY_SHELL_COLOR);
            ctx.method_25294(right - 2, y + 3, right, y + 6, BATTERY_SHELL_COLOR);
            ctx.method_25294(left + 1, y + 1, right - 3, y + 8, BATTERY_TRACK_COLOR);
            if (fill > 0) {
                ctx.method_25294(left + 2, y + 2, left + 2 + fill, y + 7, color);
            }
            // Nine dark ticks divide the inner track into tenths and are drawn over the fill.
            for (int i = 1; i < 10; i++) {
                int tickX = left + 2 + inner * i / 10;
                ctx.method_25294(tickX, y + 2, tickX + 1, y + 7, BATTERY_TICK_COLOR);
            }
        }

        private static void drawBar(class_332 context, int x, int y, int width, SkillType type, GalaxyPlayerState state, int levelColor) {
            // XP values are floored at 0 before use, as in barWidthFor, so both measure the same
            // label text.
            int level = state.level(type);
            long into = Math.max(0, state.xpIntoLevel(type));
            long toNext = Math.max(0, state.xpForNextLevel(type));
            class_327 tr = class_310.method_1551().field_1772;

            int panelHeight = 16;
            context.method_25294(x, y, x + width, y + panelHeight, BAR_PANEL_COLOR);
            context.method_49601(x, y, width, panelHeight, BAR_FRAME_COLOR);

            // skill icon at 0.75x
            context.method_51448().method_22903();
            context.method_51448().method_46416(x + 2, y + 2, 0.0f);
            context.method_51448().method_22905(0.75f, 0.75f, 1.0f);
            context.method_51427(type == SkillType.DESTROY ? DESTROY_ICON : BUILD_ICON, 0, 0);
            context.method_51448().method_22909();

            // The level badge is 14 px square, 16 px in from the panel's left edge, just after the
            // 0.75 scale icon.
            int lvlX = x + 16, lvlY = y + 1, lvlSize = BAR_HEIGHT - 3;
            context.method_25294(lvlX, lvlY, lvlX + lvlSize, lvlY + lvlSize, BAR_PANEL_COLOR);
            context.method_49601(lvlX, lvlY, lvlSize, lvlSize, BAR_GOLD_COLOR);
            class_2561 num = class_2561.method_43470(Integer.toString(level)).method_27692(class_124.field_1067);
            float scale = 0.75f;
            // Centres the 0.75 scale level number in the badge, treating glyphs as 8 px tall; the
            // position is divided by the scale again when drawn inside the scaled matrix.
            float tx = lvlX + (lvlSize - tr.method_27525(num) * scale) / 2f;
            float ty = lvlY + (lvlSize - 8f * scale) / 2f + 0.5f;
            context.method_51448().method_22903();
            context.method_51448().method_22905(scale, scale, 1.0f);
            context.method_51439(tr, num,
                    Math.round(tx / scale), Math.round(ty / scale), BAR_TITLE_COLOR, false);
            context.method_51448().method_22909();

            // The track starts 3 px after the badge (33 px into the panel) and is 10 px tall,
            // starting 3 px from the top.
            int tlX = lvlX + lvlSize + 3, tlY = y + 3, track = BAR_HEIGHT - 7;
            // The track fills the rest of the width minus a 3 px right inset, never going negative
            // on a narrow width.
            int tlW = Math.max(0, width - (tlX - x) - 3);

            context.method_25294(tlX, tlY, tlX + tlW, tlY + track, BAR_TRACK_COLOR);
            // With no XP needed for the next level, the fraction counts as full; otherwise it is
            // capped at 1.
            double frac = toNext > 0 ? Math.min(1.0, (double) into / (double) toNext) : 1.0;
            // Any XP at all shows at least 1 px, while zero XP shows nothing even when the
            // fraction is full.
            int fill = into > 0 ? Math.max(1, (int) Math.round(tlW * frac)) : 0;
            if (fill > 0) {
                context.method_25294(tlX, tlY, tlX + fill, tlY + track, levelColor);
                int highlight = (type == SkillType.DESTROY) ? DESTROY_HIGHLIGHT : BUILD_HIGHLIGHT;
                context.method_25294(tlX, tlY, tlX + fill, tlY + 1, highlight);
            }

            class_2561 numbers = class_2561.method_43470(number(into) + " / " + number(toNext));
            // The numbers are centred on the track, not on the whole panel.
            int nx = tlX + (tlW - tr.method_27525(numbers)) / 2;
            context.method_51439(tr, numbers, nx, tlY + 1, 0xFFF2F2F2, true);
        }

        private static String number(long value) {
            // Groups digits with the locale-neutral comma and then swaps in spaces: 1234567
            // becomes "1 234 567".
            return String.format(Locale.ROOT, "%,d", value).replace(',', ' ');
        }
    }
