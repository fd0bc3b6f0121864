/*
 * An engineer with a high build level places a porter and an android, then uses purple dye on the
 * porter twice and on the android once. One of three dyes is left, so the repeated use on the
 * already recoloured porter consumed none, and both bots must end up with the same accent colour
 * constant.
 */
package ru.pelrabex.galaxy.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraft.class_1767;
import net.minecraft.class_238;
import ru.pelrabex.galaxy.HostSession;

/** The owner's dye recolours his porter and android; a dye of the colour it has is not used up. */
class BotDyesTest {

    @Test
    void dyeRecoloursPorterAndAndroidOnce() {
        String out = HostSession.run("dyer: hi", "op: /galaxy profession engineer dyer", "op: /galaxy give build 100000 dyer",
                "op: /tp dyer 9400 64 9400", "op: /give dyer galaxy-mod:porter", "op: /give dyer galaxy-mod:android", "dyer use ~2 ~-1 ~0",
                "dyer hold 1", "dyer use ~-2 ~-1 ~0", "op: /give dyer minecraft:purple_dye 3", "dyer hold 0",
                "dyer interact Entity porter", "dyer interact Entity porter", "dyer interact Entity android", "dyer status");
        assertTrue(out.contains("dyer: health 20.0, food 20, effects [], holds 1 minecraft:purple_dye"), out);
        // A box from 9390 60 9390 to 9410 70 9410 is searched, around the spot where both bots
        // were placed.
        class_238 around = new class_238(9390, 60, 9390, 9410, 70, 9410);
        assertEquals(class_1767.field_7945, HostSession.last.method_30002().method_8390(PorterEntity.class, around, e -> true).get(0).accentColor());
        assertEquals(class_1767.field_7945, HostSession.last.method_30002().method_8390(AndroidEntity.class, around, e -> true).get(0).accentColor());
    }
}
