/*
 * Draws outline boxes for android work areas after entities render each frame. register hooks one
 * callback that shifts the matrix stack into world coordinates. It outlines an area at the cell
 * from aimedAt while an android item is in the main hand. It also outlines one around each nearby
 * android that belongsTo the player and whose areaMode allows it. drawArea draws two boxes per
 * anchor: the whole volume and the start layer.
 */
package ru.pelrabex.galaxy.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_1921;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3965;
import net.minecraft.class_3966;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_761;

import ru.pelrabex.galaxy.entity.AndroidEntity;
import ru.pelrabex.galaxy.item.GalaxyItems;

/**
 * Рисует рамкой рабочую зону андроида: там, куда встанет андроид из руки,
 * и вокруг своих андроидов поблизости. Стартовый слой выделен отдельно.
 */
@Environment(EnvType.CLIENT)
public final class AndroidAreaPreview {
    /** радиус поиска своих андроидов */
    private static final double AREA_RANGE = 48.0;
    private static final float[] VOLUME_COLOR = {0.55f, 0.75f, 1.0f, 0.65f};
    /** стартовый слой - ярче остального */
    private static final float[] START_LAYER_COLOR = {1.0f, 0.85f, 0.2f, 0.9f};

    private AndroidAreaPreview() {
    }

    public static void register() {
        WorldRenderEvents.AFTER_ENTITIES.register(context -> {
            class_310 client = class_310.method_1551();
            // A missing world, player, buffer source or matrix stack skips the frame before the
            // push, so push and pop stay paired.
            if (client.field_1687 == null || client.field_1724 == null
                    || context.consumers() == null || context.matrixStack() == null) {
                return;
            }

            class_4587 matrices = context.matrixStack();
            class_243 camera = context.camera().method_19326();
            matrices.method_22903();
            // Translating by minus the camera position lets every box be given in absolute block
            // coordinates.
            matrices.method_22904(-camera.field_1352, -camera.field_1351, -camera.field_1350);
            class_4588 lines = context.consumers().getBuffer(class_1921.method_23594());

            // андроид в руке - зона там, куда он встанет
            class_2338 aimed = aimedAt(client);
            if (aimed != null) {
                drawArea(matrices, lines, aimed);
            }
            // The search box is the player's bounding box grown by AREA_RANGE on every side, and
            // only androids whose belongsTo matches the player's UUID are kept.
            for (AndroidEntity android : client.field_1687.method_8390(AndroidEntity.class,
                    client.field_1724.method_5829().method_1014(AREA_RANGE),
                    e -> e.belongsTo(client.field_1724.method_5667()))) {
                if (showsArea(client, android)) {
                    drawArea(matrices, lines, android.workAreaCenter());
                }
            }
            matrices.method_22909();
        });
    }

    private static boolean showsArea(class_310 client, AndroidEntity android) {
        return switch (android.areaMode()) {
            case OFF -> false;
            case ALWAYS -> true;
            // AIMED shows the area only while the crosshair's entity hit is this very android.
            case AIMED -> client.field_1765 instanceof class_3966 hit
                    && hit.method_17782() == android;
        };
    }

    private static void draw(class_4587 matrices, class_4588 lines, class_238 box, float[] color) {
        class_761.method_22982(matrices, lines, box, color[0], color[1], color[2], color[3]);
    }

    private static void drawArea(class_4587 matrices, class_4588 lines, class_2338 anchor) {
        // The area spans 20 blocks on each horizontal axis: anchor x 100 gives west 90 and east
        // 110, and z works the same way.
        double west = anchor.method_10263() - 10, east = anchor.method_10263() + 9 + 1.0;
        double north = anchor.method_10260() - 10, south = anchor.method_10260() + 9 + 1.0;
        double y = anchor.method_10264();
        // The volume runs from 10 below the anchor up to 2 above its y; the start layer is the
        // single block-high slice at the anchor's own y.
        draw(matrices, lines, new class_238(west, y - 10, north, east, y + 1.0 + 1.0, south), VOLUME_COLOR);
        draw(matrices, lines, new class_238(west, y, north, east, y + 1.0, south), START_LAYER_COLOR);
    }

    /** клетка у грани блока под прицелом, если в руке андроид */
    private static class_2338 aimedAt(class_310 client) {
        // Only the main-hand stack is checked.
        if (!client.field_1724.method_6047().method_31574(GalaxyItems.ANDROID)) {
            return null;
        }
        class_239 hit = client.field_1765;
        if (hit == null || hit.method_17783() != class_239.class_240.field_1332) {
            return null;
        }
        var block = (class_3965) hit;
        // Offsetting the hit block by the hit face gives the empty cell the android would go into,
        // so hitting the top of a block gives the cell above it.
        return block.method_17777().method_10093(block.method_17780());
    }
}
