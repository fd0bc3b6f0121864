package ru.pelrabex.galaxy.item;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1738;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_9290;
import net.minecraft.class_9334;

/**
 * Lead plating for a worn chestplate: marks it with a flag and a lore line,
 * and a plated chestplate cuts explosion damage by 30%.
 */
public class LeadPlatingItem extends class_1792 {

    /** Damage reduction in percent. */
    public static final int PERCENT = 30;
    /** Explosion damage multiplier for a plated chestplate. */
    public static final float FACTOR = 1f - PERCENT / 100f;
    private static final class_2583 LORE_STYLE = class_2583.field_24360.method_10977(class_124.field_1080).method_10978(false);

    public LeadPlatingItem(class_1792.class_1793 settings) {
        super(settings);
    }

    /** Whether the stack carries the plating flag. */
    public static boolean plated(class_1799 stack) {
        // Empty stacks are never plated; a missing flag component counts as not plated.
        return !stack.method_7960() && stack.method_57825(GalaxyComponents.LEAD_PLATED, false);
    }

    /** Whether the stack is chest armour that can take the plating. */
    public static boolean fits(class_1799 stack) {
        // Only armour items whose slot is the chest qualify; elytra and other chest items that are
        // not armour do not.
        return stack.method_7909() instanceof class_1738 armor && armor.method_7685() == class_1304.field_6174;
    }

    /** Explosion damage multiplier for the entity's chest armour. */
    public static float blastFactor(class_1309 entity) {
        // Returns 0.7 for a plated chestplate, otherwise 1, so callers can always multiply.
        return plated(entity.method_6118(class_1304.field_6174)) ? FACTOR : 1f;
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 plating = user.method_5998(hand);
        class_1799 chest = user.method_6118(class_1304.field_6174);
        // A missing or non-armour chestplate, or one that is already plated, refuses the use and
        // keeps the plating.
        if (!fits(chest) || plated(chest)) {
            if (!world.method_8608()) {
                user.method_7353(class_2561.method_43471(fits(chest) ? "galaxy.lead_plating.already" : "galaxy.lead_plating.no_chest"), true);
            }
            return class_1271.method_22431(plating);
        }
        if (!world.method_8608()) {
            apply(chest);
            plating.method_57008(1, user);
            world.method_43128(null, user.method_23317(), user.method_23318(), user.method_23321(),
                    class_3417.field_22463, class_3419.field_15248, 1f, 0.8f);
            user.method_7353(class_2561.method_43469("galaxy.lead_plating.done", PERCENT), true);
        }
        // Success on both sides; the client result differs only in its boolean flag.
        return class_1271.method_29237(plating, world.method_8608());
    }

    /** Sets the plating flag on the chestplate and adds the lore line. */
    public static void apply(class_1799 chest) {
        chest.method_57379(GalaxyComponents.LEAD_PLATED, true);
        // Existing lore is kept, and the plating line is appended after it.
        class_9290 lore = chest.method_57825(class_9334.field_49632, class_9290.field_49340);
        chest.method_57379(class_9334.field_49632, lore.method_57499(
                class_2561.method_43469("galaxy.lead_plating.lore", PERCENT).method_10862(LORE_STYLE)));
    }
}
