// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

import java.util.Optional;
import java.util.UUID;

/** nbt/NbtHelper */
public class class_2512 {
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static class_2680 method_10681(class_7871<class_2248> blockLookup, class_2487 nbt) {
        // This stub ignores the lookup argument and reads the global block registry, whereas
        // Minecraft resolves the block through the lookup.
        class_2960 id = class_2960.method_12829(nbt.method_10558("Name"));
        if (id == null || !class_7923.field_41175.method_10250(id)) return class_2246.field_10124.method_9564();
        class_2680 state = class_7923.field_41175.method_10223(id).method_9564();
        class_2487 props = nbt.method_10562("Properties");
        for (class_2769 p : state.method_28501())
            for (Object v : p.method_11898())
                if (name(v).equals(props.method_10558(p.method_11899()))) state = state.method_11657(p, (Comparable) v);
        return state;
    }
    public static class_2487 method_10686(class_2680 state) {
        class_2487 nbt = new class_2487();
        nbt.method_10582("Name", class_7923.field_41175.method_10221(state.method_26204()).toString());
        class_2487 props = new class_2487();
        for (class_2769<?> p : state.method_28501()) props.method_10582(p.method_11899(), name(state.method_11654(p)));
        if (!props.method_33133()) nbt.method_10566("Properties", props);
        return nbt;
    }
    private static String name(Object v) { return v instanceof class_3542 s && s.method_15434() != null ? s.method_15434() : String.valueOf(v); }
    public static Optional<class_2338> method_10691(class_2487 nbt, java.lang.String key) {
        int[] a = nbt.method_10561(key);
        return a.length == 3 ? Optional.of(new class_2338(a[0], a[1], a[2])) : Optional.empty();
    }
    public static class_2520 method_10692(class_2338 pos) { return new class_2495(new int[] {pos.method_10263(), pos.method_10264(), pos.method_10260()}); }
    public static class_2495 method_25929(UUID uuid) {
        long m = uuid.getMostSignificantBits(), l = uuid.getLeastSignificantBits();
        return new class_2495(new int[] {(int) (m >> 32), (int) m, (int) (l >> 32), (int) l});
    }
    public static UUID method_25930(class_2520 element) {
        int[] a = ((class_2495) element).value;
        if (a.length != 4) throw new IllegalArgumentException("Expected UUID-Array to be of length 4, but found " + a.length + ".");
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }
}
