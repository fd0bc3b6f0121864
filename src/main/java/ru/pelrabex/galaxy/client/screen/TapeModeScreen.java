package ru.pelrabex.galaxy.client.screen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import net.minecraft.class_437;

import ru.pelrabex.galaxy.client.TapeClient;
import ru.pelrabex.galaxy.net.TapeModePayload;
import ru.pelrabex.galaxy.prof.TapeMechanics;
import ru.pelrabex.galaxy.prof.TapeShape;

/**
 * The hold-to-pick tape mode selector: it stays open while the tape key is held, a row of shape
 * chips and a row of target chips are picked by hovering or clicking, and letting go of the key
 * sends the choice to the server. Escape closes it without sending anything, and a choice equal
 * to the mode at opening sends no packet.
 */
@Environment(EnvType.CLIENT)
public class TapeModeScreen extends class_437 {
    private static final int CHIP_W = 88;
    private static final int CHIP_H = 20;
    private static final int GAP = 4;
    private static final int ROW_STEP = CHIP_H + 10;

    /**
     * The key that opened the screen; the screen stays open only while it is held.
     */
    private final int keyCode;
    private final int startShape;
    private final int startTarget;
    private int shape;
    private int target;

    private int hoverRow = -1;
    private int hoverCol = -1;
    /**
     * Set once the screen commits or is cancelled, so neither a later tick nor a click can send a
     * second choice.
     */
    private boolean done;

    public TapeModeScreen(int keyCode) {
        super(class_2561.method_43471("galaxy.tape.screen.title"));
        this.keyCode = keyCode;
        // The mode in effect when the screen opened; the choice starts from it.
        this.startShape = TapeClient.shape().ordinal();
        this.startTarget = TapeClient.target().ordinal();
        this.shape = this.startShape;
        this.target = this.startTarget;
    }

    @Override
    public boolean method_25421() {
        // The game keeps running, so the key state can still be polled each tick.
        return false;
    }

    @Override
    public void method_25393() {
        // Nothing is sent before the client is attached.
        if (this.done || this.field_22787 == null) {
            return;
        }
        // Releasing the key that opened the screen commits the choice.
        if (!class_3675.method_15987(this.field_22787.method_22683().method_4490(), this.keyCode)) {
            this.apply();
        }
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (button != 0 || this.done) {
            // Only a left click picks a chip; other buttons, and clicks after the choice is done,
            // go to the default handling.
            return super.method_25402(mouseX, mouseY, button);
        }
        this.takeHovered();
        return true;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Escape closes without sending anything.
        if (keyCode == 256) {
            this.done = true;
            this.method_25419();
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    /** Takes the chip under the cursor as the shape or target choice. */
    private void takeHovered() {
        // With no chip under the cursor the row is -1 and nothing changes, so only clicks on a
        // chip count.
        if (this.hoverRow == 0) {
            this.shape = this.hoverCol;
        } else if (this.hoverRow == 1) {
            this.target = this.hoverCol;
        }
    }

    private void apply() {
        this.done = true;
        // Letting go while hovering a chip counts as picking it.
        this.takeHovered();
        // Sent only when the choice differs from the mode at opening.
        if (this.shape != this.startShape || this.target != this.startTarget) {
            ClientPlayNetworking.send(new TapeModePayload(this.shape, this.target));
        }
        this.method_25419();
    }

    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float deltaTicks) {
        // A plain dim instead of the vanilla background.
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0x50000000);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float deltaTicks) {
        super.method_25394(context, mouseX, mouseY, deltaTicks);

        int cx = this.field_22789 / 2;
        int cy = this.field_22790 / 2;
        // Three chips per row.
        int rowWidth = CHIP_W * 3 + GAP * (3 - 1);
        int left = cx - rowWidth / 2;
        // Rows sit above and below the centre: with a 30-pixel step and 20-pixel chips the first
        // row starts 29 pixels above the centre and the second 9 below.
        int[] rowY = {cy - ROW_STEP / 2 - CHIP_H / 2 - GAP, cy + ROW_STEP / 2 - CHIP_H / 2 + GAP};

        // Hover is worked out again each frame from the drawn layout, so clicks and key release
        // use the chips as last drawn.
        this.hoverRow = -1;
        this.hoverCol = -1;
        for (int row = 0; row < 2; ++row) {
            for (int col = 0; col < 3; ++col) {
                int x = left + col * (CHIP_W + GAP);
                if (mouseX >= x && mouseX < x + CHIP_W && mouseY >= rowY[row] && mouseY < rowY[row] + CHIP_H) {
                    this.hoverRow = row;
                    this.hoverCol = col;
                }
            }
        }

        // A hovered shape previews its region in the target counts.
        int shownShape = this.hoverRow == 0 ? this.hoverCol : this.shape;
        // The region preview, and so the target counts, is skipped while no client is attached.
        TapeShape region = this.field_22787 == null ? null : TapeClient.marked(this.field_22787, TapeShape.Shape.of(shownShape));

        context.method_27534(this.field_22793, this.field_22785, cx, rowY[0] - 14, 0xffe0c040);

        for (int row = 0; row < 2; ++row) {
            int chosen = row == 0 ? this.shape : this.target;
            for (int col = 0; col < 3; ++col) {
                int x = left + col * (CHIP_W + GAP);
                int y = rowY[row];
                boolean hot = row == this.hoverRow && col == this.hoverCol;
                context.method_25294(x, y, x + CHIP_W, y + CHIP_H, hot ? 0xe0d8b04a : 0xc0101318);
                context.method_49601(x, y, CHIP_W, CHIP_H, hot ? 0xffffe08a : col == chosen ? 0xffb8862b : 0xff1c1b20);
                class_2561 label;
                if (row == 0) {
                    label = class_2561.method_43471("galaxy.tape.shape." + col);
                } else if (region == null || region.tooBig()) {
                    label = class_2561.method_43471("galaxy.tape.target." + col);
                } else {
                    label = class_2561.method_43469("galaxy.tape.screen.target_count",
                            class_2561.method_43471("galaxy.tape.target." + col),
                            region.count(TapeShape.Target.of(col)));
                }
                int color = hot ? 0xff201808 : col == chosen ? 0xffffd866 : 0xffdddddd;
                context.method_51439(this.field_22793, label,
                        x + (CHIP_W - this.field_22793.method_27525(label)) / 2, y + (CHIP_H - 8) / 2, color, !hot);
            }
        }

        boolean oversize = region != null && region.tooBig();
        class_2561 hint = oversize ? TapeMechanics.oversizeText(region) : class_2561.method_43471("galaxy.tape.screen.hint");
        context.method_27534(this.field_22793, hint, cx, rowY[1] + CHIP_H + 6, oversize ? 0xffe06060 : 0xffaaaaaa);
    }
}
