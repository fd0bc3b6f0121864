/*
 * Places an owned android when a blueprint is used on a block, server side only. It first checks
 * the player's limit from BotLimits, refuses if it is zero or if the player already owns that many
 * androids in this world, then creates, positions and installs the android. It spawns the android,
 * records a ROBOTS_PLACED stat only if the spawn succeeds, and consumes one blueprint.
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
import ru.pelrabex.galaxy.entity.AndroidEntity;
import ru.pelrabex.galaxy.entity.BotLimits;
import ru.pelrabex.galaxy.entity.GalaxyEntities;
import ru.pelrabex.galaxy.stats.PlayerStats;

/** Android blueprint: using it on a block places an android owned by the player. */
public class AndroidItem extends class_1792 {

    public AndroidItem(class_1792.class_1793 settings) {
        super(settings);
    }

    /** How many androids at once this player may have. */
    public static int limitFor(GalaxyPlayerState state) {
        return BotLimits.allowed(state);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 world = context.method_8045();
        class_1657 player = context.method_8036();
        // Client calls and calls without a player, or outside a server world, pass without doing
        // anything.
        if (world.method_8608() || player == null || !(world instanceof class_3218 serverWorld)) {
            return class_1269.field_5811;
        }
        GalaxyPlayerState state = ((GalaxyPlayerDataHolder) player).galaxy$getState();
        int limit = limitFor(state);
        // A limit of 0 or less means the player may own no androids at all.
        if (limit <= 0) {
            player.method_7353(class_2561.method_43471("galaxy.bot.too_low"), true);
            return class_1269.field_5814;
        }
        // The box spans ±30,000,000 horizontally and the world's full height, so the search covers
        // this world regardless of where the player stands.
        class_238 worldBox = new class_238(-30_000_000, world.method_31607(), -30_000_000,
            30_000_000, world.method_31600(), 30_000_000);
        long alive = world.method_18023(GalaxyEntities.ANDROID, worldBox,
            android -> player.method_5667().equals(android.ownerUuid())).size();
        // With a limit of 2 and two owned androids found, the placement is refused.
        if (alive >= limit) {
            // Refuse before the blueprint is used up.
            player.method_7353(class_2561.method_43469("galaxy.android.limit", limit), true);
            return class_1269.field_5814;
        }
        // The android goes in the block next to the clicked face, not inside the clicked block.
        class_2338 pos = context.method_8037().method_10093(context.method_8038());
        AndroidEntity android = GalaxyEntities.ANDROID.method_5883(world);
        if (android == null) {
            return class_1269.field_5814;
        }
        // Centred on the block horizontally and facing the player's yaw.
        android.method_5808(pos.method_10263() + 0.5, pos.method_10264(),
            pos.method_10260() + 0.5, player.method_36454(), 0.0f);
        android.install(player, pos);
        // Only a successful spawn counts as a placed robot.
        if (serverWorld.method_8649(android)) {
            PlayerStats.bump(state, GalaxyPlayerState.Stat.ROBOTS_PLACED, 1L);
        }
        context.method_8041().method_7934(1);
        player.method_7353(class_2561.method_43471("galaxy.android.placed"), true);
        return class_1269.field_5812;
    }
}
