/*
 * Item with no behaviour of its own beyond a tooltip. The tooltip shows its glove slot and a
 * damage-reduction percent taken from OgreArtifacts.BRACER_SHARE.
 */
package ru.pelrabex.galaxy.item;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2561;

import ru.pelrabex.galaxy.equip.OgreArtifacts;

/**
 * Наруч огра. Носится в слоте перчатки и срезает физический урон; расчёт в
 * {@link OgreArtifacts#reduce}.
 */
public class OgreBracerItem extends class_1792 {
    public OgreBracerItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 type) {
        tooltip.add(class_2561.method_43471("galaxy.equip.glove").method_27692(class_124.field_1080));
        // The percent is (1 − BRACER_SHARE) × 100, rounded. For example, a share of 0.8 would show
        // 20.
        tooltip.add(class_2561.method_43469("galaxy.ogre_bracer.reduce",
                Math.round((1 - OgreArtifacts.BRACER_SHARE) * 100)).method_27692(class_124.field_1078));
    }
}
