package ru.pelrabex.galaxy.client.render;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_3883;
import net.minecraft.class_3887;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5253;
import net.minecraft.class_5603;
import net.minecraft.class_5606;
import net.minecraft.class_5607;
import net.minecraft.class_5609;
import net.minecraft.class_572;
import net.minecraft.class_630;

import ru.pelrabex.galaxy.item.AccumulatorItem;
import ru.pelrabex.galaxy.item.GalaxyItems;
import ru.pelrabex.galaxy.prof.EngineerBarrier;

/**
 * The barrier wearer's battery lamps, drawn on the chest: a row of three charge
 * lamps, one per stored cell, coloured by cell type and dimmed with its charge.
 * Empty slots show as dark lamps.
 */
@Environment(EnvType.CLIENT)
public class BatteryCellsFeatureRenderer<T extends class_1309, M extends class_572<T>> extends class_3887<T, M> {

    private static final class_2960 TEXTURE = class_2960.method_60655("galaxy-mod", "textures/entity/engineer_cell.png");

    /** Colour of an empty or flat lamp. */
    private static final int DARK = class_5253.class_5254.method_27764(255, 46, 52, 52);
    /** At or under this fraction the cell reads as dark. */
    private static final float FLAT = 0.02f;
    /** A charged cell never goes dimmer than this, so the row stays legible. */
    private static final float DIMMEST = 0.45f;

    /**
     * The row geometry, in body-model coordinates: the first lamp's X, the spacing
     * between lamps, and the row's height and depth.
     */
    private static final float FIRST_X = -2.7f;
    private static final float STEP_X = 2.0f;
    private static final float CELL_Y = 3.5f;
    private static final float CELL_Z = 5.8f;

    /**
     * One lamp part, moved to each slot before it is drawn.
     */
    private final class_630 light;

    public BatteryCellsFeatureRenderer(class_3883<T, M> context) {
        super(context);
        class_5609 data = new class_5609();
        // Lamp cube 1.4 × 2 × 0.4 on an 8 × 8 texture.
        data.method_32111().method_32117("light",
                class_5606.method_32108().method_32101(0, 0)
                        .method_32097(0.0f, 0.0f, 0.0f, 1.4f, 2.0f, 0.4f),
                class_5603.field_27701);
        light = class_5607.method_32110(data, 8, 8).method_32109().method_32086("light");
    }

    @Override
    public void method_4199(class_4587 matrices, class_4597 vertexConsumers, int light, T entity,
                            float limbAngle, float limbDistance, float tickDelta, float animationProgress, float headYaw, float headPitch) {
        // Invisible wearers show no worn fittings - the cells included.
        if (entity.method_5767()) {
            return;
        }
        class_1799 chest = entity.method_6118(class_1304.field_6174);
        // Only a barrier chest carries the cell row.
        if (!EngineerBarrier.isBarrierChest(chest)) {
            return;
        }
        // May hold fewer than three cells; missing slots draw dark, and cells past the third are
        // not drawn.
        List<class_1799> cells = EngineerBarrier.cells(chest);
        // Follow the torso's lean and crouch.
        matrices.method_22903();
        // Lamp positions below are relative to the posed torso.
        method_17165().field_3391.method_22703(matrices);
        // Three lamp slots.
        class_4588 consumer = vertexConsumers.getBuffer(class_1921.method_23578(TEXTURE));
        for (int slot = 0; slot < 3; slot++) {
            class_1799 cell = slot < cells.size() ? cells.get(slot) : class_1799.field_8037;
            // Lamps sit at X = -2.7, -0.7 and 1.3.
            this.light.method_2851(FIRST_X + slot * STEP_X, CELL_Y, CELL_Z);
            this.light.method_22699(matrices, consumer, light, class_4608.field_21444, colour(cell));
        }
        matrices.method_22909();
    }

    private static int colour(class_1799 cell) {
        // Empty slots and non-accumulator items show dark.
        if (cell.method_7960() || !AccumulatorItem.isAccumulator(cell)) {
            return DARK;
        }
        int capacity = AccumulatorItem.capacity(cell);
        // Zero or negative capacity counts as empty, which also avoids dividing by zero.
        float left = capacity <= 0 ? 0.0f : (float) AccumulatorItem.charge(cell) / capacity;
        // 2% charge or less reads as dark.
        if (left <= FLAT) {
            return DARK;
        }
        int r;
        int g;
        int b;
        if (cell.method_31574(GalaxyItems.PLUTONIUM_ACCUMULATOR)) {
            r = 232; g = 62; b = 58;
        } else if (cell.method_31574(GalaxyItems.URANIUM_ACCUMULATOR)) {
            r = 70; g = 176; b = 240;
        } else if (cell.method_31574(GalaxyItems.LEAD_ACCUMULATOR)) {
            r = 160; g = 170; b = 196;
        } else {
            // Any other accumulator type is green.
            r = 92; g = 210; b = 104;
        }
        // Brightness scales from 0.45 to 1; at half charge lit is 0.725, so a blue of 240 becomes
        // 174.
        float lit = DIMMEST + (1.0f - DIMMEST) * left;
        return class_5253.class_5254.method_27764(255, Math.round(r * lit), Math.round(g * lit), Math.round(b * lit));
    }
}
