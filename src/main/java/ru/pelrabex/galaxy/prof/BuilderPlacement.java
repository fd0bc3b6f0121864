package ru.pelrabex.galaxy.prof;

import net.minecraft.class_124;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5250;

import org.jetbrains.annotations.Nullable;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.guard.HeightLimits;
import ru.pelrabex.galaxy.world.Arena;
import ru.pelrabex.galaxy.world.OgreLair;
import ru.pelrabex.galaxy.zone.NuclearZoneRule;
import ru.pelrabex.galaxy.zone.Road;
import ru.pelrabex.galaxy.zone.Zone;
import ru.pelrabex.galaxy.zone.ZonePermission;
import ru.pelrabex.galaxy.zone.ZoneProtection;

/**
 * Whether a builder may place a block at a position: the arena grounds, sealed lairs, the build
 * height limit, zones, vanilla's build permission, height limits and the nuclear zone are checked.
 */
public final class BuilderPlacement {
    private BuilderPlacement() {}

    /**
     * @param block the block to place, or {@code null} to check only the position; height limits
     *              and the nuclear zone are then skipped
     *
     * @return the refusal message, or {@code null} if placing is allowed
     */
    @Nullable
    public static class_2561 refusal(class_3222 player, class_3218 world, class_2338 pos,
                               @Nullable class_2248 block, ZonePermission permission) {
        // Checks run in this order and the first refusal wins, so the arena and lair messages hide
        // later ones.
        if (Arena.insideGrounds(world, pos)) {
            return class_2561.method_43471("galaxy.builder.place.arena").method_27692(class_124.field_1061);
        }
        if (ZoneProtection.inSealedLair(player, world, pos)) {
            return class_2561.method_43471("galaxy.lair.sealed").method_27692(class_124.field_1061);
        }
        // without bypass, the ogre lair arena is closed the same way
        if (!ZoneProtection.hasBypass(player) && OgreLair.insideArena(world, pos)) {
            return class_2561.method_43471("galaxy.lair.sealed").method_27692(class_124.field_1061);
        }
        GalaxyConfig config = GalaxyConfig.get();
        if (config.buildHeightLimitEnabled && pos.method_10264() > config.buildHeightLimit) {
            return class_2561.method_43469("galaxy.build.too_high", config.buildHeightLimit)
                    .method_27692(class_124.field_1061);
        }
        Zone zone = ZoneProtection.denying(player, world, pos, permission);
        if (zone != null) {
            // A refusal on a road names the road rather than the zone that denies it.
            class_5250 why = Road.onRoad(world, pos.method_10263(), pos.method_10260())
                    ? class_2561.method_43471("galaxy.road.protected")
                    : class_2561.method_43469("galaxy.zone.protected", zone.displayName());
            return why.method_27692(class_124.field_1061);
        }
        // vanilla's own build permission
        if (!world.method_8505(player, pos)) {
            return class_2561.method_43471("galaxy.builder.place.protected").method_27692(class_124.field_1061);
        }
        // Height limits and the nuclear zone need the block, so a position-only check skips them.
        if (block != null) {
            class_2561 floor = HeightLimits.placeRefusal(player, pos, block);
            if (floor != null) {
                return floor;
            }
            class_2561 nuclear = NuclearZoneRule.refusal(player, world, pos, block);
            if (nuclear != null) {
                return nuclear;
            }
        }
        return null;
    }
}
