// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** item/ItemGroup */
public class class_1761 {
    final class_2561 displayName;
    final java.util.function.Supplier<class_1799> iconSupplier;
    final class_1761.class_7914 entryCollector;
    public class_1761() { this(null, null, null); }
    class_1761(class_2561 displayName, java.util.function.Supplier<class_1799> iconSupplier, class_1761.class_7914 entryCollector) { this.displayName = displayName; this.iconSupplier = iconSupplier; this.entryCollector = entryCollector; }

    /** item/ItemGroup$Entries */
    public static interface class_7704 {
        void method_45417(class_1799 stack, class_1761.class_7705 visibility);
        default void method_45421(class_1935 item) { method_45417(new class_1799(item), class_1761.class_7705.field_40191); }
    }

    /** item/ItemGroup$StackVisibility */
    public static enum class_7705 {
        field_40191, field_40192, field_40193;
    }

    /** item/ItemGroup$Row */
    public static enum class_7915 {
        field_41049, field_41050;
    }

    /** item/ItemGroup$DisplayContext */
    public static record class_8128(class_7699 comp_1251, boolean comp_1252, class_7225.class_7874 comp_1253) {
    }

    /** item/ItemGroup$Builder */
    public static class class_7913 {
        private class_2561 displayName;
        private java.util.function.Supplier<class_1799> iconSupplier;
        private class_1761.class_7914 entryCollector;
        public class_1761.class_7913 method_47317(class_1761.class_7914 entryCollector) { this.entryCollector = entryCollector; return this; }
        public class_1761.class_7913 method_47320(java.util.function.Supplier<class_1799> iconSupplier) { this.iconSupplier = iconSupplier; return this; }
        public class_1761.class_7913 method_47321(class_2561 displayName) { this.displayName = displayName; return this; }
        public class_1761 method_47324() { return new class_1761(displayName, iconSupplier, entryCollector); }
        public class_7913() {}
        /**
         * This stub ignores the row and column; Minecraft's builder keeps them as the group's
         * place among the tabs.
         */
        public class_7913(class_1761.class_7915 row, int column) {}
    }

    /** item/ItemGroup$EntryCollector */
    public static interface class_7914 {
        void accept(class_1761.class_8128 displayContext, class_1761.class_7704 entries);
    }
}
