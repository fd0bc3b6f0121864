// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/render/RenderLayer */
public abstract class class_1921 extends class_4668 {
    public static class_1921 method_23028(class_2960 texture) { return null; }
    public static class_1921 method_23572(class_2960 texture) { return null; }
    public static class_1921 method_23577() { return null; }
    public static class_1921 method_23578(class_2960 texture) { return null; }
    public static class_1921 method_23579() { return null; }
    public static class_1921 method_23580(class_2960 texture) { return null; }
    public static class_1921 method_23581() { return null; }
    public static class_1921 method_23583() { return null; }
    public static class_1921 method_23593() { return null; }
    public static class_1921 method_23594() { return null; }
    public static class_1921 method_23689(class_2960 texture) { return null; }
    public static class_1921 method_25448(class_2960 texture) { return null; }
    public static class_1921 method_27949() { return null; }
    public static class_1921 method_42600(class_2960 texture) { return null; }
    public static class_1921 method_49042() { return null; }
    public static class_1921 method_49045() { return null; }
    public static class_1921 method_49047() { return null; }
    static class_1921.class_4687 method_24049(java.lang.String name, class_293 vertexFormat, class_293.class_5596 drawMode, int expectedBufferSize, boolean hasCrumbling, boolean translucent, class_1921.class_4688 phases) { return null; }
    protected class_1921() {}

    /** client/render/RenderLayer$MultiPhase */
    public static class class_4687 extends class_1921 {
        public class_4687() {}
    }

    /** client/render/RenderLayer$MultiPhaseParameters */
    public static class class_4688 {
        public static class_1921.class_4688.class_4689 method_23598() { return null; }
        public class_4688() {}

        /** client/render/RenderLayer$MultiPhaseParameters$Builder */
        public static class class_4689 {
            public class_1921.class_4688.class_4689 method_23603(class_4668.class_4671 cull) { return null; }
            public class_1921.class_4688.class_4689 method_23608(class_4668.class_4676 lightmap) { return null; }
            public class_1921.class_4688.class_4689 method_23611(class_4668.class_4679 overlay) { return null; }
            public class_1921.class_4688.class_4689 method_23614(class_4668.class_4684 texturing) { return null; }
            public class_1921.class_4688.class_4689 method_23615(class_4668.class_4685 transparency) { return null; }
            public class_1921.class_4688.class_4689 method_23616(class_4668.class_4686 writeMaskState) { return null; }
            public class_1921.class_4688 method_23617(boolean affectsOutline) { return null; }
            public class_1921.class_4688.class_4689 method_34577(class_4668.class_5939 texture) { return null; }
            public class_1921.class_4688.class_4689 method_34578(class_4668.class_5942 program) { return null; }
            public class_4689() {}
        }
    }
}
