/*
 * Builds and paints the zones panel of the hub from queued draw steps. Each init clears four
 * queues and refills them for the current state: background painters, widgets, overlay painters
 * and text lines. The state picks one layout: a loading notice, the list of the player's zones,
 * the create form, management of the current zone for its owner or mayor, or a builder's or
 * visitor's view of someone else's zone. render replays the queues in a fixed order. Static fields
 * keep typed text, confirmation arms, list and map mode and the builder scroll across rebuilds.
 * Mode changes call refresh so the hub rebuilds, and buttons send named ZoneActionPayload actions
 * to the server.
 */
package ru.pelrabex.galaxy.client.screen;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1068;
import net.minecraft.class_124;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_3532;
import net.minecraft.class_5250;
import net.minecraft.class_5348;
import net.minecraft.class_5481;
import net.minecraft.class_640;
import net.minecraft.class_7532;
import net.minecraft.class_7842;
import net.minecraft.class_7919;
import net.minecraft.class_8685;

import ru.pelrabex.galaxy.client.ZoneClientState;
import ru.pelrabex.galaxy.net.ZoneActionPayload;
import ru.pelrabex.galaxy.zone.Zone;
import ru.pelrabex.galaxy.zone.ZoneBox;
import ru.pelrabex.galaxy.zone.ZonePermission;
import ru.pelrabex.galaxy.zone.ZoneRent;
import ru.pelrabex.galaxy.zone.ZoneType;

/**
 * The zones panel of the hub: create form, the player's zone list, or management of the zone
 * you stand in. Edits go to the server as {@link ZoneActionPayload}.
 */
@Environment(EnvType.CLIENT)
public final class ZonesTab {
    private static final int ROW = 22;
    /**
     * SMALL is the step between stacked buttons and FIELD is their height, so stacked buttons keep
     * a 2 px gap.
     */
    private static final int SMALL = 20;
    private static final int FIELD = 18;
    private static final int BUILDER_ROW = 18;
    private static final int ICON = 16;
    private static final int LINE = 10;
    private static final int PAD = 6;
    private static final int STRIPE = 2;

    /**
     * Colours are ARGB, but solid() masks off the alpha, so some button colours are written as
     * plain RGB such as 0xE2E4E8.
     */
    private static final int GREEN = 0xFF55FF55;
    private static final int RED = 0xFFFF5555;
    private static final int GOLD = 0xFFFFD700;
    private static final int CARD = 0xF0181A20;
    private static final int CARD_EDGE = 0xFF2E313A;
    private static final int LABEL = 0xFF8C93A0;
    private static final int TEXT = 0xFFE2E4E8;
    private static final int MUTED = 0xFF9AA0A8;

    /**
     * Sentinel that differs from the 0 that syncFields uses for "no zone", so the first sync after
     * reset runs even when the player stands in no zone.
     */
    private static int cachedZoneId = Integer.MIN_VALUE;
    /**
     * Typed text is static so it survives the rebuild that every refresh triggers; syncFields
     * clears it whenever the current zone id changes.
     */
    private static String nameText = "";
    private static String builderText = "";
    private static String ownerText = "";
    /**
     * Two-click confirmations: the first click arms and rebuilds with a warning label, the second
     * sends. Both are cleared on reset and on a zone change.
     */
    private static boolean deleteArmed = false;
    private static boolean ownerArmed = false;
    /** True while the player's own zones are listed instead of the current one. */
    private static boolean listMode = false;
    /** True while the right half shows the zone map instead of the builders list. */
    private static boolean mapTab = false;

    private final class_327 textRenderer;
    private final int x;
    private final int y;
    private final int width;
    private final int bottom;
    /**
     * Split point of the two cards: the left card runs from x to x+half-3 and the right card from
     * x+half+3 to x+width, leaving a 6 px gap.
     */
    private final int half;
    /** Left column inner origin and width (3 px gutter between the cards). */
    private final int lx;
    private final int lw;
    /** Right column inner origin and width: equal padding inside both cards. */
    private final int rx;
    private final int rw;

    /**
     * Text lines are drawn last, so they sit above every widget, the map and the overlays.
     */
    private final List<Line> lines = new ArrayList<>();
    /**
     * under paints before the widgets; over paints after the widgets and the map.
     */
    private final List<Consumer<class_332>> under = new ArrayList<>();
    private final List<Consumer<class_332>> over = new ArrayList<>();
    /**
     * Widgets are also handed to the screen through the init callback; this copy lets render paint
     * them in its own order.
     */
    private final List<class_339> widgets = new ArrayList<>();

    /** Where the zone map is drawn, when it is shown; -1 otherwise. */
    private int mapX = -1;
    private int mapY = -1;
    private int mapInfoWidth = 0;

    /** Builders list state, refreshed during {@link #init}. */
    private int listTop;
    private int listBottom;
    private int builderCount;
    private int builderFits;

    private static final int ACCENT_CREATE = 0xFF5FD38A;
    private static final int ACCENT_MAP = 0xFF8FA8C8;
    private static final int ACCENT_LIST = 0xFFE3B21C;

    @Environment(EnvType.CLIENT)
    private record Line(class_2561 text, int x, int y, int color) {}

    /** Resets all static panel state. */
    public static void reset() {
        listMode = false;
        mapTab = false;
        builderScroll = 0;
        cachedZoneId = Integer.MIN_VALUE;
        deleteArmed = false;
        ownerArmed = false;
    }

    public ZonesTab(class_327 textRenderer, int contentX, int contentY, int contentWidth, int contentBottom) {
        this.textRenderer = textRenderer;
        this.x = contentX;
        this.y = contentY;
        this.width = contentWidth;
        this.bottom = contentBottom;
        // Example with contentWidth 300: half is 150, lx is x+8 and lw is 133; rx is x+161 and rw
        // is 133, so both columns get the same inner width.
        this.half = contentWidth / 2;
        this.lx = contentX + STRIPE + PAD;
        this.lw = half - 3 - STRIPE - PAD * 2;
        this.rx = contentX + half + 3 + STRIPE + PAD;
        this.rw = contentX + contentWidth - PAD - rx;
    }

    /** Rebuilds widgets and paint queues for the current state. */
    public void init(Consumer<class_339> screenAdd) {
        lines.clear();
        under.clear();
        over.clear();
        widgets.clear();
        mapX = -1;
        listBottom = 0;
        listTop = 0;
        builderFits = 0;
        builderCount = 0;

        // Wraps the screen callback so that each widget is both registered with the screen and
        // kept for render.
        Consumer<class_339> add = widget -> {
            screenAdd.accept(widget);
            widgets.add(widget);
        };

        Zone zone = ZoneClientState.zone();
        // Runs before the loading check, so a zone change resets form state even while data is
        // still pending.
        syncFields(zone);

        if (!ZoneClientState.received()) {
            lines.add(new Line(class_2561.method_43471("galaxy.zone.tab.loading"), x, y, 0xFFAAAAAA));
            return;
        }
        // List mode takes priority over whatever zone the player stands in.
        if (listMode) {
            initList(add);
            return;
        }
        if (zone == null) {
            initCreate(add);
        } else if (ZoneClientState.isOwner() || ZoneClientState.isMayor()) {
            // Mayors manage the city they stand in like its owner does.
            initOwned(add, zone);
        } else {
            initForeign(add, zone);
        }
    }

    /**
     * Only homes and cities get a spawn button.
     */
    private static boolean livable(Zone zone) {
        return zone.type() == ZoneType.HOME || zone.type() == ZoneType.CITY;
    }

    /** Asks the hub to rebuild after a local mode change. */
    private static void refresh() {
        if (class_310.method_1551().field_1755 instanceof GalaxyScreen screen) {
            screen.refresh();
        }
    }

    /** Switches to the list of the player's own zones. */
    private void myZonesButton(Consumer<class_339> add, int bx, int bw) {
        add.accept(solid(
                class_2561.method_43469("galaxy.zone.tab.my", ZoneClientState.owned().size()),
                0xE2E4E8, bx, bottom - PAD - FIELD, bw, FIELD,
                () -> { listMode = true; refresh(); }));
    }

    /** The player's zones: title, rent and distance per zone, and a map button. */
    private void initList(Consumer<class_339> add) {
        card(x, x + width, ACCENT_LIST);
        int left = x + STRIPE + PAD;
        int inner = width - STRIPE - PAD * 2;
        int row = label(class_2561.method_43471("galaxy.zone.tab.my_title"), left, y + PAD, inner);

        List<ZoneClientState.Owned> mine = ZoneClientState.owned();
        if (mine.isEmpty()) {
            lines.add(new Line(class_2561.method_43471("galaxy.zone.tab.my_none"), left, row, MUTED));
        }
        class_310 client = class_310.method_1551();
        int px = client.field_1724 == null ? 0 : client.field_1724.method_31477();
        int pz = client.field_1724 == null ? 0 : client.field_1724.method_31479();
        boolean first = true;
        for (ZoneClientState.Owned zone : mine) {
            // Keeps a full entry clear of the back button. Example: with bottom 200 the limit is
            // 200-6-18-28 = 148, so an entry at row 150 becomes "..." and the loop stops.
            if (row > bottom - PAD - FIELD - 28) {
                lines.add(new Line(class_2561.method_43470("..."), left, row, MUTED));
                break;
            }
            // A divider 3 px above each entry except the first separates neighbours.
            if (!first) {
                int rule = row - 3;
                over.add(c -> c.method_25294(left, rule, left + inner, rule + 1, CARD_EDGE));
            }
            first = false;

            class_2561 type = class_2561.method_43471("galaxy.zone.type." + zone.type());
            // Room for the title is the width minus 70 (the 66 px map button and a gap), minus the
            // type word, minus 8.
            String title = Labels.fit(textRenderer, zone.title().getString(), inner - 70 - textRenderer.method_27525(type) - ICON / 2);
            lines.add(new Line(class_2561.method_43470(title).method_27692(class_124.field_1067), left, row, TEXT));
            lines.add(new Line(type,
                    left + textRenderer.method_27525(class_2561.method_43470(title).method_27692(class_124.field_1067)) + PAD, row, MUTED));

            // Rent state of the zone.
            class_2561 rent = zone.rentDays() < 0
                    ? class_2561.method_43471("galaxy.zone.tab.rent_none")
                    : zone.rentDays() == 0
                            ? class_2561.method_43471("galaxy.zone.tab.rent_over")
                            : class_2561.method_43469("galaxy.zone.tab.rent_left", zone.rentDays());
            // Negative days means the zone has no rent and is grey; 0 to 3 days, including
            // overdue, is red.
            int rentColor = zone.rentDays() < 0 ? 0xFF777777
                    : zone.rentDays() <= 3 ? RED : MUTED;
            // Distance to the centre and the compass point toward it.
            int dx = zone.centerX() - px;
            int dz = zone.centerZ() - pz;
            int distance = (int) Math.round(Math.hypot(dx, dz));
            // Within half the larger side counts as inside. Example: a 32×20 zone has a threshold
            // of 16, so distance 15 shows "here" and 16 shows the distance and compass point.
            class_2561 where = distance < Math.max(zone.sizeX(), zone.sizeZ()) / 2
                    ? class_2561.method_43471("galaxy.zone.tab.here")
                    : class_2561.method_43469("galaxy.zone.tab.distance", distance,
                            class_2561.method_43471("galaxy.compass." + compass(dx, dz)));
            lines.add(new Line(rent.method_27661().method_27693("  ·  ").method_10852(where), left, row + LINE + 1, rentColor));

            // Highlights this zone on the mini map and leaves the list for the map tab of the
            // normal view.
            add.accept(solid(class_2561.method_43471("galaxy.zone.tab.on_map"),
                    GOLD, left + inner - 66, row + 2, 66, ICON, () -> {
                        ZoneMiniMap.highlight(zone);
                        listMode = false;
                        mapTab = true;
                        refresh();
                    }));
            row += LINE * 2 + 8;
        }
        add.accept(solid(class_2561.method_43471("galaxy.zone.tab.back"), 0xE2E4E8,
                left + inner - 80, bottom - PAD - FIELD, 80, FIELD, () -> {
                    listMode = false;
                    refresh();
                }));
    }

    /** Eight-point compass name between two world points (X east, Z south). */
    private static String compass(int dx, int dz) {
        double angle = Math.toDegrees(Math.atan2(dx, -dz));
        if (angle < 0) {
            angle += 360;
        }
        String[] names = {"n", "ne", "e", "se", "s", "sw", "w", "nw"};
        return names[(int) Math.round(angle / 45) % 8];
    }

    /**
     * Runs only when the zone id changes, using 0 when there is no zone. It resets the arms and
     * the scroll and loads the zone's name into the name field.
     */
    private void syncFields(Zone zone) {
        int id = zone == null ? 0 : zone.id();
        if (id == cachedZoneId) {
            return;
        }
        cachedZoneId = id;
        deleteArmed = false;
        ownerArmed = false;
        builderScroll = 0;
        nameText = zone == null || zone.name() == null ? "" : zone.name();
        builderText = "";
        ownerText = "";
    }

    /**
     * Left card: build level, name field and one create button per type. Right card: the map, its
     * legend and the footer.
     */
    private void initCreate(Consumer<class_339> add) {
        card(x, x + half - 3, ACCENT_CREATE);
        card(x + half + 3, x + width, ACCENT_MAP);

        int row = label(class_2561.method_43471("galaxy.zone.tab.create_header"), lx, y + PAD, lw);
        lines.add(new Line(kv(class_2561.method_43469("galaxy.zone.tab.build_level",
                ZoneClientState.buildLevel())), lx, row, TEXT));
        row += LINE + 4;

        add.accept(textField(lx, row, lw, 32, "galaxy.zone.tab.name_hint", nameText, s -> nameText = s));
        row += FIELD + PAD;

        for (ZoneType type : ZoneType.values()) {
            // Operators also see the types players cannot claim.
            if (!type.playerClaimable() && !ZoneClientState.isOperator()) {
                continue;
            }
            class_339 button = solid(
                    class_2561.method_43471("galaxy.zone.type." + type.id()),
                    GREEN, lx, row, lw, FIELD, () -> openMap(type, null));
            // The button stays visible but is set from canCreate, so the player still sees the
            // requirements of a type they cannot create yet.
            button.field_22763 = ZoneClientState.canCreate(type);
            add.accept(button);
            row += SMALL;

            // Types players cannot claim show only the count and the size limit.
            class_2561 note = type.playerClaimable()
                    ? class_2561.method_43469("galaxy.zone.tab.requirement",
                            ZoneClientState.minLevel(type),
                            ZoneClientState.owned(type) + "/" + ZoneClientState.limit(type),
                            ZoneClientState.maxSide(type),
                            money(ZoneClientState.cost(type, ZoneClientState.maxSide(type))))
                    : class_2561.method_43469("galaxy.zone.tab.spawn_note",
                            ZoneClientState.owned(type) + "/" + ZoneClientState.limit(type),
                            ZoneClientState.maxSide(type));
            // Notes take at most two lines, greyed when the type cannot be created, with 6 px
            // before the next type.
            row = wrapped(note, lx, row, lw, ZoneClientState.canCreate(type) ? MUTED : 0xFF6E7480, 2) + 6;
        }

        // Right half: the map with zone borders.
        int mapTop = label(class_2561.method_43471("galaxy.zone.tab.map_label"), rx, y + PAD, rw);
        placeMap(mapTop);
        // The legend sits a fixed 116+4 px below the caption, matching the map height that
        // placeMap reserves.
        wrapped(class_2561.method_43471("galaxy.zone.tab.map_legend"),
                rx, mapTop + 116 + 4, rw, MUTED, 3);
        myZonesButton(add, rx, rw);
    }

    /** Opens the area selector for a new zone, or to reshape an existing one. */
    private void openMap(ZoneType type, Zone existing) {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) {
            return;
        }
        class_2338 pos = client.field_1724.method_24515();
        ZoneBox start = existing != null ? existing.box()
                : ZoneSelectScreen.defaultBox(pos, type);
        client.method_1507(new ZoneSelectScreen(type, start,
                existing != null, nameText));
    }

    /**
     * Read-only view of another player's zone. Listed builders also get action buttons stacked at
     * the bottom of the card.
     */
    private void initForeign(Consumer<class_339> add, Zone zone) {
        card(x, x + half - 3, accentFor(zone));
        card(x + half + 3, x + width, ACCENT_MAP);

        // Listed builders get spawn, rent and leave buttons.
        class_310 self = class_310.method_1551();
        // The builder entry under the player's own UUID; it is null without a player or when the
        // player is not listed.
        Zone.Builder mine = self.field_1724 == null ? null : zone.builders().get(self.field_1724.method_5667());
        boolean listed = mine != null;

        // Buttons occupy the bottom of the card; the info block must leave room above them.
        int buttons = 0;
        if (listed) {
            buttons += livable(zone) ? 1 : 0;
            buttons += ZoneClientState.rentEnabled() && ZoneClientState.rentApplies() ? 1 : 0;
            buttons += 1; // leave
        }
        // Example with three buttons: bottom-6-60+2 = bottom-64. The buttons sit at bottom-64, -44
        // and -24, so the last one (18 px) ends exactly at bottom-PAD.
        int buttonsTop = bottom - PAD - buttons * SMALL + 2;

        int row = info(zone, y + PAD, false);
        row += 2;
        boolean manager = false;
        if (listed) {
            row = wrapped(class_2561.method_43471("galaxy.zone.tab.you_builder"), lx, row, lw, 0xFF77DD77, 2);
            // Own rights in plain words instead of the bare access word.
            class_2561 rightsText = rights(zone, mine);
            // Lines that fit between the current row and 4 px above the buttons, never less than
            // 1.
            int room = Math.max(1, (buttonsTop - 4 - row) / LINE);
            List<class_5481> pieces = textRenderer.method_1728(rightsText, lw);
            int startRow = row;
            row = wrapped(rightsText, lx, row, lw, MUTED, room);
            // When the rights text was cut short, an invisible text widget with an empty message
            // covers the shortened block and carries the full text as a tooltip.
            if (pieces.size() > room) {
                class_7842 full = new class_7842(
                        lx, startRow, lw, row - startRow, class_2561.method_43473(), textRenderer);
                full.method_47400(class_7919.method_47407(rightsText));
                add.accept(full);
            }
            // Builders with MANAGE get the manager controls in the right half.
            manager = mine.can(ZonePermission.MANAGE);
        } else {
            wrapped(class_2561.method_43471("galaxy.zone.tab.not_yours"), lx, row, lw, 0xFFFF7777, 2);
        }

        if (listed) {
            int by = buttonsTop;
            if (livable(zone)) {
                add.accept(spawnButton(lx, by, lw));
                by += SMALL;
            }
            if (ZoneClientState.rentEnabled() && ZoneClientState.rentApplies()) {
                add.accept(rentButton(lx, by, lw));
                by += SMALL;
            }
            add.accept(solid(class_2561.method_43471("galaxy.zone.tab.leave"), RED, lx, by, lw, FIELD,
                    () -> ClientPlayNetworking.send(ZoneActionPayload.of("leave"))));
        }

        // Only builders listed in a city get the home shortcut.
        right(add, zone, manager, listed && zone.type() == ZoneType.CITY);
    }

    /**
     * Management view for the owner or a mayor. The danger block is reserved first, then the info
     * block, then the name and action rows.
     */
    private void initOwned(Consumer<class_339> add, Zone zone) {
        card(x, x + half - 3, accentFor(zone));
        card(x + half + 3, x + width, ACCENT_MAP);

        // Only the owner gets borders, transfer and delete; mayors manage the rest.
        boolean full = ZoneClientState.isOwner();
        boolean city = zone.type() == ZoneType.CITY;

        // Reserve the danger block at the bottom first so the info block stops above it.
        int dangerTop = bottom - PAD;
        if (full) {
            dangerTop -= FIELD;
            if (city) {
                dangerTop -= 34;
            }
            dangerTop -= 8;
        }
        // Room needed below the info block: a name row and button rows, plus a spawn row for
        // livable zones. The grow hint in info is dropped if it would cut into this.
        int needed = LINE * 4 + 4 + (livable(zone) ? SMALL : 0);
        int row = info(zone, y + PAD, true, dangerTop - needed);
        row += 2;

        // Name; homes cannot be renamed and keep the field locked.
        boolean renameable = zone.type() != ZoneType.HOME;
        // The field is narrowed by ICON+4 to leave room for the square save button on its right.
        class_342 nameField = textField(lx, row, lw - ICON - 4,
                32, "galaxy.zone.tab.name_hint", nameText, s -> nameText = s);
        // Homes keep their name: the field is locked and the save button is set inactive by the
        // same flag.
        nameField.method_1888(renameable);
        add.accept(nameField);
        class_339 saveName = solid(class_2561.method_43471("galaxy.zone.tab.save"), GREEN,
                lx + lw - ICON, row + 1, ICON, ICON,
                () -> ClientPlayNetworking.send(ZoneActionPayload.of("rename", nameText)));
        saveName.field_22763 = renameable;
        add.accept(saveName);
        row += FIELD + PAD;

        // Borders reopen the area selector for this zone.
        boolean rent = ZoneClientState.rentEnabled() && ZoneClientState.rentApplies();
        // Example: lw 133 gives halfW 64, so borders takes 64 px at lx and rent takes 65 px at
        // lx+68.
        int halfW = (lw - 4) / 2;
        if (full) {
            add.accept(solid(class_2561.method_43471("galaxy.zone.tab.borders"), GOLD,
                    lx, row, rent ? halfW : lw, FIELD, () -> openMap(zone.type(), zone)));
        }
        // Rent shares the row with the borders button when both are shown.
        if (rent) {
            add.accept(rentButton(full ? lx + halfW + 4 : lx, row, full ? lw - halfW - 4 : lw));
        }
        if (full || rent) {
            row += SMALL;
        }
        if (livable(zone)) {
            add.accept(spawnButton(lx, row, lw));
            row += SMALL;
            List<class_5481> hint = textRenderer.method_1728(class_2561.method_43471("galaxy.zone.tab.spawn_hint"), lw);
            // The spawn hint is shown only when all of its lines fit above the danger block.
            if (row + hint.size() * LINE <= dangerTop) {
                row = wrapped(class_2561.method_43471("galaxy.zone.tab.spawn_hint"), lx, row, lw, 0xFF9AA4B4, hint.size());
            }
        }

        // Danger block glued to the card bottom: transfer to a player, then delete.
        if (full) {
            // A rule 2 px above the block and 4 px of space after it; the city transfer field
            // follows, and delete is pinned to the card bottom.
            int danger = dangerTop + 4;
            int ruleY = danger - 2;
            over.add(c -> c.method_25294(lx, ruleY, lx + lw, ruleY + 1, CARD_EDGE));
            danger += 4;
            if (city) {
                lines.add(new Line(class_2561.method_43470(class_2561.method_43471(
                        "galaxy.zone.tab.transfer_label").getString().toUpperCase(Locale.ROOT)),
                        lx, danger, 0xFFC27A74));
                danger += 12;
                // Owner names are capped at 16 characters, while zone names allow 32.
                add.accept(textField(lx, danger, lw - ICON - 4, 16, "galaxy.zone.tab.owner_hint", ownerText, s -> ownerText = s));
                add.accept(transferButton(lx + lw - ICON, danger + 1));
                danger += FIELD + 4;
            }
            add.accept(deleteButton(lx, bottom - PAD - FIELD, lw));
        }

        // Owners and mayors always manage builders here; a city also shows the home shortcut.
        right(add, zone, true, city);
    }

    /** Right half: builders or map, plus the home shortcut and the add-builder form. */
    private void right(Consumer<class_339> add, Zone zone, boolean manage, boolean homeHere) {
        int tabW = rw / 2;
        int row = y + PAD;
        add.accept(new FlatButton(rx, row, tabW, 14,
                class_2561.method_43469("galaxy.zone.tab.builders_tab", zone.builders().size()),
                null, FlatButton.Style.TAB, !mapTab, () -> { mapTab = false; refresh(); }));
        add.accept(new FlatButton(rx + tabW, row, rw - tabW, 14,
                class_2561.method_43471("galaxy.zone.tab.map_tab"),
                null, FlatButton.Style.TAB, mapTab, () -> { mapTab = true; refresh(); }));
        row += FIELD;

        // The footer holds the optional home shortcut above the my-zones button.
        int myTop = bottom - PAD - FIELD;
        int floor = myTop - 4;
        if (homeHere) {
            class_2561 note = class_2561.method_43469("galaxy.zone.tab.requirement",
                    ZoneClientState.minLevel(ZoneType.HOME),
                    ZoneClientState.owned(ZoneType.HOME) + "/" + ZoneClientState.limit(ZoneType.HOME),
                    ZoneClientState.maxSide(ZoneType.HOME),
                    money(ZoneClientState.cost(ZoneType.HOME, ZoneClientState.maxSide(ZoneType.HOME))));
            int noteLines = Math.min(2, textRenderer.method_1728(note, rw).size());
            // Example: floor bottom-28 with a two-line note gives homeTop bottom-68, and the note
            // starts 20 px lower.
            int homeTop = floor - FIELD - 2 - noteLines * LINE;
            class_339 home = solid(class_2561.method_43471("galaxy.zone.tab.home_here_short"),
                    GREEN, rx, homeTop, rw, FIELD, () -> openMap(ZoneType.HOME, null));
            home.method_47400(class_7919.method_47407(class_2561.method_43471("galaxy.zone.tab.home_here")));
            home.field_22763 = ZoneClientState.canCreate(ZoneType.HOME);
            add.accept(home);
            wrapped(note, rx, homeTop + SMALL, rw, ZoneClientState.canCreate(ZoneType.HOME) ? MUTED : 0xFF6E7480, 2);
            // The list or add form must end above the home shortcut.
            floor = homeTop - PAD;
        }
        myZonesButton(add, rx, rw);

        // Only the map is placed; the builders list and add form are skipped, while the footer
        // above is already queued.
        if (mapTab) {
            placeMap(row + 2);
            return;
        }

        // The add form is above the floor; the grid takes the rest without pushing it away.
        int addTop = manage ? floor - FIELD : floor;
        builderList(add, zone, manage, row, manage ? addTop - 4 : floor);

        if (manage) {
            add.accept(textField(rx, addTop, rw - ICON - 4, 16, "galaxy.zone.tab.builder_hint", builderText, s -> builderText = s));
            add.accept(solid(class_2561.method_43471("galaxy.zone.tab.add"), GREEN, rx + rw - ICON, addTop + 1,
                    ICON, ICON, () -> ClientPlayNetworking.send(ZoneActionPayload.of("builder_add", builderText))));
        }
    }

    /** First visible row of the builders list. */
    private static int builderScroll = 0;

    /** Scrollable builders list; widgets are created only for visible rows. */
    private void builderList(Consumer<class_339> add, Zone zone, boolean manage, int top, int end) {
        Map<UUID, Zone.Builder> builders = zone.builders();
        builderCount = builders.size();
        listTop = top;
        listBottom = end;
        if (builders.isEmpty()) {
            wrapped(class_2561.method_43471("galaxy.zone.info.no_builders"),
                    rx, top + 2, rw, MUTED, 2);
            return;
        }
        builderFits = Math.max(1, (end - top) / BUILDER_ROW);
        builderScroll = class_3532.method_15340(builderScroll, 0, Math.max(0, builderCount - builderFits));

        boolean boss = ZoneClientState.isOwner() || ZoneClientState.isMayor();
        class_310 client = class_310.method_1551();
        UUID self = client.field_1724 == null ? null : client.field_1724.method_5667();
        List<Map.Entry<UUID, Zone.Builder>> all = new ArrayList<>(builders.entrySet());
        int row = top;
        // 4 px are kept free at the right edge for the scrollbar when not every builder fits.
        int scrollRoom = builderCount > builderFits ? 4 : 0;
        for (int i = builderScroll; i < all.size() && i < builderScroll + builderFits; i++) {
            UUID uuid = all.get(i).getKey();
            String nickname = all.get(i).getValue().name();
            int at = row;
            class_8685 skin = skinOf(uuid);
            over.add(c -> class_7532.method_52722(c, skin, rx, at + 4, 8));

            // Nicknames are cut to leave room for the buttons and the scrollbar.
            int buttons = manage ? FIELD * 2 : 0;
            // Width left for the name: rw minus 12 for the face, 36 for two manager buttons, the
            // scrollbar room and 4.
            lines.add(new Line(class_2561.method_43470(Labels.fit(textRenderer, nickname,
                    rw - 12 - buttons - scrollRoom - 4)),
                    rx + 12, at + 4, TEXT));

            if (manage) {
                // The remove button sits at the right edge and the permissions button 2 px to its
                // left.
                int bx = rx + rw - scrollRoom - ICON;
                // Managers other than the owner or mayor cannot edit their own rights.
                if (boss || !uuid.equals(self)) {
                    add.accept(solid(class_2561.method_43471("galaxy.zone.tab.permissions"), GOLD,
                            bx - ICON - 2, at + 1, ICON, ICON,
                            () -> class_310.method_1551().method_1507(new ZonePermissionsScreen(nickname))));
                }
                add.accept(solid(class_2561.method_43471("galaxy.zone.tab.remove"), RED,
                        bx, at + 1, ICON, ICON,
                        () -> ClientPlayNetworking.send(ZoneActionPayload.of("builder_remove", nickname))));
            }
            row += BUILDER_ROW;
        }
        if (builderCount > builderFits) {
            int track = end - top;
            // The knob is proportional with an 8 px minimum. Example: track 90, fits 5 and count 7
            // give knob 64; at scroll 2 knobY is top+26, so the knob ends at end.
            int knob = Math.max(8, track * builderFits / builderCount);
            int knobY = top + (track - knob) * builderScroll / Math.max(1, builderCount - builderFits);
            int barX = rx + rw - STRIPE;
            over.add(c -> {
                c.method_25294(barX, top, barX + STRIPE, end, 0xFF23232A);
                c.method_25294(barX, knobY, barX + STRIPE, knobY + knob, 0xFF6E6E7A);
            });
        }
    }

    /** Places the map under the given row, when it still fits above the action bar. */
    private void placeMap(int top) {
        // The 116 px map must end at least 4 px above the footer button. Otherwise nothing is
        // placed and mapX stays -1.
        if (top + 116 > bottom - PAD - FIELD - 4) {
            return;
        }
        // Centred in the right column, with the info width running from the map's left edge to the
        // column edge.
        mapX = rx + Math.max(0, (rw - 116) / 2);
        mapY = top;
        mapInfoWidth = rx + rw - mapX;
    }

    /**
     * Sends "spawn" on click; the hint text shows as a tooltip.
     */
    private class_339 spawnButton(int bx, int by, int bw) {
        class_339 spawn = solid(class_2561.method_43471("galaxy.zone.tab.set_spawn"),
                0x7FD6E8, bx, by, bw, FIELD,
                () -> ClientPlayNetworking.send(ZoneActionPayload.of("spawn")));
        spawn.method_47400(class_7919.method_47407(class_2561.method_43471("galaxy.zone.tab.spawn_hint")));
        return spawn;
    }

    /** Asks the server to open rent payment; no confirmation here. */
    private class_339 rentButton(int bx, int by, int bw) {
        return solid(class_2561.method_43471("galaxy.zone.tab.rent"), 0xE2E4E8, bx, by, bw, FIELD,
                () -> ClientPlayNetworking.send(ZoneActionPayload.of("rent_open")));
    }

    /** Transfer button, with confirmation: the zone leaves the player's hands. */
    private class_339 transferButton(int bx, int by) {
        class_2561 label = ownerArmed ? class_2561.method_43470("!") : class_2561.method_43471("galaxy.zone.tab.save");
        class_339 button = solid(label, ownerArmed ? RED : 0xC27A74, bx, by, ICON, ICON, () -> {
            if (ownerText.isBlank()) {
                return;
            }
            if (ownerArmed) {
                ownerArmed = false;
                ClientPlayNetworking.send(ZoneActionPayload.of("owner", ownerText));
            } else {
                ownerArmed = true;
                refresh();
            }
        });
        button.method_47400(class_7919.method_47407(class_2561.method_43471("galaxy.zone.tab.transfer_hint")));
        return button;
    }

    /** Delete button with a two-step confirmation rendered as its own label. */
    private class_339 deleteButton(int bx, int by, int bw) {
        class_2561 label = class_2561.method_43471(
                deleteArmed ? "galaxy.zone.tab.delete_confirm" : "galaxy.zone.tab.delete");
        return solid(label, RED, bx, by, bw, FIELD, () -> {
            if (deleteArmed) {
                deleteArmed = false;
                ClientPlayNetworking.send(ZoneActionPayload.of("delete"));
            } else {
                deleteArmed = true;
                refresh();
            }
        });
    }

    /**
     * Without an explicit limit, the grow hint may use space down to the card bottom.
     */
    private int info(Zone zone, int row, boolean owner) {
        return info(zone, row, owner, bottom);
    }

    /**
     * Queues the title with a type chip, then owner, optional mayor, centre, size, rent and the
     * grow hint. It returns the row 4 px below the last line.
     */
    private int info(Zone zone, int row, boolean owner, int limit) {
        class_2561 type = class_2561.method_43471("galaxy.zone.type." + zone.type().id());
        int chipW = textRenderer.method_27525(type) + PAD;
        // The title is shortened so it never runs under the right-aligned type chip.
        String title = Labels.fit(textRenderer, zone.displayName().getString(), lw - chipW - PAD);
        lines.add(new Line(class_2561.method_43470(title).method_27692(class_124.field_1067), lx, row + 1, 0xFFFFD866));
        int chipX = lx + lw - chipW;
        int chipY = row;
        over.add(c -> {
            c.method_25294(chipX, chipY, chipX + chipW, chipY + 11, 0xFF2A2F3A);
            c.method_51439(textRenderer, type, chipX + 3, chipY + 2, 0xFFAEB7C4, false);
        });
        row += LINE + 4;

        lines.add(new Line(kv(class_2561.method_43469("galaxy.zone.info.owner", zone.ownerName())), lx, row, TEXT));
        row += LINE + 1;
        if (zone.mayorName() != null) {
            lines.add(new Line(kv(class_2561.method_43469("galaxy.zone.info.mayor", zone.mayorName())), lx, row, TEXT));
            row += LINE + 1;
        }
        class_2338 c = zone.center();
        ZoneBox box = zone.box();
        lines.add(new Line(kv(class_2561.method_43469("galaxy.zone.kv.center",
                c.method_10263(), c.method_10264(), c.method_10260())), lx, row, TEXT));
        row += LINE + 1;
        lines.add(new Line(kv(class_2561.method_43469("galaxy.zone.kv.size", box.sizeX() + "×" + box.sizeZ())), lx, row, TEXT));
        row += LINE + 1;

        if (ZoneClientState.rentEnabled() && ZoneClientState.rentApplies()) {
            int daysLeft = ZoneRent.daysLeft(zone);
            // A paid-until value of 0 is shown as unpaid instead of as a date.
            if (zone.rentPaidUntil() == 0L) {
                lines.add(new Line(class_2561.method_43471("galaxy.zone.rent.unpaid"), lx, row, RED));
            } else {
                class_2561 rent = kv(class_2561.method_43469("galaxy.zone.kv.rent", ZoneRent.date(zone.rentPaidUntil())));
                lines.add(new Line(rent, lx, row, TEXT));
                // Days of rent left as a coloured tag: red when expired, yellow near the warning, green otherwise.
                class_2561 days = class_2561.method_43469("galaxy.zone.kv.days", daysLeft);
                int dx = lx + textRenderer.method_27525(rent) + 4;
                int dw = textRenderer.method_27525(days) + PAD;
                // 0 days is red, up to the warning threshold is amber, and more is green.
                int fill = daysLeft == 0 ? 0xFF5A2A2A : daysLeft <= ZoneClientState.rentWarnDays() ? 0xFF4A3A10 : 0xFF1F3A2A;
                int ink = daysLeft == 0 ? 0xFFF0B0B0 : daysLeft <= ZoneClientState.rentWarnDays() ? 0xFFFFD866 : 0xFF7DE3A8;
                int at = row;
                // The days tag is dropped when it would overflow the column.
                if (dx + dw <= lx + lw) {
                    over.add(cx -> {
                        cx.method_25294(dx, at - 1, dx + dw, at + 9, fill);
                        cx.method_51439(textRenderer, days, dx + 3, at, ink, false);
                    });
                }
            }
            row += LINE + 1;
        }

        // Only shown in the owner view to the actual owner, never for spawn zones, and only when
        // it fits above limit.
        if (owner && ZoneClientState.isOwner() && zone.type() != ZoneType.SPAWN) {
            int max = ZoneClientState.maxSide(zone.type());
            int side = Math.max(box.sizeX(), box.sizeZ());
            // Growth hint; omitted when it does not fit above the limit.
            class_2561 grow = side < max
                    ? class_2561.method_43469("galaxy.zone.info.can_grow", max, max)
                    : class_2561.method_43469("galaxy.zone.info.at_limit", max, max);
            int growLines = textRenderer.method_1728(grow, lw).size();
            if (row + 2 + growLines * LINE <= limit) {
                row = wrapped(grow, lx, row + 2, lw,
                        side < max ? 0xFF77DD77 : MUTED, growLines);
            }
        }

        return row + 4;
    }

    /** Builder rights in plain words: everything, nothing, or a list of exceptions. */
    private static class_2561 rights(Zone zone, Zone.Builder mine) {
        List<ZonePermission> on = new ArrayList<>();
        List<ZonePermission> off = new ArrayList<>();
        for (ZonePermission permission : ZonePermission.values()) {
            (mine.can(permission) ? on : off).add(permission);
        }
        if (on.isEmpty()) {
            // A builder with no rights reads differently in a city than in other zones.
            return class_2561.method_43471(zone.type() == ZoneType.CITY
                    ? "galaxy.zone.tab.rights_city" : "galaxy.zone.tab.rights_none");
        }
        if (off.isEmpty()) {
            return class_2561.method_43471("galaxy.zone.tab.rights_all");
        }
        if (off.size() < on.size()) {
            return class_2561.method_43469("galaxy.zone.tab.rights_except", labels(off));
        }
        return class_2561.method_43469("galaxy.zone.tab.rights", labels(on));
    }

    /**
     * Joins the permission labels with "; " and puts nothing before the first.
     */
    private static class_2561 labels(List<ZonePermission> permissions) {
        class_5250 out = class_2561.method_43473();
        for (int i = 0; i < permissions.size(); i++) {
            out.method_10852(i == 0 ? class_2561.method_43473() : class_2561.method_43470("; ")).method_10852(permissions.get(i).label());
        }
        return out;
    }

    /** Accent stripe colour of the left card per zone type. */
    private static int accentFor(Zone zone) {
        return switch (zone.type()) {
            case HOME -> ACCENT_CREATE;
            case CITY -> ACCENT_LIST;
            case MARKET -> 0xFF7FD6E8;
            case SPAWN -> 0xFFB98AE0;
        };
    }

    /**
     * Uses the skin from the player list entry when the player is connected and listed, and
     * otherwise the default skin derived from the UUID.
     */
    private static class_8685 skinOf(UUID uuid) {
        class_310 client = class_310.method_1551();
        class_640 entry = client.method_1562() == null
                ? null : client.method_1562().method_2871(uuid);
        return entry != null ? entry.method_52810() : class_1068.method_4648(uuid);
    }

    /** Key-value line: muted key, light value. */
    private static class_2561 kv(class_2561 full) {
        String text = full.getString();
        int colon = text.indexOf(": ");
        if (colon < 0) {
            return full;
        }
        return class_2561.method_43470(text.substring(0, colon + 1)).method_27694(s -> s.method_36139(0x8C93A0))
                .method_10852(class_2561.method_43470(text.substring(colon + 1)).method_27694(s -> s.method_36139(0xE2E4E8)));
    }

    /** Background, border and accent stripe of one card. */
    private void card(int left, int right, int accent) {
        under.add(c -> {
            c.method_25294(left, y, right, bottom, CARD);
            c.method_49601(left, y, right - left, bottom - y, CARD_EDGE);
            c.method_25294(left, y, left + STRIPE, bottom, accent);
        });
    }

    /** Section caption with a trailing divider; returns the top row of the content below it. */
    private int label(class_2561 text, int left, int row, int room) {
        String label = Labels.fit(textRenderer, text.getString().toUpperCase(Locale.ROOT), room);
        lines.add(new Line(class_2561.method_43470(label), left, row, LABEL));
        int lineX = left + textRenderer.method_1727(label) + 4;
        if (lineX < left + room) {
            int at = row + 4;
            over.add(c -> c.method_25294(lineX, at, left + room, at + 1, CARD_EDGE));
        }
        return row + LINE + 4;
    }

    /** Draws wrapped text into the row queue; returns the row after the last line. */
    private int wrapped(class_2561 text, int left, int row, int lineWidth, int color, int max) {
        List<class_5481> pieces = textRenderer.method_1728(text, lineWidth);
        if (pieces.size() <= max) {
            for (class_5481 piece : pieces) {
                int at = row;
                over.add(c -> c.method_51430(textRenderer, piece, left, at, color, false));
                row += LINE;
            }
            return row;
        }
        // Too many lines: draw plain pieces and end the last allowed one with an ellipsis.
        List<class_5348> plain = textRenderer.method_27527().method_27495(text, lineWidth, class_2583.field_24360);
        for (int i = 0; i < max; i++) {
            String piece = plain.get(i).getString();
            if (i == max - 1) {
                piece = textRenderer.method_27523(piece, lineWidth - textRenderer.method_1727("...")) + "...";
            }
            lines.add(new Line(class_2561.method_43470(piece), left, row, color));
            row += LINE;
        }
        return row;
    }

    /**
     * The placeholder is the hint text in grey, and every edit is pushed to sink at once, so the
     * static text always matches the field.
     */
    private class_342 textField(int fx, int fy, int fw, int maxLength,
                                String placeholderKey, String initial,
                                Consumer<String> sink) {
        class_342 field =
                new class_342(textRenderer, fx, fy, fw, FIELD,
                        class_2561.method_43471(placeholderKey));
        field.method_1880(maxLength);
        field.method_47404(class_2561.method_43471(placeholderKey).method_27661().method_27692(class_124.field_1063));
        field.method_1852(initial);
        field.method_1863(sink);
        return field;
    }

    /**
     * Recolours a copy of the label with the alpha masked off, so the caller's text object keeps
     * its style.
     */
    private static class_339 solid(class_2561 label, int color, int bx, int by, int bw, int bh, Runnable action) {
        return new FlatButton(bx, by, bw, bh,
                label.method_27661().method_27694(s -> s.method_36139(color & 0xFFFFFF)), null,
                FlatButton.Style.SOLID, false, action);
    }

    /**
     * Rounds to a whole number with a fixed locale. Example: 1234.6 becomes "1235".
     */
    private static String money(double value) {
        return String.format(Locale.ROOT, "%.0f", value);
    }

    /** Wheel scrolls the builders list; returns false when the pointer is elsewhere. */
    public boolean mouseScrolled(double mouseX, double mouseY, double amount) {
        if (listMode || mapTab) {
            return false;
        }
        if (mouseX < rx || mouseX > rx + rw || mouseY < listTop || mouseY > listBottom || builderCount <= builderFits) {
            return false;
        }
        int next = class_3532.method_15340(builderScroll - (int) Math.signum(amount), 0, builderCount - builderFits);
        if (next != builderScroll) {
            builderScroll = next;
            refresh();
        }
        return true;
    }

    /** Paints card backgrounds, widgets, the map, then overlays and text. */
    public void render(class_332 context, int mouseX, int mouseY, float delta) {
        for (Consumer<class_332> paint : under) {
            paint.accept(context);
        }
        for (class_339 widget : widgets) {
            widget.method_25394(context, mouseX, mouseY, delta);
        }
        if (mapX >= 0) {
            ZoneMiniMap.draw(context, textRenderer, mapX, mapY, mapInfoWidth);
        }
        for (Consumer<class_332> paint : over) {
            paint.accept(context);
        }
        for (Line line : lines) {
            context.method_51439(textRenderer, line.text(), line.x(), line.y(), line.color(), false);
        }
    }
}
