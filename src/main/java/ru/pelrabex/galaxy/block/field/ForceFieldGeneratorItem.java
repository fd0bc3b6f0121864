package ru.pelrabex.galaxy.block.field;

import net.minecraft.class_1304;
import net.minecraft.class_1657;
import net.minecraft.class_1735;
import net.minecraft.class_1747;
import net.minecraft.class_1767;
import net.minecraft.class_1769;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2248;
import net.minecraft.class_2561;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5536;
import net.minecraft.class_5630;
import net.minecraft.class_9334;

import ru.pelrabex.galaxy.block.GalaxyBlocks;
import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.item.GalaxyItems;
import ru.pelrabex.galaxy.prof.Profession;

/**
 * The generator as an item: its colour is stored on the stack and can be
 * changed by engineers with a dye or a wrench.
 */
public class ForceFieldGeneratorItem extends class_1747 {

    public static final class_1767 DEFAULT = class_1767.field_7951;

    public ForceFieldGeneratorItem(class_2248 block, class_1792.class_1793 settings) {
        super(block, settings);
    }

    /** The colour a stack of this item was dyed (the default when it never was). */
    public static class_1767 colourOf(class_1799 stack) {
        class_1767 colour = stack.method_57824(class_9334.field_49620);
        // A stack with no colour component is treated as the default colour.
        return colour == null ? DEFAULT : colour;
    }

    /** A stack of the item dyed {@code colour}, the default colour leaving the stack bare. */
    public static class_1799 of(class_1767 colour, int count) {
        class_1799 stack = new class_1799(GalaxyBlocks.FORCE_FIELD_GENERATOR_ITEM, count);
        // The default colour is never stored, so default stacks stack with plain ones.
        if (colour != DEFAULT) {
            stack.method_57379(class_9334.field_49620, colour);
        }
        return stack;
    }

    /**
     * Clicking the stack with a dye sets its colour, with a wrench cycles it to
     * the next one; only engineers may do so. The wrench takes one point of
     * damage, the dye is consumed.
     */
    @Override
    public boolean method_31566(class_1799 stack, class_1799 otherStack, class_1735 slot, class_5536 clickType,
                                class_1657 player, class_5630 cursorStackReference) {
        boolean wrench = otherStack.method_31574(GalaxyItems.WRENCH);
        boolean dye = otherStack.method_7909() instanceof class_1769;
        // Only the secondary click with a wrench or dye is handled; everything else goes to the
        // default behaviour.
        if (clickType != class_5536.field_27014 || !(wrench || dye)) return false;
        // The client claims the click but leaves the change to the server.
        if (player.method_37908().method_8608()) return true;

        // Non-engineers are refused with a message, yet the click is still consumed.
        if (((GalaxyPlayerDataHolder) player).galaxy$getState().profession() != Profession.ENGINEER) {
            player.method_7353(class_2561.method_43471("galaxy.wrench.not_engineer"), true);
            return true;
        }

        class_1767 current = colourOf(stack);
        class_1767 next = dye
                ? ((class_1769) otherStack.method_7909()).method_7802()
                : class_1767.values()[(current.ordinal() + 1) % class_1767.values().length];
        // Setting the default removes the component instead of storing it, keeping the same bare
        // form as of().
        if (next == DEFAULT) {
            stack.method_57381(class_9334.field_49620);
        } else {
            stack.method_57379(class_9334.field_49620, next);
        }

        if (wrench) {
            // The damage is charged as if the wrench were in the main hand.
            otherStack.method_7970(1, player, class_1304.field_6173);
        } else {
            otherStack.method_7934(1);
        }
        player.method_37908().method_8396(null, player.method_24515(),
                class_3417.field_14891, class_3419.field_15248, 0.5f, 1.6f);
        player.method_7353(class_2561.method_43469("galaxy.force_field.colour",
                class_2561.method_43471("color.minecraft." + next.method_7792())), true);
        return true;
    }

    @Override
    public class_2561 method_7864(class_1799 stack) {
        class_1767 colour = colourOf(stack);
        // Default-coloured stacks show the plain item name.
        if (colour == DEFAULT) return super.method_7864(stack);
        return class_2561.method_43469("galaxy.force_field.item_name",
                super.method_7864(stack),
                class_2561.method_43471("color.minecraft." + colour.method_7792()));
    }
}
