/*
 * Runs the builder's tape measure on the server. mark stores two corners of a region. gesture,
 * fired by sneaking with the tape in the off hand, does one of three things: it starts filling
 * that region with the held block, it stops a running fill, or it undoes the last fill. Per-player
 * state lives in static maps keyed by player UUID: the selection, at most one running job and one
 * undo record. register must run once to hook the click callback, the end-of-tick loop, join
 * resync and disconnect cleanup. Each tick, tick shares a placement and scan budget among jobs,
 * and fillStep or undoStep advance them. finish removes the job, turns a fill with any placed
 * block into an undo record, and reports. Cells freed by undo are remembered per world, so filling
 * them again soon earns no experience.
 */
package ru.pelrabex.galaxy.prof;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1747;
import net.minecraft.class_1750;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2346;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2498;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3419;
import net.minecraft.class_3965;
import net.minecraft.class_5321;
import net.minecraft.class_5633;
import net.minecraft.class_5712;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.block.builder.BuilderBlockEntity;
import ru.pelrabex.galaxy.data.BlockXpMemory;
import ru.pelrabex.galaxy.data.BlockXpTable;
import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.equip.ExtraInventory;
import ru.pelrabex.galaxy.item.GalaxyItems;
import ru.pelrabex.galaxy.item.GravityGloveItem;
import ru.pelrabex.galaxy.net.TapeStatePayload;
import ru.pelrabex.galaxy.skill.SkillType;
import ru.pelrabex.galaxy.zone.ZoneProtection;

/**
 * Рулетка строителя: отметка двух углов участка, заливка его блоком из
 * основной руки порциями по тикам и отмена последней заливки.
 */
public final class TapeMechanics {

    /** Уровень построения для разметки участка. */
    public static final int MEASURE_LEVEL = 20;
    /** Уровень для заливки рулеткой. */
    public static final int FILL_LEVEL = 21;
    /** Тиков между блоками заливки. */
    public static final int FILL_INTERVAL_TICKS = 2;
    /** Дальше этого заливка обрывается. */
    public static final int MAX_DISTANCE = 64;
    /** На столько тиков хранить последнюю заливку ради отмены: минута. */
    public static final int UNDO_WINDOW_TICKS = 60 * 20;
    /** Возвратов за один шаг отмены. */
    public static final int UNDO_PER_TICK = 4;
    /** Блоков за тик сервера на все задачи. */
    public static final int PLACEMENTS_PER_TICK = 10;
    /** Проверок ячеек за тик сервера на все задачи. */
    public static final int SCANS_PER_TICK = 256;
    /** Проверок ячеек за один шаг одной задачи. */
    private static final int SCANS_PER_STEP = 32;
    /** Перезарядка рулетки после жеста, в тиках. */
    private static final int GESTURE_COOLDOWN_TICKS = 20;
    /** Повторная метка в эти тики считается тем же нажатием. */
    private static final int MARK_DEBOUNCE_TICKS = 6;
    /** Метки ещё не было. */
    private static final long NEVER = -1_000_000;
    /**
     * Свойства, которые блок меняет сам после установки; при отмене их не
     * сравнивают.
     */
    private static final Set<String> SELF_UPDATING = Set.of("north", "east", "south",
        "west", "up", "down", "shape", "power", "distance", "powered", "in_wall",
        "attached", "snowy", "open", "lit", "note", "instrument", "thickness",
        "age", "stage", "waterlogged");

    /** Как закончилась заливка. */
    public enum Stop {
        /** Все найденные ячейки пройдены. */
        DONE,
        /** Упёрлись в лимит уровня. */
        CAP,
        /** Материала не хватило. */
        NO_BLOCKS,
        /** Кончился заряд перчатки. */
        NO_CHARGE,
        /** Вышел за {@value #MAX_DISTANCE} блоков. */
        TOO_FAR,
        /** Сменил мир. */
        OTHER_WORLD,
        /** Игрок вышел или выбыл. */
        GONE,
        /** Остановлена жестом игрока. */
        BY_PLAYER,
        /** Прервана отменой. */
        UNDO
    }

    /** Поставленный блок — для отмены. */
    private record Placement(class_2338 pos, class_2680 state) {

    }

    /** Отметка одного игрока. */
    private static final class Selection {

        /**
         * Dimension the corners belong to; a second corner is only accepted while the player is in
         * this same dimension.
         */
        class_5321<class_1937> world;
        /**
         * First corner; stays set while b is null, and both are null after clear.
         */
        class_2338 a;
        class_2338 b;
        /**
         * Shape and target are changed only by setMode and survive clear, so a new selection
         * reuses the last mode.
         */
        TapeShape.Shape shape = TapeShape.Shape.BOX;
        TapeShape.Target target = TapeShape.Target.WALLS;
        /**
         * Server tick of the last mark call, repeats included; compared against
         * MARK_DEBOUNCE_TICKS to drop duplicate clicks.
         */
        long lastMark = NEVER;
    }

    /**
     * The last finished fill of a player. endedAt is the server tick when finish ran and is
     * checked against UNDO_WINDOW_TICKS. placed is in placement order, and undo walks it
     * backwards.
     */
    private record UndoRecord(
        class_5321<class_1937> world,
        class_1799 template,
        List<Placement> placed,
        long endedAt
    ) {

    }

    /**
     * One running fill or undo per player, held in JOBS until finish removes it. A fill reads
     * cells and appends to placed; an undo ignores cells and cap and consumes placed from the end.
     */
    private static final class Job {

        /**
         * The player object is kept directly, and interrupted re-checks it every tick for leaving,
         * changing world or walking away.
         */
        final class_3222 player;
        final class_3218 world;
        /** {@code true} — задача отмены. */
        final boolean undo;
        /** Чем ставятся блоки. */
        final class_1747 item;
        /** По этому образцу ищется материал. */
        final class_1799 template;
        /**
         * Packed positions of cells that were loaded and empty when the fill started, in the order
         * TapeShape returned them; they are re-checked before each placement because the world may
         * have changed.
         */
        final long[] cells;
        /** Лимит от уровня построения. */
        final int cap;
        /** Центр участка — от него меряется дальность. */
        final double centerX, centerY, centerZ;
        /**
         * For a fill this list grows with each block and becomes the undo record; for an undo it
         * is the record's list, read from the last index down.
         */
        final List<Placement> placed;
        /**
         * Fill: index of the next cell to scan, moving up. Undo: index of the next placement to
         * revert, moving down until it goes below zero.
         */
        int next;
        /** Ячейки, куда поставить не вышло. */
        int skipped;
        /**
         * Undo only: placements left standing because the block changed, has a block entity, or
         * may not be broken.
         */
        int kept;
        /**
         * Undo only: blocks removed and handed back as items.
         */
        int returned;
        /**
         * Tick before which the job does not step. A fill sets it FILL_INTERVAL_TICKS past each
         * placement, so at most one block goes down every two ticks. An undo never moves it, so it
         * steps every tick.
         */
        long nextAt;

        /**
         * The fill/undo choice decides where next starts. An undo with an empty placed list would
         * start at -1 and finish on its first step, but undo is only built from records that hold
         * at least one placement.
         */
        Job(class_3222 player, class_3218 world, boolean undo, class_1747 item,
            class_1799 template, long[] cells, int cap, double cx, double cy, double cz,
            List<Placement> placed) {
            this.player = player;
            this.world = world;
            this.undo = undo;
            this.item = item;
            this.template = template;
            this.cells = cells;
            this.cap = cap;
            this.centerX = cx;
            this.centerY = cy;
            this.centerZ = cz;
            this.placed = placed;
            // Отмена идёт с последнего поставленного блока.
            this.next = undo ? placed.size() - 1 : 0;
        }
    }

    /** Что вышло с отдельной ячейкой. */
    private enum Step {
        /**
         * Block was set, the glove paid, and the placement recorded.
         */
        PLACED,
        /** Здесь уже стоит блок. */
        OCCUPIED,
        /** Сюда ставить нельзя — пропуск. */
        SKIPPED,
        /**
         * No matching stack anywhere the source search looks; this ends the fill.
         */
        NO_BLOCKS,
        /**
         * The glove is missing or cannot pay; this ends the fill the same way.
         */
        NO_CHARGE
    }

    /**
     * Selections stay in memory across reconnects until the server stops; the JOIN hook resends
     * them.
     */
    private static final Map<UUID, Selection> SELECTIONS = new HashMap<>();
    /**
     * Holds at most one job per player; finish removes an entry only if it is still the same job
     * object.
     */
    private static final Map<UUID, Job> JOBS = new HashMap<>();
    /**
     * At most one undo record per player. It is dropped when a new fill starts, when an undo
     * begins, or when it is found expired.
     */
    private static final Map<UUID, UndoRecord> UNDO = new HashMap<>();
    /** Когда ячейки освобождены отменой — чтобы повторная установка не давала опыт. */
    private static final Map<class_5321<class_1937>, Map<Long, Long>> UNDONE = new HashMap<>();
    /** Сдвиг порядка задач между тиками. */
    private static int rotation;

    /** Окно защиты от фарма опыта, мс. */
    private static long xpWindowMs() {
        // Converts the configured seconds to milliseconds; a value of 30 gives 30000.
        return GalaxyConfig.get().xpFarmCooldownSeconds * 1_000L;
    }

    /**
     * Compares wall-clock milliseconds, not ticks. For example, a cell freed at 1000 ms and
     * checked at 20000 ms is "recent" while the window is at least 19000 ms. Unknown worlds and
     * cells count as not recent.
     */
    private static boolean undoneRecently(class_1937 world, class_2338 pos, long nowMs) {
        Map<Long, Long> cells = UNDONE.get(world.method_27983());
        Long at = cells == null ? null : cells.get(pos.method_10063());
        return at != null && nowMs - at <= xpWindowMs();
    }

    /**
     * Each dimension gets its own map from packed position to the time of the undo. Old entries
     * are pruned only once a map passes 50000 entries, so smaller maps keep stale times, which
     * undoneRecently then ignores by age.
     */
    private static void markUndone(class_1937 world, class_2338 pos, long nowMs) {
        Map<Long, Long> cells = UNDONE.computeIfAbsent(world.method_27983(), key -> new HashMap<>());
        if (cells.size() > 50_000) {
            long window = xpWindowMs();
            cells.values().removeIf(at -> nowMs - at > window);
        }
        cells.put(pos.method_10063(), nowMs);
    }

    /**
     * Only static members; no instances.
     */
    private TapeMechanics() {
    }

    /** Лимит блоков за заливку по уровню построения. */
    public static int maxBlocks(int buildLevel) {
        // Levels below 22 (including FILL_LEVEL 21) give 64 blocks, 22 and 23 give 128, and 24 and
        // above give 256.
        if (buildLevel >= 24) {
            return 256;
        }
        if (buildLevel >= 22) {
            return 128;
        }
        return 64;
    }

    public static void register() {
        // Lets every other click through unchanged. While the tape item is on cooldown the click
        // is consumed without action. The client side reports success without doing anything, so
        // the server player alone runs gesture.
        UseBlockCallback.EVENT.register((player, world, hand, hit) -> {
            if (hand != class_1268.field_5808 || player.method_7325()
                || !offhandGesture(player)) {
                return class_1269.field_5811;
            }
            if (player.method_7357().method_7904(GalaxyItems.TAPE_MEASURE)) {
                return class_1269.field_5814;
            }
            if (world.method_8608()) {
                return class_1269.field_5812;
            }
            if (player instanceof class_3222 server) {
                gesture(server);
            }
            return class_1269.field_5812;
        });
        // Jobs advance at the end of each server tick, so a job created by a click earlier in the
        // tick can take its first step in that same tick.
        ServerTickEvents.END_SERVER_TICK.register(TapeMechanics::tick);
        // After a reconnect, only players who already had a selection get it resent, so their
        // client markers come back.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            if (SELECTIONS.containsKey(handler.method_32311().method_5667())) {
                sync(handler.method_32311());
            }
        });
        // A disconnect ends the running job as GONE. No message is sent, but a fill that placed
        // blocks still leaves an undo record.
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            Job job = JOBS.get(handler.method_32311().method_5667());
            if (job != null) {
                finish(job, Stop.GONE, server.method_3780());
            }
        });
        // Drops selections, jobs and undo records between server runs.
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> {
            SELECTIONS.clear();
            JOBS.clear();
            UNDO.clear();
        });
    }

    /**
     * Жест рулетки: игрок приседает, рулетка во второй руке, в основной —
     * блок или пусто.
     */
    public static boolean offhandGesture(class_1657 player) {
        // The tape must be in the off hand while the player sneaks. The main hand must be empty
        // (undo) or hold a block item (fill); any other item fails the check, so the click is
        // passed on.
        if (!player.method_5715()
            || !player.method_6079().method_31574(GalaxyItems.TAPE_MEASURE)) {
            return false;
        }
        class_1799 main = player.method_6047();
        return main.method_7960() || main.method_7909() instanceof class_1747;
    }

    /** Заменяемый блок сам становится углом, иначе — соседний по стороне клика. */
    public static class_2338 cornerFor(class_1937 world, class_2338 clicked, class_2350 side) {
        // For example, clicking the top of solid stone at y 64 puts the corner at y 65, while
        // clicking replaceable tall grass puts the corner in the grass itself.
        class_2680 state = world.method_8320(clicked);
        return state.method_45474() ? clicked.method_10062() : clicked.method_10093(side);
    }

    /**
     * Ставит угол: второй — если первый стоит в том же мире, иначе отметка
     * начинается заново. {@code true}, когда клик принят.
     */
    public static boolean mark(class_3222 player, class_2338 clicked, class_2350 face) {
        class_2338 corner = cornerFor(player.method_37908(), clicked, face);
        GalaxyPlayerState state = ((GalaxyPlayerDataHolder) player).galaxy$getState();
        // Profession and level are checked before the selection is touched, so refused clicks
        // leave the stored corners unchanged.
        if (state.profession() != Profession.BUILDER) {
            player.method_7353(class_2561.method_43471("galaxy.tape.not_builder"), true);
            return false;
        }
        if (state.level(SkillType.BUILD) < MEASURE_LEVEL) {
            player.method_7353(class_2561.method_43469("galaxy.tape.level",
                MEASURE_LEVEL), true);
            return false;
        }
        Selection selection =
            SELECTIONS.computeIfAbsent(player.method_5667(), id -> new Selection());
        // Clicks at ticks 100 and 103 count as one press, because 3 < 6, while a click at 106 is
        // new. lastMark is updated even on a repeat, so clicks arriving less than six ticks apart
        // keep being ignored. now >= lastMark guards against a tick counter that went backwards.
        long now = player.method_5682().method_3780();
        boolean repeat = selection.lastMark != NEVER && now >= selection.lastMark
            && now - selection.lastMark < MARK_DEBOUNCE_TICKS;
        selection.lastMark = now;
        if (repeat) {
            // Повтор того же нажатия, а не новый угол.
            return true;
        }
        class_5321<class_1937> world = player.method_37908().method_27983();
        // Only an open selection in the same dimension takes a second corner. When both corners
        // are already set, or the world differs, the click starts over with a new first corner.
        if (world.equals(selection.world) && selection.a != null && selection.b == null) {
            selection.b = corner.method_10062();
            TapeShape shape = TapeShape.of(selection.shape, selection.a, selection.b);
            player.method_7353(describe(shape), true);
        } else {
            selection.world = world;
            selection.a = corner.method_10062();
            selection.b = null;
            player.method_7353(class_2561.method_43469("galaxy.tape.corner1",
                corner.method_10263(), corner.method_10264(), corner.method_10260()), true);
        }
        // Every accepted new corner is pushed to the client so its preview matches the server.
        sync(player);
        return true;
    }

    /**
     * Tells the player and resyncs even when no selection exists; a cleared selection is synced
     * with corner mask 0.
     */
    public static void clear(class_3222 player) {
        Selection selection = SELECTIONS.get(player.method_5667());
        if (selection != null) {
            // Форма и цель остаются.
            selection.a = null;
            selection.b = null;
        }
        player.method_7353(class_2561.method_43471("galaxy.tape.cleared"), true);
        sync(player);
    }

    public static void hint(class_3222 player) {
        player.method_7353(class_2561.method_43471("galaxy.tape.hint"), true);
    }

    /** Форма и цель от клиента; принимаются, только если рулетка в руке. */
    public static void setMode(class_3222 player, int shape, int target) {
        // Indices from the client are range-checked against the enum sizes before Shape.of and
        // Target.of use them; out-of-range values are ignored silently.
        if (shape < 0 || shape >= TapeShape.Shape.values().length
            || target < 0 || target >= TapeShape.Target.values().length) {
            return;
        }
        if (!player.method_6047().method_31574(GalaxyItems.TAPE_MEASURE)
            && !player.method_6079().method_31574(GalaxyItems.TAPE_MEASURE)) {
            return;
        }
        Selection selection =
            SELECTIONS.computeIfAbsent(player.method_5667(), id -> new Selection());
        selection.shape = TapeShape.Shape.of(shape);
        selection.target = TapeShape.Target.of(target);
        // Translation keys are built from the raw indices already validated above.
        var shapeName = class_2561.method_43471(
            "galaxy.tape.shape." + shape);
        var targetName = class_2561.method_43471(
            "galaxy.tape.target." + target);
        player.method_7353(class_2561.method_43469("galaxy.tape.mode",
            shapeName, targetName), true);
        sync(player);
    }

    /**
     * An oversized shape reports its size and the limit it broke. Otherwise the message shows the
     * block counts for floor, walls and full, so the player can compare targets before filling.
     */
    private static class_2561 describe(TapeShape shape) {
        class_2561 size = sizeText(shape);
        if (shape.tooBig()) {
            return class_2561.method_43469("galaxy.tape.corner2.too_big", size, oversizeText(shape));
        }
        return class_2561.method_43469("galaxy.tape.corner2",
            size,
            shape.count(TapeShape.Target.FLOOR),
            shape.count(TapeShape.Target.WALLS),
            shape.count(TapeShape.Target.FULL));
    }

    /** Размеры отметки для сообщений. */
    public static class_2561 sizeText(TapeShape shape) {
        // Circles report radius and height, ovals report width, depth and height, and boxes report
        // all three sides.
        return switch (shape.shape) {
            case BOX -> class_2561.method_43469("galaxy.tape.label.box",
                shape.sizeX, shape.sizeY, shape.sizeZ);
            case CIRCLE -> class_2561.method_43469("galaxy.tape.label.circle",
                shape.radius, shape.sizeY);
            case OVAL -> class_2561.method_43469("galaxy.tape.label.oval",
                shape.sizeX, shape.sizeZ, shape.sizeY);
        };
    }

    public static class_2561 oversizeText(TapeShape shape) {
        // Any oversize kind other than radius or height is reported as the side limit.
        return switch (shape.oversize) {
            case RADIUS -> class_2561.method_43469("galaxy.tape.label.too_big.radius",
                TapeShape.MAX_RADIUS);
            case HEIGHT -> class_2561.method_43469("galaxy.tape.label.too_big.height",
                TapeShape.MAX_HEIGHT);
            default -> class_2561.method_43469("galaxy.tape.label.too_big.side",
                TapeShape.MAX_SIDE);
        };
    }

    /**
     * Nothing is sent to clients that did not register the payload.
     */
    private static void sync(class_3222 player) {
        if (!ServerPlayNetworking.canSend(player, TapeStatePayload.ID)) {
            return;
        }
        Selection selection = SELECTIONS.get(player.method_5667());
        if (selection == null) {
            // With no selection at all the client gets an empty world id, corner mask 0, origin
            // positions, shape index 0 and target index 1.
            ServerPlayNetworking.send(player, new TapeStatePayload("", 0,
                class_2338.field_10980, class_2338.field_10980, 0, 1));
            return;
        }
        // Bit 1 means the first corner is set and bit 2 the second, so a full selection sends 3
        // and a lone second corner never occurs.
        int corners = (selection.a != null ? 1 : 0) | (selection.b != null ? 2 : 0);
        ServerPlayNetworking.send(player, new TapeStatePayload(
            selection.world == null ? "" : selection.world.method_29177().toString(),
            corners,
            selection.a == null ? class_2338.field_10980 : selection.a,
            selection.b == null ? class_2338.field_10980 : selection.b,
            selection.shape.ordinal(), selection.target.ordinal()));
    }

    /**
     * Жест рулеткой: блок в руке — заливка или остановка идущей, пустая
     * рука — отмена последней заливки.
     */
    public static void gesture(class_3222 player) {
        // The cooldown starts before any checks, so even a refused gesture blocks the next one for
        // 20 ticks.
        player.method_7357().method_7906(GalaxyItems.TAPE_MEASURE, GESTURE_COOLDOWN_TICKS);
        class_1799 main = player.method_6047();
        long now = player.method_5682().method_3780();
        Job running = JOBS.get(player.method_5667());
        // An empty hand undoes, and a block item stops a fill or starts one. A running undo cannot
        // be stopped this way; the player only gets a busy message. Other items only get a hint,
        // which a direct call to gesture can reach, because offhandGesture already filters them
        // out.
        if (main.method_7960()) {
            undo(player, running, now);
        } else if (main.method_7909() instanceof class_1747 item) {
            if (running != null) {
                if (running.undo) {
                    player.method_7353(class_2561.method_43471(
                        "galaxy.tape.undo.busy"), true);
                } else {
                    finish(running, Stop.BY_PLAYER, now);
                }
                return;
            }
            startFill(player, item, main, now);
        } else {
            player.method_7353(class_2561.method_43471("galaxy.tape.offhand_hint"), true);
        }
    }

    /** Почему этим блоком нельзя заливать; {@code null}, если можно. */
    @Nullable
    static class_2561 refusal(class_1747 item) {
        // Checks run in a fixed order and the first match decides the message: bucket-style items,
        // block states with the container refusal, multi-block blocks, excluded blocks, then
        // gather-only blocks. A null result allows the fill.
        class_2248 block = item.method_7711();
        class_2680 state = block.method_9564();
        class_2561 name = block.method_9518();
        return item instanceof class_5633
            ? class_2561.method_43469("galaxy.tape.fill.refuse.bucket", item.method_7848())
            : state.method_31709()
                ? class_2561.method_43469("galaxy.tape.fill.refuse.container", name)
                : TrowelMechanics.multiBlock(state)
                    ? class_2561.method_43469("galaxy.tape.fill.refuse.multi", name)
                    : BuilderBlockEntity.excluded(block)
                        ? class_2561.method_43469("galaxy.tape.fill.refuse.banned", name)
                        : HunterGathering.gatherOnly(state)
                            ? class_2561.method_43469("galaxy.tape.fill.refuse.hunter", name)
                            : null;
    }

    private static void startFill(class_3222 player, class_1747 item, class_1799 main, long now) {
        // The gates run in order: profession, level, a complete selection, the same world, shape
        // size, distance, material, a worn glove and glove charge. Each failure sends its own
        // message and leaves the selection as is.
        GalaxyPlayerState state = ((GalaxyPlayerDataHolder) player).galaxy$getState();
        if (state.profession() != Profession.BUILDER) {
            player.method_7353(class_2561.method_43471("galaxy.tape.not_builder"), true);
            return;
        }
        int level = state.level(SkillType.BUILD);
        if (level < FILL_LEVEL) {
            player.method_7353(
                class_2561.method_43469("galaxy.tape.fill.level", FILL_LEVEL), true);
            return;
        }
        Selection selection = SELECTIONS.get(player.method_5667());
        if (selection == null || selection.a == null || selection.b == null) {
            player.method_7353(
                class_2561.method_43471("galaxy.tape.fill.no_selection"), true);
            return;
        }
        class_3218 world = player.method_51469();
        if (!world.method_27983().equals(selection.world)) {
            player.method_7353(
                class_2561.method_43471("galaxy.tape.fill.other_world"), true);
            return;
        }
        TapeShape shape = TapeShape.of(selection.shape, selection.a, selection.b);
        if (shape.tooBig()) {
            player.method_7353(class_2561.method_43469("galaxy.tape.fill.too_big",
                oversizeText(shape)), true);
            return;
        }
        // Compares squared distance to the region centre with 64 squared, 4096, avoiding a square
        // root; interrupted repeats the same test every tick.
        if (player.method_5649(shape.centerX(), shape.centerY(), shape.centerZ())
            > (double) MAX_DISTANCE * MAX_DISTANCE) {
            player.method_7353(
                class_2561.method_43469("galaxy.tape.fill.too_far", MAX_DISTANCE), true);
            return;
        }
        class_2561 refused = refusal(item);
        if (refused != null) {
            player.method_7353(refused, true);
            return;
        }
        class_1799 glove = GravityGloveItem.worn(player);
        if (glove.method_7960()) {
            player.method_7353(
                class_2561.method_43471("galaxy.tape.fill.no_glove"), true);
            return;
        }
        if (!GravityGloveItem.canPay(glove)) {
            player.method_7353(
                class_2561.method_43471("galaxy.tape.fill.no_charge"), true);
            return;
        }

        // Only loaded cells that are empty right now are kept, so a fully built region reports
        // nothing to do instead of starting an empty job.
        long[] all = shape.cells(selection.target);
        long[] empty = new long[all.length];
        int count = 0;
        class_2338.class_2339 at = new class_2338.class_2339();
        for (long cell : all) {
            at.method_16363(cell);
            // Берутся только загруженные пустые ячейки.
            if (world.method_22340(at) && world.method_8320(at).method_26215()) {
                empty[count++] = cell;
            }
        }
        if (count == 0) {
            player.method_7353(
                class_2561.method_43471("galaxy.tape.fill.nothing"), true);
            return;
        }
        // Trimmed to the found count; the cap may still stop the fill before all of them are used.
        long[] cells = Arrays.copyOf(empty, count);
        int cap = maxBlocks(level);
        // The template is taken from the held stack and is later matched against inventory stacks
        // by source to find material, so the player may switch hands mid-fill.
        Job job = new Job(player, world, false, item, main.method_46651(1), cells, cap,
            shape.centerX(), shape.centerY(), shape.centerZ(), new ArrayList<>());
        // nextAt equal to now lets the first block go down at the end of this very tick.
        job.nextAt = now;
        JOBS.put(player.method_5667(), job);
        // Новая заливка вытесняет запись для отмены.
        UNDO.remove(player.method_5667());
        // The start message promises min(cap, count) blocks; 150 empty cells at cap 64 announce
        // 64.
        player.method_7353(class_2561.method_43469("galaxy.tape.fill.started",
            item.method_7711().method_9518(),
            class_2561.method_43471("galaxy.tape.target." + selection.target.ordinal()),
            Math.min(cap, count)), true);
    }

    /**
     * Отмена последней заливки: пустой рукой, не позже
     * {@value #UNDO_WINDOW_TICKS} тиков после её конца.
     */
    private static void undo(class_3222 player, @Nullable Job running, long now) {
        if (running != null && running.undo) {
            player.method_7353(class_2561.method_43471("galaxy.tape.undo.busy"), true);
            return;
        }
        // Идущая заливка прерывается и сама становится записью для отмены.
        if (running != null) {
            finish(running, Stop.UNDO, now);
        }
        UndoRecord record = UNDO.get(player.method_5667());
        if (record == null) {
            player.method_7353(class_2561.method_43471("galaxy.tape.undo.none"), true);
            return;
        }
        // For example, a record ended at tick 5000 expires after tick 6200, so tick 6300 reports
        // expired. now < endedAt handles a tick counter that restarted lower, and expired records
        // are dropped.
        if (now < record.endedAt() || now - record.endedAt() > UNDO_WINDOW_TICKS) {
            UNDO.remove(player.method_5667());
            player.method_7353(class_2561.method_43469("galaxy.tape.undo.expired",
                UNDO_WINDOW_TICKS / 20), true);
            return;
        }
        class_3218 world = player.method_51469();
        // A wrong world keeps the record, so the player can return and undo within the window.
        if (!world.method_27983().equals(record.world())) {
            player.method_7353(class_2561.method_43471("galaxy.tape.undo.other_world"), true);
            return;
        }
        // The record is taken before the job starts, so a second empty-hand gesture finds nothing
        // to undo.
        UNDO.remove(player.method_5667());
        // Records are only stored with at least one placement, so index 0 exists; the distance
        // check during undo is measured from the centre of that first block.
        class_2338 start = record.placed().get(0).pos();
        // The template always comes from a block-item fill, so the cast holds. Empty cells and cap
        // 0 are unused on the undo path.
        Job job = new Job(player, world, true, (class_1747) record.template().method_7909(),
            record.template(), new long[0], 0,
            start.method_10263() + 0.5, start.method_10264() + 0.5, start.method_10260() + 0.5,
            record.placed());
        job.nextAt = now;
        JOBS.put(player.method_5667(), job);
        player.method_7353(class_2561.method_43469("galaxy.tape.undo.started",
            record.placed().size()), true);
    }

    private static void tick(MinecraftServer server) {
        if (JOBS.isEmpty()) {
            return;
        }
        long now = server.method_3780();
        // Задачи делят общий бюджет; начало обхода сдвигается каждый тик,
        // чтобы одна задача не съедала его всегда первой.
        List<Job> order = new ArrayList<>(JOBS.values());
        // floorMod keeps the shift non-negative even after rotation overflows. With 3 jobs and
        // rotation 7 the shift is 1, so jobs run in order 1, 2, 0.
        int shift = Math.floorMod(rotation++, order.size());
        // Held in an array so fillStep and undoStep can decrement the shared placement and scan
        // counts in place.
        int[] budget = {PLACEMENTS_PER_TICK, SCANS_PER_TICK};
        // The pass ends as soon as either budget runs out, so later jobs in the rotated order wait
        // for the next tick.
        for (int i = 0; i < order.size() && budget[0] > 0 && budget[1] > 0; i++) {
            Job job = order.get((i + shift) % order.size());
            // The snapshot may hold a job that was finished earlier in this pass; only the current
            // map entry for the player is stepped.
            if (JOBS.get(job.player.method_5667()) != job) {
                continue;
            }
            // Interruptions are checked on every tick, even while a fill waits for nextAt, so
            // walking away stops it promptly.
            Stop stop = interrupted(job);
            if (stop != null) {
                finish(job, stop, now);
            } else if (now >= job.nextAt) {
                if (job.undo) {
                    undoStep(job, budget, now);
                } else {
                    fillStep(job, budget, now);
                }
            }
        }
    }

    /** Причина прервать задачу или {@code null}. */
    @Nullable
    private static Stop interrupted(Job job) {
        class_3222 player = job.player;
        // Any one of these player checks ends the job as GONE, which finish treats as silent.
        if (player.method_31481() || player.method_14239() || player.method_29504()) {
            return Stop.GONE;
        }
        // Compares world objects, so moving to any other dimension stops the job.
        if (player.method_51469() != job.world) {
            return Stop.OTHER_WORLD;
        }
        if (player.method_5649(job.centerX, job.centerY, job.centerZ)
            > (double) MAX_DISTANCE * MAX_DISTANCE) {
            return Stop.TOO_FAR;
        }
        return null;
    }

    /** Шаг заливки: проверяет ячейки, пока не поставит один блок. */
    private static void fillStep(Job job, int[] budget, long now) {
        // Scans up to 32 cells and never more than the shared scan budget, stopping at the first
        // placement. Occupied cells are passed over without counting as skipped. A pass that hits
        // the scan limit leaves nextAt alone, so the job continues next tick.
        int scanned = 0;
        while (job.next < job.cells.length && scanned < SCANS_PER_STEP && budget[1] > 0) {
            class_2338 pos = class_2338.method_10092(job.cells[job.next++]);
            scanned++;
            budget[1]--;
            Step step = placeOne(job, pos);
            switch (step) {
                case PLACED -> {
                    budget[0]--;
                    job.nextAt = now + FILL_INTERVAL_TICKS;
                    // For example, with 100 cells and cap 64, the 64th block stops the fill as CAP
                    // while unscanned cells remain, and as DONE if it was the last cell.
                    if (job.placed.size() >= job.cap) {
                        finish(job, job.next < job.cells.length ? Stop.CAP : Stop.DONE, now);
                        return;
                    }
                    // Progress shows placed blocks against min(cap, cells), the same total the
                    // start message gave.
                    job.player.method_7353(class_2561.method_43469("galaxy.tape.fill.progress",
                        job.placed.size(), Math.min(job.cap, job.cells.length)), true);
                    return;
                }
                case SKIPPED -> job.skipped++;
                case NO_BLOCKS -> {
                    finish(job, Stop.NO_BLOCKS, now);
                    return;
                }
                case NO_CHARGE -> {
                    finish(job, Stop.NO_CHARGE, now);
                    return;
                }
                default -> {
                }
            }
        }
        // Every cell has been consumed, whether placed, skipped or occupied.
        if (job.next >= job.cells.length) {
            finish(job, Stop.DONE, now);
        }
    }

    /**
     * The cheap world checks come before material and glove lookups. Material and charge are only
     * verified beforehand; the glove pays only after the item reports success, so a failed
     * placement costs nothing.
     */
    private static Step placeOne(Job job, class_2338 pos) {
        class_3222 player = job.player;
        class_3218 world = job.world;
        if (!world.method_22340(pos)) {
            return Step.SKIPPED;
        }
        if (!world.method_8320(pos).method_26215()) {
            return Step.OCCUPIED;
        }
        class_2248 block = job.item.method_7711();
        if (block instanceof class_2346 && class_2346.method_10128(
            world.method_8320(pos.method_10074()))) {
            // Сыпучий блок над пустотой не ставится.
            return Step.SKIPPED;
        }
        // Zone protection is asked with the permission tied to the template, and a refusal skips
        // this one cell instead of ending the fill.
        if (BuilderPlacement.refusal(player, world, pos, block,
            ZoneProtection.permissionFor(job.template)) != null) {
            return Step.SKIPPED;
        }
        class_1799 source = source(player, job.template);
        if (source.method_7960()) {
            return Step.NO_BLOCKS;
        }
        class_1799 glove = GravityGloveItem.worn(player);
        if (glove.method_7960() || !GravityGloveItem.canPay(glove)) {
            return Step.NO_CHARGE;
        }
        // Placement is run as if the player clicked the top face at the cell's centre with the
        // found stack in the main hand, so the block item's own placement rules and state choice
        // apply.
        class_1750 context = new class_1750(world, player, class_1268.field_5808,
            source, new class_3965(class_243.method_24953(pos), class_2350.field_11036, pos, false));
        class_1269 result =
            QuietPlacement.run(() -> job.item.method_7712(context));
        // A failed use counts as skipped; the glove is not charged and nothing is recorded.
        if (!result.method_23665()) {
            return Step.SKIPPED;
        }
        // The state actually in the world is read back, because placement may choose properties
        // different from the default; undo later compares against this state.
        class_2680 placed = world.method_8320(pos);
        // After paying, the holder's equipment is marked as changed so the new glove charge is
        // kept.
        GravityGloveItem.pay(player, glove);
        ((GalaxyPlayerDataHolder) player).galaxy$getEquipment().method_5431();
        // Опыт только за новый блок и не за ячейку, недавно освобождённую отменой.
        boolean fresh = BlockXpMemory.claim(world, pos, placed.method_26204());
        // Experience needs all three conditions at once: a positive table value, a fresh claim in
        // BlockXpMemory, and no undo of this cell within the farm window.
        int xp = BlockXpTable.xpFor(world, pos, placed);
        if (xp > 0 && fresh
            && !undoneRecently(world, pos, System.currentTimeMillis())) {
            GalaxyMod.awardXp((GalaxyPlayerDataHolder) player, SkillType.BUILD, xp);
        }
        job.placed.add(new Placement(pos.method_10062(), placed));
        class_2498 sound = placed.method_26231();
        // Uses the placed block's sound group. Its volume is scaled to (v+1)/2*0.7, so a group
        // volume of 1.0 plays at 0.7, and its pitch is lowered to 80%.
        player.method_17356(sound.method_10598(), class_3419.field_15245,
            (sound.method_10597() + 1.0F) / 2.0F * 0.7F, sound.method_10599() * 0.8F);
        return Step.PLACED;
    }

    /** Основная рука, потом инвентарь, потом дополнительный инвентарь. */
    private static class_1799 source(class_3222 player, class_1799 template) {
        // The held stack wins, then the main inventory list in slot order, then the extra
        // inventory when it is granted.
        class_1799 main = player.method_6047();
        if (matches(main, template)) {
            return main;
        }
        for (class_1799 stack : player.method_31548().field_7547) {
            if (matches(stack, template)) {
                return stack;
            }
        }
        GalaxyPlayerState state = ((GalaxyPlayerDataHolder) player).galaxy$getState();
        if (ExtraInventory.grantedBy(state, player)) {
            ExtraInventory extra = ((GalaxyPlayerDataHolder) player).galaxy$getExtraInventory();
            for (int i = 0; i < extra.method_5439(); i++) {
                class_1799 stack = extra.method_5438(i);
                if (matches(stack, template)) {
                    // The extra inventory is marked changed before its stack is handed back, since
                    // the placement is expected to take from it.
                    extra.method_5431();
                    return stack;
                }
            }
        }
        // В творческом режиме материал бесплатный.
        return player.method_56992() ? template.method_7972() : class_1799.field_8037;
    }

    /**
     * Empty stacks never match, even if the template compares equal to them.
     */
    private static boolean matches(class_1799 stack, class_1799 template) {
        return !stack.method_7960() && class_1799.method_31577(stack, template);
    }

    /** Шаг отмены: снимает нетронутые блоки и возвращает их игроку. */
    private static void undoStep(Job job, int[] budget, long now) {
        // Reverts up to UNDO_PER_TICK placements per tick from the shared placement budget, newest
        // first. Each reverted block returns one template item.
        class_3222 player = job.player;
        class_3218 world = job.world;
        int done = 0;
        while (job.next >= 0 && done < UNDO_PER_TICK && budget[0] > 0) {
            Placement placement = job.placed.get(job.next--);
            done++;
            budget[0]--;
            class_2338 pos = placement.pos();
            // An unloaded cell is treated like a changed one and counted as kept.
            class_2680 state = world.method_22340(pos) ? world.method_8320(pos) : null;
            // Блок сменили, в нём появилось содержимое или ломать его нельзя — оставляем.
            if (state == null || !samePlaced(state, placement.state())
                || world.method_8321(pos) != null
                || !world.method_8505(player, pos)
                || !PlayerBlockBreakEvents.BEFORE.invoker().beforeBlockBreak(
                world, player, pos, state, null)) {
                job.kept++;
                continue;
            }
            // Break effects and a game event are emitted for the removed state, so nearby
            // listeners react as they would to a block being broken.
            world.method_8650(pos, false);
            world.method_8444(null, 2001, pos, class_2248.method_9507(state));
            world.method_43276(class_5712.field_28165, pos,
                class_5712.class_7397.method_43286(player, state));
            // Claims the cell in BlockXpMemory and records the wall-clock undo time, so refilling
            // the same cell within the window earns no experience.
            BlockXpMemory.claim(world, pos, state.method_26204());
            markUndone(world, pos, System.currentTimeMillis());
            giveBack(player, job.template.method_7972());
            job.returned++;
        }
        // Only a fully walked list finishes the undo; otherwise it continues next tick.
        if (job.next < 0) {
            finish(job, Stop.DONE, now);
        }
    }

    /**
     * В слот с таким же предметом, иначе в первый пустой кроме выбранного;
     * остаток — в инвентарь или на землю.
     */
    private static void giveBack(class_3222 player, class_1799 stack) {
        // method_7390 looks for a slot that can take this stack. Failing that, the first empty
        // slot other than the selected one is used, so the hand the player undoes with stays
        // empty. Whatever is left is handed to method_7398, which the javadoc says goes to the
        // inventory or the ground.
        class_1661 inventory = player.method_31548();
        int slot = inventory.method_7390(stack);
        if (slot < 0) {
            for (int i = 0; i < inventory.field_7547.size(); i++) {
                if (i != inventory.field_7545 && inventory.field_7547.get(i).method_7960()) {
                    slot = i;
                    break;
                }
            }
        }
        if (slot >= 0) {
            inventory.method_7367(slot, stack);
        }
        if (!stack.method_7960()) {
            inventory.method_7398(stack);
        }
    }

    /** Тот же блок с теми же свойствами, кроме {@link #SELF_UPDATING}. */
    static boolean samePlaced(class_2680 now, class_2680 placed) {
        // For example, a stair that later changed its shape property still counts as the same
        // block, while one whose facing was turned is kept in place.
        if (!now.method_27852(placed.method_26204())) {
            return false;
        }
        for (var property : placed.method_28501()) {
            if (!SELF_UPDATING.contains(property.method_11899())
                && !now.method_11654(property).equals(placed.method_11654(property))) {
                return false;
            }
        }
        return true;
    }

    /**
     * The job is removed only if it is still the map's entry, so a stale job cannot remove a newer
     * one.
     */
    private static void finish(Job job, Stop stop, long now) {
        UUID id = job.player.method_5667();
        if (JOBS.get(id) == job) {
            JOBS.remove(id);
        }
        class_3222 player = job.player;
        boolean tell = stop != Stop.GONE;
        // An undo leaves no record behind. It messages unless the player is gone and always logs
        // removed and kept counts.
        if (job.undo) {
            if (tell) {
                player.method_7353(job.kept > 0
                    ? class_2561.method_43469("galaxy.tape.undo.done_kept",
                    job.returned, job.kept)
                    : class_2561.method_43469("galaxy.tape.undo.done", job.returned), true);
            }
            GalaxyMod.LOGGER.info(
                "Отмена заливки: {} убрал {} блоков ({}), не тронуто {}",
                player.method_7334().getName(), job.returned,
                job.template.method_7909(), job.kept);
            return;
        }
        // A fill with at least one block becomes the undo record stamped with the current tick,
        // whatever the stop reason, GONE and UNDO included.
        int placed = job.placed.size();
        if (placed > 0) {
            UNDO.put(id, new UndoRecord(job.world.method_27983(), job.template,
                job.placed, now));
            class_2338 start = job.placed.get(0).pos();
            GalaxyMod.LOGGER.info(
                "Заливка: {} поставил {} x {} в {} около {} {} {} ({})",
                player.method_7334().getName(), placed, job.template.method_7909(),
                job.world.method_27983().method_29177(), start.method_10263(), start.method_10264(),
                start.method_10260(), stop);
        }
        // GONE has no one to tell, and UNDO is followed at once by the undo's own messages.
        if (!tell || stop == Stop.UNDO) {
            return;
        }
        class_2561 result = switch (stop) {
            // The remaining count is the cells not yet scanned; with 100 cells and next at 80 the
            // message reports 20.
            case CAP -> class_2561.method_43469("galaxy.tape.fill.stop.cap", placed,
                job.cells.length - job.next);
            case NO_BLOCKS -> class_2561.method_43469("galaxy.tape.fill.stop.no_blocks", placed);
            case NO_CHARGE -> class_2561.method_43469("galaxy.tape.fill.stop.no_charge", placed);
            case TOO_FAR -> class_2561.method_43469("galaxy.tape.fill.stop.too_far",
                MAX_DISTANCE, placed);
            case OTHER_WORLD -> class_2561.method_43469("galaxy.tape.fill.stop.other_world", placed);
            case BY_PLAYER -> class_2561.method_43469("galaxy.tape.fill.stop.by_player", placed);
            // DONE lands here; GONE and UNDO already returned above.
            default -> class_2561.method_43469("galaxy.tape.fill.done", placed);
        };
        // Skipped cells are added as a suffix around whatever stop message was chosen.
        if (job.skipped > 0) {
            result = class_2561.method_43469("galaxy.tape.fill.with_skipped",
                result, job.skipped);
        }
        player.method_7353(result, true);
    }
}
