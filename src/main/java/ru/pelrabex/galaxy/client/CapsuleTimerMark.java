/*
 * Shows a floating countdown above a point near Enigma.YARD. update turns the remaining times into
 * landing moments on the client clock. The render callback from register reads those moments every
 * frame, so the countdown moves on between updates. The label shows minutes and seconds to the
 * earliest landing, or the full message once that moment has passed, plus how many more landings
 * wait.
 */
package ru.pelrabex.galaxy.client;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_4587;

import ru.pelrabex.galaxy.enigma.Enigma;

/**
 * Таймер капсул над двором Enigma: сколько осталось до ближайшей посадки и
 * сколько ещё капсул ждут. Виден в обычном мире не дальше RANGE.
 */
@Environment(EnvType.CLIENT)
public final class CapsuleTimerMark {
    /**
     * The label point sits half a block in on x, 4.3 blocks up and 7.5 blocks toward negative z
     * from the yard block.
     */
    private static final class_243 AT = new class_243(
            Enigma.YARD.method_10263() + 0.5, Enigma.YARD.method_10264() + 4.3,
            Enigma.YARD.method_10260() - 7.5);
    private static final double RANGE = 48.0;
    private static final float SCALE = 0.025F;
    private static final int LIGHT = 0xF000F0;
    /** моменты посадки по часам клиента, по возрастанию */
    private static List<Long> lands = List.of();

    private CapsuleTimerMark() {
    }

    public static List<Long> lands() {
        return lands;
    }

    /** оставшиеся миллисекунды переводятся в моменты по часам клиента */
    public static void update(List<Long> remainingMs) {
        // With now 1000 and remaining [5000, 2000], the result after sorting is [3000, 6000], so
        // index 0 is the nearest landing.
        long now = System.currentTimeMillis();
        List<Long> fresh = new java.util.ArrayList<>();
        for (long left : remainingMs) {
            fresh.add(now + left);
        }
        fresh.sort(Long::compare);
        lands = fresh;
    }

    public static void register() {
        WorldRenderEvents.AFTER_ENTITIES.register(context -> {
            class_310 client = class_310.method_1551();
            // An empty list, another dimension or a squared distance over 2304 (48 squared) draws
            // nothing; comparing squares avoids a square root.
            if (lands.isEmpty() || client.field_1687 == null || client.field_1724 == null
                    || client.field_1687.method_27983() != class_1937.field_25179
                    || context.consumers() == null || context.matrixStack() == null
                    || client.field_1724.method_19538().method_1025(AT) > RANGE * RANGE) {
                return;
            }
            long now = System.currentTimeMillis();
            long first = lands.get(0);
            class_2561 line;
            // Passed landings are never removed here, so the full message stays until the next
            // update.
            if (first <= now) {
                line = class_2561.method_43471("galaxy.enigma.timer.full");
            } else {
                // Adding 999 rounds up to whole seconds. 61001 ms gives 62 s, shown as 1 and 02,
                // and 1 ms still shows 0 and 01.
                long seconds = (first - now + 999) / 1000;
                line = class_2561.method_43469("galaxy.enigma.timer.left",
                        seconds / 60, String.format("%02d", seconds % 60));
            }
            if (lands.size() > 1) {
                // A mutable copy is needed to append the count of the other landings; three
                // landings append 2.
                line = line.method_27661().method_10852(class_2561.method_43469(
                        "galaxy.enigma.timer.more", lands.size() - 1));
            }
            class_327 text = client.field_1772;
            class_243 camera = context.camera().method_19326();
            class_4587 matrices = context.matrixStack();
            matrices.method_22903();
            matrices.method_22904(AT.field_1352 - camera.field_1352,
                    AT.field_1351 - camera.field_1351, AT.field_1350 - camera.field_1350);
            // This rotation turns the label toward the camera.
            matrices.method_22907(client.method_1561().method_24197());
            // минус по Y, чтобы текст не шёл вверх ногами
            matrices.method_22905(SCALE, -SCALE, SCALE);
            // Shifting left by half the text width centres the text on AT.
            float x = -text.method_27525(line) / 2f;
            // The text is drawn twice at the same spot: first a faint pass with a dark background
            // in one layer mode, then full colour with no background in the other.
            text.method_30882(line, x, 0, 0x40FFFFFF, false,
                    matrices.method_23760().method_23761(), context.consumers(),
                    class_327.class_6415.field_33994, 0x60000000, LIGHT);
            text.method_30882(line, x, 0, 0xFFC8F04A, false,
                    matrices.method_23760().method_23761(), context.consumers(),
                    class_327.class_6415.field_33993, 0, LIGHT);
            matrices.method_22909();
        });
    }
}
