// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/render/VertexConsumerProvider */
public interface class_4597 {

    /** client/render/VertexConsumerProvider$Immediate */
    public static class class_4598 implements class_4597 {
        public void method_22993() {}
        public class_4598() {}
    }
}
