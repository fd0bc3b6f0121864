/*
 * Heart particle that picks its size, lifetime and drift from whether any velocity was given, and
 * fades its alpha over the last third of its life. Factory creates one per spawn request and hands
 * each the shared sprite set.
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
 * Частица-сердечко: без скорости медленно всплывает, со скоростью летит быстрее и живёт меньше;
 * к концу жизни гаснет.
 */
@Environment(EnvType.CLIENT)
public class HeartMoteParticle extends class_4003 {

    protected HeartMoteParticle(class_638 world, double x, double y, double z,
                                double vx, double vy, double vz, class_4002 sprites) {
        // The base constructor gets zero velocity; the spawn velocity is written to the velocity
        // fields further down instead.
        super(world, x, y, z, 0, 0, 0);
        this.method_18140(sprites);

        float sizeMul;
        // Any nonzero component counts as moving. A moving mote is larger, at 0.07, with
        // field_3847 set to 18; a still one is 0.05 with 28.
        if (vx != 0 || vy != 0 || vz != 0) {
            sizeMul = 0.07f;
            field_3847 = 18;
        } else {
            sizeMul = 0.05f;
            field_3847 = 28;
        }

        this.field_17867 = sizeMul;
        this.field_3844 = 0;
        this.field_3862 = false;

        this.field_3852 = vx;
        // A still mote gets a small upward drift of 0.004 in place of zero.
        this.field_3869 = (vx != 0 || vy != 0 || vz != 0) ? vy : 0.004;
        this.field_3850 = vz;
    }

    @Override
    public void method_3070() {
        super.method_3070();
        // Последнюю треть жизни частица гаснет.
        int fadeFrom = field_3847 * 2 / 3;
        // With field_3847 = 28, fadeFrom is 28 * 2 / 3 = 18 after integer division. At field_3866
        // = 23, alpha is 1 - 5/10 = 0.5, and it reaches 0 at 28.
        if (field_3866 > fadeFrom) {
            this.field_3841 = 1.0f - (float) (field_3866 - fadeFrom) / (float) (field_3847 - fadeFrom);
        }
    }

    @Override
    public class_3999 method_18122() {
        return class_3999.field_17829;
    }

    @Environment(EnvType.CLIENT)
    public static class Factory implements class_707<class_2400> {
        private final class_4002 sprites;

        public Factory(class_4002 sprites) {
            this.sprites = sprites;
        }

        @Override
        public class_703 method_3090(class_2400 type, class_638 world,
                                     double x, double y, double z,
                                     double vx, double vy, double vz) {
            // Each spawn gets a new particle sharing the factory's sprite set.
            return new HeartMoteParticle(world, x, y, z, vx, vy, vz, sprites);
        }
    }
}
