/*
 * Lists catalog resource and shader packs next to the player's own enabled file and folder packs,
 * and applies the chosen state when the screen closes. method_25426 builds Line rows and buttons
 * from CuratedPacks and the pack manager. Presses only change wantResources, wantShader and own;
 * nothing is applied until method_25419 runs. Each tick either rebuilds the screen through
 * method_41843 (new catalog data) or relabels the tracked buttons to show download progress.
 * Scrolling also rebuilds the screen, so every row position is recomputed from scroll.
 */
package ru.pelrabex.galaxy.client.screen;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import ru.pelrabex.galaxy.client.pack.PackLibrary;
import ru.pelrabex.galaxy.client.pack.Shaders;
import ru.pelrabex.galaxy.packs.CuratedPacks;

/**
 * Downloadable resource and shader packs, managed from Galaxy's menu.
 * Resource packs each get their own on/off toggle and several can be
 * selected at once. Shader packs are a single choice. Shader entries are
 * only listed while Iris is present. The player's own enabled packs are
 * listed too and can be switched off.
 */
@Environment(EnvType.CLIENT)
public class PacksScreen extends class_437 {

    /**
     * Layout in pixels: content is a WIDE column centred on the screen, with each button
     * right-aligned at left + WIDE - BUTTON.
     */
    private static final int WIDE = 320;
    private static final int ROW = 24;
    private static final int BUTTON = 110;
    private static final int H = 20;
    private static final int TOP = 40;
    private static final int GREY = 0xFF9A9A9A;
    private static final int GOLD = 0xFFFFD700;

    private final class_437 parent;
    /**
     * Ids of catalog resource packs to leave enabled on close; insertion order is kept.
     */
    private final Set<String> wantResources = new LinkedHashSet<>();
    /**
     * Desired shader file, or null for no shader; it is compared with hadShader on close to decide
     * whether to apply.
     */
    private String wantShader;
    private final String hadShader;
    /**
     * Pixels subtracted from TOP when laying out rows; method_25401 keeps it between 0 and a
     * computed maximum.
     */
    private int scroll;
    /** The catalog snapshot the rows are built from, to notice fresh data. */
    private List<CuratedPacks.Entry> builtFor = List.of();
    /** Enabled packs the user did not get from Galaxy: pack id ->
     *  whether it stays enabled. Seeded once when the screen opens;
     *  packs switched off here are disabled on close. */
    private final Map<String, Boolean> own = new LinkedHashMap<>();

    /**
     * A row is exactly one of: a section title (header key), the no-shader row, an own-pack row
     * (ownId), or a catalog entry row. Its y already has scroll applied.
     */
    @Environment(EnvType.CLIENT)
    private record Line(
            String header, CuratedPacks.Entry entry, boolean noShader, int y,
            String ownId) {
        Line(String header, CuratedPacks.Entry entry, boolean noShader, int y) {
            this(header, entry, noShader, y, null);
        }
    }

    private final List<Line> lines = new ArrayList<>();
    /**
     * Only catalog and no-shader buttons go here so that ticks can relabel them; own-pack buttons
     * relabel themselves when pressed.
     */
    private final List<Object[]> buttons = new ArrayList<>(); // [button, entry (null for the no-shader row), noShader]

    public PacksScreen(class_437 parent) {
        super(class_2561.method_43471("galaxy.packs.title"));
        this.parent = parent;
        // The refresh may finish later; ticks compare builtFor with CuratedPacks.entries() to
        // notice the new list.
        CuratedPacks.refresh();
        Optional<String> active = Shaders.active();
        this.hadShader = active.orElse(null);
        this.wantShader = hadShader;
    }

    @Override
    protected void method_25426() {
        // This is an identity check, so only a new list object triggers preselection. Preselection
        // only adds ids and never clears choices the player already made.
        if (builtFor != CuratedPacks.entries()) {
            builtFor = CuratedPacks.entries();
            // Preselect every downloaded pack that is currently enabled, so
            // opening the screen reflects what Minecraft loads.
            for (CuratedPacks.Entry entry : CuratedPacks.of("resource")) {
                if (PackLibrary.enabled(entry)) {
                    wantResources.add(entry.id());
                }
            }
        }
        // Seeded once; own never shrinks. If the player has no such packs, this rescan runs again
        // on every rebuild.
        if (own.isEmpty()) {
            // Enabled file and folder packs that are not Galaxy's own
            // downloads are the player's.
            Set<String> listed = new HashSet<>();
            for (CuratedPacks.Entry entry : CuratedPacks.of("resource")) {
                listed.add(PackLibrary.packId(entry));
            }
            for (String id : field_22787.method_1520().method_29210()) {
                // Ids of Galaxy's own downloads are excluded so a catalog pack is never listed
                // twice.
                if ((id.startsWith("file/") || id.startsWith("folder/")) && !listed.contains(id)) {
                    own.put(id, true);
                }
            }
        }

        lines.clear();
        buttons.clear();
        // Example: width 480 gives left 80 and button x 290. Rows step 14 after a header, ROW per
        // entry, and 8 between sections.
        int left = (field_22789 - WIDE) / 2;
        int y = TOP - scroll;
        if (!own.isEmpty()) {
            lines.add(new Line("galaxy.packs.section.own", null, false, y));
            y += 14;
            for (String id : own.keySet()) {
                lines.add(new Line(null, null, false, y, id));
                addOwnButton(id, left + WIDE - BUTTON, y);
                y += ROW;
            }
            y += 8;
        }
        lines.add(new Line("galaxy.packs.section.resource", null, false, y));
        y += 14;
        for (CuratedPacks.Entry entry : CuratedPacks.of("resource")) {
            lines.add(new Line(null, entry, false, y));
            addButton(entry, false, left + WIDE - BUTTON, y);
            y += ROW;
        }
        y += 8;
        lines.add(new Line("galaxy.packs.section.shader", null, false, y));
        y += 14;
        // Without Iris only the header is added; method_25394 draws the explanation under it.
        if (Shaders.present()) {
            lines.add(new Line(null, null, true, y));
            addButton(null, true, left + WIDE - BUTTON, y);
            y += ROW;
            for (CuratedPacks.Entry entry : CuratedPacks.of("shader")) {
                lines.add(new Line(null, entry, false, y));
                addButton(entry, false, left + WIDE - BUTTON, y);
                y += ROW;
            }
        }

        // Done goes through method_25419, so closing by this button applies the selections.
        method_37063(class_4185.method_46430(class_2561.method_43471("gui.done"), b -> method_25419())
                .method_46434((field_22789 - 200) / 2, field_22790 - 28, 200, H).method_46431());
    }

    private void addButton(CuratedPacks.Entry entry, boolean noShader, int x, int y) {
        // Buttons are only created inside the band from TOP - 4 to height - 34, which matches the
        // scissor in method_25394. Rows outside it still get a Line, but their text is clipped.
        if (y < TOP - 4 || y + H > field_22790 - 34) {
            return;
        }
        class_4185 button = class_4185.method_46430(label(entry, noShader), b -> press(entry, noShader))
                .method_46434(x, y, BUTTON, H).method_46431();
        method_37063(button);
        buttons.add(new Object[] {button, entry, noShader});
    }

    /** One of the player's own packs: toggled in this screen, with no
     *  download or progress. Packs left off are disabled on close. */
    private void addOwnButton(String id, int x, int y) {
        if (y < TOP - 4 || y + H > field_22790 - 34) {
            return;
        }
        class_4185 button = class_4185.method_46430(ownLabel(id), b -> {
            // The label is set right away because this button is not in buttons and ticks will not
            // refresh it.
            own.put(id, !own.get(id));
            b.method_25355(ownLabel(id));
        }).method_46434(x, y, BUTTON, H).method_46431();
        method_37063(button);
    }

    private class_2561 ownLabel(String id) {
        return class_2561.method_43471(own.get(id) ? "galaxy.packs.own.on" : "galaxy.packs.own.off");
    }

    private class_2561 label(CuratedPacks.Entry entry, boolean noShader) {
        if (noShader) {
            return class_2561.method_43471(wantShader == null ? "galaxy.packs.chosen" : "galaxy.packs.choose");
        }
        // Downloading is checked before installed, so an in-progress pack shows its percentage,
        // e.g. progress 0.456 gives 46.
        if (PackLibrary.downloading(entry)) {
            return class_2561.method_43469("galaxy.packs.downloading",
                    (int) Math.round(PackLibrary.progress(entry) * 100));
        }
        if (!PackLibrary.installed(entry)) {
            // A size of zero or less falls back to the plain download label.
            return entry.size() > 0
                    ? class_2561.method_43469("galaxy.packs.download_size", megabytes(entry.size()))
                    : class_2561.method_43471("galaxy.packs.download");
        }
        if ("shader".equals(entry.kind())) {
            // Shaders are matched by file name, resource packs by id, in line with what press and
            // select store.
            return class_2561.method_43471(entry.file().equals(wantShader) ? "galaxy.packs.chosen" : "galaxy.packs.choose");
        }
        return class_2561.method_43471(wantResources.contains(entry.id()) ? "galaxy.packs.on" : "galaxy.packs.off");
    }

    private void press(CuratedPacks.Entry entry, boolean noShader) {
        if (noShader) {
            wantShader = null;
            return;
        }
        // Presses during a download are ignored, so a second download of the same entry is never
        // started.
        if (PackLibrary.downloading(entry)) {
            return;
        }
        if (!PackLibrary.installed(entry)) {
            // Downloading selects it once it lands: a pack you fetch is a
            // pack you meant to use.
            PackLibrary.download(entry).thenAccept(ok -> field_22787.execute(() -> {
                if (ok) {
                    select(entry);
                }
            }));
            return;
        }
        if ("shader".equals(entry.kind())) {
            wantShader = entry.file();
        } else if (!wantResources.remove(entry.id())) {
            wantResources.add(entry.id());
        }
    }

    /** Selects a freshly downloaded pack. */
    private void select(CuratedPacks.Entry entry) {
        if ("shader".equals(entry.kind())) {
            wantShader = entry.file();
        } else {
            wantResources.add(entry.id());
        }
    }

    /** Rebuilds on fresh catalog data, otherwise refreshes button labels (download progress). */
    @Override
    public void method_25393() {
        // New catalog data needs new rows and buttons, so the screen is rebuilt rather than
        // relabelled.
        if (builtFor != CuratedPacks.entries()) {
            method_41843();
            return;
        }
        for (Object[] row : buttons) {
            ((class_4185) row[0]).method_25355(label((CuratedPacks.Entry) row[1], (boolean) row[2]));
        }
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontal, double vertical) {
        // Height is estimated as ROW per catalog entry and own pack plus four extra rows for
        // headers and the no-shader row. Example: 10 entries and 2 own packs give 16*24+40 = 424;
        // at height 300, room is 226 and max is 198.
        int total = ((CuratedPacks.entries().size() + own.size() + 4) * ROW) + TOP;
        int room = field_22790 - 34 - TOP;
        int max = Math.max(0, total - room);
        // A positive vertical value (wheel up) lowers scroll by one ROW per notch. The screen is
        // rebuilt only when the clamped value actually changes.
        int next = Math.clamp(scroll - (int) (vertical * ROW), 0, max);
        if (next != scroll) {
            scroll = next;
            method_41843();
        }
        // The wheel event is always consumed, even when scroll is already at a limit.
        return true;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        int left = (field_22789 - WIDE) / 2;
        context.method_27534(field_22793, field_22785, field_22789 / 2, 14, 0xFFFFFF);

        // The scissor band matches the limits in addButton, so partly visible rows are cut at the
        // same edges; method_44380 ends it.
        context.method_44379(0, TOP - 4, field_22789, field_22790 - 34);
        for (Line line : lines) {
            if (line.header() != null) {
                context.method_51439(field_22793, class_2561.method_43471(line.header()), left, line.y(), GOLD, true);
                // Without Iris the shader section explains in place why it is empty.
                if ("galaxy.packs.section.shader".equals(line.header()) && !Shaders.present()) {
                    context.method_51439(field_22793, class_2561.method_43471("galaxy.packs.no_iris"),
                            left, line.y() + 14, GREY, false);
                }
            } else if (line.ownId() != null) {
                int textWidth = WIDE - BUTTON - 8;
                // Only the text after the first slash is shown, e.g. "file/Foo.zip" becomes
                // "Foo.zip".
                String name = line.ownId().substring(line.ownId().indexOf('/') + 1);
                context.method_51433(field_22793,
                        field_22793.method_27523(name, textWidth), left, line.y() + 1, 0xFFE6E6E6, false);
                context.method_51433(field_22793,
                        field_22793.method_27523(class_2561.method_43471("galaxy.packs.own.note").getString(), textWidth),
                        left, line.y() + 11, 0xFFFF8060, false);
            } else if (line.noShader()) {
                context.method_51439(field_22793, class_2561.method_43471("galaxy.packs.no_shader"),
                        left, line.y() + H / 2 - 4, 0xFFE6E6E6, false);
            } else {
                CuratedPacks.Entry entry = line.entry();
                int textWidth = WIDE - BUTTON - 8;
                context.method_51433(field_22793,
                        field_22793.method_27523(entry.name(), textWidth), left, line.y() + 1, 0xFFE6E6E6, false);
                // A failed pack shows its reason in place of the note, on
                // the row it belongs to.
                String note = PackLibrary.failure(entry) != null
                        ? class_2561.method_43471(PackLibrary.failure(entry)).getString()
                        : entry.note();
                context.method_51433(field_22793,
                        field_22793.method_27523(note, textWidth), left, line.y() + 11,
                        PackLibrary.failure(entry) != null ? 0xFFFF6060 : GREY, false);
            }
        }
        context.method_44380();

        // These messages are drawn after the scissor is ended, centred on the whole screen, over
        // whatever rows exist.
        if (!CuratedPacks.loaded()) {
            context.method_27534(field_22793, class_2561.method_43471("galaxy.packs.loading"),
                    field_22789 / 2, field_22790 / 2, GREY);
        } else if (CuratedPacks.entries().isEmpty()) {
            context.method_27534(field_22793, class_2561.method_43471("galaxy.packs.empty"),
                    field_22789 / 2, field_22790 / 2, GREY);
        }
    }

    @Override
    public void method_25419() {
        // Disable the player's own packs that were switched off here.
        // Downloaded packs are never touched by this step.
        List<String> ownOff = new ArrayList<>();
        // Own packs are collected first and then disabled one by one through method_49428; packs
        // left on stay as they were.
        for (Map.Entry<String, Boolean> pack : own.entrySet()) {
            if (!pack.getValue()) {
                ownOff.add(pack.getKey());
            }
        }
        if (!ownOff.isEmpty()) {
            for (String id : ownOff) {
                field_22787.method_1520().method_49428(id);
            }
        }

        // The whole desired set is passed, including packs the player turned off, so PackLibrary
        // can work out both sides.
        PackLibrary.applyResources(wantResources);
        // The comparison handles null on either side, e.g. had "a.zip" and want null gives true,
        // while both null gives false.
        boolean shaderChanged = wantShader == null ? hadShader != null : !wantShader.equals(hadShader);
        // A changed shader is only applied while Iris is present; otherwise the choice is dropped.
        if (shaderChanged && Shaders.present()) {
            Shaders.apply(wantShader);
        }
        field_22787.method_1507(parent);
    }

    private static String megabytes(long bytes) {
        // Binary megabytes: 5,242,880 bytes gives "5.0", 16,357,785 gives "16". Locale.ROOT keeps
        // a dot as the decimal separator.
        double mb = bytes / (1024.0 * 1024.0);
        return mb >= 10 ? String.valueOf(Math.round(mb)) : String.format(Locale.ROOT, "%.1f", mb);
    }
}
