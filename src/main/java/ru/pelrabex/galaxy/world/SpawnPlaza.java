package ru.pelrabex.galaxy.world;

import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_2465;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_2756;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.block.GalaxyBlocks;
import ru.pelrabex.galaxy.entity.GalaxyEntities;
import ru.pelrabex.galaxy.entity.YanaKeeper;
import ru.pelrabex.galaxy.zone.Road;

/**
 * The town centre: the colonnade, the colour wheel, the four fountains, the
 * gardens, the lamps and the two keepers.
 *
 * <p>Every figure that is relative to the centre is positioned by hand here,
 * in concentric rings around it.
 */
public final class SpawnPlaza {

    /** Clear hall around the centre. */
    private static final int RADIUS = 24;
    /** Where the pillar circle stands. */
    private static final int COLONNADE = 21;
    /** The colour wheel radius. */
    private static final int ROSE = 7;
    /**
     * The four corner spots.  Chebyshev ring 7 — well short of the colonnade
     * and the fountains.
     */
    private static final int CORNER = 7;
    /** How far out to the four fountains. */
    private static final int FOUNTAIN = 12;
    /** How far up to build. */
    private static final int SKY = 20;

    private SpawnPlaza() {
    }

    /** The centre of every calculation: the origin at road surface height. */
    public static class_2338 centre(MinecraftServer server) {
        return new class_2338(0, GalaxyConfig.get().roadSurfaceY, 0);
    }

    /**
     * Builds the hall.
     *
     * @return the radius of the plaza
     */
    public static int build(MinecraftServer server, class_2338 centre) {
        class_3218 world = server.method_30002();
        GalaxyMod.LOGGER.info("Spawn plaza built at {}, {}, {}",
                centre.method_10263(), centre.method_10264(), centre.method_10260());
        clear(world, centre);
        pave(world, centre);
        rose(world, centre);
        gates(world, centre);
        railing(world, centre);
        colonnade(world, centre);
        lamps(world, centre);
        fountains(world, centre);
        gardens(world, centre);
        corners(world, centre);
        guideposts(world, centre);
        world.method_8554(centre.method_10084(), 0.0F);
        WorldSnapshot.checkSupport(world, centre, RADIUS, SKY);
        return RADIUS;
    }

    private static void clear(class_3218 world, class_2338 c) {
        // Columns within RADIUS + 2 are cleared, two blocks wider than the paved floor, so nothing
        // left over stands against the rim of the hall.
        for (int dx = -RADIUS - 2; dx <= RADIUS + 2; dx++) {
            for (int dz = -RADIUS - 2; dz <= RADIUS + 2; dz++) {
                if (outside(dx, dz, RADIUS + 2)) {
                    continue;
                }
                for (int dy = 1; dy <= SKY; dy++) {
                    set(world, c.method_10069(dx, dy, dz), class_2246.field_10124.method_9564());
                }
                // Fill anything below the floor that is not solid, dry ground.
                for (int dy = 0; dy >= -4; dy--) {
                    class_2338 p = c.method_10069(dx, dy, dz);
                    class_2680 s = world.method_8320(p);
                    boolean ground = !s.method_26215() && world.method_8316(p).method_15769()
                            && s.method_26212(world, p);
                    if (!ground) {
                        set(world, p, dy == 0
                                ? GalaxyBlocks.MARBLE.method_9564()
                                : class_2246.field_10340.method_9564());
                    }
                }
            }
        }
    }

    /**
     * A concentric floor: light marble with dark polished tiles along the
     * diagonals and every fourth ring, and a warm ring at the pillar circle.
     * At the rim it becomes limestone.
     */
    private static void pave(class_3218 world, class_2338 c) {
        class_2680 light = GalaxyBlocks.MARBLE.method_9564();
        class_2680 dark = GalaxyBlocks.POLISHED_MARBLE_BRICKS.method_9564();
        class_2680 edge = GalaxyBlocks.LIMESTONE_BRICKS.method_9564();
        class_2680 warm = GalaxyBlocks.SMOOTH_LIMESTONE.method_9564();

        for (int dx = -RADIUS; dx <= RADIUS; dx++) {
            for (int dz = -RADIUS; dz <= RADIUS; dz++) {
                // Tiles on a road are skipped so the roadway surface runs through the plaza
                // unchanged.
                if (outside(dx, dz, RADIUS) || onStreet(world, c, dx, dz)) {
                    continue;
                }
                // Rounded Euclidean distance gives the ring number; for example dx = 15, dz = 15
                // gives sqrt(450) ≈ 21.2, which rounds to 21 and lands on the warm pillar ring.
                int d = (int) Math.round(Math.sqrt(dx * dx + dz * dz));
                // The spokes are two to three blocks wide: a tile counts when its |dx| and |dz|
                // differ by at most one, so the diagonal reads as a band rather than a staircase.
                boolean spoke = Math.abs(Math.abs(dx) - Math.abs(dz)) <= 1;
                class_2680 block;
                // The order of the tests matters: the rim wins over the pillar ring, and the
                // pillar ring wins over the spokes and every-fourth-ring pattern.
                if (d >= RADIUS - 1) {
                    block = edge;
                } else if (d == COLONNADE) {
                    block = warm;
                } else if (spoke || d % 4 == 0) {
                    block = dark;
                } else {
                    block = light;
                }
                set(world, c.method_10069(dx, 0, dz), block);
                set(world, c.method_10069(dx, 1, dz), class_2246.field_10124.method_9564());
            }
        }
    }

    /** The colour wheel: a light disc with dark spokes and a warm rim. */
    private static void rose(class_3218 world, class_2338 c) {
        class_2680 light = GalaxyBlocks.MARBLE.method_9564();
        class_2680 dark = GalaxyBlocks.POLISHED_MARBLE_BRICKS.method_9564();
        class_2680 rim = GalaxyBlocks.LIMESTONE_BRICKS.method_9564();
        class_2680 glow = GalaxyBlocks.SMOOTH_LIMESTONE.method_9564();

        for (int dx = -ROSE; dx <= ROSE; dx++) {
            for (int dz = -ROSE; dz <= ROSE; dz++) {
                if (outside(dx, dz, ROSE)) {
                    continue;
                }
                int d = (int) Math.round(Math.sqrt(dx * dx + dz * dz));
                // Unlike the floor spokes, these are single-block lines on both axes and both
                // diagonals, giving eight spokes.
                boolean spoke = dx == 0 || dz == 0 || Math.abs(dx) == Math.abs(dz);
                // The outermost ring of the wheel is the rim and the one inside it glows; the
                // spokes fill only the rings inside those two.
                class_2680 block = d == ROSE ? rim : d == ROSE - 1 ? glow
                        : spoke ? dark : light;
                set(world, c.method_10069(dx, 0, dz), block);
                set(world, c.method_10069(dx, 1, dz), class_2246.field_10124.method_9564());
            }
        }
    }

    /**
     * Four gates, one on each road: columns on either side of the roadway and
     * a lintel across the top with a light block at its middle.
     */
    private static void gates(class_3218 world, class_2338 c) {
        class_2680 post = GalaxyBlocks.LIMESTONE_COLUMN.method_9564()
                .method_11657(class_2465.field_11459, class_2350.class_2351.field_11052);
        class_2680 lintel = GalaxyBlocks.POLISHED_MARBLE_BRICKS.method_9564();
        int half = Road.halfWidth();

        for (class_2350 dir : class_2350.class_2353.field_11062) {
            for (int side = -1; side <= 1; side += 2) {
                // Posts on either side of the roadway, clear of its edge.
                class_2338 foot = c.method_10079(dir, COLONNADE).method_10079(dir.method_10170(),
                        side * (half + 1));
                for (int dy = 1; dy <= 6; dy++) {
                    set(world, foot.method_10086(dy), post);
                }
                set(world, foot.method_10086(7), lintel);
                // A slab and a hanging lantern on the outer side of each post.
                set(world, foot.method_10086(6).method_10093(dir), GalaxyBlocks.MARBLE_SLAB.method_9564());
                set(world, foot.method_10086(5).method_10093(dir),
                        class_2246.field_16541.method_9564().method_11657(class_2741.field_16561, true));
            }
            // The lintel across the top, capped with slabs.
            for (int across = -(half + 1); across <= half + 1; across++) {
                // The lintel spans the full gap between the two posts, with the light block placed
                // only on the road's centre line (across == 0).
                class_2338 top = c.method_10079(dir, COLONNADE).method_10079(dir.method_10170(), across)
                        .method_10086(7);
                set(world, top, across == 0 ? GalaxyBlocks.LIGHTCUBE.method_9564() : lintel);
                set(world, top.method_10084(), GalaxyBlocks.MARBLE_SLAB.method_9564());
            }
        }
    }

    /**
     * The colonnade.  Twenty-four column spots on the pillar circle, joined by
     * a slab architrave.  Spots near the roads and the diagonals are left
     * clear.
     */
    private static void colonnade(class_3218 world, class_2338 c) {
        class_2680 base = GalaxyBlocks.LIMESTONE_COLUMN.method_9564().method_11657(
                class_2465.field_11459, class_2350.class_2351.field_11052);
        class_2680 capital = GalaxyBlocks.POLISHED_MARBLE_BRICKS.method_9564();

        int steps = 24;
        class_2338 prev = null;
        for (int i = 0; i < steps; i++) {
            // The extra half-step, PI / steps, moves every column spot off the compass points and
            // the exact diagonals, which the filter below leaves clear anyway.
            double angle = (Math.PI * 2.0 * i) / steps + Math.PI / steps;
            int dx = (int) Math.round(Math.cos(angle) * COLONNADE);
            int dz = (int) Math.round(Math.sin(angle) * COLONNADE);
            class_2338 p = c.method_10069(dx, 0, dz);
            // A skipped spot resets prev so no architrave bridges a gap across a road or a
            // diagonal.
            if (onStreet(world, c, dx, dz) || near(dx, dz, Road.halfWidth() + 2) || onDiagonal(dx, dz, 4)) {
                prev = null;
                continue;
            }
            for (int dy = 1; dy <= 6; dy++) {
                set(world, p.method_10086(dy), base);
            }
            set(world, p.method_10086(7), capital);
            // A lantern on top of each capital.
            set(world, p.method_10086(8), class_2246.field_16541.method_9564());
            // The loop never joins the last column back to the first, so the ring of architraves
            // is left open where it would close past angle zero.
            if (prev != null) {
                architrave(world, prev.method_10086(7), p.method_10086(7));
            }
            prev = p;
        }
    }

    /** A slab architrave along the straight run between two cap blocks. */
    private static void architrave(class_3218 world, class_2338 a, class_2338 b) {
        // Chebyshev length gives one sample per block along the longer axis, so the rounded line
        // has no holes.
        int steps = Math.max(Math.abs(b.method_10263() - a.method_10263()),
                Math.abs(b.method_10260() - a.method_10260()));
        for (int s = 1; s < steps; s++) {
            double t = (double) s / steps;
            int x = (int) Math.round(a.method_10263() + (b.method_10263() - a.method_10263()) * t);
            int z = (int) Math.round(a.method_10260() + (b.method_10260() - a.method_10260()) * t);
            class_2338 p = new class_2338(x, a.method_10264(), z);
            // Only air is filled, so the slab run never overwrites a column or a lantern already
            // placed.
            if (world.method_8320(p).method_26215()) {
                set(world, p, GalaxyBlocks.MARBLE_SLAB.method_9564());
            }
        }
    }

    /**
     * A guard rail on the pillar circle, clear of the roadways and the
     * diagonals.
     */
    private static void railing(class_3218 world, class_2338 c) {
        for (int dx = -COLONNADE; dx <= COLONNADE; dx++) {
            for (int dz = -COLONNADE; dz <= COLONNADE; dz++) {
                int d = (int) Math.round(Math.sqrt(dx * dx + dz * dz));
                // Uses the same road, near-axis and diagonal filters as the columns, so rail and
                // column gaps line up.
                if (d != COLONNADE || onStreet(world, c, dx, dz)
                        || near(dx, dz, Road.halfWidth() + 2) || onDiagonal(dx, dz, 4)) {
                    continue;
                }
                set(world, c.method_10069(dx, 1, dz), GalaxyBlocks.LIMESTONE_BRICKS.method_9564());
            }
        }
    }

    /** Eight lamps on a ring between the colour wheel and the colonnade. */
    private static void lamps(class_3218 world, class_2338 c) {
        class_2680 base = GalaxyBlocks.LIMESTONE_COLUMN.method_9564().method_11657(
                class_2465.field_11459, class_2350.class_2351.field_11052);
        int d = 10;
        for (int i = 0; i < 8; i++) {
            // Offset by half a step from the compass points.
            double angle = Math.PI / 8.0 + (Math.PI * 2.0 * i) / 8;
            int dx = (int) Math.round(Math.cos(angle) * d);
            int dz = (int) Math.round(Math.sin(angle) * d);
            if (onStreet(world, c, dx, dz)) {
                continue;
            }
            class_2338 p = c.method_10069(dx, 0, dz);
            set(world, p, GalaxyBlocks.LIMESTONE_BRICKS.method_9564());
            for (int h = 1; h <= 3; h++) {
                set(world, p.method_10086(h), base);
            }
            set(world, p.method_10086(4), GalaxyBlocks.POLISHED_MARBLE_BRICKS.method_9564());
            set(world, p.method_10086(5), GalaxyBlocks.MARBLE_SLAB.method_9564());
            for (class_2350 side : class_2350.class_2353.field_11062) {
                set(world, p.method_10086(4).method_10093(side), GalaxyBlocks.MARBLE_SLAB.method_9564());
                // A hanging lantern under each slab.
                set(world, p.method_10086(3).method_10093(side),
                        class_2246.field_16541.method_9564().method_11657(class_2741.field_16561, true));
            }
        }
    }

    /** Four fountains on the diagonals. */
    private static void fountains(class_3218 world, class_2338 c) {
        for (int sx = -1; sx <= 1; sx += 2) {
            for (int sz = -1; sz <= 1; sz += 2) {
                // The fountains sit at (±12, ±12), about 17 blocks from the centre, between the
                // lamp ring and the pillar circle.
                fountain(world, c.method_10069(sx * FOUNTAIN, 0, sz * FOUNTAIN));
            }
        }
    }

    /** A round basin with a single central jet. */
    private static void fountain(class_3218 world, class_2338 c) {
        class_2680 rim = GalaxyBlocks.POLISHED_MARBLE_BRICKS.method_9564();
        class_2680 bowl = GalaxyBlocks.MARBLE.method_9564();
        int r = 3;
        for (int dx = -r; dx <= r; dx++) {
            for (int dz = -r; dz <= r; dz++) {
                int d = Math.max(Math.abs(dx), Math.abs(dz));
                // Only the four outer corner tiles are dropped; when d == r, at least one of |dx|
                // or |dz| already equals r.
                if (d == r && Math.abs(dx) == r && Math.abs(dz) == r) {
                    continue; // cut the corners: a basin, not a box
                }
                class_2338 p = c.method_10069(dx, 0, dz);
                set(world, p, d == r ? bowl : rim);
                set(world, p.method_10084(), d == r - 1 ? rim : d < r - 1
                        ? class_2246.field_10382.method_9564()
                        : class_2246.field_10124.method_9564());
            }
        }
        // The jet itself: a column, a rim block and water on top.
        class_2680 column = GalaxyBlocks.LIMESTONE_COLUMN.method_9564().method_11657(
                class_2465.field_11459, class_2350.class_2351.field_11052);
        set(world, c.method_10084(), column);
        set(world, c.method_10086(2), column);
        set(world, c.method_10086(3), rim);
        set(world, c.method_10086(4), class_2246.field_10382.method_9564());
        // Lights on the corners of the rim.
        for (int sx = -1; sx <= 1; sx += 2) {
            for (int sz = -1; sz <= 1; sz += 2) {
                // The corner tiles cut from the basin above are reused here as lamp bases.
                class_2338 p = c.method_10069(sx * r, 0, sz * r);
                set(world, p, GalaxyBlocks.LIMESTONE_BRICKS.method_9564());
                set(world, p.method_10084(), column);
                set(world, p.method_10086(2), class_2246.field_16541.method_9564());
            }
        }
    }

    /**
     * Flower beds on a ring outside the fountains, each with a tall bush at
     * its centre and a bench on the side toward the centre.
     */
    private static void gardens(class_3218 world, class_2338 c) {
        // Ring 17 with the lamps' half-step places the beds near (16, 7) and (7, 16) and their
        // mirrors; the margin of half-width + 3 drops any bed that comes too close to a road axis.
        int d = COLONNADE - 4;
        for (int i = 0; i < 8; i += 1) {
            double angle = Math.PI / 8.0 + (Math.PI * 2.0 * i) / 8;
            int dx = (int) Math.round(Math.cos(angle) * d);
            int dz = (int) Math.round(Math.sin(angle) * d);
            if (onStreet(world, c, dx, dz) || near(dx, dz, Road.halfWidth() + 3)) {
                continue;
            }
            class_2338 patch = c.method_10069(dx, 0, dz);
            for (int px = -2; px <= 2; px++) {
                for (int pz = -2; pz <= 2; pz++) {
                    if (Math.abs(px) + Math.abs(pz) > 2) {
                        continue;
                    }
                    class_2338 p = patch.method_10069(px, 0, pz);
                    // Each tile is checked against the road on its own, because a bed can still
                    // reach a road edge at its extents.
                    if (Road.onRoad(world, p.method_10263(), p.method_10260())) {
                        continue;
                    }
                    boolean rim = Math.abs(px) + Math.abs(pz) == 2;
                    set(world, p, rim ? GalaxyBlocks.LIMESTONE_BRICKS.method_9564()
                            : class_2246.field_10219.method_9564());
                    if (!rim) {
                        set(world, p.method_10084(), ((px + pz) & 1) == 0
                                ? GalaxyBlocks.FORGET_ME_NOT.method_9564()
                                : GalaxyBlocks.PANSY.method_9564());
                    }
                }
            }
            // A tall bush in the middle of the bed.
            set(world, patch.method_10084(), GalaxyBlocks.BIG_BUSH.method_9564()
                    .method_11657(class_2741.field_12533, class_2756.field_12607));
            set(world, patch.method_10086(2), GalaxyBlocks.BIG_BUSH.method_9564()
                    .method_11657(class_2741.field_12533, class_2756.field_12609));
            // A bench on the side of the bed toward the centre.
            class_2350 facing = Math.abs(dx) > Math.abs(dz)
                    ? (dx > 0 ? class_2350.field_11039 : class_2350.field_11034)
                    : (dz > 0 ? class_2350.field_11043 : class_2350.field_11035);
            // Three blocks from the bed's centre lies just past its rim, whose diamond radius is
            // 2.
            class_2338 bench = patch.method_10079(facing, 3);
            for (int off = -1; off <= 1; off++) {
                class_2338 seat = bench.method_10079(facing.method_10170(), off);
                if (!Road.onRoad(world, seat.method_10263(), seat.method_10260())) {
                    set(world, seat.method_10084(), GalaxyBlocks.MARBLE_STAIRS.method_9564()
                            .method_11657(class_2741.field_12481, facing.method_10153()));
                }
            }
        }
    }

    /** Refreshes the guidepost holograms around {@code centre}. */
    public static void guideposts(class_3218 world, class_2338 centre) {
        // SKY + 16 is passed as the refresh extent, taller than anything built here.
        Hologram.refresh(world, centre, SKY + 16, () -> hang(world, centre));
    }

    private static void hang(class_3218 world, class_2338 centre) {
        // The welcome board over the centre.
        Hologram.place(world, centre.method_10263() + 0.5, centre.method_10264() + 4.6,
                centre.method_10260() + 0.5, 1.3F, 130,
                new class_2561[] {
                        class_2561.method_43471("galaxy.plaza.welcome")
                                .method_27695(new class_124[] { class_124.field_1065, class_124.field_1067 }),
                        class_2561.method_43471("galaxy.plaza.start").method_27692(class_124.field_1068),
                        class_2561.method_43471("galaxy.plaza.wiki").method_27692(class_124.field_1080) });
        // Labels over the yana and portal daises.
        label(world, centre.method_10069(COLONNADE - 14, 0, COLONNADE - 14),
                "galaxy.plaza.yana", "galaxy.plaza.yana.why");
        label(world, centre.method_10069(-(COLONNADE - 14), 0, -(COLONNADE - 14)),
                "galaxy.plaza.portal", "galaxy.plaza.portal.why");
        // Signs toward the four quarters, along the diagonals.
        int r = 11;
        // r * sqrt(2)/2 puts each sign 11 blocks from the centre along a diagonal, about 7.8
        // blocks on each axis.
        double d = Math.sqrt(2) / 2;
        int[][] ends = { { 1, -1 }, { 1, 1 }, { -1, 1 }, { -1, -1 } };
        String[] names = { "galaxy.plaza.way.market", "galaxy.plaza.way.arena",
                "galaxy.plaza.way.unions", "galaxy.plaza.way.races" };
        for (int i = 0; i < ends.length; i++) {
            double x = centre.method_10263() + 0.5 + ends[i][0] * r * d;
            double z = centre.method_10260() + 0.5 + ends[i][1] * r * d;
            Hologram.place(world, x, centre.method_10264() + 3.8, z, 1.2F,
                    new class_2561[] { class_2561.method_43471(names[i]).method_27692(class_124.field_1075) });
        }
    }

    /** A small label hanging in the air over a spot. */
    private static void label(class_3218 world, class_2338 keeper, String title, String caption) {
        Hologram.place(world, keeper.method_10263() + 0.5, keeper.method_10264() + 5.0,
                keeper.method_10260() + 0.5, 1.0F,
                new class_2561[] {
                        class_2561.method_43471(title)
                                .method_27695(new class_124[] { class_124.field_1054, class_124.field_1067 }),
                        class_2561.method_43471(caption).method_27692(class_124.field_1080) });
    }

    /**
     * The four diagonal corners: a dais each for the yana and the portal, and
     * a brazier on each of the other two.
     */
    private static void corners(class_3218 world, class_2338 c) {
        // Remove any yana or portal already around the plaza before placing new ones.
        for (class_1297 left : world.method_8333(null,
                new class_238(c).method_1014(48.0),
                e -> e.method_5864() == GalaxyEntities.YANA || e.method_5864() == GalaxyEntities.PORTAL)) {
            left.method_31472();
        }

        class_2338 yanaAt = c.method_10069(CORNER, 0, CORNER);
        class_2338 portalAt = c.method_10069(-CORNER, 0, -CORNER);

        dais(world, yanaAt);
        dais(world, portalAt);
        brazier(world, c.method_10069(CORNER, 0, -CORNER));
        brazier(world, c.method_10069(-CORNER, 0, CORNER));

        // Placed two blocks up, on top of the raised centre block of the dais.
        class_1297 yana = YanaKeeper.place(world, GalaxyEntities.YANA, yanaAt.method_10086(2));
        class_1297 portal = YanaKeeper.place(world, GalaxyEntities.PORTAL, portalAt.method_10086(2));
        // Both keepers are turned toward the centre from their diagonal corners; the yaws differ
        // by 180 degrees because they sit opposite each other.
        face(yana, -135f);
        face(portal, 45f);
    }

    /** A stepped dais with a raised centre and two lamp posts. */
    private static void dais(class_3218 world, class_2338 pad) {
        for (int dx = -3; dx <= 3; dx++) {
            for (int dz = -3; dz <= 3; dz++) {
                if (Math.abs(dx) + Math.abs(dz) > 3) {
                    continue;
                }
                class_2338 p = pad.method_10069(dx, 0, dz);
                if (Road.onRoad(world, p.method_10263(), p.method_10260())) {
                    continue;
                }
                set(world, p, GalaxyBlocks.POLISHED_MARBLE_BRICKS.method_9564());
                if (Math.abs(dx) + Math.abs(dz) <= 1) {
                    set(world, p.method_10084(), GalaxyBlocks.MARBLE_BRICKS.method_9564());
                }
            }
        }
        // Two lamp posts to either side, across the diagonal.
        int sx = Integer.signum(pad.method_10263());
        int sz = Integer.signum(pad.method_10260());
        for (int side = -1; side <= 1; side += 2) {
            // For the pad at (7, 7) the posts fall at (9, 5) and (5, 9), on the cross-diagonal
            // through the dais.
            class_2338 p = pad.method_10069(side * sx * 2, 0, -side * sz * 2);
            if (Road.onRoad(world, p.method_10263(), p.method_10260())) {
                continue;
            }
            set(world, p, GalaxyBlocks.LIMESTONE_BRICKS.method_9564());
            set(world, p.method_10084(), GalaxyBlocks.LIMESTONE_COLUMN.method_9564().method_11657(
                    class_2465.field_11459, class_2350.class_2351.field_11052));
            set(world, p.method_10086(2), GalaxyBlocks.LIMESTONE_COLUMN.method_9564().method_11657(
                    class_2465.field_11459, class_2350.class_2351.field_11052));
            set(world, p.method_10086(3), GalaxyBlocks.POLISHED_MARBLE_BRICKS.method_9564());
            set(world, p.method_10086(4), class_2246.field_16541.method_9564());
        }
    }

    /** A diamond of polished marble with a lit campfire at the centre, ringed by limestone. */
    private static void brazier(class_3218 world, class_2338 c) {
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                if (Math.abs(dx) + Math.abs(dz) > 2) {
                    continue;
                }
                class_2338 p = c.method_10069(dx, 0, dz);
                if (Road.onRoad(world, p.method_10263(), p.method_10260())) {
                    continue;
                }
                set(world, p, GalaxyBlocks.POLISHED_MARBLE_BRICKS.method_9564());
                if (Math.abs(dx) <= 1 && Math.abs(dz) <= 1) {
                    set(world, p.method_10084(), Math.abs(dx) + Math.abs(dz) == 0
                            ? class_2246.field_17350.method_9564().method_11657(class_2741.field_12548, true)
                            : GalaxyBlocks.LIMESTONE_BRICKS.method_9564());
                }
            }
        }
    }

    /** Turns an entity's yaw, head and body the same way. */
    private static void face(class_1297 entity, float yaw) {
        // The keeper placement may return null; in that case the keeper simply isn't turned.
        if (entity == null) {
            return;
        }
        entity.method_36456(yaw);
        entity.method_5847(yaw);
        entity.method_5636(yaw);
    }

    private static boolean onStreet(class_3218 world, class_2338 c, int dx, int dz) {
        return Road.onRoad(world, c.method_10263() + dx, c.method_10260() + dz);
    }

    private static boolean onDiagonal(int dx, int dz, int margin) {
        return Math.abs(Math.abs(dx) - Math.abs(dz)) <= margin;
    }

    private static boolean near(int dx, int dz, int margin) {
        return Math.abs(dx) <= margin || Math.abs(dz) <= margin;
    }

    private static boolean outside(int dx, int dz, int radius) {
        return dx * dx + dz * dz > radius * radius;
    }

    private static void set(class_3218 world, class_2338 pos, class_2680 state) {
        // Flag 2 sends the change to clients without block updates to neighbours, so water and
        // other placed blocks don't react while the plaza is still half built.
        world.method_8652(pos, state, 2);
    }
}
