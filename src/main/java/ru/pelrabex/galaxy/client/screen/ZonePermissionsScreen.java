/*
 * Shows one toggle button for each ZonePermission of the named builder, in one column when the
 * screen is tall enough and two otherwise. Each init reads the builder's current set from
 * ZoneClientState; clicking a button sends a "perm" action carrying the builder name, the
 * permission id and the opposite of the value shown. refresh clears and rebuilds the buttons from
 * state, and closing returns to the zones tab of GalaxyScreen.
 */
package ru.pelrabex.galaxy.client.screen;

import java.util.EnumSet;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import ru.pelrabex.galaxy.client.ZoneClientState;
import ru.pelrabex.galaxy.net.ZoneActionPayload;
import ru.pelrabex.galaxy.zone.Zone;
import ru.pelrabex.galaxy.zone.ZonePermission;

/**
 * Lists every permission of one builder as a toggle button showing its
 * current value.
 */
@Environment(EnvType.CLIENT)
public class ZonePermissionsScreen extends class_437 {
    /**
     * Vertical pitch of a row; buttons are 20 high, which leaves a 2-pixel gap.
     */
    private static final int ROW = 22;
    /** Space between the two columns. */
    private static final int GAP = 6;

    /**
     * Matched case-insensitively against builder names when reading the current permissions.
     */
    private final String builderName;
    /** Where the title sits, set before the permissions are laid out so they
     *  can start below it. */
    private int titleY;

    public ZonePermissionsScreen(String builderName) {
        super(class_2561.method_43469("galaxy.zone.perm.title", builderName));
        this.builderName = builderName;
    }

    /**
     * Returns the matching builder's own permission set, or an empty set when there is no zone or
     * no builder with this name.
     */
    private EnumSet<ZonePermission> current() {
        Zone zone = ZoneClientState.zone();
        if (zone != null) {
            for (Zone.Builder b : zone.builders().values()) {
                if (b.name().equalsIgnoreCase(builderName)) {
                    return b.permissions();
                }
            }
        }
        return EnumSet.noneOf(ZonePermission.class);
    }

    /**
     * The owner or mayor may grant anything; anyone else may grant only permissions they hold
     * themselves as a builder of this zone, looked up by the player's id.
     */
    private static boolean mayGrant(ZonePermission permission) {
        if (ZoneClientState.isOwner() || ZoneClientState.isMayor()) {
            return true;
        }
        Zone zone = ZoneClientState.zone();
        class_310 client = class_310.method_1551();
        if (zone == null || client.field_1724 == null) {
            return false;
        }
        Zone.Builder mine = zone.builders().get(client.field_1724.method_5667());
        return mine != null && mine.can(permission);
    }

    /** Rebuilds the buttons from the current zone state. */
    public void refresh() {
        // Widgets are cleared first, otherwise init would add a second set of buttons on top of
        // the old ones.
        method_37067();
        method_25426();
    }

    @Override
    protected void method_25426() {
        ZonePermission[] perms = ZonePermission.values();
        // One column if all permission rows plus the title and Done rows (+2) and 4 pixels fit
        // within the height minus 8: 10 permissions need 12*22+4 = 268, so a height of at least
        // 276.
        int columns = (perms.length + 2) * ROW + 4 <= field_22790 - 8 ? 1 : 2;
        // Ceiling division: 11 permissions in 2 columns give 6 rows.
        int rows = (perms.length + columns - 1) / columns;
        int widest = labelNeedsRoom(perms);
        // A column is at least 240 wide (200 when there are two), widened to the widest label plus
        // 8, and capped so it fits the screen with margins and, in two columns, the gap.
        int columnWidth = columns == 1
                ? Math.min(Math.max(240, widest + 8), field_22789 - 20)
                : Math.min(Math.max(200, widest + 8), (field_22789 - 8 - GAP) / 2);
        int columnsWidth = columns * columnWidth + (columns - 1) * GAP;
        int left = (field_22789 - columnsWidth) / 2;
        int contentHeight = (rows + 2) * ROW + 4;
        int firstY = Math.max(4, (field_22790 - contentHeight) / 2);
        titleY = firstY;

        EnumSet<ZonePermission> set = current();
        for (int i = 0; i < perms.length; i++) {
            ZonePermission p = perms[i];
            // on is captured by the button's action, so each click requests the opposite of the
            // value shown at the last init; the label changes only after the buttons are rebuilt.
            boolean on = set.contains(p);
            // Fills by column: i / rows picks the column, so the first rows permissions go in the
            // left column.
            int x = left + (i / rows) * (columnWidth + GAP);
            // The first row sits one ROW below titleY, leaving that row for the title.
            int y = firstY + ROW + (i % rows) * ROW;
            // The name stays neutral; the value is green when on, red when off.
            class_4185 button = class_4185.method_46430(
                            p.label().method_27661().method_27693(": ").method_10852(class_2561.method_43471(
                                    on ? "galaxy.zone.on" : "galaxy.zone.off").method_27661()
                                    .method_27692(on ? class_124.field_1060 : class_124.field_1061)),
                            b -> ClientPlayNetworking.send(new ZoneActionPayload(
                                    "perm", builderName + "|" + p.id(), on ? 0 : 1)))
                    .method_46434(x, y, columnWidth, 20)
                    .method_46431();
            // Turning off is always allowed; turning on only if the player may grant it.
            button.field_22763 = on || mayGrant(p);
            method_37063(button);
        }

        int bottomWidth = Math.min(columnsWidth, 200);
        // The Done button sits 4 pixels below the last permission row, matching the +4 in
        // contentHeight.
        int finalY = firstY + ROW + rows * ROW + 4;
        method_37063(class_4185.method_46430(class_2561.method_43471("galaxy.zone.select.done"),
                        b -> method_25419())
                .method_46434((field_22789 - bottomWidth) / 2, finalY, bottomWidth, 20).method_46431());
    }

    /**
     * Measures every label with both the on and off suffix, since the two may differ in width, and
     * returns the widest in pixels.
     */
    private int labelNeedsRoom(ZonePermission[] permissions) {
        int required = 0;
        for (ZonePermission permission : permissions) {
            for (String value : new String[] { "galaxy.zone.on", "galaxy.zone.off" }) {
                class_2561 line = permission.label().method_27661()
                        .method_27693(": ")
                        .method_10852(class_2561.method_43471(value));
                required = Math.max(required, field_22793.method_27525(line));
            }
        }
        return required;
    }

    @Override
    public void method_25419() {
        if (field_22787 != null) {
            // Opens the zones tab of GalaxyScreen instead of returning to whatever screen came
            // before; does nothing when there is no client.
            field_22787.method_1507(new GalaxyScreen(GalaxyTab.ZONES));
        }
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_25420(context, mouseX, mouseY, delta);
        super.method_25394(context, mouseX, mouseY, delta);
        // Drawn after the widgets so it stays on top.
        context.method_27534(field_22793, field_22785, field_22789 / 2, titleY, 0xFFD700);
    }

    @Override
    protected void method_57734(float delta) {
        // No background blur.
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
