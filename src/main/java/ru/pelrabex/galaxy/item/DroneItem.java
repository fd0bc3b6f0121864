/*
 * Places a drone on the server when the item is used on a block, enforcing a per-player cap. The
 * handler reads the player's allowed count from BotLimits, counts the drones in the world whose
 * owner UUID matches, and refuses with a status message at or over the cap. Otherwise it creates
 * the drone next to the clicked face, installs it for the player and spawns it. It then bumps the
 * placement stat only if the spawn was accepted.
 */
package ru.pelrabex.galaxy.item;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1838;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2561;
import net.minecraft.class_3218;

import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.entity.BotLimits;
import ru.pelrabex.galaxy.entity.DroneEntity;
import ru.pelrabex.galaxy.entity.GalaxyEntities;
import ru.pelrabex.galaxy.stats.PlayerStats;

/**
 * Drone item, right-click placed on a block to install a {@link DroneEntity} there. The fleet
 * size is capped by {@link BotLimits}.
 */
public class DroneItem extends class_1792 {

  public DroneItem(class_1792.class_1793 settings) {
    super(settings);
  }

  /** Allowed drone count per {@link BotLimits}. */
  public static int limitFor(GalaxyPlayerState st) {
    // Pure delegation, kept public so other code can read the same cap this item enforces.
    return BotLimits.allowed(st);
  }

  @Override
  public class_1269 method_7884(class_1838 context) {
    class_1937 world = context.method_8045();
    class_1657 player = context.method_8036();
    // The client and non-server worlds get a pass result, so all counting and spawning happen
    // server side only.
    if (world.method_8608() || player == null || !(world instanceof class_3218 serverWorld)) {
      return class_1269.field_5811;
    }
    GalaxyPlayerState st =
        ((GalaxyPlayerDataHolder) player).galaxy$getState();
    int limit = limitFor(st);
    // A cap of zero or less means the player may own no drones yet, so the player gets the too_low
    // message instead of the count-based one.
    if (limit <= 0) {
      player.method_7353(class_2561.method_43471("galaxy.bot.too_low"), true);
      return class_1269.field_5814;
    }
    // The box spans ±30,000,000 on both horizontal axes and the world's full height range, so the
    // query covers every drone position in this world, not just nearby ones.
    class_238 all = new class_238(-30_000_000, world.method_31607(), -30_000_000,
        30_000_000, world.method_31600(), 30_000_000);
    long owned = world.method_18023(GalaxyEntities.DRONE, all,
        d -> player.method_5667().equals(d.ownerUuid())).size();
    // For example, with a limit of 3 and 3 owned drones, placement is refused and the message
    // shows the limit.
    if (owned >= limit) {
      player.method_7353(class_2561.method_43469("galaxy.drone.limit", limit), true);
      return class_1269.field_5814;
    }
    // The drone goes into the block adjacent to the clicked face, not into the clicked block
    // itself.
    class_2338 pos = context.method_8037().method_10093(context.method_8038());
    DroneEntity drone = GalaxyEntities.DRONE.method_5883(world);
    // If creation fails, the action fails and no item is consumed.
    if (drone == null) {
      return class_1269.field_5814;
    }
    drone.method_5725(pos, 0, 0);
    drone.install(player, pos);
    // The stat is only counted when the world accepts the spawn. The placed message and the item
    // use below run either way.
    if (serverWorld.method_8649(drone)) {
      PlayerStats.bump(st,
          GalaxyPlayerState.Stat.ROBOTS_PLACED, 1);
    }
    player.method_7353(class_2561.method_43471("galaxy.drone.placed"), true);
    context.method_8041().method_7934(1);
    return class_1269.field_5812;
  }
}
