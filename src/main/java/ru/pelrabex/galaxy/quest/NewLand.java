/*
 * Gives a player a one-time teleport to a free overworld spot while they have not gone past the
 * home-choosing step of their first steps. register adds the /newland command and a "probe"
 * subcommand that only reports a spot; offer sends a clickable chat hint that runs /newland; use
 * runs the checks, marks the land as used and moves the player. find chooses the spot: it draws
 * random points in a square ring around the origin, drops any near a road or an existing zone in
 * this world, and then loads terrain to check the ground.
 */
package ru.pelrabex.galaxy.quest;

import java.util.List;
import java.util.Set;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_124;
import net.minecraft.class_1937;
import net.minecraft.class_2170;
import net.minecraft.class_2338;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_2680;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5819;

import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.cmd.TeleportRules;
import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.guard.FleeGuard;
import ru.pelrabex.galaxy.guard.MoveGuard;
import ru.pelrabex.galaxy.skill.SkillType;
import ru.pelrabex.galaxy.zone.Road;
import ru.pelrabex.galaxy.zone.SpawnZone;
import ru.pelrabex.galaxy.zone.Zone;
import ru.pelrabex.galaxy.zone.ZoneActions;
import ru.pelrabex.galaxy.zone.ZoneBox;
import ru.pelrabex.galaxy.zone.ZoneManager;
import ru.pelrabex.galaxy.zone.ZoneType;

/**
 * Своя земля: одноразовый перенос на свободное место в верхнем мире,
 * пока игрок не прошёл дальше шага выбора дома.
 */
public final class NewLand {
    /** запас сверх буфера спавна и keep-out */
    private static final int GAP = 24;
    /** сколько свободных точек проверить с загрузкой чанка */
    private static final int TRIES = 12;
    /** ширина кольца поиска */
    private static final int SPREAD = 800;

    /**
     * Only static methods; never instantiated.
     */
    private NewLand() {}

    public static void register() {
        CommandRegistrationCallback.EVENT.register((d, reg, env) -> d.register(
                class_2170.method_9247("newland")
                        .executes(ctx -> {
                            // Always returns 1, even when use refuses and only sends a chat
                            // message.
                            use(ctx.getSource().method_9207());
                            return 1;
                        })
                        // найти место и сказать, не перенося на него игрока — проверка
                        .then(class_2170.method_9247("probe").requires(s -> s.method_9259(2))
                                .executes(ctx -> {
                                    class_3218 world = ctx.getSource().method_9211().method_30002();
                                    // Uses the overworld's own random rather than a player's, and
                                    // never changes player state or the used flag.
                                    class_2338 spot = find(world, world.method_8409());
                                    String what = spot == null
                                            ? "не нашлось"
                                            : spot.method_10263() + " " + spot.method_10264() + " " + spot.method_10260()
                                              + " на " + world.method_8320(spot.method_10074()).method_26204().method_9539();
                                    ctx.getSource().method_9226(() -> class_2561.method_43470("[земля] " + what), false);
                                    // Returns 0 when no spot was found so the command reports
                                    // failure.
                                    return spot == null ? 0 : 1;
                                }))));
    }

    /** Может ли игрок забрать: не использовал ещё и дошёл не дальше точки выбора. */
    public static boolean eligible(class_3222 player) {
        GalaxyPlayerState s = ((GalaxyPlayerDataHolder) player).galaxy$getState();
        // Shares its rules with use: first steps up to and including the home step still count as
        // eligible.
        return !s.landUsed() && s.firstSteps() <= FirstSteps.homeStep();
    }

    /** Подсказка в чат с кнопкой, если можно. */
    public static void offer(class_3222 player, String key) {
        if (!eligible(player)) return;
        // The button is shown only in the overworld, because use refuses other worlds anyway.
        if (player.method_37908().method_27983() != class_1937.field_25179) return;
        class_2561 button = class_2561.method_43471("galaxy.newland.button")
                .method_27694(s -> s.method_10977(class_124.field_1060)
                        .method_10958(new class_2558(class_2558.class_2559.field_11750, "/newland"))
                        .method_10949(new class_2568(class_2568.class_5247.field_24342, class_2561.method_43471("galaxy.newland.hover"))));
        player.method_7353(class_2561.method_43469(key, button).method_27692(class_124.field_1080), false);
    }

    private static void use(class_3222 player) {
        GalaxyPlayerState state = ((GalaxyPlayerDataHolder) player).galaxy$getState();
        if (state.landUsed()) {
            player.method_7353(class_2561.method_43471("galaxy.newland.used").method_27692(class_124.field_1054), false);
            return;
        }
        if (state.firstSteps() > FirstSteps.homeStep()) {
            player.method_7353(class_2561.method_43471("galaxy.newland.late").method_27692(class_124.field_1054), false);
            return;
        }
        // The pattern binding gives the server world needed by find and the teleport.
        if (!(player.method_37908() instanceof class_3218 world) || world.method_27983() != class_1937.field_25179) {
            player.method_7353(class_2561.method_43471("galaxy.newland.world").method_27692(class_124.field_1054), false);
            return;
        }
        if (FleeGuard.tagged(player)) {
            player.method_7353(class_2561.method_43471("galaxy.newland.combat").method_27692(class_124.field_1061), false);
            return;
        }
        // refuseInAir is expected to tell the player itself, since nothing is sent here.
        if (TeleportRules.refuseInAir(player)) return;

        // A failed search returns before the used flag is set.
        class_2338 spot = find(world, player.method_59922());
        if (spot == null) {
            // попытка не списывается — можно попробовать ещё раз
            player.method_7353(class_2561.method_43471("galaxy.newland.none").method_27692(class_124.field_1054), false);
            return;
        }

        // списать до переноса
        state.setLandUsed(true);
        player.method_5848();
        MoveGuard.excuse(player);
        // Adding 0.5 puts the player in the middle of the block; y is the free block just above
        // the ground.
        player.method_48105(world, spot.method_10263() + 0.5, spot.method_10264(), spot.method_10260() + 0.5, Set.of(), player.method_36454(), player.method_36455());
        GalaxyMod.LOGGER.info("[земля] {} перенесён на {} {} {}",
                player.method_7334().getName(), spot.method_10263(), spot.method_10264(), spot.method_10260());

        // сообщить, какой уровень стройки нужен для дома
        int need = ZoneActions.minBuildLevel(ZoneType.HOME);
        player.method_7353(class_2561.method_43469("galaxy.newland.done", spot.method_10263(), spot.method_10260())
                .method_27692(class_124.field_1060), false);
        // The level hint is sent only when the BUILD level is still below what a home zone needs.
        if (state.level(SkillType.BUILD) < need) {
            player.method_7353(class_2561.method_43469("galaxy.newland.done_level", need)
                    .method_27692(class_124.field_1080), false);
        }
    }

    /**
     * Сухое место вдали от спавна: ни дорог, ни чужих зон рядом.
     */
    static class_2338 find(class_3218 world, class_5819 random) {
        // Inner edge of the ring: the spawn buffer half side, plus 1, plus 20, plus GAP. With a
        // half side of 100 this gives 145.
        int from = SpawnZone.bufferHalfSide() + 1 + 20 + GAP;
        // не ближе 64 блоков к мировой границе
        int cap = (int) (world.method_8621().method_11965() / 2) - 64;
        // cap is half the border size minus 64. With a border of 2000 that is 936, so outer =
        // min(145 + 800, 936) = 936.
        int outer = Math.min(from + SPREAD, cap);
        // If the border is too small to leave any ring, there is nothing to search.
        if (outer <= from) return null;

        String dim = world.method_27983().method_29177().toString();
        List<Zone> zones = ZoneManager.get(world.method_8503()).zones();
        // Half side of the clearance square: 44 on each side of the point gives a box 89 blocks
        // wide, covering the full world height.
        int reach = 44;

        int tried = 0;
        // At most 400 random draws. Only points that are clear of roads and zones count toward
        // TRIES, so at most 12 chunks are loaded per search.
        for (int i = 0; i < 400 && tried < TRIES; i++) {
            int x = random.method_39332(-outer, outer);
            int z = random.method_39332(-outer, outer);
            // Chebyshev distance: (50, 200) has max 200 ≥ 145 and is kept, (100, 100) is dropped.
            if (Math.max(Math.abs(x), Math.abs(z)) < from) continue;

            // рядом не должно быть дорог
            ZoneBox wide = ZoneBox.of(x - reach, world.method_31607(), z - reach,
                    reach * 2 + 1, world.method_31605(), reach * 2 + 1);
            if (Road.touches(dim, wide)) continue;

            // не задевать чужие зоны
            boolean taken = false;
            for (Zone zone : zones) {
                if (zone.sameWorld(world.method_27983()) && zone.box().intersects(wide)) { taken = true; break; }
            }
            if (taken) continue;
            // Counted before the terrain checks, so a point rejected below still uses up one of
            // the 12 tries.
            tried++;

            // The chunk is loaded so the heightmap and block lookups below see real terrain.
            world.method_8497(x >> 4, z >> 4);
            int y = world.method_8624(class_2902.class_2903.field_13203, x, z);
            class_2338 feet = new class_2338(x, y, z);
            // Rejects low spots: with a sea level of 63, y = 60 is skipped and y = 61 passes.
            if (y < world.method_8615() - 2) continue;

            class_2680 ground = world.method_8320(feet.method_10074());
            // The block under the feet must hold no fluid and must pass the solid-block check for
            // its position.
            if (!ground.method_26227().method_15769() || !ground.method_26212(world, feet.method_10074())) continue;
            // Feet and head blocks must both have an empty collision shape so the player is not
            // stuck inside terrain.
            if (!world.method_8320(feet).method_26220(world, feet).method_1110()) continue;
            if (!world.method_8320(feet.method_10084()).method_26220(world, feet.method_10084()).method_1110()) continue;
            // в ногах не должно быть жидкости
            if (!world.method_8320(feet).method_26227().method_15769()) continue;

            // The first point that passes every check wins; no later point is compared to it.
            return feet;
        }
        // Reached when 400 draws run out or 12 tries fail; use then leaves the land unused.
        return null;
    }
}
