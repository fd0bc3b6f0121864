package ru.pelrabex.galaxy.fluid;

import net.minecraft.class_124;
import net.minecraft.class_1293;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1936;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2404;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3486;
import net.minecraft.class_3609;
import net.minecraft.class_3610;
import net.minecraft.class_4970;

import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.effect.GalaxyEffects;
import ru.pelrabex.galaxy.mixin.LivingEntityJumpAccessorMixin;
import ru.pelrabex.galaxy.net.GalaxyNetworking;

/**
 * Блок плазмы: поднимает всё, что в него попало, даёт игроку «антиграв»
 * и замораживает соседнюю воду.
 */
public class PlasmaBlock extends class_2404 {

    /** Длительность «антиграва» после касания плазмы. */
    private static final long JUMP_MS = 10_000L;

    /** Прибавка к вертикальной скорости за тик. */
    private static final double LIFT = 0.06D;

    /** Потолок скорости подъёма. */
    private static final double MAX_RISE = 0.35D;

    public PlasmaBlock(class_3609 fluid, class_4970.class_2251 settings) {
        super(fluid, settings);
    }

    @Override
    protected void method_9548(class_2680 state, class_1937 world, class_2338 pos, class_1297 entity) {
        super.method_9548(state, world, pos, entity);

        // Lift is added only until upward speed reaches MAX_RISE. It is also clamped so it never
        // goes past it. Example: 0.32 + 0.06 gives 0.35.
        class_243 velocity = entity.method_18798();
        if (velocity.field_1351 >= MAX_RISE) return;

        // Игрок в прыжке поднимается вдвое быстрее. Прыжок узнаём через миксин:
        // в LivingEntity уже живёт свой jumping.
        double lift = entity.method_31747() && isJumping(entity) ? LIFT * 2.0D : LIFT;
        entity.method_18800(velocity.field_1352, Math.min(MAX_RISE, velocity.field_1351 + lift), velocity.field_1350);
        // Player movement is driven by the client, so only non-player entities are marked for a
        // velocity sync.
        if (!entity.method_31747()) {
            entity.field_6037 = true; // новую скорость надо отправить клиенту
        }
        entity.field_6017 = 0.0F; // иначе приземление в плазму схлопочешь

        // Только игрок копит «антиграв».
        if (entity instanceof class_3222 player) {
            charge(player);
        }
    }

    private static void charge(class_3222 player) {
        GalaxyPlayerState state = ((GalaxyPlayerDataHolder) player).galaxy$getState();
        long now = System.currentTimeMillis();

        // This is read before the timer moves, so the message shows only when the antigravity was
        // not already active.
        boolean had = state.plasmaJump();
        long until = now + JUMP_MS;
        // Касание срабатывает каждый тик, поэтому таймер обновляем не чаще раза в секунду.
        if (state.plasmaJumpUntil() > until - 1000) return;

        state.setPlasmaJumpUntil(until);
        // 200 ticks is 10 seconds, matching JUMP_MS. The effect is ambient with no particles and
        // shows an icon.
        player.method_6092(new class_1293(
                GalaxyEffects.PLASMA_JUMP, 200, 0, false, false, true));
        // Sends the new state to the client after the timer is updated.
        GalaxyNetworking.sendSync(player);

        // The message passes 10 as a seconds argument, which must stay in step with JUMP_MS.
        if (!had) player.method_7353(class_2561.method_43469("galaxy.plasma.jump", 10L).method_27692(class_124.field_1075), true);
    }

    private static boolean isJumping(class_1297 entity) {
        return entity instanceof class_1309 living
                && ((LivingEntityJumpAccessorMixin) living).galaxy$isJumping();
    }

    @Override
    public class_1799 method_9700(class_1657 player, class_1936 world, class_2338 pos, class_2680 state) {
        // Picking up with a bucket gives an empty stack, so the plasma source stays in place.
        return class_1799.field_8037; // плазму в ведро не наберёшь
    }

    /**
     * При обновлении соседей и при появлении блока замораживаем воду вокруг.
     */
    @Override
    protected void method_9612(class_2680 state, class_1937 world, class_2338 pos,
                               class_2248 sourceBlock, class_2338 sourcePos, boolean notify) {
        super.method_9612(state, world, pos, sourceBlock, sourcePos, notify);
        // Runs on both neighbour updates and placement, so water that flows in later also freezes.
        freezeAdjacentWater(world, pos);
    }

    @Override
    protected void method_9615(class_2680 state, class_1937 world, class_2338 pos,
                               class_2680 oldState, boolean notify) {
        super.method_9615(state, world, pos, oldState, notify);
        freezeAdjacentWater(world, pos);
    }

    /**
     * Есть ли плазма хоть в одном соседнем блоке.
     */
    public static boolean touches(class_1937 world, class_2338 pos) {
        for (class_2350 direction : class_2350.values()) {
            // Checks the block's type, so any PlasmaBlock counts, whatever its fluid level.
            if (world.method_8320(pos.method_10093(direction)).method_26204() instanceof PlasmaBlock) {
                return true;
            }
        }
        return false;
    }

    /**
     * Превращает воду в соседних блоках в лёд.
     */
    private static void freezeAdjacentWater(class_1937 world, class_2338 pos) {
        // Blocks are replaced only on the server.
        if (world.method_8608()) return;

        for (class_2350 direction : class_2350.values()) {
            class_2338 water = pos.method_10093(direction);
            class_3610 fluid = world.method_8316(water);
            // Кислота не замерзает, даже если числится водой.
            if (!fluid.method_15767(class_3486.field_15517)
                    || fluid.method_39360(GalaxyFluids.STILL_ACID)
                    || fluid.method_39360(GalaxyFluids.FLOWING_ACID)) continue;

            // Both still and flowing water become ice, with a hiss at 0.6 volume and 1.6 pitch.
            world.method_8501(water, class_2246.field_10295.method_9564());
            world.method_8396(null, water,
                    class_3417.field_14843, class_3419.field_15245,
                    0.6F, 1.6F);
        }
    }
}
