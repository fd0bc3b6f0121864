package ru.pelrabex.galaxy.fluid;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2404;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3609;
import net.minecraft.class_4970;
import net.minecraft.class_5819;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Источник нефти. Внутри неё движения замедляются из-за вязкости.
 *
 * С головой в нефти без умения дышать под водой каждую секунду уходит воздух.
 * Гореть она умеет везде, где рядом есть пламя.
 */
public class OilBlock extends class_2404 {

    /**
     * 20 ticks is one second, so one unit of air is lost per second.
     */
    private static final int TICKS_PER_BREATH = 20;
    /**
     * The chance of igniting on a random tick once a flame is next to the oil. A float below 0.6
     * means it ignites.
     */
    private static final float IGNITION_CHANCE = 0.6F;

    /** Age and air of each entity at its last tick with the head in oil. */
    private static final Map<class_1309, int[]> AIR_IN_OIL = new WeakHashMap<>();

    public OilBlock(class_3609 fluid, class_4970.class_2251 settings) {
        super(fluid, settings);
    }

    /** Замедление движения внутри нефти. */
    private static final class_243 VISCOSITY = new class_243(0.25, 0.05, 0.25);

    @Override
    protected void method_9548(class_2680 state, class_1937 world, class_2338 pos, class_1297 entity) {
        super.method_9548(state, world, pos, entity);
        // Slowdown runs on both sides, so client movement prediction matches the server.
        entity.method_5844(state, VISCOSITY);
        if (world.method_8608()) return;
        if (!(entity instanceof class_1309 living)) return;

        if (!(isSubmerged(world, living))) {
            return;
        }
        // Air regained on land since the previous tick in oil is taken back while the head stays in oil.
        int[] last = AIR_IN_OIL.get(living);
        // Once a tick, however many oil blocks the entity's box is in.
        if (last != null && last[0] == living.field_6012) return;
        if (last != null && living.field_6012 - last[0] <= 1 && living.method_5669() > last[1]
                && !living.method_6094()) {
            living.method_5855(last[1]);
        }
        int[] current = {living.field_6012, living.method_5669()};
        AIR_IN_OIL.put(living, current);
        // Entities that can breathe under water skip air loss completely. Otherwise the rest runs
        // once per second of the entity's age.
        if (living.field_6012 % TICKS_PER_BREATH != 0 || living.method_6094()) {
            return;
        }

        // Раз в секунду отнимаем воздух; когда он кончился — урон от удушья.
        int air = living.method_5669();
        if (air > 0) {
            living.method_5855(air - 1);
            current[1] = air - 1;
        } else {
            living.method_5855(0);
            // 2 damage per second once air is at 0. Air is clamped back to 0 so it never goes
            // negative.
            living.method_5643(world.method_48963().method_48824(), 2.0F);
        }
    }

    /**
     * Затянуло ли существо нефтью с головой, а не только ноги.
     * Проверяем по точке на уровне глаз.
     */
    private boolean isSubmerged(class_1937 world, class_1309 entity) {
        // Uses the block at eye height, so a mob standing in oil only up to its feet does not lose
        // air.
        class_2338 head = class_2338.method_49637(entity.method_23317(), entity.method_23320(), entity.method_23321());
        return world.method_8316(head).method_39360(GalaxyFluids.STILL_OIL)
                || world.method_8316(head).method_39360(GalaxyFluids.FLOWING_OIL);
    }

    /**
     * Если рядом есть пламя, нефть может вспыхнуть: блок заменяется огнём.
     */
    @Override
    protected void method_9514(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
        if (!hasFlameNextTo(world, pos)) return;

        // Не на каждом случайном тике.
        if (random.method_43057() >= IGNITION_CHANCE) return;

        // The source is replaced by fire, so the oil is used up by the fire itself.
        world.method_8501(pos, class_2246.field_10036.method_9564());
        world.method_8396(null, pos,
                class_3417.field_15013, class_3419.field_15245,
                1.0F, 1.0F);
    }

    private boolean hasFlameNextTo(class_1937 world, class_2338 pos) {
        // All six faces are checked, including up and down.
        for (class_2350 direction : class_2350.values()) {
            class_2680 neighbour = world.method_8320(pos.method_10093(direction));
            if (neighbour.method_27852(class_2246.field_10036)
                    || neighbour.method_27852(class_2246.field_10164)
                    || neighbour.method_27852(class_2246.field_22089)
                    || neighbour.method_27852(class_2246.field_17350)) {
                return true;
            }
        }
        return false;
    }

    /** Случайные тики нужны всегда — ради воспламенения. */
    @Override
    protected boolean method_9542(class_2680 state) {
        // Always true, regardless of state.
        return true;
    }
}
