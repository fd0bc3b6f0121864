/*
 * Wraps one Necklace value in an item and builds its tooltip from it. The tooltip always has a
 * slot line and a level line filled with the necklace's required level. It then adds one
 * translated bonus line for each index below bonusLines(). Only for OGRE does it add a further
 * line naming the roar skill and its key.
 */
package ru.pelrabex.galaxy.item;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2561;

import ru.pelrabex.galaxy.equip.Necklace;

/** A necklace item binds one {@link Necklace} identity to its ornament stack. */
public class NecklaceItem extends class_1792 {
    /**
     * Set once in the constructor; both the necklace() accessor and the tooltip read it.
     */
    private final Necklace necklace;

    public NecklaceItem(Necklace necklace, class_1792.class_1793 settings) {
        super(settings);
        this.necklace = necklace;
    }

    public Necklace necklace() {
        return necklace;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 type) {
        tooltip.add(class_2561.method_43471("galaxy.necklace.slot").method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43469("galaxy.necklace.level", necklace.requiredLevel())
                .method_27692(class_124.field_1063));
        // Keys come from the id and the index, e.g. bonusLines() of 2 gives the keys ending in
        // .bonus.0 and .bonus.1; a count of zero adds no bonus lines.
        for (int i = 0; i < necklace.bonusLines(); i++) {
            tooltip.add(class_2561.method_43471("galaxy.necklace." + necklace.id() + ".bonus." + i)
                    .method_27692(class_124.field_1078));
        }
        if (necklace == Necklace.OGRE) {
            tooltip.add(class_2561.method_43469("galaxy.ogre.skill_key",
                    class_2561.method_43471("galaxy.ogre.skill.roar"),
                    class_2561.method_43472("key.galaxy-mod.ogre_roar")).method_27692(class_124.field_1078));
        }
    }
}
