/*
 * Draws client-side decorations around container screens whose handler is an ExtraSlotHost: an
 * armor column, an extra row, a bag row with an optional pocket grid, a quiver row, a module cell
 * grid, row captions, empty-slot tooltips and the miner lamp and builder glide toggles. register()
 * attaches per-screen render and click listeners once each screen finishes init, and every
 * listener recomputes its geometry from the window origin on each frame. Each optional area is
 * drawn only when its show check passes, and the public contains methods reuse those checks so hit
 * tests match what is visible. Clicks on a visible toggle square send a ChoosePayload to the
 * server instead of reaching the screen.
 */
package ru.pelrabex.galaxy.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenMouseEvents;
import net.minecraft.class_124;
import net.minecraft.class_1304;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_465;
import net.minecraft.class_490;

import ru.pelrabex.galaxy.client.screen.ModuleScreen;
import ru.pelrabex.galaxy.equip.BagSlot;
import ru.pelrabex.galaxy.equip.EquipSlot;
import ru.pelrabex.galaxy.equip.ExtraInventory;
import ru.pelrabex.galaxy.equip.ExtraSlotHost;
import ru.pelrabex.galaxy.equip.ExtraSlots;
import ru.pelrabex.galaxy.equip.ModuleCells;
import ru.pelrabex.galaxy.item.BagItem;
import ru.pelrabex.galaxy.item.QuiverItem;
import ru.pelrabex.galaxy.mixin.HandledScreenAccessor;
import ru.pelrabex.galaxy.net.ChoosePayload;
import ru.pelrabex.galaxy.prof.GalaxyArmor;
import ru.pelrabex.galaxy.prof.Profession;
import ru.pelrabex.galaxy.prof.ProfessionArmorMechanics;

/**
 * Client-side decorations for the galaxy equipment grids ({@link ExtraSlotHost}): frames, row
 * backgrounds, captions, tooltips and the lamp/glide toggles; the slots themselves are handled by vanilla.
 */
@Environment(EnvType.CLIENT)
public final class InventoryEquipPanel {
    /** Frame padding and slot size. */
    private static final int PAD = 4, SLOT = 18;
    /** Width of the bag pocket grid to the left of the inventory window. */
    private static final int POCKET_WIDTH = 62;
    /** Side of the square lamp/glide toggle. */
    private static final int LAMP_SIZE = 12;
    /** Width of the armor column and module cell frames. */
    private static final int PANEL_WIDTH = 26;

    private InventoryEquipPanel() {}

    /**
     * Decorate screens whose handler hosts extra slots, and always the player inventory screen.
     */
    private static boolean hasSlots(class_465<?> screen) {
        // Both conditions need the handler to be an ExtraSlotHost; a class_490 screen then
        // qualifies even when galaxy$hasExtraSlots() is false, while other screens need it to be
        // true.
        return screen.method_17577() instanceof ExtraSlotHost host
                && (host.galaxy$hasExtraSlots() || screen instanceof class_490);
    }

    /** Vertical shift of the lower rows for this screen's handler. */
    private static int dy(class_465<?> screen) {
        // The shift is added only to the extra and bag rows and the pocket grid; the quiver row,
        // cells, armor column and captions ignore it.
        return ExtraSlots.shift(screen.method_17577());
    }

    /**
     * Call once during client setup; AFTER_INIT fires on every screen init, so the per-screen
     * listeners below are attached again each time a screen is initialised.
     */
    public static void register() {
        ScreenEvents.AFTER_INIT.register((client, screen, w, h) -> {
            // Screens that are not class_465 or fail hasSlots get no listeners at all, so none of
            // the drawing code below ever runs for them.
            if (!(screen instanceof class_465<?> hs) || !hasSlots(hs)) return;
            // Captured once per init; the two toggles and the click interception apply only to
            // class_490 screens, and other hosts get frames and rows only.
            boolean overlay = screen instanceof class_490;
            // Before-render listeners run in registration order, so frames, the extra row, the bag
            // row, the quiver row and then cells are painted as backgrounds that the screen's own
            // slots later draw over.
            ScreenEvents.beforeRender(screen).register((s, context, mx, my, dt) -> drawFrames(context, hs));
            ScreenEvents.beforeRender(screen).register((s, context, mx, my, dt) -> drawExtraRow(context, hs));
            ScreenEvents.beforeRender(screen).register((s, context, mx, my, dt) -> drawBagRow(context, hs));
            ScreenEvents.beforeRender(screen).register((s, context, mx, my, dt) -> drawQuiverRow(context, hs));
            // After-render listeners paint on top of the finished screen, so captions, tooltips
            // and toggles are not hidden by the slots.
            ScreenEvents.afterRender(screen).register((s, context, mx, my, dt) -> drawRowLabels(context, hs));
            ScreenEvents.beforeRender(screen).register((s, context, mx, my, dt) -> drawCells(context, hs));
            ScreenEvents.afterRender(screen).register((s, context, mx, my, dt) -> drawCellTooltip(context, hs, mx, my));
            ScreenEvents.afterRender(screen).register((s, context, mx, my, dt) -> drawTooltip(context, hs, mx, my));
            ScreenEvents.afterRender(screen).register((s, context, mx, my, dt) -> { if (overlay) drawLamp(context, hs, mx, my); });
            ScreenEvents.afterRender(screen).register((s, context, mx, my, dt) -> { if (overlay) drawGlide(context, hs, mx, my); });
            // Returning false from this listener stops the screen from handling the click; true
            // lets it through unchanged.
            ScreenMouseEvents.allowMouseClick(screen).register((s, mx, my, button) -> {
                if (!overlay) return true;
                var h0 = (HandledScreenAccessor) hs;
                // Glide is tested first because both toggles share the same square at lampX/lampY;
                // their show checks demand different professions, so for one state at most one of
                // them can match.
                if (glideShown() && inBox(mx, my, lampX(h0.galaxy$getX()), lampY(h0.galaxy$getY()))) {
                    ClientPlayNetworking.send(new ChoosePayload("builder_glide", "toggle"));
                    return false; // consume the click
                }
                if (lampShown() && lampContains(mx, my, h0.galaxy$getX(), h0.galaxy$getY())) {
                    ClientPlayNetworking.send(new ChoosePayload("miner_lamp", "toggle"));
                    return false; // consume the click
                }
                return true;
            });
        });
    }

    // ---- extra row ------------

    /** Whether the extra row is unlocked on the client. */
    private static boolean extraShown() {
        return ExtraInventory.clientUnlocked.getAsBoolean();
    }

    /** Hit test for the extra row frame. */
    public static boolean extraContains(double mx, double my, int cx, int cy, int dy) {
        // Geometry mirrors drawExtraRow, but the caller passes dy itself. With PAD 4 and SLOT 18
        // the frame starts at (cx + 4, cy + 166 + dy) and is 9 * 18 + 8 = 170 wide and 18 + 8 = 26
        // tall.
        if (!extraShown()) return false;
        int x = cx + 8 - PAD, y = cy + 170 + dy - PAD, width = 9 * SLOT + 2 * PAD, height = SLOT + 2 * PAD;
        return mx >= x && mx < x + width && my >= y && my < y + height;
    }

    private static void drawExtraRow(class_332 context, class_465<?> hs) {
        if (!extraShown()) return;
        var h = (HandledScreenAccessor) hs;
        int cx = h.galaxy$getX(), cy = h.galaxy$getY();
        int x = cx + 8 - PAD, y = cy + 170 + dy(hs) - PAD, width = 9 * SLOT + 2 * PAD, height = SLOT + 2 * PAD;
        // The translucent dark fill goes first and the gold outline second, so the outline stays
        // visible over the fill.
        context.method_25294(x, y, x + width, y + height, 0xF0101010);
        context.method_49601(x, y, width, height, 0xFFB8862B);
        // Nine 18-pixel cells start at cx + 8, matching the inventory columns so the real slots
        // fall inside them.
        for (int i = 0; i < 9; i++) {
            int sx = cx + 8 + i * SLOT, sy = cy + 170 + dy(hs);
            context.method_25294(sx, sy, sx + SLOT, sy + SLOT, 0xFF2B2B2B);
            context.method_49601(sx, sy, SLOT, SLOT, 0xFF555555);
        }
    }

    /** Small captions to the right of the extra, bag and quiver rows. */
    private static void drawRowLabels(class_332 context, class_465<?> hs) {
        var h = (HandledScreenAccessor) hs;
        int cx = h.galaxy$getX(), cy = h.galaxy$getY();
        // Captions start just right of the row frames: cx + 8 + 162 + 4 + 2 = cx + 176. Their y
        // positions use fixed offsets (row top + 5) and do not add dy.
        int at = cx + 8 + 9 * SLOT + PAD + 2;
        if (extraShown()) {
            // The caption key depends on ExtraInventory.fromContainer for the local player, so the
            // same row is labelled as either a container row or a profession row.
            String key = ExtraInventory.fromContainer(class_310.method_1551().field_1724)
                    ? "galaxy.extra_row.container" : "galaxy.extra_row.profession";
            drawSmall(context, class_2561.method_43471(key), at, cy + 170 + 5, 0xFFB0B0B0);
        }
        if (bagShown()) drawSmall(context, class_2561.method_43471("galaxy.extra_row.bag"), at, cy + 196 + 5, 0xFFC9A470);
        if (quiverShown()) drawSmall(context, class_2561.method_43471("galaxy.extra_row.quiver"), at, cy - 26 + 5, 0xFF8FBF9F);
    }

    private static void drawSmall(class_332 context, class_2561 text, int x, int y, int color) {
        // The calls around the text bracket the offset to (x, y) and the 0.75 scale, so neither
        // carries over to later drawing; the text itself is drawn at the shifted origin (0, 0).
        context.method_51448().method_22903();
        context.method_51448().method_46416(x, y, 0.0f);
        context.method_51448().method_22905(0.75f, 0.75f, 1.0f);
        context.method_51439(class_310.method_1551().field_1772, text, 0, 0, color, true);
        context.method_51448().method_22909();
    }

    // ---- bag row ---------------

    /** The bag panel is shown while a bag is worn. */
    private static boolean bagShown() {
        var client = class_310.method_1551();
        // Null player means no bag, so the bag row, pocket grid and bag caption all stay hidden
        // outside a world.
        return client.field_1724 != null && !BagItem.worn(client.field_1724).method_7960();
    }

    /** Hit test for the bag row and, when present, the pocket grid to the left of the window. */
    public static boolean bagContains(double mouseX, double mouseY, int cx, int cy, int dy) {
        if (!bagShown()) return false;
        // Same frame as the extra row but 26 pixels lower: top at cy + 192 + dy.
        int x = cx + 8 - PAD, y = cy + 196 + dy - PAD, width = 9 * SLOT + 2 * PAD, height = SLOT + 2 * PAD;
        if (mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height) return true;
        // Bags with nine or fewer slots have no pocket grid, so only the row frame counts.
        if (pocketRows() == 0) return false;
        // The pocket frame sits left of the window, from cx - 66 to cx - 4, with its top at cy +
        // 156 + dy.
        int px = cx - POCKET_WIDTH - PAD, py = cy + pocketTop() + dy - PAD;
        return mouseX >= px && mouseX < px + POCKET_WIDTH && mouseY >= py && mouseY < py + pocketHeight();
    }

    private static int pocketRows() {
        var client = class_310.method_1551();
        if (client.field_1724 == null) return 0;
        int extra = BagItem.slotsOf(BagItem.worn(client.field_1724)) - 9;
        // Slots past the first nine are pockets, three per row, rounded up; a 16-slot bag gives 7
        // pockets and (7 + 2) / 3 = 3 rows.
        return extra <= 0 ? 0 : (extra + 3 - 1) / 3; // three pockets per row
    }

    /** Top of the pocket grid relative to the window. */
    private static int pocketTop() {
        return 160;
    }

    private static int pocketHeight() {
        // Three pocket rows give 3 * 18 + 8 = 62 pixels of frame height; zero rows leave only the
        // 8 pixels of padding.
        return pocketRows() * SLOT - 0 + 2 * PAD;
    }

    /** The bag row, plus the pocket grid for bags with more than nine slots. */
    private static void drawBagRow(class_332 context, class_465<?> hs) {
        if (!bagShown()) return;
        var h = (HandledScreenAccessor) hs;
        int cx = h.galaxy$getX(), cy = h.galaxy$getY();
        int x = cx + 8 - PAD, y = cy + 196 + dy(hs) - PAD, width = 9 * SLOT + 2 * PAD, height = SLOT + 2 * PAD;
        context.method_25294(x, y, x + width, y + height, 0xF0141008);
        context.method_49601(x, y, width, height, 0xFF6B4A2B);
        for (int i = 0; i < 9; i++) {
            int sx = cx + 8 + i * SLOT, sy = cy + 196 + dy(hs);
            context.method_25294(sx, sy, sx + SLOT, sy + SLOT, 0xFF2B2B2B);
            context.method_49601(sx, sy, SLOT, SLOT, 0xFF7A5A3A);
        }
        // Pocket count is recomputed here rather than taken from pocketRows; bagShown has already
        // confirmed a player, so the player lookup is non-null.
        int pocket = BagItem.slotsOf(BagItem.worn(class_310.method_1551().field_1724)) - 9;
        if (pocket <= 0) return;
        int px = cx - POCKET_WIDTH - PAD, py = cy + pocketTop() + dy(hs) - PAD;
        context.method_25294(px, py, px + POCKET_WIDTH, py + pocketHeight(), 0xF0141008);
        context.method_49601(px, py, POCKET_WIDTH, pocketHeight(), 0xFF6B4A2B);
        // Pocket indices continue from 9, and BagSlot supplies each cell's offset so the
        // backgrounds line up with the bag's own slot positions.
        for (int i = 9; i < 9 + pocket; i++) {
            int sx = cx + BagSlot.x(i), sy = cy + BagSlot.y(i) + dy(hs);
            context.method_25294(sx, sy, sx + SLOT, sy + SLOT, 0xFF2B2B2B);
            context.method_49601(sx, sy, SLOT, SLOT, 0xFF7A5A3A);
        }
    }

    // ---- quiver row ------------

    /** The quiver row is shown while a {@link QuiverItem} is worn. */
    private static boolean quiverShown() {
        var client = class_310.method_1551();
        return client.field_1724 != null && !QuiverItem.worn(client.field_1724).method_7960();
    }

    /** Hit test with the same gate as drawing. */
    public static boolean quiverContains(double mouseX, double mouseY, int cx, int cy) {
        if (!quiverShown()) return false;
        // The quiver row sits above the window: its frame spans cy - 30 to cy - 4, with no dy
        // shift.
        int x = cx + 8 - PAD, y = cy - 26 - PAD;
        return mouseX >= x && mouseX < x + 9 * SLOT + 2 * PAD && mouseY >= y && mouseY < y + SLOT + 2 * PAD;
    }

    private static void drawQuiverRow(class_332 context, class_465<?> hs) {
        if (!quiverShown()) return;
        var h = (HandledScreenAccessor) hs;
        int cx = h.galaxy$getX(), cy = h.galaxy$getY();
        int x = cx + 8 - PAD, y = cy - 26 - PAD, width = 9 * SLOT + 2 * PAD, height = SLOT + 2 * PAD;
        context.method_25294(x, y, x + width, y + height, 0xF0101414);
        context.method_49601(x, y, width, height, 0xFF4A6B5A);
        for (int i = 0; i < 9; i++) {
            int sx = cx + 8 + i * SLOT, sy = cy - 26;
            context.method_25294(sx, sy, sx + SLOT, sy + SLOT, 0xFF2B2B2B);
            context.method_49601(sx, sy, SLOT, SLOT, 0xFF5A7A6A);
        }
    }

    // ---- module cells on the left of the window ------------------------------------------------------------

    /** Whether the module cells are shown on the client. */
    private static boolean cellsShown() {
        return ModuleCells.clientShown.getAsBoolean();
    }

    private static int cellsHeight() {
        // One 18-pixel cell per ModuleCells.SIZE plus 8 pixels of padding, for a single column of
        // cells.
        return ModuleCells.SIZE * SLOT - 0 + 2 * PAD;
    }

    /** Is the point on the cell grid - the same gate as for drawing, so that the invisible doesn't have a tooltip. */
    public static boolean cellsContains(double mouseX, double mouseY, int cx, int cy) {
        if (!cellsShown()) return false;
        // The grid frame starts at cx - 86 and is PANEL_WIDTH (26) wide, which fits one 18-pixel
        // cell with 4 pixels on each side.
        int x = cx - 82 - PAD, y = cy + 8 - PAD;
        return mouseX >= x && mouseX < x + PANEL_WIDTH && mouseY >= y && mouseY < y + cellsHeight();
    }

    private static void drawCells(class_332 context, class_465<?> hs) {
        if (!cellsShown()) return;
        var h = (HandledScreenAccessor) hs;
        int cx = h.galaxy$getX(), cy = h.galaxy$getY();
        int x = cx - 82 - PAD, y = cy + 8 - PAD;
        context.method_25294(x, y, x + PANEL_WIDTH, y + cellsHeight(), 0xF0101010);
        context.method_49601(x, y, PANEL_WIDTH, cellsHeight(), 0xFFB8862B);
        for (int i = 0; i < ModuleCells.SIZE; i++) {
            int sx = cx - 82, sy = cy + ModuleCells.y(i);
            // The ModuleCells.POWER cell gets a warmer fill and the gold border so it stands apart
            // from the grey cells.
            boolean power = i == ModuleCells.POWER;
            context.method_25294(sx, sy, sx + SLOT, sy + SLOT, power ? 0xFF3B3320 : 0xFF2B2B2B);
            context.method_49601(sx, sy, SLOT, SLOT, power ? 0xFFB8862B : 0xFF555555);
        }
    }

    private static void drawCellTooltip(class_332 context, class_465<?> hs, int mx, int my) {
        // No hint while the cursor carries an item (the handler's method_34255 stack is not
        // empty), nor while the cells are hidden.
        if (!cellsShown() || !hs.method_17577().method_34255().method_7960()) return;
        var h = (HandledScreenAccessor) hs;
        for (int i = 0; i < ModuleCells.SIZE; i++) {
            int x = h.galaxy$getX() - 82, y = h.galaxy$getY() + ModuleCells.y(i);
            if (mx < x || mx >= x + SLOT || my < y || my >= y + SLOT) continue;
            int cellX = x, cellY = y;
            // A handler slot is matched by its position relative to the window; cellX and cellY
            // are copies because lambdas need effectively final locals.
            var slot = hs.method_17577().field_7761.stream().filter(s -> s.field_7873 == cellX - h.galaxy$getX() && s.field_7872 == cellY - h.galaxy$getY()).findFirst();
            // An occupied cell is left to the screen's own item tooltip; an empty or unmatched
            // cell gets the grey CELL_KEYS hint for its index.
            if (slot.isPresent() && slot.get().method_7681()) return;
            context.method_51434(class_310.method_1551().field_1772, java.util.List.of(
                    class_2561.method_43471(ModuleScreen.CELL_KEYS[i]).method_27661().method_27692(class_124.field_1080)), mx, my);
            // Only the first hovered cell is handled; cells do not overlap, so at most one can
            // match.
            return;
        }
    }

    // ---- miner lamp toggle --------------------------------------------------------

    /** The toggle square sits near the top-left of the player inventory window. */
    private static int lampX(int cx) { return cx + 44; }
    /**
     * The square is LAMP_SIZE (12) pixels, so it covers cx + 44 to cx + 56 and cy + 8 to cy + 20.
     */
    private static int lampY(int cy) { return cy + 8; }

    private static boolean lampShown() {
        var client = class_310.method_1551();
        // All four must hold: a player, at least one state sync, the MINER profession, and
        // GalaxyArmor.MINER_HELMET in the class_1304.field_6169 equipment slot.
        return client.field_1724 != null && GalaxyClientState.everSynced()
                && GalaxyClientState.state().profession() == Profession.MINER
                && client.field_1724.method_6118(class_1304.field_6169).method_31574(GalaxyArmor.MINER_HELMET);
    }

    /** Hit test - from the same gate as for drawing, so that the invisible square doesn't trigger. */
    public static boolean lampContains(double mx, double my, int cx, int cy) {
        int x = lampX(cx), y = lampY(cy);
        // Unlike inBox, this applies lampShown itself, so drawLamp's hover check and the click
        // handler both rely on the same gate.
        return lampShown() && mx >= x && mx < x + LAMP_SIZE && my >= y && my < y + LAMP_SIZE;
    }

    // ---- builder glide toggle --------------------------------------------------------

    /** Shown for builders wearing the full builder set; uses the lamp's square. */
    private static boolean glideShown() {
        var client = class_310.method_1551();
        // Unlike the lamp, both the synced profession and the worn full set
        // (ProfessionArmorMechanics.fullSetProfession) must be BUILDER.
        return client.field_1724 != null && GalaxyClientState.everSynced()
                && GalaxyClientState.state().profession() == Profession.BUILDER
                && ProfessionArmorMechanics.fullSetProfession(client.field_1724) == Profession.BUILDER;
    }

    private static void drawGlide(class_332 context, class_465<?> hs, int mx, int my) {
        if (!glideShown()) return;
        var h = (HandledScreenAccessor) hs;
        int x = lampX(h.galaxy$getX()), y = lampY(h.galaxy$getY());
        // The on/off state read from GalaxyClientState picks the bright or grey palette and the
        // tooltip key; the click handler sends a toggle request, so this icon changes only when a
        // new server state arrives.
        boolean on = GalaxyClientState.state().builderGlide();
        context.method_25294(x, y, x + LAMP_SIZE, y + LAMP_SIZE, 0xFF2B2B2B);
        context.method_49601(x, y, LAMP_SIZE, LAMP_SIZE, 0xFF555555);
        int body = on ? 0xFFE8F0FF : 0xFF6A6A6A;
        int wing = on ? 0xFFA8C8FF : 0xFF4A4A4A;
        // Feather drawn from three small rectangles inside the 12-pixel square: a vertical quill
        // from x + 5 to x + 7, with barbs on either side.
        context.method_25294(x + 5, y + 2, x + 7, y + 10, body); // quill
        context.method_25294(x + 3, y + 4, x + 5, y + 8, wing);  // barbs
        context.method_25294(x + 7, y + 3, x + 9, y + 7, wing);
        // inBox has no visibility gate, but glideShown was checked at the top, so the tooltip only
        // appears over a drawn square.
        if (inBox(mx, my, x, y)) context.method_51434(class_310.method_1551().field_1772,
                java.util.List.of(class_2561.method_43471(on ? "galaxy.builder.glide.tip_on" : "galaxy.builder.glide.tip_off")), mx, my);
    }

    private static boolean inBox(double mx, double my, int x, int y) {
        // Half-open bounds: for x = 44 the square covers 44 through 55, and a pointer at 56 is
        // outside.
        return mx >= x && mx < x + LAMP_SIZE && my >= y && my < y + LAMP_SIZE;
    }

    private static void drawLamp(class_332 context, class_465<?> hs, int mx, int my) {
        if (!lampShown()) return;
        var h = (HandledScreenAccessor) hs;
        int x = lampX(h.galaxy$getX()), y = lampY(h.galaxy$getY());
        boolean on = GalaxyClientState.state().minerLamp();
        context.method_25294(x, y, x + LAMP_SIZE, y + LAMP_SIZE, 0xFF2B2B2B);
        context.method_49601(x, y, LAMP_SIZE, LAMP_SIZE, 0xFF555555);
        // Lamp body and base; side rays while it is on.
        context.method_25294(x + 3, y + 2, x + 9, y + 7, on ? 0xFFFFE066 : 0xFF6A6A6A);
        context.method_25294(x + 4, y + 7, x + 8, y + 9, on ? 0xFFB8A040 : 0xFF4A4A4A);
        if (on) {
            context.method_25294(x + 1, y + 4, x + 3, y + 5, 0xFFFFE066);
            context.method_25294(x + 9, y + 4, x + 11, y + 5, 0xFFFFE066);
        }
        // The hover check goes through lampContains, which repeats lampShown; this is already
        // known true here, so only the bounds matter.
        if (lampContains(mx, my, h.galaxy$getX(), h.galaxy$getY())) {
            context.method_51434(class_310.method_1551().field_1772,
                    java.util.List.of(class_2561.method_43471(on ? "galaxy.miner.lamp.tip_on" : "galaxy.miner.lamp.tip_off")), mx, my);
        }
    }

    // ---- armor column ----------------------------------------------------------

    /** Armor column frame, to the right of the inventory grid. */
    private static int panelX(int cx) {
        // The armor column frame starts at cx + 180, so a column at cx + 184 has 4 pixels of
        // padding on its left.
        return cx + 184 - PAD;
    }

    private static int panelY(int cy) {
        return cy + 8 - PAD;
    }

    /**
     * One 18-pixel cell per EquipSlot plus 8 pixels of padding; adding a constant to EquipSlot
     * changes this height and columnBottom.
     */
    private static final int PANEL_HEIGHT = EquipSlot.values().length * SLOT - 0 + 2 * PAD;

    /** Column geometry for other layout code. */
    public static int columnX(int cx) { return panelX(cx); }
    public static int columnWidth() { return PANEL_WIDTH; }
    /**
     * Bottom edge in screen coordinates: panelY(cy) + PANEL_HEIGHT, i.e. cy + 4 plus the column
     * height.
     */
    public static int columnBottom(int cy) { return panelY(cy) + PANEL_HEIGHT; }

    /** Whether the mouse is over the armor column. */
    public static boolean contains(double mx, double my, int cx, int cy) {
        // There is no show check here, matching drawFrames, which always draws the column on
        // decorated screens.
        int x = panelX(cx), y = panelY(cy);
        return mx >= x && mx < x + PANEL_WIDTH && my >= y && my < y + PANEL_HEIGHT;
    }

    private static void drawFrames(class_332 context, class_465<?> hs) {
        var h = (HandledScreenAccessor) hs;
        int cx = h.galaxy$getX(), cy = h.galaxy$getY();
        // Frame and cells use EquipSlot's own x/y offsets, so the backgrounds follow wherever each
        // slot is placed.
        int x = panelX(cx), y = panelY(cy), width = PANEL_WIDTH, height = PANEL_HEIGHT;
        context.method_25294(x, y, x + width, y + height, 0xF0101010);
        context.method_49601(x, y, width, height, 0xFFB8862B);
        for (EquipSlot slot : EquipSlot.values()) {
            int sx = cx + slot.x(), sy = cy + slot.y();
            context.method_25294(sx, sy, sx + SLOT, sy + SLOT, 0xFF2B2B2B);
            context.method_49601(sx, sy, SLOT, SLOT, 0xFF555555);
        }
    }

    private static void drawTooltip(class_332 context, class_465<?> hs, int mx, int my) {
        var client = class_310.method_1551();
        // Tooltip text needs the client font, and the hint only makes sense with a player present,
        // so nothing is drawn without one.
        if (client.field_1724 == null) return;
        var h = (HandledScreenAccessor) hs;
        for (EquipSlot slot : EquipSlot.values()) {
            int sx = h.galaxy$getX() + slot.x(), sy = h.galaxy$getY() + slot.y();
            if (mx < sx || mx >= sx + SLOT || my < sy || my >= sy + SLOT) continue;
            if (!hs.method_17577().method_34255().method_7960()) return;   // no hint while carrying an item
            // The handler slot is found by comparing its window-relative position with the
            // EquipSlot offsets; if no slot sits there, the hint is still shown.
            var occupied = hs.method_17577().field_7761.stream().filter(s ->
                    s.field_7873 == slot.x() && s.field_7872 == slot.y()).findFirst();
            if (occupied.isPresent() && occupied.get().method_7681()) return; // the item is in the slot - the vanilla tooltip speaks for itself
            context.method_51434(client.field_1772, java.util.List.of(
                    class_2561.method_43471(slot.tooltipKey()).method_27661().method_27692(class_124.field_1080)), mx, my);
            // Stops at the first hovered slot, so at most one hint is drawn per frame.
            return;
        }
    }
}
