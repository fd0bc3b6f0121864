/*
 * Supplies the worn models for hats and works out how far to raise a player's name label above a
 * visible hat. register asks for one model id per hat id under the hat/ path, and model looks that
 * id up. shown filters the player's worn head stack. labelLift measures a model's top once and
 * caches it per model.
 */
package ru.pelrabex.galaxy.client.render;

import java.util.Map;
import java.util.WeakHashMap;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.model.loading.v1.ModelLoadingPlugin;
import net.minecraft.class_1087;
import net.minecraft.class_1092;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2350;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_5819;
import net.minecraft.class_777;
import net.minecraft.class_7923;
import net.minecraft.class_811;
import net.minecraft.class_976;

import org.joml.Matrix4f;
import org.joml.Vector4f;

import ru.pelrabex.galaxy.client.ClientBackpacks;
import ru.pelrabex.galaxy.item.GalaxyItems;
import ru.pelrabex.galaxy.item.HatItem;

/** Модели надевающихся вещей и то, на сколько каждая из них задирает табличку с именем. */
@Environment(EnvType.CLIENT)
public final class HatModels {

    /** Зазор между шляпой и именем. */
    private static final float LABEL_GAP = 3.0f;

    /** Пиксель головы. */
    private static final float HEAD_PIXEL = 0.05859375F;

    /**
     * Measured heights per model. The weak keys let an entry go once its model object is no longer
     * referenced elsewhere.
     */
    private static final Map<class_1087, Float> HEIGHTS = new WeakHashMap<>();

    private HatModels() {
    }

    public static void register() {
        ModelLoadingPlugin.register(ctx -> {
            // Each key of GalaxyItems.HATS is taken as an item path in the galaxy-mod namespace.
            for (String id : GalaxyItems.HATS.keySet()) {
                ctx.addModels(worn(class_2960.method_60655("galaxy-mod", id)));
            }
        });
    }

    private static class_2960 worn(class_2960 item) {
        // Keeps the namespace and prefixes the path, for example galaxy-mod:top_hat becomes
        // galaxy-mod:hat/top_hat.
        return class_2960.method_60655(item.method_12836(), "hat/" + item.method_12832());
    }

    /** Модель на голове, либо {@code null}, если её нет. */
    public static class_1087 model(class_1792 item) {
        class_1092 models = class_310.method_1551().method_1554();
        class_1087 model = models.getModel(worn(class_7923.field_41178.method_10221(item)));
        // The manager's method_4744 model is treated like no model, so an item whose worn model
        // was never loaded counts as having none.
        return model == null || model == models.method_4744() ? null : model;
    }

    /** Видимая надетая шляпа, либо пустой стек. */
    public static class_1799 shown(class_1297 entity) {
        // Non-players, and players for which method_5767 or method_7325 is true, never show a hat.
        if (!(entity instanceof class_1657 player) || player.method_5767() || player.method_7325()) {
            return class_1799.field_8037;
        }
        class_1799 head = ClientBackpacks.wornHead(player.method_5628());
        // The stack counts only if its item is a HatItem with an existing worn model; otherwise
        // the empty stack is returned.
        return head.method_7909() instanceof HatItem && model(head.method_7909()) != null
                ? head
                : class_1799.field_8037;
    }

    /** Насколько приподнять табличку с именем над шляпой. */
    public static float labelLift(class_1297 entity) {
        class_1799 hat = shown(entity);
        if (hat.method_7960()) return 0;

        class_1087 model = model(hat.method_7909());
        // Each model is measured once; later calls read the cache.
        float above = HEIGHTS.computeIfAbsent(model, HatModels::heightAboveHead);
        // Only the height above LABEL_GAP lifts the label. A hat 7 pixels above the head gives (7
        // - 3) * 0.05859375 = 0.234375; 3 pixels or less gives 0.
        return Math.max(0, above - LABEL_GAP) * HEAD_PIXEL;
    }

    /**
     * Applies the same head step the hat is drawn with, plus the model's own display transform. It
     * shifts by -0.5 to center the model's 0..1 space, transforms every vertex of the unsided
     * quads and of each of the six sides, and keeps the lowest y.
     */
    private static float heightAboveHead(class_1087 model) {
        class_4587 matrices = new class_4587();
        class_976.method_32798(matrices, false);
        model.method_4709().method_3503(class_811.field_4316).method_23075(false, matrices);
        matrices.method_46416(-0.5f, -0.5f, -0.5f);

        Matrix4f matrix = matrices.method_23760().method_23761();
        float top = 0;

        // A fixed seed makes the quad lists the same on every measurement.
        class_5819 random = class_5819.method_43049(0L);
        for (class_2350 side : new class_2350[]{null, class_2350.field_11033, class_2350.field_11036,
                class_2350.field_11043, class_2350.field_11035, class_2350.field_11039, class_2350.field_11034}) {
            for (class_777 quad : model.method_4707(null, side, random)) {
                int[] data = quad.method_3357();
                // Each quad packs four vertices in equal-length runs. The first three ints of each
                // run are the x, y and z floats.
                int stride = data.length / 4;
                for (int i = 0; i < 4; i++) {
                    Vector4f point = matrix.transform(new Vector4f(
                            Float.intBitsToFloat(data[i * stride]),
                            Float.intBitsToFloat(data[i * stride + 1]),
                            Float.intBitsToFloat(data[i * stride + 2]), 1));
                    // Up is negative y here, so the minimum is the highest point. Since top starts
                    // at 0, nothing below the origin counts. At the end, a top of -0.75 gives 0.75
                    // * 16 - 8 = 4 pixels.
                    top = Math.min(top, point.y());
                }
            }
        }
        // Высота в пикселях над макушкой.
        return Math.max(0, -top * 16 - 8);
    }
}
