// Stand-in for Fabric API (compile and in-process host only).
package net.fabricmc.fabric.api.item.v1;

import net.minecraft.class_1792;
import net.minecraft.class_1799;

/** Implemented by items (class_1792). */
public interface FabricItem {
    default class_1799 getRecipeRemainder(class_1799 stack) {
        class_1792 remainder = ((class_1792) this).method_7858();
        return remainder == null ? class_1799.field_8037 : new class_1799(remainder);
    }
}
