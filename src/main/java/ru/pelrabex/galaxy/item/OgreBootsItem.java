/*
 * Armor piece fixed to one equipment slot constant, with its material supplied by the caller. Its
 * only added behaviour is a tooltip line naming the haste skill and its key.
 */
package ru.pelrabex.galaxy.item;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1738;
import net.minecraft.class_1741;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2561;
import net.minecraft.class_6880;

/**
 * Сапоги огра. В подсказке — клавиша навыка ускорения.
 */
public class OgreBootsItem extends class_1738 {
    public OgreBootsItem(class_6880<class_1741> material, class_1792.class_1793 settings) {
        super(material, class_1738.class_8051.field_41937, settings);
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 type) {
        // The skill_key template gets two arguments, the haste skill name and the ogre_haste key;
        // this is the same template the OGRE necklace uses for roar.
        tooltip.add(class_2561.method_43469("galaxy.ogre.skill_key",
                class_2561.method_43471("galaxy.ogre.skill.haste"),
                class_2561.method_43472("key.galaxy-mod.ogre_haste")).method_27692(class_124.field_1078));
    }
}
