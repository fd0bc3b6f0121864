// Stand-in for Fabric API (compile and in-process host only).
package net.fabricmc.fabric.api.client.model.loading.v1;

import net.minecraft.class_1087;
import net.minecraft.class_1091;
import net.minecraft.class_2960;
import net.minecraft.class_3665;
import net.minecraft.class_7775;

public final class ModelModifier {
    private ModelModifier() {}

    @FunctionalInterface
    public interface AfterBake {
        class_1087 modifyModelAfterBake(class_1087 model, Context context);

        interface Context {
            class_2960 resourceId();

            class_1091 topLevelId();

            class_3665 settings();

            class_7775 baker();
        }
    }
}
