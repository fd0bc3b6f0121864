// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/render/entity/model/ModelWithArms */
public interface class_3881 {
    void method_2803(class_1306 arm, class_4587 matrices);
}
