// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** item/ItemGroup */
public class class_1761 {
    public class_1761() {}

    /** item/ItemGroup$Entries */
    public static interface class_7704 {
        void method_45421(class_1935 item);
    }

    /** item/ItemGroup$Builder */
    public static class class_7913 {
        public class_1761.class_7913 method_47317(class_1761.class_7914 entryCollector) { return null; }
        public class_1761.class_7913 method_47320(java.util.function.Supplier<class_1799> iconSupplier) { return null; }
        public class_1761.class_7913 method_47321(class_2561 displayName) { return null; }
        public class_1761 method_47324() { return null; }
        public class_7913() {}
    }

    /** item/ItemGroup$EntryCollector */
    public static class class_7914 {
        public class_7914() {}
    }
}
