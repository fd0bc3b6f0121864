// Stand-in for Fabric API (compile and in-process host only).
package net.fabricmc.fabric.api.object.builder.v1.block.type;

import net.minecraft.class_2960;
import net.minecraft.class_8177;

/** With no setter called, the set type has the wooden defaults. */
public final class BlockSetTypeBuilder {
    public BlockSetTypeBuilder() {}

    public class_8177 register(class_2960 id) {
        return class_8177.method_49233(new class_8177(id.toString()));
    }
}
