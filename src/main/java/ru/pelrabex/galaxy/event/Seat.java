/*
 * Lets a player sit by spawning a tagged, invisible marker armor stand and making them ride it,
 * then puts them back on their feet at the stand's spot. toggle creates a seat with chat feedback
 * and an optional hunter disguise, while sitAt seats the player at a given point without messages
 * and reports success. stand dismounts the player and teleports them with the movement guards
 * excused. tickSneak stands up every sneaking seated player, and sweep removes tagged stands that
 * nobody rides. Seats are recognised only by TAG, so any stand carrying it counts as a seat.
 */
package ru.pelrabex.galaxy.event;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1531;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.cmd.HomeTeleport;
import ru.pelrabex.galaxy.cmd.SpawnCommand;
import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.guard.ClipGuard;
import ru.pelrabex.galaxy.guard.MoveGuard;
import ru.pelrabex.galaxy.mixin.ArmorStandAccessor;
import ru.pelrabex.galaxy.prof.HunterDisguise;
import ru.pelrabex.galaxy.race.Race;

/**
 * Сидение: игрок садится на невидимый неуязвимый стенд-маркер с тегом {@link #TAG}.
 */
public final class Seat {

    /**
     * isSeated, the occupancy check in sitAt and sweep all match on this tag.
     */
    private static final String TAG = "galaxy_seat";

    /** Насколько ниже ног игрока ставится стенд. */
    private static final double DROP = 0.0;

    private Seat() {
    }

    /** Сел или встал. */
    public static void toggle(class_3222 player) {
        // сесть — это тоже отмена ТП
        if (SpawnCommand.cancel(player) | HomeTeleport.cancel(player)) {
            // The non-short-circuit | makes both pending teleports get cancelled; if either one
            // was pending, this press only cancels it and the player does not sit.
            return;
        }

        if (isSeated(player)) {
            stand(player);
            return;
        }

        // сесть можно только на опоре под ногами, не в воде (кроме амфибий), не верхом и не во сне
        var world = player.method_51469();
        // Standing on the ground or having a non-air block right below the feet both count as
        // support.
        boolean grounded = player.method_24828()
                || !world.method_8320(player.method_24515().method_10074()).method_26215();

        boolean water = player.method_5799()
                && ((GalaxyPlayerDataHolder) player).galaxy$getState().race() != Race.AMPHIBIAN;

        if (player.method_5765() || !grounded || water || player.method_6113()) {
            player.method_7353(class_2561.method_43471("galaxy.sit.not_here"), true);
            return;
        }

        // Sneaking players are refused, since tickSneak would stand them up again right away.
        if (player.method_5715()) {
            player.method_7353(class_2561.method_43471("galaxy.sit.not_here"), true);
            return;
        }

        // уже внутри блока — сесть негде
        if (ClipGuard.insideBlocks(player)) {
            player.method_7353(class_2561.method_43471("galaxy.sit.not_here"), true);
            return;
        }

        class_2338 feet = player.method_24515();
        // A non-null shape means the hunter disguise is applied to this seat, and it replaces the
        // usual sat message.
        class_2680 shape = HunterDisguise.wanted(player, feet);

        class_1531 seat = class_1299.field_6131.method_5883(world);

        // If no stand could be created, nothing happens and no message is sent.
        if (seat == null) {
            return;
        }

        // With DROP at 0.0, the stand is placed at exactly the player's Y.
        seat.method_5814(player.method_23317(), player.method_23318() - DROP, player.method_23321());
        seat.method_36456(player.method_36454());
        seat.method_5648(true);
        seat.method_5684(true);
        seat.method_5875(true);
        ((ArmorStandAccessor) seat).galaxy$setMarker(true);
        seat.method_5803(true);
        seat.method_5780(TAG);

        // The stand is added to the world before riding is attempted. If riding fails, the stand
        // is discarded so that no empty seat is left behind.
        world.method_8649(seat);

        if (!player.method_5873(seat, true)) {
            seat.method_31472();
            player.method_7353(class_2561.method_43471("galaxy.sit.failed"), true);
            return;
        }

        if (shape != null) {
            HunterDisguise.apply(player, seat, feet, shape);
        } else {
            player.method_7353(class_2561.method_43471("galaxy.sit.sat"), true);
        }
    }

    /**
     * Seats the player at a given point and yaw, returning true only when they end up riding a new
     * seat. It refuses players who are already riding, sneaking or sleeping.
     */
    public static boolean sitAt(class_3222 player, double x, double y, double z, float yaw) {
        if (player.method_5765() || player.method_5715() || player.method_6113()) {
            return false;
        }

        var world = player.method_51469();

        // Any tagged stand inside this 0.6-block cube around the target point means the spot is
        // taken, so false is returned.
        class_238 spot = new class_238(x - 0.3, y - 0.3, z - 0.3, x + 0.3, y + 0.3, z + 0.3);

        if (!world.method_8390(class_1531.class, spot,
                s -> s.method_5752().contains(TAG)).isEmpty()) {
            return false;
        }

        class_1531 seat = class_1299.field_6131.method_5883(world);

        if (seat == null) {
            return false;
        }

        seat.method_5814(x, y, z);
        seat.method_36456(yaw);
        seat.method_5648(true);
        seat.method_5684(true);
        seat.method_5875(true);
        ((ArmorStandAccessor) seat).galaxy$setMarker(true);
        seat.method_5803(true);
        seat.method_5780(TAG);

        world.method_8649(seat);

        if (!player.method_5873(seat, true)) {
            seat.method_31472();
            return false;
        }

        // разворачиваем игрока туда же, куда смотрит стенд
        player.method_36456(yaw);
        // Body and head yaw are set to the same yaw, so the whole player faces the way the stand
        // does.
        player.method_5636(yaw);
        player.method_5847(yaw);
        return true;
    }

    /** Зажатый шифт поднимает сидящего игрока. */
    public static void tickSneak(MinecraftServer server) {
        for (class_3222 player : server.method_3760().method_14571()) {
            // Each call stands up every seated player who is sneaking at that moment.
            if (player.method_5715() && isSeated(player)) {
                stand(player);
            }
        }
    }

    /** Встать со стенда: игрок переносится на место стенда. */
    public static void stand(class_3222 player) {
        // The disguise state is read before end clears it, so the stood message can still be
        // skipped for a disguised player; end runs even when the player is not seated.
        boolean disguised = HunterDisguise.isDisguised(player);

        HunterDisguise.end(player);

        if (!isSeated(player)) {
            return;
        }

        var vehicle = player.method_5854();

        // Position and angles are captured before dismounting, because once the player dismounts
        // they no longer have this vehicle.
        class_243 from = vehicle.method_19538();
        float yaw = player.method_36454();
        float pitch = player.method_36455();

        player.method_5848();

        // The player is teleported to the stand's position and keeps their own yaw and pitch.
        player.method_48105(player.method_51469(), from.field_1352, from.field_1351, from.field_1350, Set.of(), yaw, pitch);

        // телепорт не считается нарушением движения
        MoveGuard.excuse(player);

        // ClipGuard is given the stand position as the player's last position before freeIfStuck
        // runs on it.
        ClipGuard.remember(player, from.field_1352, from.field_1351, from.field_1350);
        ClipGuard.freeIfStuck(player);

        if (!disguised) {
            player.method_7353(class_2561.method_43471("galaxy.sit.stood"), true);
        }
    }

    /** Сидишь на стуле? */
    public static boolean isSeated(class_3222 player) {
        return player.method_5854() instanceof class_1531 s && s.method_5752().contains(TAG);
    }

    /**
     * Убирает стенды-сиденья, на которых никто не сидит.
     */
    public static void sweep(MinecraftServer server) {
        for (class_3218 world : server.method_3738()) {
            List<class_1531> orphans = new ArrayList<>();

            // Only tagged stands without passengers are collected.
            for (class_1531 stand : world.method_18198(class_1299.field_6131,
                    s -> s.method_5752().contains(TAG) && !s.method_5782())) {

                orphans.add(stand);
            }

            // Stands are collected first and removed only after the scan ends.
            orphans.forEach(class_1297::method_31472);
        }
    }
}
