// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/render/VertexConsumerProvider */
public interface class_4597 {
    class_4588 getBuffer(class_1921 layer);

    /** client/render/VertexConsumerProvider$Immediate */
    public static class class_4598 implements class_4597 {
        /** Nothing renders: the layer's buffer takes the vertices and keeps none (host: the layer asked for is kept, by its name). */
        public class_4588 getBuffer(class_1921 layer) { layers.add(String.valueOf(layer)); return new class_4588() {}; }
        /** Host: the layers asked for since the host last cleared this. */
        public final java.util.List<String> layers = new java.util.ArrayList<>();
        /**
         * Draws nothing here; the game's draw flushes every buffered layer.
         */
        public void method_22993() {}
        /** Host: the text drawn into these buffers (TextRenderer.draw), "(seen through walls)" after what is. */
        public final java.util.List<String> text = new java.util.ArrayList<>();
        public class_4598() {}
    }
}
