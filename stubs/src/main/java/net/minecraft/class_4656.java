// Stand-in for Minecraft 1.21.1 (intermediary names): the host's data loader reads worldgen data with it.
package net.minecraft;

/** world/gen/stateprovider/SimpleBlockStateProvider: always the one state ("minecraft:simple_state_provider"). */
public class class_4656 extends class_4651 {
    private final class_2680 field_21317;
    protected class_4656(class_2680 state) { this.field_21317 = state; }
    public class_2680 method_23455(class_5819 random, class_2338 pos) { return field_21317; }
    /** BlockStateProvider.of */
    public static class_4656 of(class_2680 state) { return new class_4656(state); }
}
