/*
 * Lets a hunter with an empty main hand interact with another player from behind to try to take
 * one item. The use-entity callback filters for server side, main hand and player-on-player, then
 * checks the empty hand, the HUNTER profession and the back cone. attempt applies a per-thief
 * cooldown kept in LAST_TRY and refuses on spawn or road ground. Then one 0–99 roll chooses
 * between stealing, getting caught for karma, or a miss. A handled try returns field_5812; every
 * rejected case returns field_5811.
 */
package ru.pelrabex.galaxy.prof;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3532;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.karma.Karma;
import ru.pelrabex.galaxy.zone.Road;
import ru.pelrabex.galaxy.zone.SpawnZone;

/**
 * Охотничья кража: охотник с пустой рукой, взаимодействуя с игроком со спины,
 * пытается утянуть у него один предмет. Неудача может обернуться поимкой и кармой.
 */
public final class HunterTheft {

    /** Половина угла конуса за спиной жертвы, в градусах. */
    private static final double BACK_ANGLE_DEGREES = 40.0;

    /**
     * Maps a thief's UUID to the wall-clock milliseconds of their last counted attempt. Entries
     * stay until forget removes them.
     */
    private static final Map<UUID, Long> LAST_TRY = new HashMap<>();

    private HunterTheft() {
    }

    public static void register() {
        UseEntityCallback.EVENT.register((player, world, hand, entity, hit) -> {
            // On the client side (method_8608) the callback returns field_5811 at once, so all
            // theft logic runs only on the server.
            if (world.method_8608() || hand != class_1268.field_5808
                    || !(player instanceof class_3222 thief)
                    || !(entity instanceof class_3222 victim)
                    || thief == victim) {
                return class_1269.field_5811;
            }
            if (!thief.method_6047().method_7960()
                    || ((GalaxyPlayerDataHolder) thief).galaxy$getState().profession() != Profession.HUNTER
                    || !behind(thief, victim)) {
                return class_1269.field_5811;
            }
            attempt(thief, victim);
            return class_1269.field_5812;
        });
    }

    /**
     * The test uses only horizontal x/z offsets; height differences between the players are
     * ignored.
     */
    private static boolean behind(class_3222 thief, class_3222 victim) {
        double x = thief.method_23317() - victim.method_23317();
        double z = thief.method_23321() - victim.method_23321();
        double len = Math.sqrt(x * x + z * z);
        // If the thief stands at the victim's exact x/z, the direction is undefined and the result
        // counts as not behind.
        if (len < 0.001) {
            return false;
        }
        // Builds a unit facing vector from the victim's field_6283 yaw, converted from degrees to
        // radians.
        float yaw = victim.field_6283 * (float) (Math.PI / 180.0);
        double fx = -class_3532.method_15374(yaw);
        double fz = class_3532.method_15362(yaw);
        // cos угла между "на тебя" и лицом жертвы — у спины он отрицателен.
        double cos = (x * fx + z * fz) / len;
        // The threshold -cos 40° is about -0.766, which accepts a 40° cone on either side of
        // straight behind. A thief exactly behind gives -1 and passes; a thief directly beside
        // gives 0 and fails.
        return cos <= -Math.cos(Math.toRadians(BACK_ANGLE_DEGREES));
    }

    private static void attempt(class_3222 thief, class_3222 victim) {
        GalaxyConfig config = GalaxyConfig.get();
        long now = System.currentTimeMillis();
        Long last = LAST_TRY.get(thief.method_5667());
        // The cooldown is set in seconds and compared in milliseconds. For example, 30 seconds
        // becomes 30000 ms.
        if (last != null && now - last < (long) config.hunterTheftCooldownSeconds * 1000L) {
            thief.method_7353(class_2561.method_43471("galaxy.theft.cooldown"), true);
            return;
        }
        // На спавне и на дорогах красть нельзя.
        if (SpawnZone.inside(victim.method_37908(), victim.method_24515())
                || Road.onRoad(victim.method_37908(),
                    victim.method_31477(), victim.method_31479())) {
            thief.method_7353(class_2561.method_43471("galaxy.theft.safe_ground"), true);
            return;
        }
        // The timestamp is stored only after the cooldown and safe-ground checks pass, so a
        // refused try does not restart the cooldown.
        LAST_TRY.put(thief.method_5667(), now);
        int roll = thief.method_59922().method_43048(100);
        // method_43048(100) gives 0–99. With a theft chance of 20 and a caught chance of 30, rolls
        // 0–19 steal, 20–49 are caught, and 50–99 miss.
        if (roll < config.hunterTheftChance) {
            steal(thief, victim);
        } else if (roll < config.hunterTheftChance + config.hunterTheftCaughtChance) {
            victim.method_7353(class_2561.method_43469("galaxy.theft.caught_victim", thief.method_5477())
                    .method_27692(class_124.field_1061), false);
            Karma.mark(thief, config.hunterTheftKarma);
            thief.method_7353(class_2561.method_43469("galaxy.theft.caught_thief", config.hunterTheftKarma)
                    .method_27692(class_124.field_1061), false);
        } else {
            thief.method_7353(class_2561.method_43471("galaxy.theft.miss"), true);
        }
    }

    private static void steal(class_3222 thief, class_3222 victim) {
        class_1661 inventory = victim.method_31548();
        List<Integer> slots = new ArrayList<>();
        // Scans only indices 0–35 of field_7547 and skips the one equal to field_7545. Empty
        // stacks are never picked.
        for (int i = 0; i < 36; i++) {
            if (i != inventory.field_7545 && !inventory.field_7547.get(i).method_7960()) {
                slots.add(i);
            }
        }
        if (slots.isEmpty()) {
            thief.method_7353(class_2561.method_43471("galaxy.theft.empty"), true);
            return;
        }
        // Picks uniformly among the collected non-empty slots.
        int slot = slots.get(thief.method_59922().method_43048(slots.size()));
        // method_7971(1) takes a single item from the chosen stack. Its name is read from the
        // taken stack for the message.
        class_1799 taken = inventory.field_7547.get(slot).method_7971(1);
        class_2561 takenName = taken.method_7964();
        inventory.method_5431();
        // If method_7394 cannot place the item in the thief's inventory, the item goes to
        // method_7328 instead.
        if (!thief.method_31548().method_7394(taken)) {
            thief.method_7328(taken, false);
        }
        thief.method_7353(class_2561.method_43469("galaxy.theft.stole", takenName, victim.method_5477()), true);
    }

    /**
     * Removing the entry means the player's next try starts with no cooldown.
     */
    public static void forget(UUID player) {
        LAST_TRY.remove(player);
    }
}
