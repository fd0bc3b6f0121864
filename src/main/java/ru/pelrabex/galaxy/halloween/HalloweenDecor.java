/*
 * Decorates the overworld spawn zone with Halloween blocks over many server ticks, and can later
 * take them back. decorate checks that no job is running, that the zone exists and that nothing is
 * recorded yet. It then gathers the zone's chunks in shuffled order and gives them to a Decorate
 * job, which the end-of-tick hook from register steps until it reports done or throws. Each block
 * that put manages to set is appended to the saved placed list along with the state it replaced.
 * Undo pops that list from the end and restores only blocks that still match what was set. The
 * list is written to and read from NBT, so undo still works after a restart.
 */
package ru.pelrabex.galaxy.halloween;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_156;
import net.minecraft.class_18;
import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2323;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2354;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2512;
import net.minecraft.class_2544;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_2753;
import net.minecraft.class_2756;
import net.minecraft.class_2769;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3481;
import net.minecraft.class_4284;
import net.minecraft.class_5819;
import net.minecraft.class_7225;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.zone.Road;
import ru.pelrabex.galaxy.zone.Zone;
import ru.pelrabex.galaxy.zone.ZoneManager;
import ru.pelrabex.galaxy.zone.ZoneType;

/**
 * Украшение зоны спавна к Хэллоуину блоками мода Macaw's Holidays:
 * фонари у дорожек, тыквы на столбах оград, кладбища, грядки и уголки ведьмы
 * на ровных площадках, коврики и украшения у дверей, паутина под крышами,
 * воздушные шары у точки спавна. Всё поставленное запоминается в состоянии
 * мира, чтобы одной командой убрать, не трогая блоки, которые уже кто-то
 * заменил. Без Macaw's Holidays ставятся только тыквы и сено Minecraft.
 */
public final class HalloweenDecor extends class_18 {

    /**
     * Storage name; get passes it together with TYPE, so both must stay stable or saved decor
     * records are lost.
     */
    private static final String KEY = "galaxy_halloween_decor";
    /**
     * Pairs the empty constructor, used when nothing is stored yet, with fromNbt, used to load the
     * saved list.
     */
    private static final class_18.class_8645<HalloweenDecor> TYPE = new class_18.class_8645<>(
        HalloweenDecor::new, HalloweenDecor::fromNbt, class_4284.field_45077);

    /**
     * Namespace for every macawBlock lookup; decorate probes it with lit_evil_pumpkin to choose
     * between modded and vanilla decor.
     */
    private static final String MACAW = "mcwholidays";
    /**
     * Chunks handled per tick. decorate's time estimate divides the chunk count by this and by 20
     * ticks per second, for example 400 chunks give 400 / 4 / 20 = 5 s, and never less than 1 s.
     */
    private static final int CHUNKS_PER_TICK = 4;
    /**
     * Entries Undo pops per tick, which bounds the block updates made in one tick.
     */
    private static final int UNDO_PER_TICK = 200;

    /**
     * Minimum horizontal distance between lanterns, checked by far with a strict less-than on
     * squared distance.
     */
    private static final int LANTERN_GAP = 9;
    /**
     * Scaled by density in lantern(): percent 3 gives 1.0 and so 500, while percent 10 gives about
     * 3.33 and so about 1666. The other caps below are not scaled.
     */
    private static final int LANTERN_MAX = 500;
    private static final int ENTRANCE_MAX = 60;
    /**
     * Minimum distance between any two scenes, whatever their kind.
     */
    private static final int SCENE_GAP = 40;
    private static final int GRAVEYARD_MAX = 4;
    private static final int PATCH_MAX = 4;
    private static final int WITCH_MAX = 2;
    private static final int POST_MAX = 150;
    private static final int WEB_MAX = 120;

    /** Зажжённые тыквы Macaw's Holidays для фонарей и мрачных сцен */
    private static final List<String> LIT = List.of("lit_evil_pumpkin", "lit_friendly_pumpkin",
        "lit_screaming_pumpkin", "lit_shocked_pumpkin", "lit_smile_pumpkin");
    /** Тыквы Macaw's Holidays для грядок */
    private static final List<String> PUMPKINS = List.of("small_pumpkin", "medium_pumpkin",
        "pair_of_pumpkins", "three_pumpkins", "carved_evil_pumpkin", "carved_smile_pumpkin");
    /**
     * Resource paths under MACAW. An unregistered path makes macawBlock return null, and place
     * then skips that piece without failing.
     */
    private static final List<String> GRAVES = List.of("gravestone", "tall_gravestone", "small_gravestone",
        "slanted_gravestone", "square_gravestone", "flat_dirt_gravestone");
    private static final List<String> WALL = List.of("bat_wall_deco_1", "bat_wall_deco_2",
        "bat_wall_deco_3", "spider_wall_deco_1", "spider_wall_deco_2", "ghost_wall_deco_1",
        "ghost_wall_deco_2", "pumpkin_wall_deco_1", "pumpkin_wall_deco_2");
    private static final List<String> MATS = List.of("pumpkin_doormat", "ghost_doormat", "bat_doormat");
    private static final List<String> BALLOONS = List.of("pumpkin_balloon", "ghost_balloon",
        "skeleton_balloon", "spider_balloon");
    private static final List<String> COBWEBS = List.of("hanging_cobweb", "cornered_cobweb",
        "spooky_cobweb", "chaotic_cobweb", "half_cobweb");

    /** Поставленный блок и то, что стояло на его месте, для точного отката */
    private record Placed(class_2338 pos, class_2680 placed, class_2680 before) {}

    /** Работа, которую серверный тик двигает по шагу; true - работа закончена */
    private interface Job {
        /**
         * Returns true once the job is finished; a RuntimeException thrown here also ends the job
         * in the tick hook.
         */
        boolean step(MinecraftServer server);
    }

    /**
     * Ordered log of set blocks. Undo walks it backwards, so later placements are reverted before
     * earlier ones.
     */
    private final List<Placed> placed = new ArrayList<>();
    /**
     * One job for the whole server. decorate and undo both refuse while it is non-null, which
     * keeps two jobs from interleaving on the same placed list.
     */
    private static Job job;

    /**
     * Reads the state from the overworld's persistent storage and creates an empty one through
     * TYPE when none is stored.
     */
    public static HalloweenDecor get(MinecraftServer server) {
        return server.method_30002().method_17983().method_17924(TYPE, KEY);
    }

    /**
     * The hook runs at the end of every server tick, so this must be registered only once;
     * registering twice would step the job twice per tick.
     */
    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            if (job == null) return;
            try {
                if (job.step(server)) job = null;
            } catch (RuntimeException e) {
                // Clearing the job keeps a failure from blocking later commands. Blocks already
                // set stay in placed, so undecor can still remove them.
                job = null;
                GalaxyMod.LOGGER.error("[декор] работа оборвалась", e);
            }
        });
    }

    /**
     * Percent is clamped to 1..10 and divided by 3, giving a density from about 0.33 to 3.33.
     * Returns 1 when a job starts and 0 when it refuses.
     */
    public static int decorate(class_2168 source, int percent) {
        MinecraftServer server = source.method_9211();
        if (job != null) {
            source.method_9213(class_2561.method_43470("Декор уже ставится или убирается - дождись конца."));
            return 0;
        }
        Zone spawn = spawnZone(server);
        if (spawn == null) {
            source.method_9213(class_2561.method_43470("Зоны спавна нет."));
            return 0;
        }
        int already = get(server).placed.size();
        // Refuses to stack a second run on recorded decor, because undo relies on a single
        // consistent log.
        if (already > 0) {
            source.method_9213(class_2561.method_43470("Декор уже стоит (" + already
                + " блоков). Сначала /galaxy halloween undecor, потом заново."));
            return 0;
        }
        // One probe block decides the mode for the whole run, even if other modded paths are
        // missing.
        boolean macaw = class_7923.field_41175.method_10250(class_2960.method_60655(MACAW, "lit_evil_pumpkin"));
        List<class_1923> chunks = new ArrayList<>();
        // The shift by 4 converts block coordinates to chunk coordinates and rounds down for
        // negatives too (-1 >> 4 is -1). A box from x 0 to 35 covers chunks 0..2.
        for (int cx = spawn.box().minX() >> 4; cx <= spawn.box().maxX() >> 4; cx++)
            for (int cz = spawn.box().minZ() >> 4; cz <= spawn.box().maxZ() >> 4; cz++)
                chunks.add(new class_1923(cx, cz));
        // Shuffling spreads the effect of the caps and of far's spacing across the zone instead of
        // filling one corner first.
        class_156.method_43028(chunks, class_5819.method_43047());
        source.method_9226(() -> class_2561.method_43470("Декор: " + chunks.size()
            + " кусков мира, " + (macaw ? "блоки Macaw's Holidays" : "мода Macaw's Holidays нет - только тыквы и сено")
            + ". Займёт около " + Math.max(1, chunks.size() / CHUNKS_PER_TICK / 20) + " с."), true);
        // The density is passed in as a float already divided by 3.
        job = new Decorate(source, server.method_30002(), spawn, chunks, macaw, Math.max(1, Math.min(10, percent)) / 3.0F);
        return 1;
    }

    public static int undo(class_2168 source) {
        MinecraftServer server = source.method_9211();
        if (job != null) {
            source.method_9213(class_2561.method_43470("Декор уже ставится или убирается - дождись конца."));
            return 0;
        }
        HalloweenDecor state = get(server);
        if (state.placed.isEmpty()) {
            source.method_9226(() -> class_2561.method_43470("Декора, поставленного командой, нет."), false);
            return 0;
        }
        // Captured before the job starts, so the final message reports the original size.
        int total = state.placed.size();
        source.method_9226(() -> class_2561.method_43470("Убираю декор: " + total + " блоков."), true);
        job = new Undo(source, total);
        return 1;
    }

    /**
     * Returns the first SPAWN zone in the overworld in ZoneManager's order, or null if there is
     * none.
     */
    private static Zone spawnZone(MinecraftServer server) {
        String overworld = class_1937.field_25179.method_29177().toString();
        for (Zone zone : ZoneManager.get(server).zones())
            if (zone.type() == ZoneType.SPAWN && zone.world().equals(overworld)) return zone;
        return null;
    }

    /** Главная работа: обход кусков мира и постановка блоков */
    private static final class Decorate implements Job {
        private final class_2168 source;
        private final class_3218 world;
        private final Zone spawn;
        private final List<class_1923> chunks;
        private final boolean macaw;
        private final float density;
        private final class_5819 random = class_5819.method_43047();
        /**
         * Positions per kind, bucketed by chunk key, so far only scans nearby buckets. counts
         * holds one tally per kind for the caps and the summary.
         */
        private final Map<String, Map<Long, List<class_2338>>> taken = new HashMap<>();
        private final Map<String, Integer> counts = new HashMap<>();
        /**
         * Index of the next chunk to handle. balloons makes the balloon ring be attempted only on
         * the first step.
         */
        private int next;
        private boolean balloons;

        Decorate(class_2168 source, class_3218 world, Zone spawn, List<class_1923> chunks, boolean macaw, float density) {
            this.source = source;
            this.world = world;
            this.spawn = spawn;
            this.chunks = chunks;
            this.macaw = macaw;
            this.density = density;
        }

        @Override
        public boolean step(MinecraftServer server) {
            // The state is fetched again on each step instead of being kept in the job.
            HalloweenDecor state = HalloweenDecor.get(server);
            if (!balloons) {
                balloons = true;
                if (macaw) balloons(state);
            }
            // Stops after four chunks or at the end of the list, whichever comes first, and
            // resumes from next on the following tick.
            for (int i = 0; i < CHUNKS_PER_TICK && next < chunks.size(); i++) {
                class_1923 chunk = chunks.get(next++);
                // Соседние куски тоже грузятся: проверки заглядывают за край куска
                for (int dx = -1; dx <= 1; dx++)
                    for (int dz = -1; dz <= 1; dz++)
                        world.method_8497(chunk.field_9181 + dx, chunk.field_9180 + dz);
                chunk(state, chunk);
            }
            // Only the last step, once every chunk is handled, prints the summary and returns
            // true.
            if (next < chunks.size()) return false;
            // Counts every block in the log, balloons included, while the summary lists marked
            // items, not blocks.
            int total = state.placed.size();
            String summary = "фонарей " + count("lantern") + ", входов " + count("entrance")
                + ", кладбищ " + count("graveyard") + ", грядок " + count("patch")
                + ", уголков ведьмы " + count("witch") + ", тыкв на столбах " + count("post")
                + ", паутины " + count("web");
            source.method_9226(() -> class_2561.method_43470("Декор поставлен: " + total
                + " блоков (" + summary + "). Убрать всё: /galaxy halloween undecor"), true);
            return true;
        }

        private int count(String kind) {
            return counts.getOrDefault(kind, 0);
        }

        /**
         * For each column of the chunk inside the zone, the surface height gives the floor block
         * just below it. A fence or wall gets a post pumpkin. Natural ground with two air blocks
         * above first tries a lantern; only if that fails does a roll of 0.004 × density pick a
         * scene, about one in 250 eligible columns at density 1.
         */
        private void chunk(HalloweenDecor state, class_1923 chunk) {
            for (int dx = 0; dx < 16; dx++) for (int dz = 0; dz < 16; dz++) {
                int x = chunk.method_8326() + dx, z = chunk.method_8328() + dz;
                if (!inside(x, z)) continue;
                int top = world.method_8624(class_2902.class_2903.field_13203, x, z);
                class_2338 floor = new class_2338(x, top - 1, z);
                class_2680 ground = world.method_8320(floor);
                // На столбах оград - тыквы, на грунте у дорожек - фонари, иначе изредка сцена
                if (fence(ground)) post(state, floor);
                else if (natural(ground) && clear(floor.method_10084(), 2) && !lantern(state, floor)
                    && random.method_43057() < 0.004F * density) scene(state, floor);
                // Runs for every column inside the zone, whatever happened at the surface, but
                // only in modded mode.
                if (macaw) underRoof(state, x, z, top);
            }
        }

        /** Клетка внутри зоны спавна */
        private boolean inside(int x, int z) {
            return x >= spawn.box().minX() && x <= spawn.box().maxX()
                && z >= spawn.box().minZ() && z <= spawn.box().maxZ();
        }

        /** Зажжённая тыква на столбе ограды, в среднем на каждом третьем */
        private void post(HalloweenDecor state, class_2338 post) {
            // floorMod keeps the test non-negative on negative coordinates: x -4 and z 1 give -3,
            // and so 0. The pumpkin needs air above the post and a distance of at least 3 from
            // other post pumpkins.
            if (count("post") >= POST_MAX || Math.floorMod(post.method_10263() + post.method_10260(), 3) != 0
                || !world.method_8320(post.method_10084()).method_26215() || !far("post", post, 3)) return;
            // Without the mod a single vanilla block is used; in modded mode a missing block
            // simply skips the post.
            class_2248 block = macaw ? macawBlock(LIT.get(random.method_43048(LIT.size()))) : class_2246.field_10009;
            if (block == null) return;
            if (state.put(world, post.method_10084(), faced(block,
                    class_2350.class_2353.field_11062.method_10183(random)))) mark("post", post);
        }

        /** Фонарь на обочине дорожки; true, если фонарь поставлен */
        private boolean lantern(HalloweenDecor state, class_2338 floor) {
            // Cap in lantern items, compared against the density-scaled float.
            if (count("lantern") >= LANTERN_MAX * density) return false;
            if (Road.onRoad(world, floor.method_10263(), floor.method_10260())) return false;
            // Takes the first horizontal neighbour whose surface is within one block of height and
            // counts as a walkway. A spacing failure on that side returns at once without trying
            // the other sides.
            for (class_2350 side : class_2350.class_2353.field_11062) {
                class_2338 beside = floor.method_10093(side);
                int top = world.method_8624(class_2902.class_2903.field_13203,
                    beside.method_10263(), beside.method_10260()) - 1;
                if (Math.abs(top - floor.method_10264()) > 1) continue;
                class_2338 path = new class_2338(beside.method_10263(), top, beside.method_10260());
                if (!walkway(world.method_8320(path), path)) continue;
                // At least 9 from other lanterns and 6 from scenes; the lantern then faces the
                // side where the path is.
                if (!far("lantern", floor, LANTERN_GAP) || !far("scene", floor, 6)) return false;
                class_2248 block = macaw
                    ? macawBlock(LIT.get(random.method_43048(LIT.size()))) : class_2246.field_10009;
                if (block == null) return false;
                if (state.put(world, floor.method_10084(), faced(block, side))) {
                    mark("lantern", floor);
                    return true;
                }
                // The walkway side is found but the block would not stand, so there is no lantern
                // here and the caller may still roll for a scene.
                return false;
            }
            return false;
        }

        /** Сцена на просторной площадке: кладбище, грядка или уголок ведьмы */
        private void scene(HalloweenDecor state, class_2338 floor) {
            // Requires 40 from other scenes, 6 from lanterns, and a flat 7×7 natural area with its
            // outer ring checked.
            if (!far("scene", floor, SCENE_GAP) || !far("lantern", floor, 6) || !flatOpen(floor, 3)) return;
            // Lists only the kinds still under their cap. Without the mod only a patch is
            // possible, and when every cap is reached nothing is placed.
            List<Runnable> options = new ArrayList<>();
            if (macaw && count("graveyard") < GRAVEYARD_MAX) options.add(() -> graveyard(state, floor));
            if (count("patch") < PATCH_MAX) options.add(() -> patch(state, floor));
            if (macaw && count("witch") < WITCH_MAX) options.add(() -> witch(state, floor));
            if (!options.isEmpty()) options.get(random.method_43048(options.size())).run();
        }

        /** Два ряда могил, скелет сбоку и зажжённые тыквы по углам */
        private void graveyard(HalloweenDecor state, class_2338 center) {
            // Rows at -1 and +1 along face and columns -2, 0 and 2 across it make six gravestones,
            // all one block above the floor. The skeleton stands 3 across, and the two pumpkins
            // sit at opposite corners (2, -3) and (-2, 3).
            class_2350 face = class_2350.class_2353.field_11062.method_10183(random);
            class_2350 across = face.method_10170();
            for (int row = -1; row <= 1; row += 2)
                for (int col = -2; col <= 2; col += 2) {
                    class_2338 at = center.method_10079(face, row).method_10079(across, col).method_10084();
                    place(state, at, macawBlock(GRAVES.get(random.method_43048(GRAVES.size()))), face);
                }
            place(state, center.method_10079(across, 3).method_10084(),
                macawBlock(random.method_43056() ? "sitting_skeleton" : "ground_skeleton"), face);
            place(state, center.method_10079(face, 2).method_10079(across, -3).method_10084(),
                macawBlock(LIT.get(random.method_43048(LIT.size()))), face);
            place(state, center.method_10079(face, -2).method_10079(across, 3).method_10084(),
                macawBlock(LIT.get(random.method_43048(LIT.size()))), face);
            // The scene is marked even if some pieces did not fit, so spacing and the cap count
            // attempts, not complete scenes.
            mark("scene", center);
            mark("graveyard", center);
        }

        /** Тыквенная грядка: россыпь тыкв, чучело, тюк сена и, если есть мод, тачка */
        private void patch(HalloweenDecor state, class_2338 center) {
            class_2350 face = class_2350.class_2353.field_11062.method_10183(random);
            for (int dx = -2; dx <= 2; dx++)
                for (int dz = -2; dz <= 2; dz++) {
                    // Keeps cells where dx + dz is even: 13 in the 5×5 square, 12 without the
                    // centre, each dropped with a 25% chance. Java's % gives -1 for odd negatives,
                    // which still fails the test.
                    if ((dx + dz) % 2 != 0 || (dx == 0 && dz == 0) || random.method_43057() < 0.25F) continue;
                    class_2248 pumpkin = macaw ? macawBlock(PUMPKINS.get(random.method_43048(PUMPKINS.size()))) : class_2246.field_46282;
                    place(state, center.method_10069(dx, 1, dz), pumpkin, class_2350.class_2353.field_11062.method_10183(random));
                }
            // The centre holds the scarecrow, or a vanilla block without the mod. The hay bale
            // goes 3 ahead, and the wheelbarrow one to the side of it.
            place(state, center.method_10084(), macaw ? macawBlock("scarecrow") : class_2246.field_10147, face);
            place(state, center.method_10079(face, 3).method_10084(),
                macaw ? macawBlock("standing_hay_bale") : class_2246.field_10359, face);
            if (macaw) place(state, center.method_10079(face, 3).method_10079(face.method_10170(), 1).method_10084(),
                macawBlock("pumpkin_wheelbarrow"), face);
            mark("scene", center);
            mark("patch", center);
        }

        /** Уголок ведьмы: котёл, шляпа, тюк сена и зажжённые тыквы */
        private void witch(HalloweenDecor state, class_2338 center) {
            // The cauldron sits at the centre with the hat and hay on either side, and the two
            // pumpkins stand diagonally two ahead and two aside.
            class_2350 face = class_2350.class_2353.field_11062.method_10183(random);
            class_2350 side = face.method_10170();
            place(state, center.method_10084(), macawBlock("witch_cauldron"), face);
            place(state, center.method_10079(side, 1).method_10084(), macawBlock("witch_hat"), face);
            place(state, center.method_10079(side, -1).method_10084(), macawBlock("laying_hay_bale"), face);
            place(state, center.method_10079(face, 2).method_10079(side, 2).method_10084(),
                macawBlock(LIT.get(random.method_43048(LIT.size()))), face);
            place(state, center.method_10079(face, 2).method_10079(side, -2).method_10084(),
                macawBlock(LIT.get(random.method_43048(LIT.size()))), face);
            mark("scene", center);
            mark("witch", center);
        }

        /** Проход вниз от поверхности на 19 блоков: двери и пустоты под крышами */
        private void underRoof(HalloweenDecor state, int x, int z, int top) {
            // Scans 19 blocks from top - 1 down to top - 19. pos is one mutable position reused on
            // every step.
            class_2338.class_2339 pos = new class_2338.class_2339();
            for (int y = top - 1; y > top - 20; y--) {
                pos.method_10103(x, y, z);
                class_2680 here = world.method_8320(pos);
                // Нижняя половина двери - вход в постройку
                if (here.method_26204() instanceof class_2323 && here.method_11654(class_2323.field_10946) == class_2756.field_12607) {
                    entrance(state, pos.method_10062(), here);
                    continue;
                }
                // Only air cells, such as rooms under roofs or overhangs, are web candidates.
                if (!here.method_26215()) continue;
                web(state, pos.method_10062());
            }
        }

        /** Коврик перед дверью, украшения на стене по бокам и зажжённая тыква рядом */
        private void entrance(HalloweenDecor state, class_2338 door, class_2680 doorState) {
            // At most 60 entrances, each at least 4 from the others.
            if (count("entrance") >= ENTRANCE_MAX || !far("entrance", door, 4)) return;
            class_2350 facing = doorState.method_11654(class_2323.field_10938);
            class_2350 out = null;   // направление «наружу»: перед дверью воздух и открытое небо
            // Of the door's facing and its opposite, the first side with air in front and open sky
            // above that cell counts as outside. A door with neither is skipped and left unmarked.
            for (class_2350 side : new class_2350[]{facing, facing.method_10153()}) {
                class_2338 front = door.method_10093(side);
                class_2680 before = world.method_8320(front);
                if (before.method_26215() && world.method_8311(front.method_10084())) {
                    out = side;
                    break;
                }
            }
            if (out == null) return;
            class_2338 front = door.method_10093(out);
            place(state, front, macawBlock(MATS.get(random.method_43048(MATS.size()))), out);
            // Настенные украшения по сторонам двери
            class_2350 along = out.method_10170();
            // Checks both sides of the door: the block one above the side neighbour must have a
            // sturdy face toward out, and the cell in front of it must be air.
            for (class_2350 side : new class_2350[]{along, along.method_10153()}) {
                class_2338 wall = door.method_10093(side).method_10084();
                class_2338 deco = wall.method_10093(out);
                if (world.method_8320(wall).method_26206(world, wall, out)
                    && world.method_8320(deco).method_26215())
                    place(state, deco, macawBlock(WALL.get(random.method_43048(WALL.size()))),
                        out.method_10153().method_10170());
            }
            // Зажжённая тыква сбоку от коврика, если под ней есть опора
            class_2338 step = front.method_10093(random.method_43056() ? along : along.method_10153());
            if (world.method_8320(step.method_10074()).method_26206(world, step.method_10074(), class_2350.field_11036))
                place(state, step, macawBlock(LIT.get(random.method_43048(LIT.size()))), out);
            // Marked even when only some of the pieces were placed.
            mark("entrance", door);
        }

        /** Паутина из блоков мода в верхних углах внутренних помещений */
        private void web(HalloweenDecor state, class_2338 air) {
            // The cheap 5% × density roll comes before the block checks, so most air cells cost
            // nothing more.
            if (count("web") >= WEB_MAX || random.method_43057() >= 0.05F * density) return;
            class_2338 up = air.method_10084();
            // A web needs a ceiling with a sturdy downward face and two air cells below it, so
            // hanging webs keep headroom.
            if (!world.method_8320(up).method_26206(world, up, class_2350.field_11033)
                || !world.method_8320(air.method_10074()).method_26215()
                || !world.method_8320(air.method_10087(2)).method_26215()) return;
            int walls = 0;
            for (class_2350 side : class_2350.class_2353.field_11062) {
                class_2338 beside = air.method_10093(side);
                if (world.method_8320(beside).method_26206(world, beside, side.method_10153())) walls++;
            }
            // At least two sturdy walls around the cell make it a corner, and webs stay 5 apart.
            if (walls < 2 || !far("web", air, 5)) return;
            // Always uses the same fixed direction, whichever walls enclose the corner.
            if (place(state, air, macawBlock(COBWEBS.get(random.method_43048(COBWEBS.size()))), class_2350.field_11043))
                mark("web", air);
        }

        /** Воздушные шары по кругу вокруг точки спавна */
        private void balloons(HalloweenDecor state) {
            // Loads the chunk for each point, because balloons may fall outside the zone and are
            // placed before the chunk loop runs.
            class_2338 spawnPoint = world.method_43126();
            for (int i = 0; i < 6; i++) {
                // Six points 60° apart, each shifted by up to 0.4 rad, at radius 4 to 6. For
                // example, i = 1 with no shift and radius 5 gives cos 2.5 rounded to 3 and sin
                // 4.33 rounded to 4.
                double angle = 2 * Math.PI * i / 6 + random.method_43058() * 0.4;
                int radius = 4 + random.method_43048(3);
                int x = spawnPoint.method_10263() + (int) Math.round(Math.cos(angle) * radius);
                int z = spawnPoint.method_10260() + (int) Math.round(Math.sin(angle) * radius);
                world.method_8497(x >> 4, z >> 4);
                int top = world.method_8624(class_2902.class_2903.field_13203, x, z);
                class_2338 at = new class_2338(x, top, z);
                // Needs three air cells starting at the surface; balloons are neither marked nor
                // counted in the summary.
                if (!clear(at, 3)) continue;
                place(state, at, macawBlock(BALLOONS.get(random.method_43048(BALLOONS.size()))),
                    class_2350.class_2353.field_11062.method_10183(random));
            }
        }

        /** Ставит блок лицом в нужную сторону, только на место воздуха */
        private boolean place(HalloweenDecor state, class_2338 at, class_2248 block, class_2350 face) {
            // A null block, from a missing mod path, or an occupied cell gives false, so existing
            // blocks are never replaced.
            if (block == null || !world.method_8320(at).method_26215()) return false;
            return state.put(world, at, faced(block, face));
        }

        /** Клетка дорожки: тропа или твёрдый не природный пол без жидкости с проходом над ним */
        private boolean walkway(class_2680 state, class_2338 pos) {
            // One block type counts as a walkway outright. Anything else must be non-natural,
            // outside the field_15503 tag, free of fluid, sturdy on top and with two air cells
            // above.
            if (state.method_27852(class_2246.field_10194)) return true;
            return !natural(state)
                && !state.method_26164(class_3481.field_15503)
                && state.method_26227().method_15769()
                && state.method_26206(world, pos, class_2350.field_11036)
                && clear(pos.method_10084(), 2);
        }

        /** Столб под тыкву: забор или стена */
        private boolean fence(class_2680 state) {
            return state.method_26204() instanceof class_2354 || state.method_26204() instanceof class_2544;
        }

        /** Природный грунт, на котором ставятся сцены */
        private boolean natural(class_2680 state) {
            // The field_29822 tag plus four specific blocks; lantern and scene placement both
            // require this ground.
            return state.method_26164(class_3481.field_29822)
                || state.method_27852(class_2246.field_10219) || state.method_27852(class_2246.field_10520)
                || state.method_27852(class_2246.field_28681) || state.method_27852(class_2246.field_10253);
        }

        /** Воздух на height блоков вверх начиная с from */
        private boolean clear(class_2338 from, int height) {
            // Checks cells from `from` up to from + height - 1, so a height of 2 means `from` and
            // the block above.
            for (int i = 0; i < height; i++)
                if (!world.method_8320(from.method_10086(i)).method_26215()) return false;
            return true;
        }

        /** Ровная природная площадка радиусом r внутри зоны, без дорожек по её кромке */
        private boolean flatOpen(class_2338 center, int r) {
            // For r = 3 this checks 9×9 = 81 columns. The inner 49 must share the centre's height,
            // be natural and have two air cells above; the outer ring of 32 must not be walkway.
            // Every column must lie in the zone and off the road.
            for (int dx = -r - 1; dx <= r + 1; dx++)
                for (int dz = -r - 1; dz <= r + 1; dz++) {
                    int x = center.method_10263() + dx, z = center.method_10260() + dz;
                    if (!inside(x, z) || Road.onRoad(world, x, z)) return false;
                    int top = world.method_8624(class_2902.class_2903.field_13203, x, z) - 1;
                    class_2338 floor = new class_2338(x, top, z);
                    if (Math.abs(dx) <= r && Math.abs(dz) <= r) {
                        if (top != center.method_10264() || !natural(world.method_8320(floor))
                            || !clear(floor.method_10084(), 2)) return false;
                    } else if (walkway(world.method_8320(floor), floor)) return false;
                }
            return true;
        }

        /**
         * Returns false if any position of this kind lies horizontally closer than gap, ignoring
         * height. Only chunk buckets overlapping x ± gap are scanned, for example x 30 with gap 9
         * gives chunks 21 >> 4 = 1 to 39 >> 4 = 2. That is enough because a distance below gap
         * needs |dx| < gap.
         */
        private boolean far(String kind, class_2338 pos, int gap) {
            Map<Long, List<class_2338>> grid = taken.get(kind);
            if (grid == null) return true;
            for (int cx = (pos.method_10263() - gap) >> 4; cx <= (pos.method_10263() + gap) >> 4; cx++)
                for (int cz = (pos.method_10260() - gap) >> 4; cz <= (pos.method_10260() + gap) >> 4; cz++) {
                    List<class_2338> list = grid.get(class_1923.method_8331(cx, cz));
                    if (list == null) continue;
                    for (class_2338 other : list) {
                        int dx = other.method_10263() - pos.method_10263();
                        int dz = other.method_10260() - pos.method_10260();
                        if (dx * dx + dz * dz < gap * gap) return false;
                    }
                }
            return true;
        }

        /**
         * Must use the same chunk key as far, or spacing checks would miss marked items. Each call
         * counts one item toward its cap.
         */
        private void mark(String kind, class_2338 pos) {
            taken.computeIfAbsent(kind, k -> new HashMap<>())
                .computeIfAbsent(class_1923.method_8331(pos.method_10263() >> 4, pos.method_10260() >> 4), k -> new ArrayList<>())
                .add(pos);
            counts.merge(kind, 1, Integer::sum);
        }
    }

    /** Блок Macaw's Holidays по пути ресурса или null при их отсутствии */
    private static class_2248 macawBlock(String path) {
        // Null when the path is not registered; every caller treats null as "skip this piece".
        class_2960 id = class_2960.method_60655(MACAW, path);
        return class_7923.field_41175.method_10250(id) ? class_7923.field_41175.method_10223(id) : null;
    }

    /** Состояние блока, повёрнутое лицом в нужную сторону */
    private static class_2680 faced(class_2248 block, class_2350 side) {
        // Uses the first direction property named facing that allows the side. Blocks without one
        // but with the field_12532 property are turned through it instead, and blocks with neither
        // keep their default state.
        class_2680 state = block.method_9564();
        for (class_2769<?> property : state.method_28501()) {
            if (property instanceof class_2753 direction
                && direction.method_11898().contains(side) && property.method_11899().equals("facing"))
                return state.method_11657(direction, side);
        }
        if (state.method_28498(class_2741.field_12532))
            return state.method_11657(class_2741.field_12532, side.method_10161() * 4);
        return state;
    }

    /** Ставит блок, если он может здесь стоять, и запоминает для отката */
    private boolean put(class_3218 world, class_2338 pos, class_2680 state) {
        // before is read before setting so undo can restore it. The placement check comes first,
        // so rejected blocks leave no record.
        class_2680 before = world.method_8320(pos);
        if (!state.method_26184(world, pos)) return false;
        Placed entry = new Placed(pos.method_10062(), state, before);
        // The entry is recorded before the set call; the check after the call removes it again if
        // the block did not end up there.
        placed.add(entry);
        method_80();
        try {
            world.method_8652(pos, state, 18);
        } catch (RuntimeException e) {
            GalaxyMod.LOGGER.warn("[декор] не встал {} в {}: {}", state, pos, e.toString());
        }
        // Если блок так и не встал, запись не нужна
        if (!world.method_8320(pos).equals(state)) {
            placed.remove(entry);
            return false;
        }
        return true;
    }

    /** Возвращает старые блоки, не трогая те, что после постановки кто-то заменил */
    private static final class Undo implements Job {
        private final class_2168 source;
        private final int total;
        private int restored;
        private int skipped;

        Undo(class_2168 source, int total) {
            this.source = source;
            this.total = total;
        }

        @Override
        public boolean step(MinecraftServer server) {
            class_3218 world = server.method_30002();
            HalloweenDecor state = HalloweenDecor.get(server);
            // Pops from the end, up to 200 per tick. Each entry leaves the list whether it is
            // restored or skipped.
            for (int i = 0; i < UNDO_PER_TICK && !state.placed.isEmpty(); i++) {
                Placed entry = state.placed.remove(state.placed.size() - 1);
                // Загрузить кусок мира, где стоит блок
                world.method_22350(entry.pos());
                // Only a block still equal to the recorded state is reverted, so player changes
                // made after decorating survive.
                if (!world.method_8320(entry.pos()).equals(entry.placed())) {
                    skipped++;   // блок уже заменили - не трогаем
                    continue;
                }
                world.method_8652(entry.pos(), entry.before(), 18);
                restored++;
            }
            // Marks the state changed each tick so the shrunken list is saved.
            state.method_80();
            if (!state.placed.isEmpty()) return false;
            // restored plus skipped equals total, unless placed changed while the job ran.
            source.method_9226(() -> class_2561.method_43470("Декор убран: " + restored + " из " + total
                + (skipped > 0 ? " (" + skipped + " уже кто-то заменил - не трогал)" : "") + "."), true);
            return true;
        }
    }

    /**
     * Reads each compound of the placed list back into an entry; the order is kept, so undo still
     * reverts the newest first.
     */
    private static HalloweenDecor fromNbt(class_2487 nbt, class_7225.class_7874 lookup) {
        HalloweenDecor state = new HalloweenDecor();
        class_7225.class_7226<class_2248> blocks = lookup.method_46762(class_7924.field_41254);
        class_2499 list = nbt.method_10554("placed", 10);
        for (int i = 0; i < list.size(); i++) {
            class_2487 entry = list.method_10602(i);
            class_2680 placedState = class_2512.method_10681(blocks, entry.method_10562("placed"));
            // Запись, чей блок прочитался как воздух, пропускается
            if (placedState.method_26215()) continue;
            state.placed.add(new Placed(class_2338.method_10092(entry.method_10537("pos")),
                placedState, class_2512.method_10681(blocks, entry.method_10562("before"))));
        }
        return state;
    }

    @Override
    public class_2487 method_75(class_2487 nbt, class_7225.class_7874 lookup) {
        class_2499 list = new class_2499();
        for (Placed entry : placed) {
            class_2487 tag = new class_2487();
            tag.method_10544("pos", entry.pos().method_10063());
            tag.method_10566("placed", class_2512.method_10686(entry.placed()));
            tag.method_10566("before", class_2512.method_10686(entry.before()));
            list.add(tag);
        }
        nbt.method_10566("placed", list);
        return nbt;
    }
}
