/*
 * Draws the charge of each accumulator in the generator's four slots as a coloured bar on the
 * block's sides. The render method walks slots 0 to 3, skips any stack that is not an accumulator,
 * has no capacity or no charge, and hands the rest to drawBar with a fill fraction and a colour
 * from colourOf. drawBar places the slot's row and repeats one flat quad on every horizontal side.
 * The vertex buffer is fetched at most once per call, and only when a bar will be drawn.
 */
package ru.pelrabex.galaxy.client.render;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_1921;
import net.minecraft.class_2350;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_5614;
import net.minecraft.class_7833;
import net.minecraft.class_827;

import org.joml.Matrix4f;

import ru.pelrabex.galaxy.block.collider.ColliderGeneratorBlockEntity;
import ru.pelrabex.galaxy.item.AccumulatorItem;
import ru.pelrabex.galaxy.item.GalaxyItems;

/**
 * Draws the charge of each accumulator in a {@link ColliderGeneratorBlockEntity}
 * as a flat fill bar in the accumulator's colour, one row per slot, on every
 * horizontal side of the block.
 */
@Environment(value = EnvType.CLIENT)
public class GeneratorChargeRenderer implements class_827<ColliderGeneratorBlockEntity> {
    // Block-space layout of the bars; slot 0 is the lowest row.
    private static final float FIRST_BAR_Y = 5F / 16F;
    /**
     * Rows are 6/64 apart and 1/16 (4/64) tall, leaving a 2/64 gap; slot 3 spans 0.59375 to
     * 0.65625.
     */
    private static final float BAR_STEP = 6F / 64F;
    private static final float BAR_HEIGHT = 1F / 16F;
    private static final float BAR_LEFT = 4.5F / 16F;
    private static final float BAR_RIGHT = BAR_LEFT + 7F / 16F;
    /**
     * How far the quads sit outside the face, so they do not z-fight with it.
     */
    private static final float OFFSET = 0.002F;

    public GeneratorChargeRenderer(class_5614.class_5615 ctx) {
    }

    @Override
    public void method_3569(ColliderGeneratorBlockEntity generator, float tickDelta, class_4587 matrices,
                          class_4597 vertexConsumers, int light, int overlay) {
        class_4588 buffer = null;

        for (int slot = 0; slot < 4; slot++) {
            class_1799 accumulator = generator.method_5438(slot);

            if (!AccumulatorItem.isAccumulator(accumulator)) {
                continue;
            }

            int capacity = AccumulatorItem.capacity(accumulator);

            if (capacity <= 0) {
                continue;
            }

            // Charge above capacity clamps to a full bar; 300 of 1000 gives 0.3. The capacity
            // check above keeps this division from running on zero.
            float fill = Math.min(1F, (float) AccumulatorItem.charge(accumulator) / capacity);

            if (fill <= 0F) {
                continue;
            }

            if (buffer == null) {
                buffer = vertexConsumers.getBuffer(class_1921.method_49042());
            }

            drawBar(matrices, buffer, slot, fill, colourOf(accumulator));
        }
    }

    private static int colourOf(class_1799 accumulator) {
        if (accumulator.method_31574(GalaxyItems.URANIUM_ACCUMULATOR)) {
            return 0x4fa8dc;
        }

        if (accumulator.method_31574(GalaxyItems.PLUTONIUM_ACCUMULATOR)) {
            return 0xd32626;
        }

        if (accumulator.method_31574(GalaxyItems.BIO_ACCUMULATOR)) {
            return 0x14c41e;
        }

        if (accumulator.method_31574(GalaxyItems.LEAD_ACCUMULATOR)) {
            return 0x9aa3b8;
        }

        return 0xcccccc;
    }

    private void drawBar(class_4587 matrices, class_4588 buffer, int slot, float fill, int colour) {
        float bottom = FIRST_BAR_Y + slot * BAR_STEP;
        float top = bottom + BAR_HEIGHT;
        // The full width is 7/16; a fill of 0.5 ends the bar at 0.5, the middle of the block.
        float right = BAR_LEFT + (BAR_RIGHT - BAR_LEFT) * fill;

        // Splits 0xRRGGBB into 0 to 1 channels; 0x4fa8dc gives red 79/255 ≈ 0.31, green 168/255 ≈
        // 0.66, blue 220/255 ≈ 0.86.
        float red = (colour >> 16 & 0xff) / 255F;
        float green = (colour >> 8 & 0xff) / 255F;
        float blue = (colour & 0xff) / 255F;

        // One quad per horizontal side, rotated about the block's vertical centre axis
        // and pushed just outside the face.
        for (class_2350 side : class_2350.class_2353.field_11062) {
            // Push and pop around each side keep the rotations from piling up across the loop and
            // leave matrices as the caller passed it.
            matrices.method_22903();
            matrices.method_22904(0.5D, 0D, 0.5D);
            matrices.method_22907(class_7833.field_40716.rotationDegrees(-side.method_10144()));
            matrices.method_22904(-0.5D, 0D, -0.5D);

            Matrix4f matrix = matrices.method_23760().method_23761();
            // Quads sit at z = -OFFSET, just in front of the z = 0 face before rotation; the
            // rotation then carries that face to each side in turn.
            float plane = -OFFSET;

    buffer.method_22918(matrix, BAR_LEFT, bottom, plane).method_22915(red, green, blue, 1F);
    buffer.method_22918(matrix, right, bottom, plane).method_22915(red, green, blue, 1F);
    buffer.method_22918(matrix, right, top, plane).method_22915(red, green, blue, 1F);
    buffer.method_22918(matrix, BAR_LEFT, top, plane).method_22915(red, green, blue, 1F);

            matrices.method_22909();
        }
    }
}
