/*
 * Builds the field particle in two variants. A ripple has a larger size, a longer life and sprites
 * that change with age, while a spark has a single random frame and a slow rise. The spawn
 * velocity arguments are read as red, green and blue. Both fade linearly through the second half
 * of their lifetime.
 */
package ru.pelrabex.galaxy.client.render;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2400;
import net.minecraft.class_3999;
import net.minecraft.class_4002;
import net.minecraft.class_4003;
import net.minecraft.class_638;
import net.minecraft.class_703;
import net.minecraft.class_707;

/**
 * Частица поля в двух вариантах: волна (ripple) и искра (spark).
 * Параметры скорости при спавне задают цвет частицы.
 */
@Environment(EnvType.CLIENT)
public class FieldParticle extends class_4003 {

    private final class_4002 sprites;
    private final boolean ripple;

    protected FieldParticle(class_638 world, double x, double y, double z,
                            double red, double green, double blue,
                            class_4002 sprites, boolean ripple) {
        // Zero velocity is passed up, because the three spawn velocity values are used only as
        // colour.
        super(world, x, y, z, 0.0, 0.0, 0.0);
        this.sprites = sprites;
        this.ripple = ripple;
        this.field_3861 = (float) red;
        this.field_3842 = (float) green;
        this.field_3859 = (float) blue;
        // Ripple: size 0.35, lifetime 14 ticks; spark: size 0.18, lifetime 10 ticks.
        this.field_17867 = ripple ? 0.35F : 0.18F;
        this.field_3847 = ripple ? 14 : 10;
        this.field_3844 = 0.0F;
        this.field_3852 = 0.0;
        // Волна стоит на месте, искра медленно поднимается.
        this.field_3869 = ripple ? 0.0 : 0.02;
        this.field_3850 = 0.0;
        // No gravity and no world collision, so a spark rises 0.02 per tick unhindered.
        this.field_3862 = false;

        // Волна анимируется по возрасту, искра берёт один случайный кадр.
        if (ripple) {
            this.method_18142(sprites);
        } else {
            this.method_18140(sprites);
        }
    }

    @Override
    public void method_3070() {
        super.method_3070();
        if (ripple) {
            // Only the ripple advances its frame each tick; a spark keeps the frame chosen in the
            // constructor.
            this.method_18142(sprites);
        }
        // Во второй половине жизни частица плавно гаснет.
        int fadeStart = this.field_3847 / 2;
        if (this.field_3866 > fadeStart) {
            // Ripple with lifetime 14: the fade starts after age 7, and at age 10 k is 3/7, so
            // alpha is about 0.57; at age 14 k is 1 and alpha is 0.
            float k = (float) (this.field_3866 - fadeStart) / (this.field_3847 - fadeStart);
            this.field_3841 = 1.0F - k;
        }
    }

    @Override
    public class_3999 method_18122() {
        return class_3999.field_17829;
    }

    @Environment(EnvType.CLIENT)
    public static class RippleFactory implements class_707<class_2400> {
        private final class_4002 sprites;

        public RippleFactory(class_4002 sprites) {
            this.sprites = sprites;
        }

        @Override
        public class_703 method_3090(class_2400 type, class_638 world, double x, double y, double z,
                                     double dx, double dy, double dz) {
            // The dx, dy and dz arguments become the red, green and blue of the particle.
            return new FieldParticle(world, x, y, z, dx, dy, dz, sprites, true);
        }
    }

    @Environment(EnvType.CLIENT)
    public static class SparkFactory implements class_707<class_2400> {
        private final class_4002 sprites;

        public SparkFactory(class_4002 sprites) {
            this.sprites = sprites;
        }

        @Override
        public class_703 method_3090(class_2400 type, class_638 world, double x, double y, double z,
                                     double dx, double dy, double dz) {
            return new FieldParticle(world, x, y, z, dx, dy, dz, sprites, false);
        }
    }
}
