/*
 * Every PERIOD ticks, pulls a few items out of the inventory on the extractor's facing side and
 * pushes them into inventories reachable through connected lead pipes. tick throttles and staggers
 * the work; work picks a slot; ensureNetwork and rebuild walk the pipes breadth-first to collect
 * targets, each tagged with the filter gate it was reached through; moveStack and tryTarget move
 * up to BATCH items. Source and target inventories are cached per instance and rechecked against
 * block state, block entity and chest partner on each use. The static SEEN, QUEUE, GATES and FOUND
 * structures and the SCRATCH and PARTNER positions are scratch shared by every extractor; rebuild
 * clears them before each walk.
 */
package ru.pelrabex.galaxy.block.leadpipe;

import it.unimi.dsi.fastutil.longs.Long2LongOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongArrayFIFOQueue;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import net.minecraft.class_1258;
import net.minecraft.class_1263;
import net.minecraft.class_1264;
import net.minecraft.class_1278;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2281;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2378;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_2745;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3954;
import net.minecraft.class_7923;

import ru.pelrabex.galaxy.block.GalaxyBlocks;
import ru.pelrabex.galaxy.block.collider.UraniumHolderBlockEntity;
import ru.pelrabex.galaxy.item.GalaxyItems;
import ru.pelrabex.galaxy.zone.Zone;
import ru.pelrabex.galaxy.zone.ZoneProtection;

/**
 * Тянет предметы из инвентаря за гранью и пихает по свинцовой сети, как воронка, только труба.
 */
public class LeadPipeExtractorBlockEntity extends class_2586 {
    /**
     * Ticks between attempts; also the range of the first, position-based offset.
     */
    public static final int PERIOD = 10;

    /**
     * Most non-empty slots examined in one work call.
     */
    static final int TRIES = 4;
    /**
     * Cooldown after a STUCK result, so a blocked extractor tries four times less often than at
     * PERIOD.
     */
    static final int IDLE_PERIOD = 40;
    /**
     * Delay before a forced rebuild when the last walk hit an unloaded chunk.
     */
    static final int RETRY_TICKS = 100;
    /**
     * Visited positions of the current walk, shared by all extractors.
     */
    private static final LongOpenHashSet SEEN = new LongOpenHashSet();
    private static final LongArrayFIFOQueue QUEUE = new LongArrayFIFOQueue();
    /**
     * Empty arrays keep the target fields non-null before the first rebuild; targetCount stays 0,
     * so they are never indexed.
     */
    private static final long[] NO_GATES = new long[0];
    private static final class_2338.class_2339 SCRATCH = new class_2338.class_2339();
    /**
     * Reused by partnerIntact and pairLoaded; its value is only read inside the call that set it.
     */
    private static final class_2338.class_2339 PARTNER = new class_2338.class_2339();
    private static final class_2338[] NO_POS = new class_2338[0];
    private static final class_2350[] NO_SIDES = new class_2350[0];
    private static final class_2680[] NO_STATES = new class_2680[0];
    private static final class_2586[] NO_ENTITIES = new class_2586[0];
    private static final class_1263[] NO_INVENTORIES = new class_1263[0];
    /**
     * -1 marks a fresh entity whose stagger offset is not yet chosen.
     */
    private int cooldown = -1;
    /**
     * Filled by register; the constructor passes it to super, so register must run before any
     * instance is built.
     */
    public static class_2591<LeadPipeExtractorBlockEntity> TYPE;

    public static void register() {
        TYPE = class_2378.method_10230(class_7923.field_41181, class_2960.method_60655("galaxy-mod", "lead_pipe_extractor"), class_2591.class_2592.method_20528(LeadPipeExtractorBlockEntity::new, GalaxyBlocks.LEAD_PIPE_EXTRACTOR).method_11034(null));
    }

    public LeadPipeExtractorBlockEntity(class_2338 pos, class_2680 state) {
        super(TYPE, pos, state);
    }

    public static void tick(class_1937 world, class_2338 pos, class_2680 state, LeadPipeExtractorBlockEntity extractor) {
        // Seeds the cooldown in 1..PERIOD from the position hash so neighbouring extractors don't
        // all fire on one tick; floorMod keeps negative hashes in range, e.g. hash -3 gives
        // floorMod 7 and cooldown 8.
        if (extractor.cooldown < 0) extractor.cooldown = 1 + Math.floorMod(pos.hashCode(), PERIOD);

        // Counts down on client and server alike; only the tick that reaches 0 goes on.
        if (--extractor.cooldown > 0) return;

        // Reset before the server check, so the disabled branch below also waits a full PERIOD
        // before rechecking.
        extractor.cooldown = PERIOD;
        if (!(world instanceof class_3218 server)) return;

        // A disabled extractor only asks its block to recompute ENABLED and does no transfer this
        // round.
        if (!state.method_11654(LeadPipeExtractorBlock.ENABLED)) {
            LeadPipeExtractorBlock.updateEnabled(world, pos, state);
            return;
        }

        // MOVED and EMPTY keep the normal PERIOD; only STUCK backs off to IDLE_PERIOD.
        if (extractor.work(server, pos, state.method_11654(LeadPipeExtractorBlock.FACING)) == Result.STUCK) {
            extractor.cooldown = IDLE_PERIOD;
        }
    }

    /** Moved - shifted something. Empty - nothing to shift. Stuck - there is something to shift, but it found nowhere to go. */
    private enum Result {
        MOVED,
        EMPTY,
        STUCK
    }

    private Result work(class_3218 world, class_2338 pos, class_2350 facing) {
        // First call or a changed facing: the source moves, so every source cache is dropped and
        // builtEpoch -1 forces a network rebuild.
        if (sourcePos == null || sourceFacing != facing) {
            sourcePos = pos.method_10093(facing);
            sourceFacing = facing;

            sourceState = null;
            sourceEntity = null;
            source = null;
            builtEpoch = -1;
        }
        // An unloaded or too-low source counts as EMPTY, so it keeps the normal period rather than
        // the idle one.
        if (!loaded(world, sourcePos) || LeadPipes.belowStorageFloor(sourcePos)) return Result.EMPTY;

        class_1263 from = source(world);
        if (from == null) return Result.EMPTY;

        // The side of the source that faces the extractor.
        class_2350 face = facing.method_10153();
        class_1278 sided = from instanceof class_1278 w ? w : null;
        // A sided source only exposes the slots listed for the face the extractor touches.
        int[] slots = sided != null ? sided.method_5494(face) : null;
        int size = slots != null ? slots.length : from.method_5439();
        if (size == 0) return Result.EMPTY;

        // The cursor can point past the end after the source shrinks or changes.
        if (cursor >= size) cursor = 0;

        // Up to TRIES non-empty slots per sweep, starting at the cursor and wrapping around.
        Zone zone = null;
        int tried = 0;
        // step counts every slot visited, tried only the non-empty ones; e.g. size 5 and cursor 3
        // visit indices 3, 4, 0, 1, 2 until four stacks are tried.
        for (int step = 0; step < size && tried < TRIES; step++) {
            int index = cursor + step;
            if (index >= size) index -= size;
            int slot = slots != null ? slots[index] : index;

            class_1799 stack = from.method_5438(slot);
            // Skips empty slots and slots the sided source won't release through this face.
            if (stack.method_7960() || sided != null && !sided.method_5493(slot, stack, face)) continue;

            // The network and zone checks run only once a movable stack exists, so an empty source
            // never triggers a rebuild.
            if (tried == 0) {
                ensureNetwork(world, pos, facing);
                if (targetCount == 0) return Result.STUCK;
                zone = ZoneProtection.zoneAt(world, pos);

                // The source and its chest partner must be in the extractor's own zone.
                if (ZoneProtection.zoneAt(world, sourcePos) != zone || partnerOutside(world, sourcePos, sourceState, zone)) return Result.STUCK;
            }
            tried++;
            // On success the cursor stays on this slot, so the next round keeps draining it BATCH
            // at a time.
            if (moveStack(world, from, slot, stack, zone)) {
                cursor = index;
                return Result.MOVED;
            }
            // On failure the cursor moves past this slot, wrapping to 0, so one stuck stack
            // doesn't hold up the others.
            cursor = index + 1 >= size ? 0 : index + 1;
        }

        return tried == 0 ? Result.EMPTY : Result.STUCK;
    }

    /**
     * Most items moved per successful transfer.
     */
    public static final int BATCH = 4;
    /**
     * Marks a target reached through no filter; also the default value of GATES.
     */
    private static final long NO_GATE = Long.MIN_VALUE;

    /**
     * Two passes: pass 1 offers the stack only to gated targets whose filter passes it, pass 2
     * only to ungated ones; uranium tries the emptiest holder first in each pass. The first target
     * whose tryTarget gives 0 or 1 ends the search, even if nothing moved.
     */
    private boolean moveStack(class_3218 world, class_1263 from, int slot, class_1799 stack, Zone zone) {
        // e.g. a stack of 2 wants 2, a stack of 64 wants 4.
        int want = Math.min(BATCH, stack.method_7947());

        for (int pass = 1; pass <= 2; pass++) {
            int first = holderFirst(world, stack, pass);
            if (first >= 0) {
                int outcome = tryTarget(world, from, slot, stack, zone, first, want);
                if (outcome >= 0) return outcome > 0;
            }
            for (int i = 0; i < targetCount; i++) {
                // Skips the holder already tried first.
                if (i == first || !allowed(world, i, stack, pass)) continue;

                int outcome = tryTarget(world, from, slot, stack, zone, i, want);
                if (outcome >= 0) return outcome > 0;
            }
        }
        return false;
    }

    /**
     * The filter is looked up at the gate position each time, so once it is gone, targets behind
     * it are refused in both passes.
     */
    private boolean allowed(class_3218 world, int i, class_1799 stack, int pass) {
        long gate = targetGates[i];
        if (gate == NO_GATE) return pass == 2; // the fallback, tried after the matches have had their turn
        return pass == 1 && world.method_8321(class_2338.method_10092(gate)) instanceof LeadPipeFilterBlockEntity filter && filter.passes(stack);
    }

    /** -1 target can't take the stack, 0 nothing moved, 1 something moved. */
    private int tryTarget(class_3218 world, class_1263 from, int slot, class_1799 stack, Zone zone, int i, int want) {
        class_1263 to = target(world, i);
        // Refused when the inventory is missing, is the source itself, or the source's
        // method_49104 check rejects moving this slot into it.
        if (to == null || sameStorage(from, to, i) || !from.method_49104(to, slot, stack)) return -1;

        class_2350 side = sides[i];
        // Free room, capped at want.
        int room = room(to, stack, side, want);
        // The target and its chest partner must share the extractor's zone.
        if (room <= 0 || ZoneProtection.zoneAt(world, targets[i]) != zone || partnerOutside(world, targets[i], targetStates[i], zone)) return -1;

        // Takes at most room items out of the source slot.
        class_1799 moving = from.method_5434(slot, room);
        if (moving.method_7960()) return 0;

        int taken = moving.method_7947();
        insert(to, moving, side);
        // Whatever insert could not place stays in moving and is put back into the source slot.
        int moved = taken - moving.method_7947();
        if (!moving.method_7960()) giveBack(world, from, slot, moving);

        // The source is marked changed even when nothing moved, since its slot was split and
        // refilled.
        from.method_5431();
        return moved > 0 ? 1 : 0;
    }

    /**
     * Returns the allowed uranium holder with space and the least uranium; ties keep the earlier
     * index because equal counts fail the < least test, e.g. holders with 3, 1, 1 give the second.
     * Non-uranium stacks get -1.
     */
    private int holderFirst(class_3218 world, class_1799 stack, int pass) {
        if (!stack.method_31574(GalaxyItems.URANIUM)) return -1;
        // Uranium goes first to the holder with the least uranium that still has space.
        int best = -1;
        int least = Integer.MAX_VALUE;
        for (int i = 0; i < targetCount; i++) {
            if (!allowed(world, i, stack, pass) || !(target(world, i) instanceof UraniumHolderBlockEntity holder) || holder.space() <= 0 || holder.uranium() >= least) continue;

            least = holder.uranium();
            best = i;
        }
        return best;
    }

    /** Halves of one chest are distinct objects from the double chest, so comparing references alone can move between two views of the same inventory. */
    private boolean sameStorage(class_1263 from, class_1263 to, int i) {
        if (to == from) return true;

        // Either the source is a double chest and the target entity is one of its halves, or the
        // target is a double chest and the source entity is one of its halves.
        return from instanceof class_1258 fromDouble && targetEntities[i] instanceof class_1263 fromHalf && fromDouble.method_5405(fromHalf)
                || to instanceof class_1258 toDouble && sourceEntity instanceof class_1263 toHalf && toDouble.method_5405(toHalf);
    }

    /** The inventory at {@code sourcePos} - from an inventory-providing block, or from a block entity, cached while its state and entity stay the same. */
    private class_1263 source(class_3218 world) {
        class_2680 state = world.method_8320(sourcePos);
        // Blocks that supply their own inventory are looked up on every call, never cached.
        if (state.method_26204() instanceof class_3954) {
            sourceState = state;
            sourceEntity = null;
            source = null;
            return LeadPipes.inventoryAt(world, sourcePos, state);
        }
        // No block entity means no inventory; the cache is cleared so a later one is looked up
        // afresh.
        if (!state.method_31709()) {
            sourceState = state;
            sourceEntity = null;
            source = null;
            return null;
        }

        class_2586 entity = world.method_8321(sourcePos);
        // Reuses the cache only for the same state and entity objects, an entity that passes its
        // method_11015 check, and a still-matching chest pair.
        if (source != null && state == sourceState && entity == sourceEntity && !entity.method_11015() && partnerIntact(world, source, state, sourcePos)) return source;

        sourceState = state;
        sourceEntity = entity;
        // A chest whose partner chunk is unloaded yields no inventory this round.
        source = entity != null && pairLoaded(world, sourcePos, state) ? LeadPipes.inventoryAt(world, sourcePos, state) : null;
        return source;
    }

    private class_2338 sourcePos;
    private class_2350 sourceFacing;
    private class_2680 sourceState;
    private class_2586 sourceEntity;
    private class_1263 source;
    /**
     * Index into the sided slot list when there is one, otherwise a raw slot number.
     */
    private int cursor;
    /**
     * LeadPipes.epoch() at the last rebuild; -1 forces the next one.
     */
    private long builtEpoch = -1;
    private boolean builtHasPartner;
    /**
     * Packed position of the source's chest partner at the last rebuild, so re-pairing the source
     * triggers a rebuild.
     */
    private long builtPartner;
    /**
     * Game time of a forced rebuild after a partial walk; Long.MAX_VALUE means none.
     */
    private long rebuildAt = Long.MAX_VALUE;
    private int targetCount;
    /**
     * The target arrays are parallel, indexed 0..targetCount-1.
     */
    private class_2338[] targets = NO_POS;
    private class_2350[] sides = NO_SIDES;
    private class_2680[] targetStates = NO_STATES;
    private class_2586[] targetEntities = NO_ENTITIES;
    private class_1263[] targetInventories = NO_INVENTORIES;
    /**
     * Packed position of the filter each target sits behind, or NO_GATE.
     */
    private long[] targetGates = NO_GATES;

    /**
     * Scratch results of one walk, sized to MAX_TARGETS and copied out at its end.
     */
    private static final long[] FOUND = new long[LeadPipeExtractorBlockEntity.MAX_TARGETS];
    private static final byte[] FOUND_SIDE = new byte[LeadPipeExtractorBlockEntity.MAX_TARGETS];
    private static final long[] FOUND_GATE = new long[LeadPipeExtractorBlockEntity.MAX_TARGETS];
    /**
     * Pipe position to the nearest filter on the path the walk reached it by.
     */
    private static final Long2LongOpenHashMap GATES = new Long2LongOpenHashMap();
    /**
     * FOUND_SIDE stores ordinals into this array.
     */
    private static final class_2350[] DIRECTIONS = class_2350.values();

    private void ensureNetwork(class_3218 world, class_2338 pos, class_2350 facing) {
        class_2680 state = sourceState;
        // True when the source state is a class_2281 that is part of a pair, the case
        // partnerIntact and pairLoaded also test.
        boolean hasPartner = state != null && state.method_26204() instanceof class_2281 && state.method_11654(class_2281.field_10770) != class_2745.field_12569;
        long partner = hasPartner ? class_2338.method_10060(sourcePos.method_10063(), class_2281.method_9758(state)) : 0;
        // Keeps the network unless the epoch, the source's pairing or the retry deadline has
        // changed.
        if (builtEpoch == LeadPipes.epoch() && builtHasPartner == hasPartner && builtPartner == partner && world.method_8510() < rebuildAt) return;

        rebuild(world, pos, facing, hasPartner, partner);
    }

    /**
     * Больше труб за одну перестройку сети не обходим.
     */
    public static final int MAX_PIPES = 512;

    /**
     * Targets beyond this many are ignored; also sizes the FOUND arrays.
     */
    public static final int MAX_TARGETS = 32;

    private void rebuild(class_3218 world, class_2338 pos, class_2350 facing, boolean hasPartner, long partner) {
        SEEN.clear();
        QUEUE.clear();
        GATES.clear();
        // An ungated pipe then looks up as NO_GATE.
        GATES.defaultReturnValue(NO_GATE);
        int found = 0;
        int pipes = 0;
        boolean partial = false;

        // Сам экстрактор и источник (с половинкой сундука) сразу помечаем пройденными - они не цели и не трубы.
        SEEN.add(pos.method_10063());
        SEEN.add(sourcePos.method_10063());
        if (hasPartner) SEEN.add(partner);

        // The walk starts only from pipes touching the extractor on its non-facing sides; an
        // inventory directly beside the extractor is not a target.
        for (class_2350 direction : DIRECTIONS) {
            if (direction == facing) continue;

            SCRATCH.method_25505(pos, direction);
            // Any unloaded neighbour makes the network partial, scheduling a retry.
            if (!loaded(world, SCRATCH)) {
                partial = true;
                continue;
            }

            long key = SCRATCH.method_10063();
            class_2680 first = world.method_8320(SCRATCH);
            if (LeadPipes.isRoute(first) && SEEN.add(key)) {
                // A filter touching the extractor gates itself.
                if (first.method_27852(GalaxyBlocks.LEAD_PIPE_FILTER)) GATES.put(key, key);
                QUEUE.enqueue(key);
                pipes++;
            }
        }

        while (!QUEUE.isEmpty()) {
            long at = QUEUE.dequeueLong();
            for (class_2350 direction : DIRECTIONS) {
                long key = class_2338.method_10060(at, direction);
                if (SEEN.contains(key)) continue;

                SCRATCH.method_16363(key);
                if (!loaded(world, SCRATCH)) {
                    partial = true;
                    continue;
                }

                class_2680 state = world.method_8320(SCRATCH);
                if (LeadPipes.isRoute(state)) {
                    // Past MAX_PIPES further pipes are skipped without marking partial, so no
                    // retry follows from the cap.
                    if (pipes < MAX_PIPES) {
                        SEEN.add(key);
                        // A filter becomes the gate for everything beyond it; other pipes inherit
                        // their parent's gate, so a target behind two filters keeps the one
                        // nearest to it.
                        long gate = state.method_27852(GalaxyBlocks.LEAD_PIPE_FILTER) ? key : GATES.get(at);
                        if (gate != NO_GATE) GATES.put(key, gate);
                        QUEUE.enqueue(key);
                        pipes++;
                    }
                } else {
                    // A non-route block is looked at only once, target or not.
                    SEEN.add(key);
                    // Другие экстракторы целями не бывают; цель получает гейт той трубы, из которой её нашли.
                    if (found < MAX_TARGETS && !state.method_27852(GalaxyBlocks.LEAD_PIPE_EXTRACTOR) && LeadPipes.hasInventory(world, SCRATCH, state)) {
                        FOUND[found] = key;
                        // The side of the target facing the pipe, e.g. a target found stepping UP
                        // is entered from DOWN.
                        FOUND_SIDE[found] = (byte) direction.method_10153().ordinal();
                        // A target next to several pipes keeps the gate of the first one that
                        // reached it, since SEEN stops later visits.
                        FOUND_GATE[found] = GATES.get(at);
                        found++;
                    }
                }
            }
        }

        // Arrays are reallocated only when the count changes; otherwise every entry is overwritten
        // below.
        if (targets.length != found) {
            targets = new class_2338[found];
            sides = new class_2350[found];
            targetStates = new class_2680[found];
            targetEntities = new class_2586[found];
            targetInventories = new class_1263[found];
            targetGates = new long[found];
        }
        for (int i = 0; i < found; i++) {
            targets[i] = class_2338.method_10092(FOUND[i]);
            sides[i] = DIRECTIONS[FOUND_SIDE[i]];
            targetGates[i] = FOUND_GATE[i];
            // Old caches belong to the previous target list and are dropped.
            targetStates[i] = null;
            targetEntities[i] = null;
            targetInventories[i] = null;
        }
        targetCount = found;

        builtEpoch = LeadPipes.epoch();
        builtHasPartner = hasPartner;
        builtPartner = partner;
        // If some chunk on the way wasn't loaded, the network is rebuilt again after RETRY_TICKS.
        rebuildAt = partial ? world.method_8510() + RETRY_TICKS : Long.MAX_VALUE;
    }

    /**
     * Resolves target i the way source resolves the source, caching per index.
     */
    private class_1263 target(class_3218 world, int i) {
        class_2338 at = targets[i];
        if (!loaded(world, at) || LeadPipes.belowStorageFloor(at)) return null;

        class_2680 state = world.method_8320(at);
        if (state.method_26204() instanceof class_3954) {
            targetStates[i] = null;
            targetEntities[i] = null;
            targetInventories[i] = null;
            return LeadPipes.inventoryAt(world, at, state);
        }
        if (!state.method_31709()) return null;

        class_2586 entity = world.method_8321(at);
        // A missing entity or one failing its method_11015 check gives no inventory.
        if (entity == null || entity.method_11015()) return null;

        class_1263 cached = targetInventories[i];
        if (cached != null && state == targetStates[i] && entity == targetEntities[i] && partnerIntact(world, cached, state, at)) return cached;

        class_1263 inventory = pairLoaded(world, at, state) ? LeadPipes.inventoryAt(world, at, state) : null;
        targetStates[i] = state;
        targetEntities[i] = entity;
        targetInventories[i] = inventory;
        return inventory;
    }

    private static boolean partnerIntact(class_1937 world, class_1263 inventory, class_2680 state, class_2338 pos) {
        // Non-double inventories need no partner check; a double one needs a still-paired state, a
        // loaded partner chunk, and the partner entity being one of its halves.
        if (!(inventory instanceof class_1258 doubleInv)) return true;
        if (!(state.method_26204() instanceof class_2281) || state.method_11654(class_2281.field_10770) == class_2745.field_12569) return false;

        PARTNER.method_25505(pos, class_2281.method_9758(state));
        if (!loaded(world, PARTNER)) return false;

        class_2586 other = world.method_8321(PARTNER);
        return other instanceof class_1263 halfInv && !other.method_11015() && doubleInv.method_5405(halfInv);
    }

    private static boolean partnerOutside(class_3218 world, class_2338 pos, class_2680 state, Zone zone) {
        // True only if the chest has a partner in a zone other than the given one; a null state
        // gives false.
        class_2338 partner = state == null ? null : ZoneProtection.chestPartner(state, pos);
        return partner != null && ZoneProtection.zoneAt(world, partner) != zone;
    }

    private static boolean pairLoaded(class_1937 world, class_2338 pos, class_2680 state) {
        // Unpaired states count as loaded; a paired one needs its partner's chunk.
        if (!(state.method_26204() instanceof class_2281) || state.method_11654(class_2281.field_10770) == class_2745.field_12569) return true;

        PARTNER.method_25505(pos, class_2281.method_9758(state));
        return loaded(world, PARTNER);
    }

    private static boolean loaded(class_1937 world, class_2338 pos) {
        // Chunk coordinates are block coordinates shifted by 4, e.g. x -1 is chunk -1 and x 17
        // chunk 1.
        return world.method_8393(pos.method_10263() >> 4, pos.method_10260() >> 4);
    }

    /**
     * Adds free space over the slots usable from this side, returning want as soon as it is
     * reached; e.g. want 4 with 2 then 10 free returns 4 at the second slot.
     */
    private static int room(class_1263 to, class_1799 stack, class_2350 side, int want) {
        int room = 0;
        if (to instanceof class_1278 sided) {
            for (int slot : sided.method_5494(side)) {
                room += roomIn(to, sided, slot, stack, side);
                // Enough room for the whole batch - no need to look at the remaining slots.
                if (room >= want) return want;
            }
        } else {
            int size = to.method_5439();
            for (int slot = 0; slot < size; slot++) {
                room += roomIn(to, null, slot, stack, side);
                if (room >= want) return want;
            }
        }
        return room;
    }

    /**
     * An empty slot offers the full limit, a matching stack the limit minus its count, anything
     * else 0.
     */
    private static int roomIn(class_1263 to, class_1278 sided, int slot, class_1799 stack, class_2350 side) {
        if (!to.method_5437(slot, stack) || sided != null && !sided.method_5492(slot, stack, side)) return 0;
        class_1799 there = to.method_5438(slot);
        int limit = to.method_58350(stack);
        if (there.method_7960()) return limit;
        if (!class_1799.method_31577(there, stack)) return 0;
        return Math.max(0, limit - there.method_7947());
    }

    /**
     * Fills slots in order, shrinking stack in place so the caller sees the leftover, and marks
     * the target changed once if any slot changed.
     */
    private static void insert(class_1263 to, class_1799 stack, class_2350 side) {
        boolean changed = false;
        if (to instanceof class_1278 sided) {
            for (int slot : sided.method_5494(side)) {
                if (stack.method_7960()) break;
                changed |= insertIn(to, sided, slot, stack, side);
            }
        } else {
            int size = to.method_5439();
            for (int slot = 0; slot < size && !stack.method_7960(); slot++) changed |= insertIn(to, null, slot, stack, side);
        }
        if (changed) to.method_5431();
    }

    private static boolean insertIn(class_1263 to, class_1278 sided, int slot, class_1799 stack, class_2350 side) {
        if (!to.method_5437(slot, stack) || sided != null && !sided.method_5492(slot, stack, side)) return false;
        class_1799 there = to.method_5438(slot);
        int limit = to.method_58350(stack);
        if (there.method_7960()) {
            int put = Math.min(stack.method_7947(), limit);
            if (put <= 0) return false;
            // Splits up to the limit off the moving stack into the empty slot.
            to.method_5447(slot, stack.method_7971(put));
            return true;
        }
        if (!class_1799.method_31577(there, stack)) return false;

        int put = Math.min(stack.method_7947(), limit - there.method_7947());
        if (put <= 0) return false;
        stack.method_7934(put);
        there.method_7933(put);
        return true;
    }

    /**
     * Возвращает остаток обратно в слот источника; что туда не влезло - выбрасывается у экстрактора.
     */
    private void giveBack(class_3218 world, class_1263 from, int slot, class_1799 rest) {
        class_1799 there = from.method_5438(slot);
        if (there.method_7960()) {
            from.method_5447(slot, rest);
            return;
        }

        if (class_1799.method_31577(there, rest)) {
            // Bounded by the stack's own maximum, not the inventory's limit.
            int put = Math.min(rest.method_7947(), there.method_7914() - there.method_7947());
            if (put > 0) {
                there.method_7933(put);
                rest.method_7934(put);
            }
        }
        if (!rest.method_7960()) {
            // What cannot fit is dropped as a copy at the extractor's centre and rest zeroed, so
            // the caller holds nothing.
            class_1264.method_5449(world, field_11867.method_10263() + 0.5, field_11867.method_10264() + 0.5, field_11867.method_10260() + 0.5, rest.method_7972());
            rest.method_7939(0);
        }
    }
}
