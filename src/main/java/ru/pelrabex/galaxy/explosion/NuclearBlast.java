/*
 * Sets off a nuclear explosion at a point, except inside the spawn zone, where the bomb is defused
 * through PlutoniumBombItem and null is returned, so callers must handle a null explosion.
 * Otherwise an EMP pulse is started at the center first, then an explosion of POWER 12 is created,
 * and radiation fallout is added last.
 */
package ru.pelrabex.galaxy.explosion;

import net.minecraft.class_1297;
import net.minecraft.class_1927;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_3218;

import ru.pelrabex.galaxy.item.PlutoniumBombItem;
import ru.pelrabex.galaxy.world.Radiation;
import ru.pelrabex.galaxy.zone.SpawnZone;

public final class NuclearBlast {

    public static final float POWER = 12f;

    private NuclearBlast() {
    }

    public static class_1927 detonate(class_3218 world, class_1297 source,
                                      double x, double y, double z, class_1937.class_7867 type) {

        class_243 center = new class_243(x, y, z);

        if (SpawnZone.inside(world, class_2338.method_49638(center))) {
            PlutoniumBombItem.defuse(world, x, y, z);
            return null;
        }

        Emp.pulse(world, center);

        class_1927 explosion = world.method_8437(source, x, y, z, POWER, type);

        Radiation.addFallout(world, center);

        return explosion;
    }
}
