/*
 * One item class serves both the empty and the full container, chosen by the filled flag. Use
 * raycasts and needs a block hit; it then either turns plasma into field_10124 or places plasma in
 * a free spot. After that it exchanges the held container for the other variant. The LIQUIDS zone
 * permission is checked only on the server, while the method_8505 check and the exchange run on
 * both sides. Block changes and sounds happen only on the server.
 */
package ru.pelrabex.galaxy.item;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_2680;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_5328;

import ru.pelrabex.galaxy.fluid.GalaxyFluids;
import ru.pelrabex.galaxy.zone.ZonePermission;
import ru.pelrabex.galaxy.zone.ZoneProtection;

/**
 * Ёмкость для плазмы: пустая зачерпывает плазму, полная выливает её.
 * Оба действия проверяют защиту зоны.
 */
public class PlasmaContainerItem extends class_1792 {
    /**
     * Set in the constructor: true makes use pour, false makes it scoop.
     */
    private final boolean filled;

    public PlasmaContainerItem(boolean filled, class_1792.class_1793 settings) {
        super(settings);
        this.filled = filled;
    }

    public boolean filled() {
        return filled;
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        // The full container raycasts with field_1348 and the empty one with field_1345, so the
        // two modes look for different targets.
        class_3965 hit = method_7872(world, user,
                filled ? class_3959.class_242.field_1348 : class_3959.class_242.field_1345);
        // Any hit that is not a block hit passes with the stack unchanged.
        if (hit.method_17783() != class_239.class_240.field_1332) {
            return class_1271.method_22430(stack);
        }
        return filled ? pour(world, user, hand, stack, hit) : scoop(world, user, hand, stack, hit);
    }

    private static class_1271<class_1799> scoop(class_1937 world, class_1657 user, class_1268 hand,
                                                class_1799 stack, class_3965 hit) {
        class_2338 pos = hit.method_17777();
        // Only a plasma block can be scooped; anything else passes.
        if (!world.method_8320(pos).method_27852(GalaxyFluids.PLASMA)) {
            return class_1271.method_22430(stack);
        }
        // The client skips the zone check and goes straight to method_8505, so the sides can
        // disagree when a zone forbids liquids.
        if (!world.method_8608() && !ZoneProtection.canDo(user, world, pos, ZonePermission.LIQUIDS)) {
            return class_1271.method_22431(stack);
        }
        if (!world.method_8505(user, pos)) {
            return class_1271.method_22431(stack);
        }
        if (!world.method_8608()) {
            world.method_8501(pos, class_2246.field_10124.method_9564());
            world.method_8396(null, pos, class_3417.field_15202, class_3419.field_15248, 0.8F, 1.2F);
        }
        // The held stack is exchanged for a new filled container through class_5328.method_30012,
        // and the result becomes the returned stack.
        class_1799 full = class_5328.method_30012(stack, user, new class_1799(GalaxyItems.PLASMA_CONTAINER_FILLED));
        return class_1271.method_29237(full, world.method_8608());
    }

    private static class_1271<class_1799> pour(class_1937 world, class_1657 user, class_1268 hand,
                                               class_1799 stack, class_3965 hit) {
        class_2338 target = hit.method_17777();
        class_2680 state = world.method_8320(target);
        // If the hit block passes method_45474, plasma goes into it; otherwise it goes into the
        // neighbour on the face that was hit.
        class_2338 pos = state.method_45474() ? target : target.method_10093(hit.method_17780());
        // The chosen spot must pass method_8505 for the user and still pass method_45474; failing
        // either returns fail before the zone is checked.
        if (!world.method_8505(user, pos) || !world.method_8320(pos).method_45474()) {
            return class_1271.method_22431(stack);
        }
        if (!world.method_8608() && !ZoneProtection.canDo(user, world, pos, ZonePermission.LIQUIDS)) {
            return class_1271.method_22431(stack);
        }
        if (!world.method_8608()) {
            world.method_8501(pos, GalaxyFluids.PLASMA.method_9564());
            world.method_8396(null, pos, class_3417.field_15010, class_3419.field_15248, 0.8F, 1.0F);
        }
        class_1799 empty = class_5328.method_30012(stack, user, new class_1799(GalaxyItems.PLASMA_CONTAINER));
        return class_1271.method_29237(empty, world.method_8608());
    }
}
