/*
 * Makes the server's check for whether a player's requested move collides with blocks stricter
 * than vanilla's. The hook can only turn a false vanilla answer into true. Once certain player
 * states, admins and crawling players are exempted, it samples three points up the body at the
 * target position, then casts a ray from the current mid-body to the target mid-body. A hit from
 * either test returns true and logs a warning through tell, which keeps a static per-player
 * timestamp map so each player is logged at most once per five seconds.
 */
package ru.pelrabex.galaxy.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1934;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_4538;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.guard.Admins;
import ru.pelrabex.galaxy.race.AmphibianCrawl;

@Mixin(class_3244.class)
public abstract class StrictClipMixin {

    @Shadow
    public class_3222 field_14140;

    @ModifyReturnValue(method = "isPlayerNotCollidingWithBlocks(Lnet/minecraft/world/WorldView;Lnet/minecraft/util/math/Box;DDD)Z",
            at = @At("RETURN"))
    private boolean galaxy$noFreePassInsideBlocks(boolean vanilla, class_4538 world, class_238 box,
                                              double newX, double newY, double newZ) {
        // A true vanilla answer is passed through unchanged, so this hook never relaxes the check.
        if (vanilla || field_14140 == null) return vanilla;
        if (!GalaxyConfig.get().clipGuardEnabled) return vanilla;
        // Exempt players get false without further tests: the listed state flags, one game mode
        // and the admin list all skip the extra checks.
        if (field_14140.method_7325() || field_14140.field_5960 || field_14140.method_6113()
                || field_14140.method_6128() || field_14140.method_5765() || field_14140.method_14208()
                || field_14140.field_13974.method_14257() == class_1934.field_9220
                || Admins.is(field_14140)) return false;
        if (AmphibianCrawl.isCrawling(field_14140)) return false;

        // Samples at 0.2, 0.5 and 0.8 of the player's height, so for a 1.8-tall player the points
        // are 0.36, 0.9 and 1.44 above newY. The first occupied point returns true and the ray
        // test is not run.
        double h = field_14140.method_17682();
        for (double f : BODY) {
            if (occupied(world, newX, newY + h * f, newZ)) {
                tell(field_14140, "точка", world, class_2338.method_49637(newX, newY + h * f, newZ));
                return true;
            }
        }
        // Reached only when no body point is occupied, so a thin wall passed entirely between two
        // positions is caught by the ray instead.
        return crossed(field_14140, newX, newY, newZ, h);
    }

    @Unique
    private static final double MAX_STEP = 4.0;
    @Unique
    private static final Map<UUID, Long> TOLD = new HashMap<>();

    @Unique
    private static void tell(class_3222 player, String how, class_4538 world, class_2338 at) {
        long now = System.currentTimeMillis();
        Long last = TOLD.get(player.method_5667());
        // Within 5000 ms of this player's previous warning nothing is logged, but the caller's
        // result is unchanged.
        if (last != null && now - last < 5000L) return;
        TOLD.put(player.method_5667(), now);
        GalaxyMod.LOGGER.warn("[сторож/сквозь] {}: шаг отбит ({}) - {} в {} {} {} | игрок {} {} {} climb={}",
                player.method_7334().getName(), how,
                world.method_8320(at), at.method_10263(), at.method_10264(), at.method_10260(),
                String.format(Locale.ROOT, "%.2f", player.method_23317()),
                String.format(Locale.ROOT, "%.2f", player.method_23318()),
                String.format(Locale.ROOT, "%.2f", player.method_23321()),
                player.method_6101());
    }

    @Unique
    private static final double[] BODY = {0.2, 0.5, 0.8};

    @Unique
    private boolean crossed(class_3222 player, double newX, double newY, double newZ, double h) {
        // Both endpoints are lifted by half the height so the ray runs through the middle of the
        // body rather than along the feet.
        double mid = h * 0.5;
        class_243 from = new class_243(player.method_23317(), player.method_23318() + mid, player.method_23321());
        class_243 to = new class_243(newX, newY + mid, newZ);
        // squared distance of the step
        double step = from.method_1025(to);
        // Steps longer than 4 blocks (squared distance over 16) or effectively zero are not
        // ray-tested and count as not crossed; a 5-block step gives 25 and returns false.
        if (step > MAX_STEP * MAX_STEP || step < 1.0E-8) return false;
        // The ray uses block collider shapes, ignores fluids and takes the player as its context
        // entity.
        class_3965 hit = player.method_37908().method_17742(new class_3959(
                from, to, class_3959.class_3960.field_17558,
                class_3959.class_242.field_1348, player));
        if (hit.method_17783() != class_239.class_240.field_1332) return false;
        class_2680 state = player.method_37908().method_8320(hit.method_17777());
        // These are the same four blocks that occupied lets through, so both tests agree on what
        // may be passed.
        boolean blocked = !state.method_27852(class_2246.field_16492)
                && !state.method_27852(class_2246.field_27879)
                && !state.method_27852(class_2246.field_10343)
                && !state.method_27852(class_2246.field_10211);
        if (blocked) {
            tell(player, "луч", player.method_37908(), hit.method_17777());
        }
        return blocked;
    }

    @Unique
    private static boolean occupied(class_4538 world, double x, double y, double z) {
        // Coordinates are floored to a block position, so x = -0.3 gives block -1 with a local
        // offset of 0.7.
        class_2338 pos = class_2338.method_49637(x, y, z);
        class_2680 state = world.method_8320(pos);
        // Air and four specific blocks never count as occupied, whatever their shape.
        if (state.method_26215() || state.method_27852(class_2246.field_16492)
                || state.method_27852(class_2246.field_27879)
                || state.method_27852(class_2246.field_10343)
                || state.method_27852(class_2246.field_10211)) return false;
        class_265 shape = state.method_26220(world, pos);
        // A block with an empty collision shape is passable.
        if (shape.method_1110()) return false;
        double lx = x - pos.method_10263();
        double ly = y - pos.method_10264();
        double lz = z - pos.method_10260();
        // Each box of the shape is grown by 1.0E-4 and tested against the point in block-local
        // coordinates, so a point lying exactly on a surface counts as inside.
        for (class_238 box : shape.method_1090()) {
            if (box.method_1011(1.0E-4).method_1008(lx, ly, lz)) return true;
        }
        return false;
    }
}
