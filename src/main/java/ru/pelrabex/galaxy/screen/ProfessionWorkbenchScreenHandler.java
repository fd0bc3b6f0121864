/*
 * Crafting-table handler with its own screen type and block check, plus a recolour action for
 * force-field generator items. canRecolour scans grid slots 1–9, skipping slot 0, for at least one
 * generator and one wrench. recolour repeats that check and requires the server player's
 * profession to be ENGINEER. It then writes the chosen colour into every generator stack in the
 * grid, wears each wrench stack by 1, plays a sound and shows the colour message.
 */
package ru.pelrabex.galaxy.screen;

import net.minecraft.class_1304;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1714;
import net.minecraft.class_1767;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3914;
import net.minecraft.class_3917;
import net.minecraft.class_9334;

import ru.pelrabex.galaxy.block.GalaxyBlocks;
import ru.pelrabex.galaxy.block.field.ForceFieldGeneratorItem;
import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.item.GalaxyItems;
import ru.pelrabex.galaxy.prof.Profession;

/** Crafting table that also lets an Engineer recolour force-field generators with a wrench. */
public class ProfessionWorkbenchScreenHandler extends class_1714 {
    private final class_3914 context;

    public ProfessionWorkbenchScreenHandler(int syncId, class_1661 inventory) {
        this(syncId, inventory, class_3914.field_17304);
    }

    public ProfessionWorkbenchScreenHandler(int syncId, class_1661 inventory, class_3914 context) {
        super(syncId, inventory, context);
        this.context = context;
    }

    @Override
    public class_3917<?> method_17358() {
        return GalaxyScreenHandlers.WORKBENCH;
    }

    @Override
    public boolean method_7597(class_1657 player) {
        // Validity goes through context against GalaxyBlocks.PROFESSION_WORKBENCH.
        return method_17695(this.context, player, GalaxyBlocks.PROFESSION_WORKBENCH);
    }

    /** Есть генератор и ключ в сетке — иначе и смысла нет. */
    public boolean canRecolour() {
        boolean generators = false;
        boolean wrench = false;
        // Both flags accumulate across all nine slots, so the generator and the wrench can be in
        // any cells.
        for (int slot = 1; slot <= 9; slot++) {
            class_1799 stack = method_7611(slot).method_7677();
            generators |= stack.method_31574(GalaxyBlocks.FORCE_FIELD_GENERATOR_ITEM);
            wrench |= stack.method_31574(GalaxyItems.WRENCH);
        }
        return generators && wrench;
    }

    /** Перекрашивает генераторы в сетке в {@code colour} и изнашивает ключ. */
    public void recolour(class_3222 player, class_1767 colour) {
        if (!canRecolour()) return;
        // The player is cast to GalaxyPlayerDataHolder. A non-engineer gets the not_engineer
        // message, and no stack is changed.
        if (((GalaxyPlayerDataHolder) player).galaxy$getState().profession() != Profession.ENGINEER) {
            player.method_7353(class_2561.method_43471("galaxy.wrench.not_engineer"), true);
            return;
        }
        for (int slot = 1; slot <= 9; slot++) {
            class_1799 stack = method_7611(slot).method_7677();
            if (stack.method_31574(GalaxyBlocks.FORCE_FIELD_GENERATOR_ITEM)) {
                // Стандартный цвет — это отсутствие компонента.
                if (colour == ForceFieldGeneratorItem.DEFAULT) stack.method_57381(class_9334.field_49620);
                else stack.method_57379(class_9334.field_49620, colour);
                // method_7668 is called on each slot whose stack was changed in place.
                method_7611(slot).method_7668();
            } else if (stack.method_31574(GalaxyItems.WRENCH)) {
                // Ключ изнашивается на единицу.
                stack.method_7970(1, player, class_1304.field_6173);
                method_7611(slot).method_7668();
            }
        }
        // Called once after all slots are handled.
        method_7623();
        // The sound is played at the player's position with volume 0.5 and pitch 1.6.
        player.method_37908().method_8396(null, player.method_24515(),
                class_3417.field_14891, class_3419.field_15245, 0.5f, 1.6f);
        // The colour name is a translation key, "color.minecraft." plus colour.method_7792(),
        // placed into the galaxy.force_field.colour message.
        player.method_7353(class_2561.method_43469("galaxy.force_field.colour",
                class_2561.method_43471("color.minecraft." + colour.method_7792())), true);
    }
}
