// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/**
 * block/entity/AbstractFurnaceBlockEntity: input (0), fuel (1) and output (2). While it burns it
 * cooks the input by the first matching recipe of its type into the output; a fuel item is burnt
 * when the input can be cooked and nothing burns.
 */
public abstract class class_2609 extends class_2624 {
    protected class_2371<class_1799> field_11984 = class_2371.method_10213(3, class_1799.field_8037);
    int field_11981;
    int field_11980;
    int field_11989;
    int field_11988;
    private final class_3956<? extends class_1874> recipeType;
    protected final class_3913 field_17374 = new class_3913() {
        public int method_17390(int index) {
            return switch (index) { case 0 -> field_11981; case 1 -> field_11980; case 2 -> field_11989; case 3 -> field_11988; default -> 0; };
        }
        public void method_17391(int index, int value) {
            switch (index) { case 0 -> field_11981 = value; case 1 -> field_11980 = value; case 2 -> field_11989 = value; case 3 -> field_11988 = value; default -> { } }
        }
        public int method_17389() { return 4; }
    };
    protected class_2609(class_2591<?> blockEntityType, class_2338 pos, class_2680 state, class_3956<? extends class_1874> recipeType) {
        super(blockEntityType, pos, state);
        this.recipeType = recipeType;
    }
    /** Fuel burn times in ticks (the vanilla fuels the host has). */
    public static java.util.Map<class_1792, Integer> method_11196() {
        java.util.Map<class_1792, Integer> map = new java.util.LinkedHashMap<>();
        method_11202(map, class_1802.field_8797, 16000);
        method_11202(map, class_1802.field_8894, 2400);
        method_11202(map, class_1802.field_8713, 1600);
        method_11202(map, class_1802.field_8665, 1600);
        return map;
    }
    private static void method_11202(java.util.Map<class_1792, Integer> fuelTimes, class_1935 item, int fuelTime) { fuelTimes.put(item.method_8389(), fuelTime); }
    private boolean method_11201() { return field_11981 > 0; }
    public static void method_31651(class_1937 world, class_2338 pos, class_2680 state, class_2609 blockEntity) {
        boolean wasBurning = blockEntity.method_11201();
        boolean dirty = false;
        if (blockEntity.method_11201()) blockEntity.field_11981--;
        class_1799 fuel = blockEntity.field_11984.get(1);
        class_1799 input = blockEntity.field_11984.get(0);
        boolean hasInput = !input.method_7960();
        boolean hasFuel = !fuel.method_7960();
        if (blockEntity.method_11201() || hasFuel && hasInput) {
            class_8786<?> recipe = hasInput ? world.method_8433().method_8132(blockEntity.recipeType, new class_9696(input), world).orElse(null) : null;
            int max = blockEntity.method_5444();
            if (!blockEntity.method_11201() && method_11192(world.method_30349(), recipe, blockEntity.field_11984, max)) {
                blockEntity.field_11981 = blockEntity.method_11200(fuel);
                blockEntity.field_11980 = blockEntity.field_11981;
                if (blockEntity.method_11201()) {
                    dirty = true;
                    // The fuel stack only shrinks here; Minecraft puts the fuel item's recipe
                    // remainder, such as a bucket, into the emptied fuel slot.
                    if (hasFuel) fuel.method_7934(1);
                }
            }
            if (blockEntity.method_11201() && method_11192(world.method_30349(), recipe, blockEntity.field_11984, max)) {
                blockEntity.field_11989++;
                if (blockEntity.field_11989 == blockEntity.field_11988) {
                    blockEntity.field_11989 = 0;
                    blockEntity.field_11988 = method_17029(world, blockEntity);
                    // The finished recipe is not recorded here, whereas Minecraft records it so
                    // that the experience can be collected later.
                    method_11203(world.method_30349(), recipe, blockEntity.field_11984, max);
                    dirty = true;
                }
            } else {
                blockEntity.field_11989 = 0;
            }
        } else if (!blockEntity.method_11201() && blockEntity.field_11989 > 0) {
            blockEntity.field_11989 = Math.clamp(blockEntity.field_11989 - 2, 0, blockEntity.field_11988);
        }
        if (wasBurning != blockEntity.method_11201()) {
            dirty = true;
            state = state.method_11657(class_2363.field_11105, blockEntity.method_11201());
            world.method_8652(pos, state, 3);
        }
        if (dirty) blockEntity.method_5431();
    }
    private static boolean method_11192(class_5455 registryManager, class_8786<?> recipe, class_2371<class_1799> slots, int count) {
        if (slots.get(0).method_7960() || recipe == null) return false;
        class_1799 result = ((class_1874) recipe.comp_1933()).method_8110(registryManager);
        if (result.method_7960()) return false;
        class_1799 output = slots.get(2);
        if (output.method_7960()) return true;
        if (!class_1799.method_31577(output, result)) return false;
        return output.method_7947() < count && output.method_7947() < output.method_7914() || output.method_7947() < result.method_7914();
    }
    private static boolean method_11203(class_5455 registryManager, class_8786<?> recipe, class_2371<class_1799> slots, int count) {
        if (!method_11192(registryManager, recipe, slots, count)) return false;
        class_1799 input = slots.get(0);
        class_1799 result = ((class_1874) recipe.comp_1933()).method_8110(registryManager);
        class_1799 output = slots.get(2);
        if (output.method_7960()) slots.set(2, result.method_7972());
        else if (class_1799.method_31577(output, result)) output.method_7933(1);
        // Minecraft also turns a bucket in the fuel slot into a water bucket when a wet sponge is
        // dried; this stub does not.
        input.method_7934(1);
        return true;
    }
    protected int method_11200(class_1799 fuel) { return fuel.method_7960() ? 0 : method_11196().getOrDefault(fuel.method_7909(), 0); }
    private static int method_17029(class_1937 world, class_2609 furnace) {
        class_9696 input = new class_9696(furnace.method_5438(0));
        return world.method_8433().method_8132(furnace.recipeType, input, world).map(recipe -> ((class_1874) recipe.comp_1933()).method_8167()).orElse(200);
    }
    public static boolean method_11195(class_1799 stack) { return method_11196().containsKey(stack.method_7909()); }
    public int method_5439() { return field_11984.size(); }
    protected class_2371<class_1799> method_11282() { return field_11984; }
    protected void method_11281(class_2371<class_1799> inventory) { field_11984 = inventory; }
    /** A new input item starts its cooking over. */
    public void method_5447(int slot, class_1799 stack) {
        class_1799 old = field_11984.get(slot);
        boolean same = !stack.method_7960() && class_1799.method_31577(old, stack);
        // The stack is kept at its full count here; Minecraft first caps it to the slot's maximum.
        field_11984.set(slot, stack);
        if (slot == 0 && !same && field_11863 != null) {
            field_11988 = method_17029(field_11863, this);
            field_11989 = 0;
            method_5431();
        }
    }
}
