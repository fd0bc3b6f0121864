/*
 * Block entity renderer for a market stall. It writes sign text on the facing side and spins up to
 * three of the stall's items above the block. method_3569 reads FACING, then drawSign and
 * drawShowcase each save and restore their own transforms from the block corner, so neither relies
 * on the other's matrix state.
 */
package ru.pelrabex.galaxy.client.render;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2350;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5614;
import net.minecraft.class_761;
import net.minecraft.class_7833;
import net.minecraft.class_811;
import net.minecraft.class_827;

import ru.pelrabex.galaxy.block.market.MarketStallBlock;
import ru.pelrabex.galaxy.block.market.MarketStallBlockEntity;

/** Рисует вывеску ларька и выставленные в нём товары. */
@Environment(EnvType.CLIENT)
public class MarketStallRenderer implements class_827<MarketStallBlockEntity> {

    /** Вынос вывески чуть за грань блока. */
    private static final float DEPTH = 0.503f;
    /**
     * Converts text units to blocks: one 10-unit line is 0.13 of a block tall.
     */
    private static final float SCALE = 0.013f;
    private static final int LINE_HEIGHT = 10;
    private static final int INK = 0xFF241A0E;
    private static final int INK_HINT = 0xFF6B5B46;

    /** Сколько товаров выкладывать сверху. */
    private static final int SHOWN = 3;
    private static final float ITEM_SCALE = 0.8f;
    private static final double ITEM_Y = 1.06;
    private static final double ITEM_STEP = 0.32;
    /** Градусы поворота за тик. */
    private static final float SPIN_PER_TICK = 1.8f;

    private final class_327 text;

    public MarketStallRenderer(class_5614.class_5615 context) {
        this.text = context.method_32143();
    }

    @Override
    public void method_3569(MarketStallBlockEntity stall, float tickDelta, class_4587 matrices,
                            class_4597 vertexConsumers, int light, int overlay) {
        // States without FACING draw nothing, neither the sign nor the items.
        if (!stall.method_11010().method_28498(MarketStallBlock.FACING)) return;
        class_2350 facing = stall.method_11010().method_11654(MarketStallBlock.FACING);

        drawSign(stall, facing, matrices, vertexConsumers, light);
        drawShowcase(stall, facing, tickDelta, matrices, vertexConsumers, light, overlay);
    }

    private void drawSign(MarketStallBlockEntity stall, class_2350 facing, class_4587 matrices,
                          class_4597 vertexConsumers, int light) {
        List<String> lines = new ArrayList<>();
        int color = INK;

        // With no custom sign there is one line, either the translated free text or the owner's
        // name, in the lighter INK_HINT. A custom sign always gives four lines, some possibly
        // empty.
        if (stall.sign().isEmpty()) {
            // Вывеска по умолчанию: свободен ли ларёк или чей он.
            lines.add(stall.free()
                    ? class_2561.method_43471("galaxy.stall.sign_free").getString()
                    : stall.ownerName());
            color = INK_HINT;
        } else {
            for (int i = 0; i < 4; i++) lines.add(stall.signLine(i));
        }

        matrices.method_22903();
        // Moves to the block center, turns by the facing's method_10144 angle, then pushes out
        // DEPTH so the text lies just beyond the face. The negative y scale makes rows run
        // downward as their y grows.
        matrices.method_22904(0.5, 0.5, 0.5);
        matrices.method_22907(class_7833.field_40716.rotationDegrees(-facing.method_10144()));
        matrices.method_22904(0, 0, DEPTH);
        matrices.method_22905(SCALE, -SCALE, SCALE);

        // Centers the lines vertically. Four lines give top = -40 / 2 + 1 = -19, so the rows start
        // at -19, -9, 1 and 11; one line gives -4.
        float top = -(lines.size() * LINE_HEIGHT) / 2.0f + 1;
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            // An empty line is skipped but keeps its row, so the other lines stay where they are.
            if (line.isEmpty()) continue;
            // Starting at minus half the line's width centers each line horizontally.
            text.method_27521(line, -text.method_1727(line) / 2.0f, top + i * LINE_HEIGHT,
                    color, false, matrices.method_23760().method_23761(),
                    vertexConsumers, class_327.class_6415.field_33995, 0, light);
        }
        matrices.method_22909();
    }

    private void drawShowcase(MarketStallBlockEntity stall, class_2350 facing, float tickDelta,
                              class_4587 matrices, class_4597 vertexConsumers,
                              int light, int overlay) {
        List<class_1799> shown = new ArrayList<>();
        // Scans the first nine slots in order and keeps the first SHOWN non-empty stacks. Slots
        // from index 9 on are never shown.
        for (int i = 0; i < 9 && shown.size() < SHOWN; i++) {
            class_1799 stack = stall.method_5438(i);
            if (!stack.method_7960()) shown.add(stack);
        }
        if (shown.isEmpty()) return;

        class_1937 world = stall.method_10997();
        // The items float above the block, so light is sampled at the position above it. Without a
        // world, the light passed in is used.
        int above = world == null ? light : class_761.method_23794(world, stall.method_11016().method_10084());
        // The angle grows with world time plus tickDelta, so it moves smoothly between ticks. At
        // time 100 and tickDelta 0.5 it is 100.5 * 1.8 = 180.9 degrees. Without a world it counts
        // from 0.
        float spin = ((world == null ? 0L : world.method_8510()) + tickDelta) * SPIN_PER_TICK;

        for (int i = 0; i < shown.size(); i++) {
            // Товары раскладываются симметрично относительно центра.
            double offset = (i - (shown.size() - 1) / 2.0) * ITEM_STEP;

            matrices.method_22903();
            matrices.method_22904(0.5, ITEM_Y, 0.5);
            // Turning to the facing before the offset lays the row along the stall's face. The
            // spin comes after, so each item turns in place.
            matrices.method_22907(class_7833.field_40716.rotationDegrees(-facing.method_10144()));
            matrices.method_22904(offset, 0, 0);
            matrices.method_22907(class_7833.field_40716.rotationDegrees(spin));
            matrices.method_22905(ITEM_SCALE, ITEM_SCALE, ITEM_SCALE);
            class_310.method_1551().method_1480().method_23178(shown.get(i),
                    class_811.field_4318, above, overlay, matrices,
                    vertexConsumers, world, (int) stall.method_11016().method_10063() + i);
            matrices.method_22909();
        }
    }
}
