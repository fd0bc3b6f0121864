package ru.pelrabex.galaxy.block.builder;

import java.util.Arrays;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1262;
import net.minecraft.class_1263;
import net.minecraft.class_1264;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1747;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2371;
import net.minecraft.class_2378;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3908;
import net.minecraft.class_7225;
import net.minecraft.class_7923;

import ru.pelrabex.galaxy.block.ChargedTntBlock;
import ru.pelrabex.galaxy.block.GalaxyBlocks;
import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.prof.Profession;
import ru.pelrabex.galaxy.screen.BuilderScreenHandler;
import ru.pelrabex.galaxy.zone.NuclearZoneRule;
import ru.pelrabex.galaxy.zone.ZonePermission;
import ru.pelrabex.galaxy.zone.ZoneProtection;

/**
 * Builder block: a 27-slot inventory laid out as a 3x3x3 grid around the
 * centre slot. Once a Builder starts it, every {@link #STEP_TICKS} ticks each
 * non-centre slot places one block a further step out in its grid direction.
 * The build stops when an iteration places nothing or after
 * {@link #MAX_ITERATIONS}. Slots whose block is refused drop their stack and
 * are never retried. At the end the centre slot's block replaces the builder
 * if it may be placed there; all leftovers and the builder item drop.
 */
public class BuilderBlockEntity extends class_2586 implements class_1263, class_3908 {
    public static final int SLOTS = 27;
    /**
     * With 27 slots this is slot 13, the middle of the 3x3x3 grid, whose direction offset is
     * (0,0,0).
     */
    public static final int CENTRE = SLOTS / 2;
    /** Предел числа итераций стройки. */
    public static final int MAX_ITERATIONS = 64;
    /** Тиков на один шаг стройки. */
    private static final int STEP_TICKS = 4;

    /** Блоки, которые строитель не ставит. */
    private static final Set<class_2248> EXCLUDED = Set.of(class_2246.field_10375, class_2246.field_10295,
            class_2246.field_10225, class_2246.field_10384, class_2246.field_10110, class_2246.field_10260);

    public static class_2591<BuilderBlockEntity> TYPE;

    private final class_2371<class_1799> slots = class_2371.method_10213(SLOTS, class_1799.field_8037);
    private boolean building;
    private int iteration;
    private int placedTotal;
    private int timer;
    /**
     * Each entry is indexed by slot. Once set during a run, the slot is skipped until the next
     * start resets every entry.
     */
    private final boolean[] blocked = new boolean[SLOTS];
    private UUID starter;

    public BuilderBlockEntity(class_2338 pos, class_2680 state) {
        super(TYPE, pos, state);
    }

    public static void register() {
        TYPE = class_2378.method_10230(class_7923.field_41181,
                class_2960.method_60655("galaxy-mod", "builder_block"),
                class_2591.class_2592.method_20528(BuilderBlockEntity::new, GalaxyBlocks.BUILDER_BLOCK).method_11034(null));
    }

    /** Идёт ли сейчас стройка. */
    public boolean building() {
        return building;
    }

    // --- Placement checks:

    /**
     * Whether the stack holds a block item that isn't excluded, has no block
     * entity and whose default state passes the shape check at {@code at}.
     */
    public static boolean buildable(class_1937 world, class_2338 at, class_1799 stack) {
        if (!(stack.method_7909() instanceof class_1747 item)) {
            return false;
        }
        class_2248 block = item.method_7711();
        if (excluded(block)) {
            return false;
        }
        class_2680 state = block.method_9564();
        // Blocks with block entities are refused, since only a default state is placed and no
        // entity data would be set up.
        return !state.method_31709() && state.method_26234(world, at);
    }

    public static boolean excluded(class_2248 block) {
        return EXCLUDED.contains(block)
                || block instanceof BuilderBlock
                || block instanceof ChargedTntBlock;
    }

    // --- Start:
    //     only the Builder profession may start a build.

    public void start(class_3222 player) {
        // This cast assumes every server player carries Galaxy player data.
        if (((GalaxyPlayerDataHolder) player).galaxy$getState().profession() != Profession.BUILDER) {
            player.method_7353(class_2561.method_43471("galaxy.builder_block.not_builder"), true);
            return;
        }
        if (building) {
            player.method_7353(class_2561.method_43471("galaxy.builder_block.busy"), true);
            return;
        }
        // The run state is reset before marking the block dirty, so the saved NBT never mixes data
        // from an old run with a new one.
        building = true;
        iteration = 0;
        placedTotal = 0;
        timer = 0;
        Arrays.fill(blocked, false);
        starter = player.method_5667();
        method_5431();
        // The starter's open screen is closed, so the inventory is not being edited while a run is
        // starting.
        player.method_7346();

        player.method_7353(class_2561.method_43471("galaxy.builder_block.started"), true);
        if (field_11863 != null) {
            field_11863.method_8396(null, field_11867, class_3417.field_15134, class_3419.field_15245, 0.8f, 0.8f);
        }
    }

    public static void tick(class_1937 world, class_2338 pos, BuilderBlockEntity builder) {
        // Steps run only on the logical server, once per STEP_TICKS ticks.
        if (!builder.building || world.method_8608()) {
            return;
        }
        if (++builder.timer < STEP_TICKS) {
            return;
        }
        builder.timer = 0;
        // The iteration count goes up before the step, so the first step places blocks one block
        // out and step n places them n blocks out.
        builder.iteration++;
        int placed = builder.step(world, pos);
        builder.placedTotal += placed;
        builder.method_5431();
        // A run ends when an iteration places nothing. This includes a step where every stack was
        // refused or emptied.
        if (placed == 0 || builder.iteration >= MAX_ITERATIONS) {
            builder.finish(world, pos);
        }
    }

    /**
     * One iteration: every non-centre slot places one block at its grid
     * direction times the iteration count. The centre block is placed later,
     * in {@link #finish}.
     */
    private int step(class_1937 world, class_2338 origin) {
        // The starter is looked up on every step. If they are offline, player is null, every
        // placement is refused, and each non-empty slot is blocked and dropped.
        class_3222 player = world.method_8503() != null && starter != null
                ? world.method_8503().method_3760().method_14602(starter) : null;
        int placed = 0;
        for (int i = 0; i < SLOTS; i++) {
            if (i == CENTRE || blocked[i]) {
                continue;
            }
            class_1799 stack = slots.get(i);
            if (stack.method_7960()) {
                continue;
            }
            // Each layer of nine slots is one vertical direction (top layer
            // goes up); the column within a layer picks the horizontal one.
            int layer = i / 9;
            int column = i % 9;
            // The column gives x = column mod 3 - 1 and z = column / 3 - 1. For example, slot 5 is
            // in layer 0 at column 5, which gives offset (1, 1, 0).
            int dx = column % 3 - 1;
            int dz = column / 3 - 1;
            int dy = 1 - layer;
            class_2338 target = origin.method_10069(dx * iteration, dy * iteration, dz * iteration);
            // Unbuildable items at this distance are skipped without blocking the slot, so a
            // later, farther target can still succeed.
            if (!buildable(world, target, stack)) {
                continue;
            }
            class_2248 block = ((class_1747) stack.method_7909()).method_7711();
            // The conditions are ordered cheapest first. The target must be inside the world and
            // replaceable, and the starter must hold zone rights over both the target and anything
            // the placement reaches.
            boolean allowed = world.method_24794(target)
                    && world.method_8320(target).method_45474()
                    && player != null
                    && ZoneProtection.canDo(player, world, target, ZonePermission.PLACE)
                    && mayReach(player, world, target, block);
            if (allowed) {
                // The nuclear zone rule may still refuse this block.
                class_2561 nuclear = NuclearZoneRule.refusal(player, world, target, block);
                if (nuclear != null) {
                    player.method_7353(nuclear, true);
                    allowed = false;
                }
            }
            if (allowed) {
                world.method_8501(target, block.method_9564());
                // Stack counts are reduced in place, since the list holds live stacks.
                stack.method_7934(1);
                placed++;
                continue;
            }
            // The slot's direction is fixed for the whole run, so a refused
            // block would be refused again every iteration: drop the stack
            // and stop using the slot.
            blocked[i] = true;
            class_1264.method_5449(world, origin.method_10263() + 0.5, origin.method_10264() + 1.0,
                    origin.method_10260() + 0.5, stack.method_7972());
            slots.set(i, class_1799.field_8037);
        }
        if (placed > 0) {
            world.method_8396(null, origin, class_3417.field_14574, class_3419.field_15245, 0.5f, 1.2f);
        }
        return placed;
    }

    /**
     * Whether the player may affect every block that placing {@code block}
     * at {@code target} would reach (see {@code ZoneProtection.reachedContents}).
     */
    private static boolean mayReach(class_3222 player, class_1937 world, class_2338 target, class_2248 block) {
        for (class_2338 source : ZoneProtection.reachedContents(world, target, block.method_9564())) {
            // Each reached position is checked against the right that fits the contents there,
            // based on its state and block entity.
            if (player == null || !ZoneProtection.canDo(player, world, source, ZoneProtection.contentsRight(
                    world.method_8320(source), world.method_8321(source)))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Ends the build: the centre slot's block replaces the builder if it may
     * be placed there, otherwise the builder becomes air. All remaining items
     * and the builder item drop.
     */
    private void finish(class_1937 world, class_2338 origin) {
        // Building is cleared first so that no further ticks step this entity while it is
        // finishing.
        building = false;
        class_3222 player = world.method_8503() != null && starter != null
                ? world.method_8503().method_3760().method_14602(starter) : null;
        class_1799 centre = slots.get(CENTRE);
        // Short-circuit order matters: the item casts below only run once buildable has confirmed
        // a block item. A null player is refused before the zone checks run.
        boolean centreDrops = buildable(world, origin, centre)
                && player != null
                && ZoneProtection.canDo(player, world, origin, ZonePermission.PLACE)
                && NuclearZoneRule.refusal(player, world, origin,
                        ((class_1747) centre.method_7909()).method_7711()) == null
                && mayReach(player, world, origin, ((class_1747) centre.method_7909()).method_7711());
        class_2680 centreState = centreDrops
                ? ((class_1747) centre.method_7909()).method_7711().method_9564() : null;
        if (centreState != null) {
            // One item is taken for the centre block before the drop loop, so the rest of that
            // stack drops as items.
            centre.method_7934(1);
        }
        for (class_1799 stack : slots) {
            if (!stack.method_7960()) {
                class_1264.method_5449(world, origin.method_10263() + 0.5, origin.method_10264() + 1.0,
                        origin.method_10260() + 0.5, stack);
            }
        }
        // The slots are cleared after dropping, so the replaced block entity holds no copies of
        // the items.
        slots.clear();
        // The builder block itself drops as an item.
        class_1264.method_5449(world, origin.method_10263() + 0.5, origin.method_10264() + 1.0,
                origin.method_10260() + 0.5, new class_1799(GalaxyBlocks.BUILDER_BLOCK_ITEM));
        if (player != null) {
            player.method_7353(class_2561.method_43469("galaxy.builder_block.done", placedTotal), true);
        }
        world.method_8396(null, origin, class_3417.field_15228, class_3419.field_15245, 0.8f, 0.8f);
        // This overwrites the builder block itself, which ends this entity.
        world.method_8501(origin, centreState != null ? centreState : class_2246.field_10124.method_9564());
    }

    // --- Inventory:

    @Override
    public int method_5439() {
        return SLOTS;
    }

    @Override
    public boolean method_5442() {
        for (class_1799 stack : slots) {
            if (!stack.method_7960()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public class_1799 method_5438(int slot) {
        return slots.get(slot);
    }

    @Override
    public class_1799 method_5434(int slot, int amount) {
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
    public boolean method_5443(class_1657 player) {
        // Players more than 8 blocks away (a squared distance of 64) can no longer use the
        // inventory.
        return field_11863 != null && field_11863.method_8321(field_11867) == this
                && player.method_5707(field_11867.method_46558()) <= 64.0;
    }

    @Override
    public void method_5448() {
        slots.clear();
    }

    /** The live slot list, not a copy. */
    public class_2371<class_1799> contents() {
        return slots;
    }

    // --- Screen:

    @Override
    public class_2561 method_5476() {
        return class_2561.method_43471("block.galaxy-mod.builder_block");
    }

    @Override
    public class_1703 createMenu(int syncId, class_1661 playerInventory, class_1657 player) {
        return new BuilderScreenHandler(syncId, playerInventory, this);
    }

    // --- Persistence:

    @Override
    protected void method_11014(class_2487 nbt, class_7225.class_7874 registryLookup) {
        super.method_11014(nbt, registryLookup);
        slots.clear();
        class_1262.method_5429(nbt, slots, registryLookup);
        // Fields missing from older saves load as false or 0.
        building = nbt.method_10577("building");
        iteration = nbt.method_10550("iteration");
        placedTotal = nbt.method_10550("placed");
        byte[] saved = nbt.method_10547("blocked");
        for (int i = 0; i < SLOTS; i++) {
            // A short or missing array leaves the remaining slots unblocked. Extra bytes are
            // ignored.
            blocked[i] = i < saved.length && saved[i] != 0;
        }
        // The starter is optional, since it is only written when a run has been started.
        starter = nbt.method_25928("starter") ? nbt.method_25926("starter") : null;
    }

    @Override
    protected void method_11007(class_2487 nbt, class_7225.class_7874 registryLookup) {
        super.method_11007(nbt, registryLookup);
        class_1262.method_5426(nbt, slots, registryLookup);
        nbt.method_10556("building", building);
        nbt.method_10569("iteration", iteration);
        nbt.method_10569("placed", placedTotal);
        byte[] saved = new byte[SLOTS];
        for (int i = 0; i < SLOTS; i++) {
            saved[i] = (byte) (blocked[i] ? 1 : 0);
        }
        nbt.method_10570("blocked", saved);
        if (starter != null) {
            nbt.method_25927("starter", starter);
        }
    }
}
