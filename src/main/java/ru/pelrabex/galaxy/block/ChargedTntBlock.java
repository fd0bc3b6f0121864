/*
 * Turns this block into a primed explosive entity whenever something ignites it: a powered
 * placement or neighbour update, a flint-and-steel or fire-charge use, a burning projectile, or
 * another explosion. Every path builds the entity through primed, so a subclass changes the result
 * in one place. All paths but the explosion one go through ignite, which removes the block, spawns
 * the entity and plays the sound. The explosion path spawns the entity without removing the block
 * or playing a sound, and it shortens the fuse instead.
 */
package ru.pelrabex.galaxy.block;

import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1541;
import net.minecraft.class_1657;
import net.minecraft.class_1676;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1927;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_9062;

import ru.pelrabex.galaxy.entity.ChargedTntEntity;

/**
 * Заряженный динамит. Поджигается как обычный: сигналом редстоуна, огнивом или огненным
 * зарядом, горящим снарядом или чужим взрывом. Вместо себя оставляет взведённую сущность,
 * какую именно — решает {@link #primed}.
 */
public class ChargedTntBlock extends class_2248 {

    public ChargedTntBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    /** Взведённая сущность на месте блока; наследники подставляют свою. */
    protected class_1541 primed(class_1937 world, class_2338 pos, class_1309 igniter) {
        // Centres the entity on the block in X and Z but keeps the block's bottom Y, so it stands
        // on the floor of the block space; for example, pos (3, 64, -2) gives (3.5, 64, -1.5).
        return ChargedTntEntity.primed(world, pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5, igniter);
    }

    /** Взводит и убирает блок. Только на сервере. */
    private void ignite(class_1937 world, class_2338 pos, class_1309 igniter) {
        // The early return on the client means only the server removes the block, spawns the
        // entity and plays the sound.
        if (world.method_8608()) return;
        class_1541 tnt = primed(world, pos, igniter);
        // The entity is created before the block is removed, and the sound takes the entity's
        // position, so all the steps share the centred coordinates.
        world.method_8650(pos, false);
        world.method_8649(tnt);
        world.method_43128(null, tnt.method_23317(), tnt.method_23318(), tnt.method_23321(),
                class_3417.field_15079, class_3419.field_15245, 1.0F, 1.0F);
    }

    /**
     * The oldState check stops a state change of this same block from re-igniting it; only a fresh
     * placement of a different block counts.
     */
    @Override
    protected void method_9615(class_2680 state, class_1937 world, class_2338 pos, class_2680 oldState, boolean notify) {
        // Поставили на запитанное место — сразу взводится.
        if (!oldState.method_27852(state.method_26204()) && world.method_49803(pos)) {
            ignite(world, pos, null);
        }
    }

    @Override
    protected void method_9612(class_2680 state, class_1937 world, class_2338 pos, class_2248 sourceBlock, class_2338 sourcePos, boolean notify) {
        // This fires on every neighbour update while the position is powered, and passes no
        // igniter because no living cause is known.
        if (world.method_49803(pos)) {
            ignite(world, pos, null);
        }
    }

    @Override
    protected class_9062 method_55765(class_1799 stack, class_2680 state, class_1937 world, class_2338 pos,
                                      class_1657 player, class_1268 hand, class_3965 hit) {
        // Only these two items ignite the block; any other stack gets the fallback result and
        // nothing happens.
        if (!stack.method_31574(class_1802.field_8884) && !stack.method_31574(class_1802.field_8814)) {
            return class_9062.field_47731;
        }
        // Ignition comes before the cost; on the client ignite does nothing, but the cost branch
        // below still runs there.
        ignite(world, pos, player);
        if (!player.method_7337()) {
            // Огниво тратит прочность, огненный заряд — сам себя.
            if (stack.method_31574(class_1802.field_8884)) {
                stack.method_7970(1, player, class_1309.method_56079(hand));
            } else {
                stack.method_7934(1);
            }
        }
        // The result depends on the side, because method_55644 is given whether this is the client
        // call.
        return class_9062.method_55644(world.method_8608());
    }

    @Override
    protected void method_19286(class_1937 world, class_2680 state, class_3965 hit, class_1676 projectile) {
        // Горящий снаряд поджигает, если хозяин снаряда вправе ломать здесь блоки.
        if (world.method_8608() || !projectile.method_5809() || !projectile.method_36971(world, hit.method_17777())) return;
        // The owner is passed as igniter only when it is a living entity; any other owner, or no
        // owner at all, gives null.
        class_1297 owner = projectile.method_24921();
        ignite(world, hit.method_17777(), owner instanceof class_1309 living ? living : null);
    }

    @Override
    public void method_9586(class_1937 world, class_2338 pos, class_1927 explosion) {
        // Runs only on the server; unlike ignite, it neither removes the block nor plays a sound.
        if (world.method_8608()) return;
        // Задетый чужим взрывом рвётся быстрее — фитиль укорочен, как у обычного динамита.
        class_1541 tnt = primed(world, pos, explosion.method_8347());
        // The fuse is rerolled from the entity's own value as a random number below fuse/4 plus
        // fuse/8; for a fuse of 80 that is 0..19 plus 10, so 10 to 29 ticks.
        int fuse = tnt.method_6969();
        tnt.method_6967(world.field_9229.method_43048(fuse / 4) + fuse / 8);
        world.method_8649(tnt);
    }

    @Override
    public boolean method_9533(class_1927 explosion) {
        return false;
    }
}
