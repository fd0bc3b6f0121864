// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** component/type/ContainerComponent */
public class class_9288 {
    /** CODEC: the non-empty slots as a list of {slot, item}, read back with empty stacks in the gaps. */
    public static final com.mojang.serialization.Codec<class_9288> field_49335 = class_9289.field_49339.listOf().xmap(class_9288::method_57496, class_9288::method_57494);
    private final java.util.List<class_1799> stacks;

    private class_9288(java.util.List<class_1799> stacks) { this.stacks = stacks; }
    public java.util.stream.Stream<class_1799> method_57489() { return stacks.stream().map(class_1799::method_7972); }
    public void method_57492(class_2371<class_1799> stacks) {
        for (int i = 0; i < stacks.size(); i++) stacks.set(i, i < this.stacks.size() ? this.stacks.get(i).method_7972() : class_1799.field_8037);
    }
    /** fromStacks: copies of the stacks up to the last non-empty one. */
    public static class_9288 method_57493(java.util.List<class_1799> stacks) {
        int last = stacks.size() - 1;
        while (last >= 0 && stacks.get(last).method_7960()) last--;
        return new class_9288(stacks.subList(0, last + 1).stream().map(class_1799::method_7972).toList());
    }
    /** fromSlots: each slot's stack at its index, empty stacks between. */
    private static class_9288 method_57496(java.util.List<class_9289> slots) {
        class_2371<class_1799> stacks = class_2371.method_10213(slots.stream().mapToInt(class_9289::comp_2398).max().orElse(-1) + 1, class_1799.field_8037);
        for (class_9289 slot : slots) stacks.set(slot.comp_2398(), slot.comp_2399());
        return new class_9288(stacks);
    }
    /** collectSlots: the non-empty stacks with their indices. */
    private java.util.List<class_9289> method_57494() {
        return java.util.stream.IntStream.range(0, stacks.size()).filter(i -> !stacks.get(i).method_7960()).mapToObj(i -> new class_9289(i, stacks.get(i))).toList();
    }
    public java.util.stream.Stream<class_1799> method_59712() { return method_57489().filter(s -> !s.method_7960()); }
    @Override public boolean equals(Object o) { return o instanceof class_9288 c && c.stacks.size() == stacks.size() && java.util.stream.IntStream.range(0, stacks.size()).allMatch(i -> class_1799.method_31577(stacks.get(i), c.stacks.get(i)) && stacks.get(i).method_7947() == c.stacks.get(i).method_7947()); }
    /**
     * Only the size is hashed here, while Minecraft hashes the stacks too.
     */
    @Override public int hashCode() { return stacks.size(); }

    /** Slot */
    record class_9289(int comp_2398, class_1799 comp_2399) {
        static final com.mojang.serialization.Codec<class_9289> field_49339 = com.mojang.serialization.codecs.RecordCodecBuilder.create(i -> i.group(
                com.mojang.serialization.Codec.intRange(0, 255).fieldOf("slot").forGetter(class_9289::comp_2398),
                class_1799.field_24671.fieldOf("item").forGetter(class_9289::comp_2399)).apply(i, class_9289::new));
    }
}
