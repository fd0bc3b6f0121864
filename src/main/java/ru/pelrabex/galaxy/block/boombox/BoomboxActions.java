/*
 * Handles a boombox choice that a player sends as "x,y,z|station". Nothing from the string is used
 * until the server has checked it: the coordinates must parse, the player must be in reach, a
 * BoomboxBlockEntity must sit at the position, and ZoneProtection must allow use. An empty name
 * switches the boombox off. Otherwise the name must match a station from RadioStations exactly;
 * BoomboxBlockEntity.setStation stores it, and an action-bar message also reports whether the
 * block has redstone power.
 */
package ru.pelrabex.galaxy.block.boombox;

import net.minecraft.class_124;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import ru.pelrabex.galaxy.radio.RadioStation;
import ru.pelrabex.galaxy.radio.RadioStations;
import ru.pelrabex.galaxy.zone.ZoneProtection;

/** Serverside choice reaction from the boombox screen (payload {@code "x,y,z|station"}).
 *  The server re-resolves everything and trusts nothing from the client. */
public final class BoomboxActions {

    /**
     * Checked against a squared distance, so 64 means 8 blocks from the block centre and no square
     * root is needed.
     */
    private static final double REACH_SQUARED = 64.0;

    private BoomboxActions() {}

    public static void choose(class_3222 player, String value) {
        // Only the first bar splits the string, so "1,2,3|a|b" gives the name "a|b", which then
        // has to match a station exactly.
        int bar = value.indexOf('|');
        if (bar < 0) return;
        String[] xyz = value.substring(0, bar).split(",");
        // Malformed coordinates, whether a wrong count or a non-number, end the call with no
        // message to the player.
        if (xyz.length != 3) return;
        class_2338 pos;
        try {
            pos = new class_2338(Integer.parseInt(xyz[0].trim()), Integer.parseInt(xyz[1].trim()), Integer.parseInt(xyz[2].trim()));
        } catch (NumberFormatException broken) {
            return;
        }
        String name = value.substring(bar + 1).trim();

        class_3218 world = player.method_51469();
        // Measured to the block centre: for a block at (0,64,0) the centre is (0.5,64.5,0.5), and
        // a player 9 blocks away gives 81 > 64, so only the "far" message is sent.
        if (player.method_5707(pos.method_46558()) > REACH_SQUARED) {
            player.method_7353(class_2561.method_43471("galaxy.boombox.far").method_27692(class_124.field_1061), true);
            return;
        }
        // The pattern binds the entity only when it is a boombox; any other block or an empty
        // position ends the call silently.
        if (!(world.method_8321(pos) instanceof BoomboxBlockEntity boombox)) return;
        if (!ZoneProtection.canUse(player, world, pos, ZoneProtection.useRight(world.method_8320(pos), boombox))) return;

        if (name.isEmpty()) {
            boombox.setStation("");
            player.method_7353(class_2561.method_43471("galaxy.boombox.off").method_27692(class_124.field_1080), true);
            return;
        }

        RadioStation station = null;
        for (RadioStation candidate : RadioStations.all()) {
            // The match is on the trimmed name and is case-sensitive, and the first matching
            // station in RadioStations.all() wins.
            if (candidate.name().equals(name)) { station = candidate; break; }
        }
        if (station == null) {
            player.method_7353(class_2561.method_43471("galaxy.boombox.no_station").method_27692(class_124.field_1061), true);
            return;
        }

        boombox.setStation(station.name());
        if (!world.method_49803(pos)) {
            // The station is kept, but the boombox only plays with redstone power.
            player.method_7353(class_2561.method_43469("galaxy.boombox.unpowered", station.name()).method_27692(class_124.field_1054), true);
            return;
        }
        player.method_7353(class_2561.method_43469("galaxy.boombox.playing", station.name()).method_27692(class_124.field_1060), true);
    }
}
