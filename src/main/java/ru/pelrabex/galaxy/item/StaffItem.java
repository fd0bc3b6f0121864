/*
 * Lets an elf right-click dirt-type ground to turn it into a fixed block, with sound, particles
 * and one point of wear on the staff. Only three block types are accepted, and the server does the
 * change. Players who are not elves get a message instead.
 */
package ru.pelrabex.galaxy.item;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1304;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1838;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

import ru.pelrabex.galaxy.race.ElfRules;

/**
 * Посох: в руках эльфа превращает землю, по которой кликнули, в другой блок.
 */
public class StaffItem extends class_1792 {

    public StaffItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 world = context.method_8045();
        class_2338 pos = context.method_8037();
        class_1657 player = context.method_8036();

        class_2680 state = world.method_8320(pos);

        // Any other block passes, so the click falls through to normal handling.
        if (!state.method_27852(class_2246.field_10566) && !state.method_27852(class_2246.field_10253)
                && !state.method_27852(class_2246.field_28685)) {
            return class_1269.field_5811;
        }

        // The client reports success without changing the world; the server performs the
        // conversion.
        if (world.method_8608()) return class_1269.field_5812;

        if (player != null && ElfRules.isElf(player)) {
            world.method_8501(pos, class_2246.field_10219.method_9564());
            world.method_8396(null, pos, class_3417.field_14653, class_3419.field_15245, 0.8f, 1.2f);

            if (world instanceof class_3218 serverWorld) {
                // Eight particles centred just above the block's top, spread 0.3 horizontally and
                // 0.1 vertically, with zero speed.
                serverWorld.method_14199(
                        class_2398.field_11211,
                        pos.method_10263() + 0.5, pos.method_10264() + 1.1, pos.method_10260() + 0.5,
                        8,
                        0.3, 0.1, 0.3,
                        0.0
                );
            }

            // Wear is charged to the equipment slot of the hand that was used, main or off.
            context.method_8041().method_7970(1, player, context.method_20287() == class_1268.field_5808
                    ? class_1304.field_6173
                    : class_1304.field_6171);

            return class_1269.field_5812;
        }

        if (player != null) {
            player.method_7353(class_2561.method_43471("galaxy.staff.not_elf"), true);
        }

        // Reached by non-elves, and without any message when there is no player.
        return class_1269.field_5814;
    }
}
