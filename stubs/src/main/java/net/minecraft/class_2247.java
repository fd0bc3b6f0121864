// Stand-in for Minecraft 1.21.1 (intermediary names): a block state a command names.
package net.minecraft;

/** command/argument/BlockStateArgument: the state (its block's default; the host's commands read no properties or data). */
public class class_2247 {
    private final class_2680 field_10632;
    private final java.util.Set<class_2769<?>> field_10631;
    private final class_2487 field_10633;
    public class_2247(class_2680 state, java.util.Set<class_2769<?>> properties, class_2487 data) { field_10632 = state; field_10631 = properties; field_10633 = data; }
    public class_2680 method_9494() { return field_10632; }
    /** setBlockState: the state after its neighbours' updates (as placed) is set with those flags (air stays air). */
    public boolean method_9495(class_3218 world, class_2338 pos, int flags) {
        class_2680 state = class_2248.method_9510(field_10632, world, pos);
        if (state.method_26215()) state = field_10632;
        // Block entity data is never written here, unlike Minecraft.
        return world.method_8652(pos, state, flags);
    }
}
