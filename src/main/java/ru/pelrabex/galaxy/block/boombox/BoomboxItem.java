/*
 * Lets the boombox be placed on the server only when the target position lies inside a zone whose
 * type is HOME, CITY or SPAWN. Everywhere else placement is refused and the player is told why. On
 * the client the check is skipped and normal placement runs, with the server's answer deciding the
 * result.
 */
package ru.pelrabex.galaxy.block.boombox;

import net.minecraft.class_124;
import net.minecraft.class_1657;
import net.minecraft.class_1747;
import net.minecraft.class_1750;
import net.minecraft.class_1792;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import ru.pelrabex.galaxy.zone.Zone;
import ru.pelrabex.galaxy.zone.ZoneManager;
import ru.pelrabex.galaxy.zone.ZoneType;

/**
 * Boombox item: on the server it can only be placed inside a HOME, CITY or SPAWN zone.
 * Off-zone placement is denied here.
 */
public class BoomboxItem extends class_1747 {

    public BoomboxItem(class_2248 block, class_1792.class_1793 settings) {
        super(block, settings);
    }

    @Override
    protected boolean method_7709(class_1750 context, class_2680 state) {
        class_1937 world = context.method_8045();
        if (world instanceof class_3218 serverWorld) {
            class_1657 player = context.method_8036();
            // Placement with no player behind it is refused outright on the server.
            if (player == null) return false;

            // The zone is looked up by dimension and by the position the block would occupy; null
            // means the position is in no zone.
            Zone zone = ZoneManager.get(serverWorld.method_8503()).zoneAt(world.method_27983(), context.method_8037());
            boolean carryable = zone != null && (zone.type() == ZoneType.HOME
                    || zone.type() == ZoneType.CITY || zone.type() == ZoneType.SPAWN);

            if (!carryable) {
                if (player instanceof class_3222 serverPlayer) {
                    serverPlayer.method_7353(class_2561.method_43471("galaxy.boombox.only_home").method_27692(class_124.field_1061), true);
                    // Resyncs the player's open screen handler so the client's inventory matches
                    // the server after the refusal.
                    serverPlayer.field_7512.method_34252();
                }
                // Returning false skips the super call, so no block is set.
                return false;
            }
        }
        return super.method_7709(context, state);
    }
}
