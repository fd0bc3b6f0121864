/*
 * Decides when wild palm leaves fall: random ticks reach only unplaced leaves whose field_11199 is
 * 7, and method_9514 removes such a leaf unless it is non-ORPHAN and either has field_11200 set
 * inside a zone or finds a log within REACH steps through palm leaves. When a player breaks
 * PalmWood.LOG, the listener from registerEvents calls orphanCrown. It finds the crown centre
 * beside the cut, collects the crown and skips leaves nearer to another trunk. Each remaining leaf
 * that mayBreak allows is set ORPHAN, so it falls on its next random tick without a search. Both
 * searches read blocks through Cells, which reports an unloaded chunk as null.
 */
package ru.pelrabex.galaxy.block;

import com.mojang.serialization.MapCodec;

import it.unimi.dsi.fastutil.longs.LongArrayFIFOQueue;
import it.unimi.dsi.fastutil.longs.LongIterator;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.class_1750;
import net.minecraft.class_1923;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2397;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2746;
import net.minecraft.class_2818;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3481;
import net.minecraft.class_4970;
import net.minecraft.class_5819;
import net.minecraft.class_6862;
import net.minecraft.class_7924;

import ru.pelrabex.galaxy.zone.ZonePermission;
import ru.pelrabex.galaxy.zone.ZoneProtection;

// Пальмовая листва. Опадает, если по листве не добраться до бревна за REACH шагов,
// а крона срубленного игроком ствола помечается ORPHAN и опадает при ближайшем случайном тике.
public class PalmLeavesBlock extends class_2397 {
    /**
     * Built from the settings constructor and handed back by method_53969.
     */
    public static final MapCodec<PalmLeavesBlock> CODEC = method_54094(PalmLeavesBlock::new);
    // Листва, поставленная игроком: не опадает.
    public static final class_2746 PLACED = class_2746.method_11825("placed");
    // Листва кроны, чей ствол срублен игроком.
    public static final class_2746 ORPHAN = class_2746.method_11825("orphan");

    static final int REACH = 18; // шагов по листве до бревна
    // Предел числа обходимых клеток за один поиск.
    private static final int MAX_CHECKED = 8192;
    // Горизонтальный радиус кроны от её центра.
    private static final int CROWN_RADIUS = 9;
    // Область поиска соседних стволов вокруг центра кроны.
    private static final int NEIGHBOUR_RADIUS = 16;
    private static final int NEIGHBOUR_BELOW = 12;
    private static final int NEIGHBOUR_ABOVE = 6;
    /**
     * Block tag galaxy-mod:palm_logs, used for the stump and the neighbouring trunks; the break
     * listener itself reacts only to PalmWood.LOG, and reachesLog accepts class_3481.field_15475
     * instead.
     */
    private static final class_6862<class_2248> PALM_LOGS = class_6862.method_40092(class_7924.field_41254,
            class_2960.method_60655("galaxy-mod", "palm_logs"));
    /**
     * Caches the enum constants once, so no visited cell clones the values() array.
     */
    private static final class_2350[] DIRECTIONS = class_2350.values();

    public PalmLeavesBlock(class_4970.class_2251 settings) {
        super(settings);
        // World-grown leaves start with both flags false; only method_9605 sets PLACED.
        method_9590(method_9564().method_11657(PLACED, false).method_11657(ORPHAN, false));
    }

    @Override
    public MapCodec<? extends PalmLeavesBlock> method_53969() { return CODEC; }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        super.method_9515(builder);
        // The parent's properties are added first, so these two are added on top of them.
        builder.method_11667(PLACED, ORPHAN);
    }

    @Override
    public class_2680 method_9605(class_1750 context) {
        class_2680 state = super.method_9605(context);
        // A null state from the parent means placement is refused and passes through; any placed
        // leaf gets PLACED and is never checked for decay.
        return state == null ? null : state.method_11657(PLACED, true);
    }

    @Override
    protected boolean method_9542(class_2680 state) {
        // Leaves whose field_11199 is below 7 get no random ticks and are not searched.
        return !state.method_11654(PLACED) && state.method_11654(field_11199) == 7;
    }

    @Override
    protected void method_9514(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
        // Repeats the method_9542 gate, so a state that would not get random ticks is left alone.
        if (!method_9542(state)) {
            return;
        }
        // An ORPHAN leaf skips both the zone check and the search and falls at once.
        if (!state.method_11654(ORPHAN)) {
            // постоянная листва внутри зоны не опадает
            if (state.method_11654(field_11200) && ZoneProtection.zoneAt(world, pos) != null) {
                return;
            }
            // The costly search runs only after the cheaper zone check fails to keep the leaf.
            if (reachesLog(world, pos)) {
                return;
            }
        }
        // method_9497 gets the state while the leaf is still in place; the block is removed after
        // it.
        method_9497(state, world, pos);
        world.method_8650(pos, false);
    }

    // Поиск в ширину по пальмовой листве до любого бревна не дальше REACH шагов.
    // Незагруженный чанк или слишком большая крона считаются опорой.
    static boolean reachesLog(class_3218 world, class_2338 start) {
        // One Cells per search, so its one-chunk cache serves the neighbouring reads.
        Cells cells = new Cells(world);
        LongOpenHashSet seen = new LongOpenHashSet();
        LongArrayFIFOQueue frontier = new LongArrayFIFOQueue();
        // The start is marked seen so it is never queued again; it is never itself tested as a
        // log.
        seen.add(start.method_10063());
        frontier.enqueue(start.method_10063());
        class_2338.class_2339 at = new class_2338.class_2339();
        // Each pass handles one layer, so on pass s the cells s moves from the start are tested. A
        // log 18 moves away is found on pass 18 and keeps the leaf; one 19 moves away ends the
        // loop and the method returns false.
        for (int step = 1; step <= REACH && !frontier.isEmpty(); step++) {
            // The queue size is taken before dequeuing, so leaves added in this pass wait for the
            // next one.
            for (int left = frontier.size(); left > 0; left--) {
                long from = frontier.dequeueLong();
                for (class_2350 direction : DIRECTIONS) {
                    at.method_16363(from).method_10098(direction);
                    // A cell next to several leaves is tested only the first time it is reached.
                    if (seen.add(at.method_10063())) {
                        class_2680 near = cells.get(at);
                        // seen also counts neighbours that are not leaves, so the limit can be
                        // passed before 8192 leaves have been walked.
                        if (near == null || seen.size() > MAX_CHECKED) {
                            return true;
                        }
                        // The leaf next to the found log gets a scheduled tick before the search
                        // reports support.
                        if (near.method_26164(class_3481.field_15475)) {
                            wakeDistance(world, class_2338.method_10092(from));
                            return true;
                        }
                        // Only palm leaves carry the search on; other leaves, air and solid blocks
                        // end that path.
                        if (near.method_26204() instanceof PalmLeavesBlock) {
                            frontier.enqueue(at.method_10063());
                        }
                    }
                }
            }
        }
        return false;
    }

    // Листу у бревна назначается тик, чтобы пересчитать distance.
    private static void wakeDistance(class_3218 world, class_2338 leaf) {
        class_2680 state = world.method_8320(leaf);
        // No tick is scheduled when the block is not a palm leaf or its field_11199 is already 1.
        if (state.method_26204() instanceof PalmLeavesBlock && state.method_11654(field_11199) != 1) {
            world.method_39279(leaf, state.method_26204(), 1);
        }
    }

    // Помечает ORPHAN крону над срубленным бревном, кроме листвы, которая ближе к другому стволу.
    static void orphanCrown(class_3218 world, class_2338 brokenLog, Predicate<class_2338> mayBreak) {
        Cells cells = new Cells(world);
        class_2338 top = null;
        // All neighbours of the cut except class_2350.field_11033 are tried. A centre at
        // class_2350.field_11036 wins and ends the loop; otherwise the last matching side in
        // DIRECTIONS order is kept.
        for (class_2350 direction : DIRECTIONS) {
            class_2338 near = brokenLog.method_10093(direction);
            if (direction != class_2350.field_11033 && crownCentre(cells, near)) {
                top = near;
                if (direction == class_2350.field_11036) {
                    break;
                }
            }
        }
        if (top == null) {
            // With no crown centre beside the cut, nothing is marked.
            return;
        }
        LongOpenHashSet crown = new LongOpenHashSet();
        LongArrayFIFOQueue frontier = new LongArrayFIFOQueue();
        crown.add(top.method_10063());
        frontier.enqueue(top.method_10063());
        class_2338.class_2339 at = new class_2338.class_2339();
        class_2338.class_2339 from = new class_2338.class_2339();
        // Breadth-first walk from the centre over unplaced palm leaves; the centre itself belongs
        // to the crown.
        while (!frontier.isEmpty() && crown.size() < MAX_CHECKED) {
            from.method_16363(frontier.dequeueLong());
            for (class_2350 direction : DIRECTIONS) {
                at.method_10101(from).method_10098(direction);
                // The walk stays inside a 19 by 19 column: 9 blocks each way in x and z from the
                // centre.
                if (!crown.contains(at.method_10063())
                        && Math.abs(at.method_10263() - top.method_10263()) <= CROWN_RADIUS
                        && Math.abs(at.method_10260() - top.method_10260()) <= CROWN_RADIUS) {
                    // шапка прямо над центром либо спуск от центра наружу
                    boolean cap = at.method_10264() == top.method_10264() + 1 && flat(at, top) <= 1;
                    // Apart from the cap, a step may not rise and may not come horizontally closer
                    // to the centre. Example: from at offset (2,0), flat 4: a same-height cell at
                    // (3,0), flat 9, is taken, while one at (1,0), flat 1, is refused. The cap
                    // admits only cells one above the centre with flat at most 1: the centre's
                    // column and its four side neighbours.
                    if (cap || at.method_10264() <= from.method_10264() && flat(at, top) >= flat(from, top)) {
                        class_2680 state = cells.get(at);
                        if (state != null && state.method_26204() instanceof PalmLeavesBlock
                                && !state.method_11654(PLACED)) {
                            crown.add(at.method_10063());
                            frontier.enqueue(at.method_10063());
                        }
                    }
                }
            }
        }
        // The felled palm's own stump, the logs joined to the cut, keeps none of its crown.
        LongOpenHashSet stump = new LongOpenHashSet();
        LongArrayFIFOQueue logs = new LongArrayFIFOQueue();
        logs.enqueue(brokenLog.method_10063());
        while (!logs.isEmpty() && stump.size() < MAX_CHECKED) {
            from.method_16363(logs.dequeueLong());
            for (class_2350 direction : DIRECTIONS) {
                at.method_10101(from).method_10098(direction);
                class_2680 state = cells.get(at);
                if (state != null && state.method_26164(PALM_LOGS) && stump.add(at.method_10063())) {
                    logs.enqueue(at.method_10063());
                }
            }
        }
        // Each palm log block in the box counts separately, so one standing trunk adds many
        // entries.
        List<class_2338> trunks = new ArrayList<>();
        // Logs in the box around the centre, 16 sideways, 12 below and 6 above, can keep leaves
        // that lie nearer to them; the stump is not counted.
        for (class_2338 pos : class_2338.method_10097(top.method_10069(-NEIGHBOUR_RADIUS, -NEIGHBOUR_BELOW, -NEIGHBOUR_RADIUS),
                top.method_10069(NEIGHBOUR_RADIUS, NEIGHBOUR_ABOVE, NEIGHBOUR_RADIUS))) {
            class_2680 state = cells.get(pos);
            if (state != null && state.method_26164(PALM_LOGS) && !stump.contains(pos.method_10063())) {
                trunks.add(pos.method_10062());
            }
        }
        LongIterator iterator = crown.iterator();
        while (iterator.hasNext()) {
            long key = iterator.nextLong();
            at.method_16363(key);
            // Each leaf is measured with method_10262 both to the centre and to every other log.
            double own = at.method_10262(top);
            boolean theirs = false;
            for (class_2338 trunk : trunks) {
                // Only a log strictly closer than the centre takes the leaf; on a tie the leaf
                // stays with the felled crown.
                if (at.method_10262(trunk) < own) {
                    theirs = true;
                    break;
                }
            }
            // mayBreak can spare a leaf; in registerEvents it asks zone protection whether the
            // breaking player may break there.
            if (!theirs && mayBreak.test(at)) {
                // The live world is read again, so a block changed since the walk is not
                // overwritten with leaf state.
                class_2680 state = world.method_8320(at);
                if (state.method_26204() instanceof PalmLeavesBlock && !state.method_11654(PLACED)) {
                    // Sets ORPHAN and clears field_11200, with update flag 2.
                    world.method_8652(at, state.method_11657(ORPHAN, true).method_11657(field_11200, false), 2);
                }
            }
        }
    }

    // Центр кроны: неигровая листва здесь, над ней и хотя бы с трёх сторон.
    private static boolean crownCentre(Cells cells, class_2338 pos) {
        // An unplaced leaf must sit both at pos and at method_10084(pos); a cell in an unloaded
        // chunk does not count as a leaf.
        if (unplacedLeaf(cells.get(pos)) && unplacedLeaf(cells.get(pos.method_10084()))) {
            int ring = 0;
            for (class_2350 side : class_2350.class_2353.field_11062) {
                if (unplacedLeaf(cells.get(pos.method_10093(side)))) {
                    ring++;
                }
            }
            // Three of the four sides are enough, so a crown trimmed on one side still has a
            // centre.
            return ring >= 3;
        }
        return false;
    }

    private static boolean unplacedLeaf(class_2680 state) {
        // A null state from an unloaded chunk counts as not a leaf.
        return state != null && state.method_26204() instanceof PalmLeavesBlock && !state.method_11654(PLACED);
    }

    // Квадрат горизонтального расстояния.
    private static int flat(class_2338 a, class_2338 b) {
        int dx = a.method_10263() - b.method_10263();
        int dz = a.method_10260() - b.method_10260();
        return dx * dx + dz * dz;
    }

    // Чтение блоков только из загруженных чанков; null — чанк не загружен.
    private static final class Cells {
        private final class_3218 world;
        /**
         * Long.MIN_VALUE as the first key forces a chunk lookup on the first read; after that,
         * reads in the same chunk reuse last.
         */
        private long lastKey = Long.MIN_VALUE;
        private class_2818 last;

        Cells(class_3218 world) {
            this.world = world;
        }

        class_2680 get(class_2338 pos) {
            // Where method_31606 is true, the default state of class_2246.field_10243 is returned
            // without touching a chunk.
            if (world.method_31606(pos)) {
                return class_2246.field_10243.method_9564();
            }
            // An arithmetic shift rounds down for negative coordinates too: x = -1 gives chunk -1,
            // not 0.
            int cx = pos.method_10263() >> 4;
            int cz = pos.method_10260() >> 4;
            long key = class_1923.method_8331(cx, cz);
            if (key != lastKey) {
                // A null chunk here is cached too, so every read in that chunk returns null until
                // another chunk is read.
                last = world.method_14178().method_21730(cx, cz);
                lastKey = key;
            }
            return last == null ? null : last.method_8320(pos);
        }
    }

    static void registerEvents() {
        PlayerBlockBreakEvents.AFTER.register((world, player, pos, state, blockEntity) -> {
            // Only the exact PalmWood.LOG block starts the orphaning, and only on the server side.
            if (world instanceof class_3218 server && state.method_27852(PalmWood.LOG)) {
                orphanCrown(server, pos,
                        leaf -> ZoneProtection.denying(player, server, leaf, ZonePermission.BREAK) == null);
            }
        });
    }
}
