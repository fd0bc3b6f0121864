// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/entity/HopperBlockEntity: where a hopper finds an inventory, and how it puts a stack in. */
public class class_2614 extends class_2621 implements class_2615 {
    /**
     * Always null in this stub; in Minecraft it is the custom name, or else the hopper's default
     * name.
     */
    public class_2561 method_5476() { return null; }
    /**
     * getInventoryAt: the inventory of the block there (an InventoryProvider's, or its block entity's: a chest with the
     * other half of a double chest as one), else of an inventory entity in that block (one of them at random), else null.
     */
    public static class_1263 method_11250(class_1937 world, class_2338 pos) {
        class_2680 state = world.method_8320(pos);
        class_2248 block = state.method_26204();
        if (block instanceof class_3954 provider) return provider.method_17680(state, world, pos);
        if (state.method_31709() && world.method_8321(pos) instanceof class_1263 inventory) {
            return inventory instanceof class_2595 && block instanceof class_2281 chest ? class_2281.method_17458(chest, state, world, pos, true) : inventory;
        }
        java.util.List<class_1297> found = world.method_8333(null, new class_238(pos), e -> e instanceof class_1263 && e.method_5805());
        return found.isEmpty() ? null : (class_1263) found.get(world.method_8409().method_43048(found.size()));
    }
    /**
     * transfer: puts the stack into the inventory's slots in order (a sided inventory's slots for that side, where it lets
     * the stack in), into empty slots and onto equal stacks; answers what is left.
     */
    public static class_1799 method_11260(class_1263 from, class_1263 to, class_1799 stack, class_2350 side) {
        int[] slots = to instanceof class_1278 sided && side != null ? sided.method_5494(side) : java.util.stream.IntStream.range(0, to.method_5439()).toArray();
        for (int i = 0; i < slots.length && !stack.method_7960(); i++) stack = method_11253(from, to, stack, slots[i], side);
        return stack;
    }
    /** transfer into one slot */
    private static class_1799 method_11253(class_1263 from, class_1263 to, class_1799 stack, int slot, class_2350 side) {
        if (!to.method_5437(slot, stack) || to instanceof class_1278 sided && !sided.method_5492(slot, stack, side)) return stack;
        class_1799 here = to.method_5438(slot);
        boolean moved = false;
        if (here.method_7960()) {
            to.method_5447(slot, stack);
            stack = class_1799.field_8037;
            moved = true;
        } else if (here.method_7947() <= here.method_7914() && class_1799.method_31577(here, stack)) {
            int n = Math.min(stack.method_7947(), stack.method_7914() - here.method_7947());
            stack.method_7934(n);
            here.method_7933(n);
            moved = n > 0;
        }
        // Minecraft also gives a receiving hopper that was empty a transfer cooldown here; this
        // stub does not.
        if (moved) to.method_5431();
        return stack;
    }
    public class_2614() {}
}
