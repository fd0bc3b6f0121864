// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/render/entity/EntityRendererFactory */
public interface class_5617<T extends class_1297> {
    class_897<T> create(class_5617.class_5618 ctx);

    /** client/render/entity/EntityRendererFactory$Context */
    public static class class_5618 {
        private class_898 renderDispatcher;
        private class_5599 modelLoader;
        public class_898 method_32166() { return renderDispatcher; }
        /** getPart: the layer's model part from the model loader. */
        public class_630 method_32167(class_5601 layer) { return modelLoader == null ? null : modelLoader.method_32072(layer); }
        public class_1092 method_48481() { return null; }
        public class_5618() {}
        /**
         * Keeps only the dispatcher and model loader; Minecraft's context keeps every argument.
         */
        public class_5618(class_898 renderDispatcher, class_918 itemRenderer, class_776 blockRenderManager, class_759 heldItemRenderer, class_3300 resourceManager, class_5599 modelLoader, class_327 textRenderer) {
            this.renderDispatcher = renderDispatcher;
            this.modelLoader = modelLoader;
        }
    }
}
