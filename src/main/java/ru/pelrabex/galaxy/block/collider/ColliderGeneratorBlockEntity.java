/*
 * Block entity that stores a generator charge of up to 1400 and four single-item slots meant for
 * accumulators. Every 20 ticks on the server, tick either risks an explosion while a foreign item
 * is inside or, when the block is lit, charges the accumulators or the generator itself. drain and
 * spend take energy from the generator first and then from the accumulators. Each mutation goes
 * through the method_5431 override, which also sends a block update to clients. charge and slots
 * are persisted in NBT and exposed to the screen handler through properties.
 */
package ru.pelrabex.galaxy.block.collider;

import net.minecraft.class_1262;
import net.minecraft.class_1263;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2371;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2596;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3908;
import net.minecraft.class_3913;
import net.minecraft.class_7225;

import ru.pelrabex.galaxy.block.GalaxyBlockTags;
import ru.pelrabex.galaxy.block.HudInfo;
import ru.pelrabex.galaxy.item.AccumulatorItem;
import ru.pelrabex.galaxy.screen.GeneratorScreenHandler;

public class ColliderGeneratorBlockEntity extends class_2586 implements class_1263, class_3908, HudInfo {
    /**
     * Upper bound kept by pourIn, and the value space() measures against.
     */
    public static final int CAPACITY = 1400;
    public static final int SLOT_COUNT = 4;
    /** Раз в какое число тиков дёргается логика генератора и аккумуляторов. */
    private static final int CHARGE_INTERVAL = 20;
    /** Шанс короткого замыкания за интервал, если внутрь вставлен чужой предмет. */
    private static final float SHORT_CIRCUIT_CHANCE = 0.02F;
    /** Пассивный приход энергии в запитанный генератор за интервал.
     *  Только в генератор, не в аккумулятор. */
    private static final int IDLE_CHARGE_PER_SECOND = 2;

    /**
     * Fixed four slots, starting empty; method_5444 limits each to one item.
     */
    private final class_2371<class_1799> slots = class_2371.method_10213(SLOT_COUNT, class_1799.field_8037);
    private int charge;
    /**
     * Two values for the screen handler: index 0 is the charge, index 1 is the lit flag computed
     * on every read. Only index 0 can be written back.
     */
    private final class_3913 properties = new class_3913() {
        public int method_17390(int index) {
            return switch (index) {
                case 0 -> charge;
                // Reads 0 while the entity is not yet attached to a world.
                case 1 -> field_11863 != null && lit(field_11863, field_11867) ? 1 : 0;
                default -> 0;
            };
        }
        public void method_17391(int index, int value) {
            if (index == 0) charge = value;
        }
        public int method_17389() { return 2; }
    };

    public ColliderGeneratorBlockEntity(class_2338 pos, class_2680 state) {
        super(GalaxyBlockEntities.COLLIDER_GENERATOR, pos, state);
    }

    @Override
    public class_2561 hudLine() {
        // The second number, charge() + space(), always equals CAPACITY, so the line shows charge
        // out of 1400.
        return class_2561.method_43469(
                "galaxy.hud.generator", charge(), charge() + space()
        );
    }

    public int charge() {
        return charge;
    }

    /** Вся расходуемая энергия: заряд генератора плюс то, что заряжено в
     *  аккумуляторах, вставленных внутрь. */
    public int available() {
        // Sum of the generator charge and the charge of every accumulator in the slots; foreign
        // items add nothing.
        return charge + batteryCharge();
    }

    /** Суммарная ёмкость всех аккумуляторов внутри. */
    public int batteryCapacity() {
        int total = 0;
        for (class_1799 stack : slots) {
            if (AccumulatorItem.isAccumulator(stack)) total += AccumulatorItem.capacity(stack);
        }
        return total;
    }

    public boolean hasSpace() {
        return charge < CAPACITY;
    }

    public int space() {
        return CAPACITY - charge;
    }

    /** Запитан ли генератор: над ним источник света из тега
     *  либо открытое небо днём без дождя. */
    public static boolean lit(class_1937 world, class_2338 pos) {
        // Only the block directly above counts. A tagged light source wins outright; otherwise all
        // three conditions must hold: daytime, no rain, and sky visible above.
        class_2338 above = pos.method_10084();
        if (world.method_8320(above).method_26164(GalaxyBlockTags.GENERATOR_LIGHT)) return true;
        return world.method_8530()
                && !world.method_8419()
                && world.method_8311(above);
    }

    /** Тратит энергию — из заряда самого генератора,
     *  а если там не хватило — досыпает из аккумуляторов внутри слотов. */
    public void spend(int amount) {
        // Same as drain but discards how much was actually taken.
        drain(amount);
    }

    /** Добавляет энергию в генератор, не превышая его ёмкость. */
    public void pourIn(int amount) {
        // Clamped, so 1399 plus 2 gives 1400. It marks the entity changed even when the charge was
        // already full.
        charge = Math.min(CAPACITY, charge + amount);
        method_5431();
    }

    /** Общий заряд всех аккумуляторов в слотах. */
    public int batteryCharge() {
        int total = 0;
        for (class_1799 stack : slots) {
            if (AccumulatorItem.isAccumulator(stack)) total += AccumulatorItem.charge(stack);
        }
        return total;
    }

    /** Снимает до {@code amount} единиц энергии с аккумуляторов в слотах,
     *  возвращает сколько реально снято. */
    public int drainBatteries(int amount) {
        // Each accumulator is asked only for the remainder. For amount 50, if the first gives 30,
        // the next is asked for 20, and the loop stops once 50 is reached.
        int taken = 0;
        for (class_1799 stack : slots) {
            if (taken >= amount) break;
            if (AccumulatorItem.isAccumulator(stack)) taken += AccumulatorItem.drain(stack, amount - taken);
        }
        // Skips the update when nothing was taken.
        if (taken > 0) method_5431();
        return taken;
    }

    /** Тратит энергию: сначала заряд самого генератора, остальное — из аккумуляторов.
     *  Возвращает сколько всего списано. */
    public int drain(int amount) {
        // With charge 10 and amount 25, the generator gives 10 and the batteries are asked for 15.
        // The result is below amount if they hold less.
        int taken = Math.min(charge, amount);
        charge -= taken;
        if (taken < amount) taken += drainBatteries(amount - taken);
        method_5431();
        return taken;
    }

    public static void tick(class_1937 world, class_2338 pos, class_2680 state, ColliderGeneratorBlockEntity generator) {
        if (world.method_8608()) return;
        // Runs only when world time is a multiple of 20, so at most once per interval.
        if (world.method_8510() % CHARGE_INTERVAL != 0) return;
        // Checked before the light test, and it returns either way, so no charging happens while a
        // foreign item sits inside.
        if (generator.holdsForeignItem()) {
            if (world.method_8409().method_43057() < SHORT_CIRCUIT_CHANCE) {
                generator.blowUp(world, pos);
            }
            return;
        }
        // Заряд копится только у запитанного генератора.
        if (!lit(world, pos)) return;
        // Чем больше занятых слотов, тем реже подзаряжаются аккумуляторы.
        int occupied = 0;
        for (class_1799 stack : generator.slots) {
            if (!stack.method_7960()) occupied++;
        }
        boolean charged = false;
        // Accumulators are charged less often as slots fill: with 3 occupied slots, only every 60
        // ticks. The long cast matches the long world time.
        if (occupied > 0 && world.method_8510() % (CHARGE_INTERVAL * (long) occupied) == 0) {
            for (class_1799 stack : generator.slots) {
                if (stack.method_7909() instanceof AccumulatorItem accumulator
                        && accumulator.charge(stack, 1, world.method_8409()) > 0) {
                    charged = true;
                }
            }
        }
        // When an accumulator took charge, only the update is sent. Otherwise the generator gains
        // 2 only if the slots are empty or every accumulator is full. Off-cycle intervals with an
        // unfilled accumulator add nothing.
        if (charged) {
            generator.method_5431();
        } else if (occupied == 0 || !generator.hasChargeableItem()) {
            // Слоты пусты или все аккумуляторы полны — генератор наполняется сам.
            generator.pourIn(IDLE_CHARGE_PER_SECOND);
        }
    }

    /** Есть ли в слотах хоть один аккумулятор, который ещё не полон. */
    private boolean hasChargeableItem() {
        // An accumulator counts as chargeable while its charge is below its own capacity.
        for (class_1799 stack : slots) {
            if (AccumulatorItem.isAccumulator(stack)
                    && AccumulatorItem.charge(stack) < AccumulatorItem.capacity(stack)) {
                return true;
            }
        }
        return false;
    }

    /** В слотах лежит что-то кроме аккумуляторов. */
    private boolean holdsForeignItem() {
        // Any non-empty stack that is not an accumulator counts as foreign.
        for (class_1799 stack : slots) {
            if (!stack.method_7960() && !AccumulatorItem.isAccumulator(stack)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Slots are cleared before the block is removed, so the drop in
     * ColliderGeneratorBlock.method_9536 finds nothing. Then an explosion of power 2.5 is centred
     * on the block.
     */
    private void blowUp(class_1937 world, class_2338 pos) {
        slots.clear();
        world.method_8650(pos, false);
        world.method_8437(null, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5,
                2.5F, class_1937.class_7867.field_40889);
    }

    @Override
    public class_2561 method_5476() {
        return class_2561.method_43471("block.galaxy-mod.collider_generator");
    }

    public class_2622 toUpdatePacket() {
        return class_2622.method_38585(this);
    }

    @Override
    public class_2487 method_16887(class_7225.class_7874 registryLookup) {
        return method_38244(registryLookup);
    }

    @Override
    public void method_5431() {
        super.method_5431();
        // На сервере рассылаем обновление блока клиентам
        if (field_11863 != null && !field_11863.method_8608()) {
            // Server only, and only once placed in a world. Old and new states are the same, with
            // flag 2, so clients refresh the block entity data without a state change.
            field_11863.method_8413(field_11867, method_11010(), method_11010(), 2);
        }
    }

    @Override
    public class_1703 createMenu(int syncId, class_1661 playerInventory, class_1657 player) {
        return new GeneratorScreenHandler(syncId, playerInventory, this, properties);
    }

    @Override
    public int method_5439() {
        return SLOT_COUNT;
    }

    @Override
    public boolean method_5442() {
        for (class_1799 stack : slots) {
            if (!stack.method_7960()) return false;
        }
        return true;
    }

    @Override
    public class_1799 method_5438(int slot) {
        return slots.get(slot);
    }

    @Override
    public class_1799 method_5434(int slot, int amount) {
        // Unlike method_5441 below, this marks the entity changed and sends the client update.
        class_1799 removed = class_1262.method_5430(slots, slot, amount);
        method_5431();
        return removed;
    }

    @Override
    public class_1799 method_5441(int slot) {
        return class_1262.method_5428(slots, slot);
    }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        slots.set(slot, stack);
        method_5431();
    }

    @Override
    public boolean method_5437(int slot, class_1799 stack) {
        // Only accumulators pass this check. Anything that still reaches a slot is handled by tick
        // as a foreign item.
        return AccumulatorItem.isAccumulator(stack);
    }

    @Override
    public int method_5444() {
        return 1;
    }

    @Override
    public boolean method_5443(class_1657 player) {
        // The player may keep using the menu only while this same entity is still at its position
        // and the player is within 64.0 of the block centre by method_5707.
        return field_11863 != null
                && field_11863.method_8321(field_11867) == this
                && player.method_5707(field_11867.method_46558()) <= 64.0;
    }

    @Override
    public void method_5448() {
        slots.clear();
    }

    public void playInsertSound(class_1937 world, class_2338 pos) {
        world.method_8396(null, pos, class_3417.field_14891, class_3419.field_15245, 0.4F, 1.8F);
    }

    @Override
    protected void method_11014(class_2487 nbt, class_7225.class_7874 registryLookup) {
        super.method_11014(nbt, registryLookup);
        // The slots are cleared first, so slots missing from the tag end up empty instead of
        // keeping stale stacks.
        charge = nbt.method_10550("charge");
        slots.clear();
        class_1262.method_5429(nbt, slots, registryLookup);
    }

    @Override
    protected void method_11007(class_2487 nbt, class_7225.class_7874 registryLookup) {
        super.method_11007(nbt, registryLookup);
        // Writes the same two parts that method_11014 reads: the "charge" int and the slot list.
        nbt.method_10569("charge", charge);
        class_1262.method_5426(nbt, slots, registryLookup);
    }

    /**
     * Returns the live list, not a copy, so ColliderGeneratorBlock drops exactly what is stored.
     */
    public class_2371<class_1799> contents() {
        return slots;
    }

    @Override
    public class_2596 method_38235() {
        return toUpdatePacket();
    }
}
