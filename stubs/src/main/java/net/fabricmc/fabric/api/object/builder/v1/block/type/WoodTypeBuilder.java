// Stand-in for Fabric API (compile and in-process host only).
package net.fabricmc.fabric.api.object.builder.v1.block.type;

import net.minecraft.class_2960;
import net.minecraft.class_4719;
import net.minecraft.class_8177;

/** With no setter called, the wood type has the default sounds. */
public final class WoodTypeBuilder {
    public WoodTypeBuilder() {}

    public class_4719 register(class_2960 id, class_8177 setType) {
        return class_4719.method_24027(new class_4719(id.toString(), setType));
    }
}
