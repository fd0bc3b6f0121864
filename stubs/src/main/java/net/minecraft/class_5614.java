// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/render/block/entity/BlockEntityRendererFactory */
public interface class_5614<T extends class_2586> {
    class_827<T> create(class_5614.class_5615 ctx);

    /** client/render/block/entity/BlockEntityRendererFactory$Context */
    public static class class_5615 {
        /**
         * All getters but the dispatcher's give null here; Minecraft's give the context's parts.
         */
        public class_630 method_32140(class_5601 modelLayer) { return null; }
        public class_776 method_32141() { return null; }
        public class_5599 method_32142() { return null; }
        public class_327 method_32143() { return null; }
        public class_898 method_43334() { return class_310.method_1551().method_1561(); }
        public class_918 method_43335() { return null; }
        public class_5615() {}
    }
}
