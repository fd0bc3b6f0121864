package ru.pelrabex.galaxy.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_310;

import ru.pelrabex.galaxy.quest.FirstSteps;
import ru.pelrabex.galaxy.zone.Road;

/**
 * Подсказка новичку, который пытается ломать блоки в столице: пишет, как из
 * неё выйти. Говорит один раз, до reset().
 */
@Environment(EnvType.CLIENT)
public final class CapitalDigHint {
    private static boolean told;

    private CapitalDigHint() {
    }

    /** блок в pos сломать не дали */
    public static void denied(class_2338 pos) {
        // The hint is said only once until reset(), even if it is turned down below.
        if (told) {
            return;
        }
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null || client.field_1687 == null
                || client.field_1687.method_27983() != class_1937.field_25179) {
            return;
        }
        // только пока не пройдены первые шаги
        if (!GalaxyClientState.everSynced()
                || GalaxyClientState.state().firstSteps() >= FirstSteps.STEPS_COUNT) {
            return;
        }
        var shape = Road.shape();
        int half = shape.spawnHalf();
        // только внутри столицы
        if (Math.abs(pos.method_10263()) > half || Math.abs(pos.method_10260()) > half) {
            return;
        }
        class_2561 way = FirstSteps.wayOut(client.field_1724.method_31477(),
                client.field_1724.method_31479(), half + 1);
        if (way == null) {
            return;
        }
        // The hint is marked as said only once it is actually sent. With no way out, it can still
        // come later.
        told = true;
        class_124 yellow = class_124.field_1054;
        client.field_1724.method_7353(class_2561.method_43469("galaxy.first.capital", way, half)
                .method_27692(yellow), false);
    }

    /** новый мир - подсказка снова возможна */
    public static void reset() {
        told = false;
    }
}
