/*
 * Shows a two-choice ammo wheel while a key is held and sends the picked nail type to the server.
 * The constructor captures the icons, the counts and the current choice once; method_25394
 * recomputes the hovered side each frame, and choose sends that side when the key is released or
 * the left button is pressed. The done flag lets the choice happen at most once, and Escape closes
 * the screen without sending anything.
 */
package ru.pelrabex.galaxy.client.screen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.item.NailGunItem;
import ru.pelrabex.galaxy.item.QuiverItem;
import ru.pelrabex.galaxy.net.NailChoicePayload;

@Environment(EnvType.CLIENT)
public class NailWheelScreen extends class_437 {
    /**
     * Index 0 is drawn on the left and 1 on the right; layout and hover logic handle exactly two
     * entries.
     */
    private static final NailGunItem.Ammo[] OPTIONS = {
            NailGunItem.Ammo.IRON, NailGunItem.Ammo.LEAD
    };
    private static final int RADIUS = 40;
    private static final int SLOT = 26;
    private static final int DEAD_ZONE = 14;

    private final int keyCode;
    private final class_1799[] icons = new class_1799[OPTIONS.length];
    private final int[] counts = new int[OPTIONS.length];
    private final NailGunItem.Ammo current;
    private int hovered = -1;
    private boolean done;

    public NailWheelScreen(class_310 client, int keyCode) {
        super(class_2561.method_43471("galaxy.nail_wheel.title"));
        this.keyCode = keyCode;
        for (int i = 0; i < OPTIONS.length; i++) {
            icons[i] = new class_1799(OPTIONS[i].item());
            // Inventory count plus the worn quiver's count of the same item; counts are not
            // refreshed while the wheel is open.
            counts[i] = client.field_1724.method_31548().method_18861(OPTIONS[i].item())
                    + (QuiverItem.worn(client.field_1724).method_7960() ? 0
                    : ((GalaxyPlayerDataHolder) client.field_1724).galaxy$getEquipment().quiver()
                    .countOf(OPTIONS[i].item()));
        }
        // The ammo chosen on the method_6047 stack, given a gold rim when not hovered.
        current = NailGunItem.chosen(client.field_1724.method_6047());
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public void method_25393() {
        // done stops a second send once a click or Escape has already closed the screen.
        if (done || this.field_22787 == null) return;
        /** Releasing the key that opened the wheel confirms the choice. */
        if (!class_3675.method_15987(this.field_22787.method_22683().method_4490(), keyCode)) choose();
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Only the left button picks; other buttons, and any click after done, get the default
        // handling.
        if (button != 0 || done) return super.method_25402(mouseX, mouseY, button);
        choose();
        return true;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode != GLFW.GLFW_KEY_ESCAPE) return super.method_25404(keyCode, scanCode, modifiers);
        // Setting done keeps the next tick from treating the released key as a choice.
        done = true;
        this.method_25419();
        return true;
    }

    private void choose() {
        done = true;
        // Nothing is sent from the dead zone, so releasing there leaves the ammo unchanged; the
        // payload's flag is true for LEAD and false for IRON.
        if (hovered >= 0) ClientPlayNetworking.send(new NailChoicePayload(OPTIONS[hovered] == NailGunItem.Ammo.LEAD));
        this.method_25419();
    }

    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        // Dims the whole screen with a translucent black fill.
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0x50000000);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        int cx = this.field_22789 / 2;
        int cy = this.field_22790 / 2;
        double dx = mouseX - cx;
        double dy = mouseY - cy;
        this.hovered = -1;
        // Squared distances avoid a square root: 14 px gives 196. A cursor 10 px right and 10 px
        // down (200) picks the right slot; anything left of centre and outside the zone picks the
        // left.
        if (dx * dx + dy * dy > DEAD_ZONE * DEAD_ZONE) hovered = dx < 0 ? 0 : 1;
        for (int i = 0; i < OPTIONS.length; i++) {
            // Slots are centred 40 px either side of the screen centre, each 26 px square.
            int x = cx + (i == 0 ? -RADIUS : RADIUS);
            int y = cy;
            boolean hot = i == hovered;
            context.method_25294(x - SLOT / 2, y - SLOT / 2, x + SLOT / 2, y + SLOT / 2,
                    hot ? 0xE0D8B04A : 0xB0101318);
            // Hover outranks the current-ammo rim.
            int rim = hot ? 0xFFFFE08A : OPTIONS[i] == current ? 0xFFB8862B : 0xFF1C1B20;
            context.method_49601(x - SLOT / 2, y - SLOT / 2, SLOT, SLOT, rim);
            // The 16 px icon is centred in the slot, with its count drawn over it.
            context.method_51427(icons[i], x - 8, y - 8);
            context.method_51432(this.field_22793, icons[i], x - 8, y - 8, String.valueOf(counts[i]));
        }
        /** A hint in the dead zone, otherwise the hovered ammo and its count. */
        class_2561 label = hovered < 0 ? class_2561.method_43471("galaxy.arrow_wheel.hint")
                : class_2561.method_43469("galaxy.nail_wheel.count", icons[hovered].method_7964(), counts[hovered]);
        // The label sits 21 px below centre: half a slot plus 8.
        context.method_27534(this.field_22793, label, cx, cy + SLOT / 2 + 8, 0xFFFFFFFF);
    }
}
