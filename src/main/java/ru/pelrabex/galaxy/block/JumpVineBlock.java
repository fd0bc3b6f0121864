package ru.pelrabex.galaxy.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2399;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3481;
import net.minecraft.class_4538;
import net.minecraft.class_4970;
import net.minecraft.class_5431;

/**
 * Прыгающая лоза. Сущность, коснувшаяся её, подбрасывается вверх
 * на 7, 14, 21 и так далее до 56 блоков, в зависимости от того,
 * сколько таких лоз подряд уходят вверх.
 */
public class JumpVineBlock extends class_2399 {

    public static final MapCodec<class_2399> CODEC = method_54094(JumpVineBlock::new);

    private static final double LAUNCH_HEIGHT = 7.0;

    /**
     * Столько лоз подряд насчитываем, не глядя выше.
     */
    private static final int MAX_STACK = 8;

    /**
     * Начальные скорости для каждого числа лоз (уровень * 7
     * блоков), посчитанные заранее.
     */
    private static final double[] LAUNCH_SPEED = precomputeSpeeds();

    /**
     * Сущность, поднимающаяся быстрее этого, уже в прыжке и
     * повторно не подбрасывается.
     */
    private static final double ARMED_BELOW = 0.1;

    public JumpVineBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    public MapCodec<class_2399> method_53969() {
        return CODEC;
    }

    @Override
    protected boolean method_9558(class_2680 state, class_4538 world, class_2338 pos) {
        // блоки этих двух тегов держат лозу всегда, остальные - только прочной серединой грани
        class_2350 side = state.method_11654(field_11253);
        class_2338 support = pos.method_10093(side.method_10153());
        class_2680 supportState = world.method_8320(support);
        if (supportState.method_26164(class_3481.field_15503) || supportState.method_26164(class_3481.field_15475)) {
            return true;
        }
        return supportState.method_30368(world, support, side, class_5431.field_25823);
    }

    @Override
    protected void method_9548(class_2680 state, class_1937 world, class_2338 pos, class_1297 entity) {
        // сущность, уже летящая вверх быстрее порога, в прыжке - без
        // этого она подбрасывалась бы заново на каждом тике касания
        if (entity.method_21750() || entity.method_18798().field_1351 > ARMED_BELOW) {
            return;
        }
        int stack = countVines(world, pos);
        class_243 vel = entity.method_18798();
        // countVines returns 1 to MAX_STACK, so the index runs from 0 to 7. Three vines in a row
        // pick LAUNCH_SPEED[2], the speed tuned for 21 blocks. Horizontal velocity is kept
        // unchanged.
        entity.method_18800(vel.field_1352, LAUNCH_SPEED[Math.min(stack, MAX_STACK) - 1], vel.field_1350);
        entity.field_6037 = true;
        // сброс накопленной высоты падения
        entity.field_6017 = 0.0F;
        if (entity instanceof class_1309) {
            // Pitch varies between 0.8 and 1.2.
            world.method_8396(null, pos, class_3417.field_28580, class_3419.field_15245,
                    0.8F, 0.8F + world.method_8409().method_43057() * 0.4F);
        }
    }

    private int countVines(class_1937 world, class_2338 pos) {
        int count = 1;
        class_2338.class_2339 probe = pos.method_25503().method_10100(0, 1, 0);
        // Counts this vine plus at most seven more straight above it, starting one block up. The
        // first block of another kind stops the count.
        while (count < MAX_STACK && world.method_8320(probe).method_27852(this)) {
            count++;
            probe.method_10100(0, 1, 0);
        }
        return count;
    }

    /**
     * Начальные скорости, с которыми поднятая высота - LAUNCH_HEIGHT * n.
     * Каждая подбирается бисекцией по высоте подъёма из {@link #apex}.
     */
    private static double[] precomputeSpeeds() {
        double[] speeds = new double[MAX_STACK];
        for (int stack = 0; stack < MAX_STACK; stack++) {
            // Index n holds the speed for 7 * (n + 1) blocks, so index 0 gives 7 blocks and index
            // 7 gives 56.
            speeds[stack] = speedForHeight(LAUNCH_HEIGHT * (stack + 1));
        }
        return speeds;
    }

    private static double speedForHeight(double targetHeight) {
        double lo = 0.0;
        double hi = 10.0;
        // Sixty halvings of [0, 10] shrink the interval below double precision. Returning hi keeps
        // apex(hi) at or above the target, so every target must stay under apex(10).
        for (int i = 0; i < 60; i++) {
            double mid = (lo + hi) / 2.0;
            if (apex(mid) < targetHeight) {
                lo = mid;
            } else {
                hi = mid;
            }
        }
        return hi;
    }

    /**
     * Высота подъёма при стартовой скорости: каждый тик гравитация забирает
     * 0.08, а скорость ужимается на 0.98; шагаем, пока скорость не сядет.
     */
    private static double apex(double startSpeed) {
        double height = 0.0;
        // Each step is one tick: add the current speed, then subtract 0.08 and scale by 0.98. A
        // start speed of zero or less gives height 0.
        for (double velocity = startSpeed; velocity > 0.0; velocity = (velocity - 0.08) * 0.98) {
            height += velocity;
        }
        return height;
    }
}
