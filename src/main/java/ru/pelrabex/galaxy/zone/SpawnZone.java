/*
 * Keeps a square around the origin of the world keyed class_1937.field_25179 free of hostile mobs,
 * and finds safe ground for putting players at spawn. halfSide and bufferHalfSide turn config
 * values into bounds. inside, inBuffer and touchesBuffer test those bounds on x and z only.
 * register removes hostiles as they load, and sweepHostiles applies the same filter to mobs found
 * in the square, so both must keep the same exemptions in the same order. ensure creates the Zone
 * record once, which find locates again, and plants the world spawn on safeSurface.
 */
package ru.pelrabex.galaxy.zone;

import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1548;
import net.minecraft.class_1569;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_2680;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3738;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.entity.OgreChiefEntity;
import ru.pelrabex.galaxy.entity.OgreEntity;
import ru.pelrabex.galaxy.item.PlutoniumBombItem;
import ru.pelrabex.galaxy.world.OgreLair;

public final class SpawnZone {
    /** The fixed system owner of the spawn zone (same on every server). */
    public static final UUID OWNER = UUID.nameUUIDFromBytes("galaxy-mod:spawn".getBytes(StandardCharsets.UTF_8));
    public static final String OWNER_NAME = "Server";

    /**
     * UUIDs of players matched to the config's spawnOwners, read by Zone.isOwner for SPAWN zones.
     * Only noteOwner fills it, so a listed player counts only after that call has run for them.
     */
    private static final Set<UUID> OWNERS = ConcurrentHashMap.newKeySet();

    /** Refreshes whether this player is a spawn owner, by name from the config. */
    public static void noteOwner(class_3222 player) {
        // Names are matched ignoring case, but the UUID is what gets stored. When no configured
        // name matches, the UUID is removed, so dropping a name from the config revokes the right
        // at the next call; an empty list removes everyone checked.
        String name = player.method_7334().getName();
        for (String owner : GalaxyConfig.get().spawnOwners) {
            if (owner.equalsIgnoreCase(name)) {
                OWNERS.add(player.method_5667());
                return;
            }
        }
        OWNERS.remove(player.method_5667());
    }

    public static boolean isOwner(UUID uuid) {
        return OWNERS.contains(uuid);
    }

    private SpawnZone() {
    }

    public static int halfSide() {
        // Clamped to at least 1, so a config value of 0 or less still gives a 3 by 3 square around
        // the origin.
        return Math.max(1, GalaxyConfig.get().spawnHalfSide);
    }

    /** Half side of the buffer zone (border around spawn). */
    public static int bufferHalfSide() {
        // A negative width counts as 0. Example: half 50 and width 16 give 66, so the buffer ring
        // runs from 51 to 66 blocks out on either axis.
        return halfSide() + Math.max(0, GalaxyConfig.get().spawnBufferWidth);
    }

    public static boolean inside(class_1937 world, class_2338 pos) {
        return inside(world, pos.method_10263(), pos.method_10260());
    }

    public static boolean inside(class_1937 world, int x, int z) {
        // Only the world whose key is class_1937.field_25179 has a spawn, and the key is compared
        // by reference; any other world is outside.
        if (world.method_27983() != class_1937.field_25179) {
            return false;
        }
        int half = halfSide();
        // A square, not a circle, and height is ignored: with half 50, x = -50, z = 50 is inside
        // while x = 51 is not.
        return Math.abs(x) <= half && Math.abs(z) <= half;
    }

    /** Buffer = within the outer bounds but outside spawn proper. */
    public static boolean inBuffer(class_1937 world, int x, int z) {
        if (world.method_27983() != class_1937.field_25179) {
            return false;
        }
        int outer = bufferHalfSide();
        // With half 50 and outer 66: x = 60 is in the buffer, x = 40 is inside spawn and so not in
        // it, and x = 70 is beyond both.
        return Math.abs(x) <= outer && Math.abs(z) <= outer && !inside(world, x, z);
    }

    /** Does the box overlap the outer buffer square? */
    public static boolean touchesBuffer(String worldId, ZoneBox box) {
        // The world comes here as an id string, so it is compared to the string form of the same
        // key.
        if (!worldId.equals(class_1937.field_25179.method_29177().toString())) {
            return false;
        }
        int outer = bufferHalfSide();
        // The box covers minX to minX + sizeX - 1 inclusive, and it must overlap on both axes.
        // With outer 66, a box at minX = -70 with sizeX 5 ends at -66 and touches; one at minX =
        // 67 does not.
        return box.minX() <= outer && box.minX() + box.sizeX() - 1 >= -outer
                && box.minZ() <= outer && box.minZ() + box.sizeZ() - 1 >= -outer;
    }

    /** Hostile mobs loading inside spawn are removed; the lair ogres keep their arena. */
    public static void register() {
        ServerEntityEvents.ENTITY_LOAD.register((entity, world) -> {
            // Only entities that are both class_1569 and class_1308 are considered; the pattern
            // binds the latter as mob.
            if (!(entity instanceof class_1569 && entity instanceof class_1308 mob)) {
                return;
            }
            if (!inside(world, mob.method_24515())) {
                return;
            }
            // Armed creepers are handled before the exemptions below, so neither method_5947,
            // method_16914 nor the lair arena spares them.
            if (armedCreeper(mob)) {
                // An armed creeper may not blow up inside spawn.
                mob.method_31472();
                // The defuse is wrapped in a class_3738 task and handed to the server instead of
                // running inside this callback. The coordinates are copied first, so the task uses
                // the spot where the creeper loaded.
                if (PlutoniumBombItem.nuclear(mob)) {
                    double x = mob.method_23317();
                    double y = mob.method_23318();
                    double z = mob.method_23321();
                    world.method_8503().method_18858(new class_3738(world.method_8503().method_3780(),
                            () -> PlutoniumBombItem.defuse(world, x, y, z)));
                }
                return;
            }
            // Mobs for which method_5947 or method_16914 holds are left in place.
            if (mob.method_5947() || mob.method_16914()) {
                return;
            }
            // Let lair residents keep their arena.
            if (OgreLair.insideArena(world, mob.method_24515())
                    && (mob instanceof OgreEntity || mob instanceof OgreChiefEntity)) {
                return;
            }
            mob.method_31472();
        });
    }

    /** Removes hostiles that wander (or settle) inside spawn. */
    public static void sweepHostiles(MinecraftServer server) {
        class_3218 world = server.method_30002();
        int half = halfSide();
        // The query spans -half to half + 1 on x and z over the world's height range. The extra
        // block covers coordinate half, which inside still accepts. The box is only a pre-filter;
        // the block position decides removal below.
        class_238 square = new class_238(-half, world.method_31607(), -half, half + 1, world.method_31600(), half + 1);
        for (class_1297 entity : world.method_8333(null, square,
                e -> e instanceof class_1569 && e instanceof class_1308)) {
            class_1308 mob = (class_1308) entity;
            // Same order as register, but here an armed creeper is removed only if its block
            // position is inside, and a nuclear one is defused at once.
            if (armedCreeper(mob)) {
                // Armed creepers inside spawn are removed.
                if (inside(world, mob.method_24515())) {
                    mob.method_31472();
                    if (PlutoniumBombItem.nuclear(mob)) {
                        PlutoniumBombItem.defuse(world, mob.method_23317(), mob.method_23318(), mob.method_23321());
                    }
                }
                continue;
            }
            if (mob.method_5947() || mob.method_16914()) {
                continue;
            }
            if (OgreLair.insideArena(world, mob.method_24515())
                    && (mob instanceof OgreEntity || mob instanceof OgreChiefEntity)) {
                continue;
            }
            if (inside(world, mob.method_24515())) {
                mob.method_31472();
            }
        }
    }

    private static boolean armedCreeper(class_1308 mob) {
        // A class_1548 counts as armed when PlutoniumBombItem.nuclear is true for it, or its
        // method_5752 set holds "galaxy_super"; no other mob does.
        return mob instanceof class_1548
                && (PlutoniumBombItem.nuclear(mob)
                        || mob.method_5752().contains("galaxy_super"));
    }

    /** The spawn zone record (type=spawn, owner — the system) or null. */
    public static Zone find(MinecraftServer server) {
        // A linear scan that returns the first SPAWN record owned by OWNER in the spawn world, or
        // null when there is none; ensure relies on that null.
        for (Zone zone : ZoneManager.get(server).zones()) {
            if (zone.type() == ZoneType.SPAWN && zone.isOwner(OWNER)
                    && zone.world().equals(class_1937.field_25179.method_29177().toString())) {
                return zone;
            }
        }
        return null;
    }

    /** A dry, solid surface near (cx,cz), searched in growing rings up to 32 blocks out. */
    public static class_2338 safeSurface(class_3218 world, int cx, int cz) {
        class_2338.class_2339 pos = new class_2338.class_2339();
        // Rings grow by Chebyshev distance r from 0 to 32. r = 0 tests only the center, r = 1 the
        // 8 columns around it and r = 2 the next 16, so nearer columns are always tried first.
        for (int r = 0; r <= 32; r++) {
            for (int dx = -r; dx <= r; dx++) {
                for (int dz = -r; dz <= r; dz++) {
                    if (Math.max(Math.abs(dx), Math.abs(dz)) != r) {
                        continue;
                    }
                    int x = cx + dx;
                    int z = cz + dz;
                    // y comes from the field_13203 heightmap. The ground block is at y - 1 and the
                    // feet go at y; columns at or below the world bottom are skipped.
                    int y = world.method_8624(class_2902.class_2903.field_13203, x, z);
                    if (y <= world.method_31607()) {
                        continue;
                    }
                    pos.method_10103(x, y - 1, z);
                    class_2680 ground = world.method_8320(pos);
                    // The ground must pass method_15769 on its fluid state and method_26206 on its
                    // upper face.
                    if (!ground.method_26227().method_15769()
                            || !ground.method_26206(world, pos, class_2350.field_11036)) {
                        continue;
                    }
                    // pos is mutable and reused: method_10103 moves it and returns it, so the
                    // shape query receives that same position. Both y and y + 1 must have a shape
                    // for which method_1110 holds.
                    if (!world.method_8320(pos.method_10103(x, y, z)).method_26220(world, pos).method_1110()
                            || !world.method_8320(pos.method_10103(x, y + 1, z)).method_26220(world, pos)
                                    .method_1110()) {
                        continue;
                    }
                    if (!world.method_8316(pos.method_10103(x, y, z)).method_15769()) {
                        continue;
                    }
                    return new class_2338(x, y, z);
                }
            }
        }
        // When no column within 32 passes, the center column at the field_13197 heightmap is used,
        // with no checks.
        return new class_2338(cx, world.method_8624(class_2902.class_2903.field_13197, cx, cz), cz);
    }

    /** Moves the player to a safe spot near the world spawn. */
    public static void placeAtSpawn(class_3222 player) {
        class_3218 overworld = player.method_5682().method_30002();
        class_2338 spawn = overworld.method_43126();
        class_2338 pos = safeSurface(overworld, spawn.method_10263(), spawn.method_10260());
        // Adding 0.5 centres the player on the block; the player's own method_36454 and
        // method_36455 values are passed back unchanged.
        player.method_14251(overworld, pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5,
                player.method_36454(), player.method_36455());
    }

    /** True when the player is stuck in blocks, or more than 6 blocks under the surface with no sky above. */
    public static boolean buried(class_3222 player) {
        class_3218 world = player.method_51469();
        if (!world.method_17892(player)) {
            return true; // stuck inside blocks
        }
        class_2338 pos = player.method_24515();
        // Example: heightmap 80 with feet at 73 gives 80 > 79, so the player is buried if
        // method_8311 is false there; feet at 74 give 80 > 80, which is false.
        return world.method_8624(class_2902.class_2903.field_13203, pos.method_10263(), pos.method_10260())
                > pos.method_10264() + 6 && !world.method_8311(pos);
    }

    /** Creates the spawn zone at the origin and plants the world spawn if needed. */
    public static void ensure(MinecraftServer server) {
        // Returns at once when the record exists, so repeated calls create one zone and set the
        // spawn only once.
        if (find(server) != null) {
            return;
        }
        class_3218 overworld = server.method_30002();
        int half = halfSide();
        // Min -half with size 2 * half + 1 covers -half to half, the same square inside tests;
        // half 50 gives min -50 and size 101. The height starts at method_31607 and spans
        // method_31605.
        ZoneBox box = ZoneBox.of(-half, overworld.method_31607(), -half,
                half * 2 + 1, overworld.method_31605(), half * 2 + 1);
        ZoneManager manager = ZoneManager.get(server);
        Zone spawn = new Zone(manager.nextId(), ZoneType.SPAWN, OWNER, OWNER_NAME,
                overworld.method_27983().method_29177().toString(), box);
        manager.add(spawn);

        // The world spawn goes to a safe surface near the origin.
        class_2338 safe = safeSurface(overworld, 0, 0);
        // The world spawn goes on safeSurface searched from the origin, with angle 0.0f.
        overworld.method_8554(safe, 0.0f);
        GalaxyMod.LOGGER.info("World spawn set to {}", safe);
        GalaxyMod.LOGGER.info("Spawn zone created around the origin, {} blocks each way,"
                + " buffer {} more", half, GalaxyConfig.get().spawnBufferWidth);
    }
}
