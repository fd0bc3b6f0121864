/*
 * Server-side smelting block entity. Each tick it refreshes the reactor status at intervals, finds
 * the smelting recipe for the input slot, burns one uranium into a pool of charge units when
 * smelting is possible, and spends that charge to advance cooking. Plutonium counted around the
 * reactor sets how many items one uranium covers and how fast units are spent. Seven values go to
 * the screen through the property delegate, and the sided inventory sends hoppers to input, fuel
 * or output by face. Experience from finished recipes builds up until dropExperience pays it out.
 */
package ru.pelrabex.galaxy.block.reactor;

import net.minecraft.class_1262;
import net.minecraft.class_1278;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_1860;
import net.minecraft.class_1874;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2371;
import net.minecraft.class_2378;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2591;
import net.minecraft.class_2621;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3913;
import net.minecraft.class_3956;
import net.minecraft.class_7225;
import net.minecraft.class_7923;
import net.minecraft.class_8786;
import net.minecraft.class_9696;

import ru.pelrabex.galaxy.block.GalaxyBlocks;
import ru.pelrabex.galaxy.item.GalaxyItems;
import ru.pelrabex.galaxy.screen.UraniumFurnaceScreenHandler;

/**
 * Урановая печь: плавит по обычным рецептам печи, но горит на уране и только внутри собранного
 * реактора (см. {@link UraniumReactor}). Заряд одного урана тратится лишь пока что-то плавится.
 */
public class UraniumFurnaceBlockEntity extends class_2621 implements class_1278 {
    public static final int INPUT = 0;
    public static final int FUEL = 1;
    public static final int OUTPUT = 2;
    public static final int SLOTS = 3;

    /** Единиц заряда на одну переплавку; экран делит на это же число. */
    public static final int COOK_UNITS = 800;
    /** Единиц за тик при обычной скорости: 200 тиков на предмет, как у печи. */
    private static final int UNITS_PER_TICK = 4;
    /** Реактор вокруг перепроверяется раз в секунду. */
    private static final int CHECK_TICKS = 20;

    /**
     * Null until register runs; the constructor passes it on, so instances can be created only
     * after registration.
     */
    public static class_2591<UraniumFurnaceBlockEntity> TYPE;

    private class_2371<class_1799> stacks = class_2371.method_10213(SLOTS, class_1799.field_8037);
    private int burn;
    private int burnLength;
    private int cook;
    /**
     * Starting at no-frame means nothing smelts before the first reactor check.
     */
    private int status = UraniumReactor.NO_FRAME;
    /**
     * Plates and plutonium are refreshed only by the periodic check and, like status and clock,
     * are not saved.
     */
    private int plates;
    private int plutonium;
    /**
     * Counts down to the next reactor check; starting at 0 makes the first tick after creation or
     * loading check at once.
     */
    private int clock;
    /** Накопленный за переплавки опыт; отдаётся тому, кто заберёт результат. */
    private float experience;

    /**
     * Index order is the contract with the screen: 0 burn, 1 burn length, 2 cook progress, 3 the
     * cook total, 4 status, 5 plates, 6 plutonium.
     */
    private final class_3913 properties = new class_3913() {
        @Override
        public int method_17390(int index) {
            return switch (index) {
                case 0 -> burn;
                case 1 -> burnLength;
                case 2 -> cook;
                case 3 -> COOK_UNITS;
                case 4 -> status;
                case 5 -> plates;
                case 6 -> plutonium;
                default -> 0;
            };
        }

        @Override
        public void method_17391(int index, int value) {
            // Только сервер пишет эти значения.
        }

        @Override
        public int method_17389() {
            return 7;
        }
    };

    public UraniumFurnaceBlockEntity(class_2338 pos, class_2680 state) {
        super(TYPE, pos, state);
    }

    public static void register() {
        TYPE = class_2378.method_10230(class_7923.field_41181,
                class_2960.method_60655("galaxy-mod", "uranium_furnace"),
                class_2591.class_2592.method_20528(UraniumFurnaceBlockEntity::new, GalaxyBlocks.URANIUM_FURNACE)
                        .method_11034(null));
    }

    /** Топливо печи — только уран. */
    public static boolean isFuel(class_1799 stack) {
        return stack.method_31574(GalaxyItems.URANIUM);
    }

    public static void tick(class_1937 world, class_2338 pos, class_2680 state, UraniumFurnaceBlockEntity furnace) {
        if (world.method_8608()) return;
        // After a check the clock is set to 20 and drops by one each tick, so the next check comes
        // 21 ticks later.
        if (furnace.clock-- <= 0) {
            furnace.clock = CHECK_TICKS;
            furnace.status = UraniumReactor.check(world, pos);
            furnace.plates = UraniumReactor.leadPlates(world, pos);
            furnace.plutonium = UraniumReactor.plutonium(world, pos);
        }
        boolean changed = false;
        class_1799 input = furnace.stacks.get(INPUT);
        class_9696 single = new class_9696(input);
        // First smelting recipe that matches the input as a single-stack input; an empty input or
        // no match leaves recipe null and result empty.
        java.util.Optional<? extends class_8786<?>> match = world.method_8433().method_8132(class_3956.field_17546, single, world);
        @SuppressWarnings("unchecked")
        class_1860<class_9696> recipe = input.method_7960() || match.isEmpty() ? null : (class_1860<class_9696>) match.get().comp_1933();
        class_1799 result = recipe == null ? class_1799.field_8037 : recipe.method_8116(single, world.method_30349());
        // NO_FUEL still means an assembled reactor, so a furnace that only lacked uranium can take
        // fuel and resume; any other status stops smelting until the next check.
        boolean frame = furnace.status == UraniumReactor.OK || furnace.status == UraniumReactor.NO_FUEL;
        boolean canSmelt = frame && !result.method_7960() && furnace.fits(result);

        // Заряд кончился, а плавить есть что — берём следующий уран.
        if (canSmelt && furnace.burn <= 0) {
            class_1799 fuel = furnace.stacks.get(FUEL);
            if (isFuel(fuel)) {
                fuel.method_7934(1);
                // Fuel is taken only when there is something to smelt; if itemsPerUranium gave 8,
                // one uranium would hold 8 × 800 = 6,400 units, enough for 8 items, since burn and
                // cook move by the same step.
                furnace.burnLength = UraniumReactor.itemsPerUranium(furnace.plutonium) * COOK_UNITS;
                furnace.burn = furnace.burnLength;
                changed = true;
            }
        }
        if (frame) {
            // Only the assembled-reactor states are overwritten here; a frame problem reported by
            // the check stays until the next check.
            furnace.status = canSmelt && furnace.burn <= 0 ? UraniumReactor.NO_FUEL : UraniumReactor.OK;
        }

        boolean working = canSmelt && furnace.burn > 0;
        if (working) {
            // At 150 percent the step is 4 × 150 / 100 = 6, so an item takes 134 ticks and reaches
            // 804 units, and the extra 4 are dropped when cook resets; at 100 percent it is 4 per
            // tick, 200 ticks.
            int step = UNITS_PER_TICK * UraniumReactor.speedPercent(furnace.plutonium) / 100;
            furnace.burn = Math.max(0, furnace.burn - step);
            furnace.cook += step;
            if (furnace.cook >= COOK_UNITS) {
                furnace.cook = 0;
                class_1799 out = furnace.stacks.get(OUTPUT);
                if (out.method_7960()) {
                    furnace.stacks.set(OUTPUT, result.method_7972());
                } else {
                    // fits already ensured the same item and room for the whole result, so the
                    // stack cannot grow past its maximum.
                    out.method_7933(result.method_7947());
                }
                // Shrinking the slot's stack in place uses up one input item.
                input.method_7934(1);
                if (recipe instanceof class_1874 cooking) {
                    furnace.experience += cooking.method_8171();
                }
            }
            changed = true;
        } else if (furnace.cook > 0) {
            // Без работы недоплавленное остывает.
            furnace.cook = 0;
            changed = true;
        }

        if (state.method_11654(UraniumFurnaceBlock.LIT) != working) {
            // Flag 3 notifies neighbours and sends the new LIT state to clients; the state is
            // written only when the value actually differs.
            world.method_8652(pos, state.method_11657(UraniumFurnaceBlock.LIT, working), 3);
        }
        if (changed) {
            furnace.method_5431();
        }
    }

    /** Влезет ли результат в выходной слот целиком. */
    private boolean fits(class_1799 result) {
        class_1799 out = stacks.get(OUTPUT);
        if (out.method_7960()) return true;
        // Needs the same item and components, and a combined count within the output stack's
        // maximum size.
        return class_1799.method_31577(out, result) && out.method_7947() + result.method_7947() <= out.method_7914();
    }

    /** Отдаёт накопленный опыт игроку, забравшему результат. */
    public void dropExperience(class_1657 player) {
        if (!(player.method_37908() instanceof class_3218 world)) return;
        int whole = (int) experience;
        // Дробная часть выпадает с соответствующим шансом.
        if (world.field_9229.method_43057() < experience - whole) whole++;
        experience = 0;
        if (whole > 0) {
            player.method_7255(whole);
        }
        method_5431();
    }

    @Override
    public int method_5439() {
        return SLOTS;
    }

    @Override
    protected class_2371<class_1799> method_11282() {
        return stacks;
    }

    @Override
    protected void method_11281(class_2371<class_1799> list) {
        stacks = list;
    }

    @Override
    public boolean method_5437(int slot, class_1799 stack) {
        // Output never accepts insertion and fuel takes only uranium; the input accepts anything
        // and leaves recipe matching to the tick.
        if (slot == OUTPUT) return false;
        return slot != FUEL || isFuel(stack);
    }

    /** Сверху — сырьё, снизу — результат, с боков — уран. */
    @Override
    public int[] method_5494(class_2350 side) {
        // The top face reaches only the input, the bottom only the output, and all four sides only
        // the fuel.
        if (side == class_2350.field_11036) return new int[]{INPUT};
        if (side == class_2350.field_11033) return new int[]{OUTPUT};
        return new int[]{FUEL};
    }

    @Override
    public boolean method_5492(int slot, class_1799 stack, class_2350 dir) {
        return method_5437(slot, stack);
    }

    @Override
    public boolean method_5493(int slot, class_1799 stack, class_2350 dir) {
        // Automation can pull only from the output, so fuel and input stay in place.
        return slot == OUTPUT;
    }

    @Override
    protected class_2561 method_17823() {
        return class_2561.method_43471("container.galaxy-mod.uranium_furnace");
    }

    @Override
    protected class_1703 method_5465(int syncId, class_1661 playerInventory) {
        return new UraniumFurnaceScreenHandler(syncId, playerInventory, this, properties);
    }

    @Override
    protected void method_11014(class_2487 nbt, class_7225.class_7874 registries) {
        super.method_11014(nbt, registries);
        // Slots are reset first so stale stacks never survive a load, and when loot table data is
        // present the stacks stay empty instead of being read.
        stacks = class_2371.method_10213(SLOTS, class_1799.field_8037);
        if (!method_54871(nbt)) {
            class_1262.method_5429(nbt, stacks, registries);
        }
        // Status, plates, plutonium and clock are not stored; after loading, a clock of 0 triggers
        // a fresh reactor check on the first tick.
        burn = nbt.method_10550("burn");
        burnLength = nbt.method_10550("burnLength");
        cook = nbt.method_10550("cook");
        experience = nbt.method_10583("experience");
    }

    @Override
    protected void method_11007(class_2487 nbt, class_7225.class_7874 registries) {
        super.method_11007(nbt, registries);
        if (!method_54872(nbt)) {
            class_1262.method_5426(nbt, stacks, registries);
        }
        nbt.method_10569("burn", burn);
        nbt.method_10569("burnLength", burnLength);
        nbt.method_10569("cook", cook);
        nbt.method_10548("experience", experience);
    }

    @Override
    public boolean method_5443(class_1657 player) {
        // Usable only while this entity is still the one at its position and the player is within
        // 8 blocks of the block centre, a squared distance of 64.
        return field_11863 != null
                && field_11863.method_8321(field_11867) == this
                && player.method_5707(field_11867.method_46558()) <= 64.0;
    }
}
