/*
 * Registers a use-item hook that stops a server player from using a stack their race refuses, and
 * exposes the refusal rule on its own. The hook passes, returning method_22430 with an empty
 * stack, for client worlds, non-class_3222 players, stacks without the class_9334.field_50075
 * component, and anything refusal allows. On refusal it shows the message key through method_7353,
 * calls method_34252 on field_7512, and returns method_22431 with the stack.
 */
package ru.pelrabex.galaxy.race;

import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.class_1271;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3489;
import net.minecraft.class_9334;

import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;

/**
 * Ограничения рас на еду: какую еду раса отказывается есть.
 */
public final class RaceFoodRules {

    private RaceFoodRules() {}

    public static void register() {
        UseItemCallback.EVENT.register((player, world, hand) -> {
            class_1799 stack = player.method_5998(hand);
            // Refusal is decided only on the server and only for class_3222 players. Every other
            // case returns the same pass result as allowed food.
            if (world.method_8608() || !(player instanceof class_3222 eater)) {
                return class_1271.method_22430(class_1799.field_8037);
            }
            // Only stacks carrying the class_9334.field_50075 component are checked; anything else
            // passes before the race is read.
            if (!stack.method_57826(class_9334.field_50075)) {
                return class_1271.method_22430(class_1799.field_8037);
            }

            Race race = ((GalaxyPlayerDataHolder) eater).galaxy$getState().race();
            String refusal = refusal(race, stack);
            if (refusal == null) {
                return class_1271.method_22430(class_1799.field_8037);
            }

            eater.method_7353(class_2561.method_43471(refusal), true);
            eater.field_7512.method_34252();
            // Returning method_22431 rather than the pass result is what separates a refused stack
            // from an allowed one.
            return class_1271.method_22431(stack);
        });
    }

    /** Ключ сообщения об отказе, если раса не может съесть предмет, или {@code null}, если может. */
    public static String refusal(Race race, class_1799 stack) {
        // field_8463 is exempt for every race because it is checked before the switch.
        if (stack.method_31574(class_1802.field_8463)) {
            return null;
        }
        // Example: a VAMPIRE using a stack tagged field_49932 passes, while an AMPHIBIAN with the
        // same stack gets galaxy.amphibian.no_food unless the stack is also tagged field_15527.
        // HUMAN, T800, ORC and GNOME fall to default and never refuse.
        return switch (race) {
            case AMPHIBIAN -> stack.method_31573(class_3489.field_15527)
                    ? null
                    : "galaxy.amphibian.no_food";
            case ELF -> stack.method_31573(class_3489.field_49932) ? "galaxy.elf.no_meat" : null;
            case VAMPIRE -> stack.method_31573(class_3489.field_49932) || stack.method_31573(class_3489.field_15527)
                    ? null
                    : "galaxy.vampire.no_food";
            default -> null;
        };
    }
}
