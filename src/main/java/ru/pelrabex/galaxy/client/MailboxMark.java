package ru.pelrabex.galaxy.client;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_1921;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2818;
import net.minecraft.class_2826;
import net.minecraft.class_310;
import net.minecraft.class_4076;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_638;
import net.minecraft.class_761;

import ru.pelrabex.galaxy.block.GalaxyBlocks;

/**
 * A pulsing exclamation mark above every mailbox near the player while the player has parcels waiting.
 *
 * <p>Drawn as filled boxes through the world-render event, so it needs no model. The set of boxes is
 * rescanned at most once every {@link #RESCAN_TICKS} ticks within {@link #RANGE} blocks of the player,
 * never per frame.
 */
@Environment(EnvType.CLIENT)
public final class MailboxMark {

    /**
     * Scan radius in blocks; the chunk loop covers 4 chunks each way, so positions past about 64
     * blocks are never seen anyway.
     */
    private static final int RANGE = 48;
    /**
     * At 20 ticks a second this is one rescan per second while parcels wait.
     */
    private static final int RESCAN_TICKS = 20;
    /** Period of the underlying sine, in ticks. */
    private static final float BLINK_TICKS = 30f;
    /** RGBA of the mark, a warm amber. */
    private static final float[] COLOUR = {1f, 0.85f, 0.2f, 1f};

    private static List<class_2338> boxes = List.of();
    /**
     * Far enough below any real tick that the first rescan always runs.
     */
    private static final long NEVER = -1_000_000L;
    private static long scannedAt = NEVER;

    private MailboxMark() {
    }

    public static void register() {
        WorldRenderEvents.AFTER_ENTITIES.register(context -> {
            class_310 mc = class_310.method_1551();
            // The render event can fire before a world, player or buffers exist; drawing then
            // would dereference null.
            if (mc.field_1687 == null || mc.field_1724 == null || context.consumers() == null
                    || context.matrixStack() == null) {
                return;
            }
            // Clearing here means a fresh scan, not stale positions, decides what shows once
            // parcels arrive again.
            if (MailClientState.parcels().isEmpty()) {
                boxes = List.of();
                return;
            }

            rescan(mc.field_1687, mc.field_1724.method_24515());
            if (boxes.isEmpty()) {
                return;
            }

            // A sine pulse: brightness breathes between a faint haze and full strength.
            float ticks = mc.field_1687.method_8510() + context.tickCounter().method_60637(false);
            float pulse = (float) Math.sin(ticks * 2 * Math.PI / BLINK_TICKS);
            // Squaring folds the negative half of the sine up, so brightness peaks twice per
            // period, every 15 ticks.
            float alpha = pulse * pulse;
            // Near the dips the mark is nearly invisible; skipping the draw then saves the buffer
            // work.
            if (alpha < 0.05f) {
                return;
            }

            class_4587 matrices = context.matrixStack();
            class_243 camera = context.camera().method_19326();
            matrices.method_22903();
            // Positions are in world coordinates, so the stack is shifted by the camera to make
            // them camera-relative; the matching pop restores it for later renderers.
            matrices.method_22904(-camera.field_1352, -camera.field_1351, -camera.field_1350);

            class_4588 filled = context.consumers().getBuffer(class_1921.method_49047());
            for (class_2338 pos : boxes) {
                mark(matrices, filled, pos, alpha);
            }
            matrices.method_22909();
        });
    }

    /** Drop everything so stale positions never persist. */
    public static void forget() {
        boxes = List.of();
        scannedAt = NEVER;
    }

    private static void rescan(class_638 level, class_2338 around) {
        long now = level.method_8510();
        // A negative delta means the world's tick counter restarted below our last scan. Without the
        // first check the guard would block every rescan until the counter climbed back past the old stamp.
        if (now >= scannedAt && now - scannedAt < RESCAN_TICKS) {
            return;
        }
        // Stamping before the scan keeps the interval fixed even when nothing is found.
        scannedAt = now;

        List<class_2338> found = new ArrayList<>();
        // Section-indexed: skip the vast empty majority without touching a block.
        int chunkRadius = 4;
        // Shifting right by 4 turns a block coordinate into its chunk coordinate, rounding toward
        // negative infinity, e.g. -1 gives chunk -1.
        int cx0 = around.method_10263() >> 4;
        int cz0 = around.method_10260() >> 4;
        for (int cx = cx0 - chunkRadius; cx <= cx0 + chunkRadius; cx++) {
            for (int cz = cz0 - chunkRadius; cz <= cz0 + chunkRadius; cz++) {
                // The false flag asks only for a loaded chunk, so unloaded ones come back null and
                // are skipped.
                class_2818 chunk = level.method_2935().method_12126(cx, cz, false);
                if (chunk == null) {
                    continue;
                }
                class_2826[] sections = chunk.method_12006();
                for (int s = 0; s < sections.length; s++) {
                    class_2826 section = sections[s];
                    // A section is walked block by block only if its palette can hold a mailbox at
                    // all.
                    if (section == null || section.method_38292()
                            || !section.method_19523(state -> state.method_27852(GalaxyBlocks.MAILBOX))) {
                        continue;
                    }
                    // Section index s maps to a section Y through the chunk, which allows worlds
                    // whose bottom is below zero.
                    int baseY = class_4076.method_18688(chunk.method_31604(s));
                    for (int ly = 0; ly < 16; ly++) {
                        for (int lx = 0; lx < 16; lx++) {
                            for (int lz = 0; lz < 16; lz++) {
                                if (!section.method_12254(lx, ly, lz).method_27852(GalaxyBlocks.MAILBOX)) {
                                    continue;
                                }
                                class_2338 pos = new class_2338((cx << 4) + lx, baseY + ly, (cz << 4) + lz);
                                // Chunks are square, so this trims the corners to a true distance
                                // of RANGE.
                                if (pos.method_19771(around, RANGE)) {
                                    found.add(pos);
                                }
                            }
                        }
                    }
                }
            }
        }
        // An immutable copy lets the render loop read the list without being disturbed by the next
        // rescan.
        boxes = List.copyOf(found);
    }

    private static void mark(class_4587 matrices, class_4588 vc, class_2338 pos, float alpha) {
        double x = pos.method_10263() + 0.5;
        double z = pos.method_10260() + 0.5;
        // The mark floats 1.4 blocks above the block's bottom face, clear of the mailbox itself.
        double base = pos.method_10264() + 1.4;
        // The "!" — a stem and a dot, both small enough to read as decoration, not obstruction.
        box(matrices, vc, x, base + 0.32, z, 0.10, 0.55, alpha);
        box(matrices, vc, x, base, z, 0.10, 0.16, alpha);
    }

    private static void box(class_4587 matrices, class_4588 vc, double cx, double y, double cz,
            double half, double height, float alpha) {
        class_238 box = new class_238(cx - half, y, cz - half, cx + half, y + height, cz + half);
        // Alpha scales only the fourth channel, so colour stays fixed while opacity pulses.
        class_761.method_3258(matrices, vc, box.field_1323, box.field_1322, box.field_1321, box.field_1320,
                box.field_1325, box.field_1324,
                COLOUR[0], COLOUR[1], COLOUR[2], COLOUR[3] * alpha);
    }
}
