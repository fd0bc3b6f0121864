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

import ru.pelrabex.galaxy.entity.DroneEntity;
import ru.pelrabex.galaxy.item.GalaxyItems;

/**
 * Предпросмотр рабочей области дрона рамками.
 * <p>
 * Объём — циановая рамка, начальный слой — жёлтая. Рисуется область под прицелом, пока дрон
 * в руке, и области своих дронов поблизости — по их режиму показа.
 */
@Environment(EnvType.CLIENT)
public final class DroneAreaPreview {

    /** Радиус поиска своих дронов вокруг игрока. */
    private static final double AREA_RANGE = 48;

    /** Объёмная — слегка прозрачный циан. */
    private static final float[] VOLUME_COLOR = {0.25F, 0.85F, 1F, 0.65F};

    /** Начальный слой — жёлтый. */
    private static final float[] START_LAYER_COLOR = {1F, 0.85F, 0.2F, 0.9F};

    private DroneAreaPreview() {
    }

    public static void register() {
        // Drawn after entities each frame; every frame checks again whether a drone is in hand or
        // nearby.
        WorldRenderEvents.AFTER_ENTITIES.register(context -> {
            class_310 client = class_310.method_1551();
            // A missing world, player, consumer set or matrix stack skips the frame, so nothing is
            // pushed and left unpopped.
            if (client.field_1687 == null || client.field_1724 == null
                    || context.consumers() == null || context.matrixStack() == null) {
                return;
            }
            class_4587 matrices = context.matrixStack();
            class_243 camera = context.camera().method_19326();
            // Push here is matched by the pop at the end, so the camera offset does not leak into
            // later rendering.
            matrices.method_22903();
            // Переход к координатам относительно камеры.
            matrices.method_22904(-camera.field_1352, -camera.field_1351, -camera.field_1350);
            // A single line buffer is shared by every box drawn in this frame.
            class_4588 lines = context.consumers().getBuffer(class_1921.method_23594());

            // Область под прицелом, пока дрон в руке.
            class_2338 aimed = aimedAt(client);
            if (aimed != null) {
                drawArea(matrices, lines, aimed);
            }
            // Области своих дронов поблизости.
            for (DroneEntity drone : client.field_1687.method_8390(DroneEntity.class,
                    client.field_1724.method_5829().method_1014(AREA_RANGE),
                    drone -> drone.belongsTo(client.field_1724.method_5667()))) {
                if (showsArea(client, drone)) {
                    drawArea(matrices, lines, drone.workAreaCenter());
                }
            }
            matrices.method_22909();
        });
    }

    private static void draw(class_4587 matrices, class_4588 lines, class_238 box, float[] color) {
        class_761.method_22982(matrices, lines, box,
                color[0], color[1], color[2], color[3]);
    }

    private static void drawArea(class_4587 matrices, class_4588 lines, class_2338 center) {
        // Объём: от 9 блоков к западу и северу до 8 к востоку и югу, на 5 блоков вниз.
        double west = center.method_10263() - 9;
        double north = center.method_10260() - 9;
        double east = center.method_10263() + 8 + 1.0;
        double south = center.method_10260() + 8 + 1.0;

        // Height runs from 5 below the center up to the top of its block, 6 blocks in all; y=64
        // gives 59 to 65.
        draw(matrices, lines, new class_238(west, center.method_10264() - 5,
                north, east, center.method_10264() + 1.0, south), VOLUME_COLOR);

        // Начальный слой — уровень самой точки.
        draw(matrices, lines, new class_238(west, center.method_10264(), north, east, center.method_10264() + 1.0, south),
                START_LAYER_COLOR);
    }

    private static boolean showsArea(class_310 client, DroneEntity drone) {
        return switch (drone.areaMode()) {
            case OFF -> false;
            case ALWAYS -> true;
            // AIMED draws only while the crosshair entity is this exact drone instance.
            case AIMED -> client.field_1765 instanceof class_3966 hit
                    && hit.method_17782() == drone;
        };
    }

    /** Блок, куда встанет дрон с руки, или {@code null}, если дрона нет в руке или прицел не на блоке. */
    private static class_2338 aimedAt(class_310 client) {
        // Only the main hand counts; a drone in the off hand shows no aimed area.
        if (!client.field_1724.method_6047().method_31574(GalaxyItems.DRONE)) {
            return null;
        }
        class_239 hit = client.field_1765;
        if (hit != null && hit.method_17783() == class_239.class_240.field_1332) {
            class_3965 blockHit = (class_3965) hit;
            // The neighbor on the hit face is the block the drone would be placed in, not the
            // block that was hit.
            return blockHit.method_17777().method_10093(blockHit.method_17780());
        }
        return null;
    }
}
