/*
 * Weapon whose use in the field_5808 hand calls OgreArtifacts.slam on the server and turns its
 * boolean into a success or fail result. The other hand, and any user that is not a class_3222,
 * get a pass result. The client always reports success without calling slam.
 */
package ru.pelrabex.galaxy.item;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1829;
import net.minecraft.class_1832;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import ru.pelrabex.galaxy.equip.OgreArtifacts;

/**
 * Молот огра. Использование в основной руке выполняет удар по земле
 * на сервере.
 */
public class OgreHammerItem extends class_1829 {
    public OgreHammerItem(class_1832 material, class_1792.class_1793 settings) {
        super(material, settings);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        // This check comes before the side check, so the other hand passes on both client and
        // server.
        if (hand != class_1268.field_5808) {
            return class_1271.method_22430(stack);
        }
        if (world.method_8608()) {
            return class_1271.method_29237(stack, true);
        }
        if (user instanceof class_3222 player) {
            // A false from slam gives fail on the server, while the client has already reported
            // success for the same use.
            return OgreArtifacts.slam(player, stack, hand)
                    ? class_1271.method_29237(stack, true)
                    : class_1271.method_22431(stack);
        }
        return class_1271.method_22430(stack);
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 type) {
        tooltip.add(class_2561.method_43471("galaxy.ogre.hammer.key").method_27692(class_124.field_1078));
    }
}
