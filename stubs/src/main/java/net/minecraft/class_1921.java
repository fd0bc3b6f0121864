// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/render/RenderLayer: host, named layers that draw nothing. */
public abstract class class_1921 extends class_4668 {
    public static class_1921 method_23028(class_2960 texture) { return new class_4687("method_23028:" + texture); }
    public static class_1921 method_23572(class_2960 texture) { return new class_4687("method_23572:" + texture); }
    public static class_1921 method_51785() { return named("method_51785"); }
    public static class_1921 method_23577() { return named("method_23577"); }
    public static class_1921 method_23578(class_2960 texture) { return new class_4687("method_23578:" + texture); }
    public static class_1921 method_23579() { return named("method_23579"); }
    public static class_1921 method_23580(class_2960 texture) { return new class_4687("method_23580:" + texture); }
    public static class_1921 method_23581() { return named("method_23581"); }
    public static class_1921 method_23583() { return named("method_23583"); }
    public static class_1921 method_23593() { return named("method_23593"); }
    public static class_1921 method_23594() { return named("method_23594"); }
    public static class_1921 method_23689(class_2960 texture) { return new class_4687("method_23689:" + texture); }
    public static class_1921 method_25448(class_2960 texture) { return new class_4687("method_25448:" + texture); }
    public static class_1921 method_27949() { return named("method_27949"); }
    public static class_1921 method_42600(class_2960 texture) { return new class_4687("method_42600:" + texture); }
    public static class_1921 method_49042() { return named("method_49042"); }
    public static class_1921 method_49045() { return named("method_49045"); }
    public static class_1921 method_49047() { return named("method_49047"); }
    /**
     * Every argument but the name is ignored; Minecraft builds the layer from its vertex format,
     * draw mode, buffer size and phases.
     */
    static class_1921.class_4687 method_24049(java.lang.String name, class_293 vertexFormat, class_293.class_5596 drawMode, int expectedBufferSize, boolean hasCrumbling, boolean translucent, class_1921.class_4688 phases) { return new class_4687(name); }
    private static final java.util.Map<String, class_1921> NAMED = new java.util.concurrent.ConcurrentHashMap<>();
    private static class_1921 named(String name) { return NAMED.computeIfAbsent(name, class_4687::new); }
    protected class_1921() {}

    /** client/render/RenderLayer$MultiPhase */
    public static class class_4687 extends class_1921 {
        public class_4687() {}
        class_4687(String name) { this.name = name; }
        private String name;
        public String toString() { return name; }
    }

    /** client/render/RenderLayer$MultiPhaseParameters */
    public static class class_4688 {
        public static class_1921.class_4688.class_4689 method_23598() { return new class_4689(); }
        public class_4688() {}

        /** client/render/RenderLayer$MultiPhaseParameters$Builder */
        public static class class_4689 {
            /**
             * Each builder setter ignores its argument and returns the builder, so no phase is
             * recorded.
             */
            public class_1921.class_4688.class_4689 method_23603(class_4668.class_4671 cull) { return this; }
            public class_1921.class_4688.class_4689 method_23608(class_4668.class_4676 lightmap) { return this; }
            public class_1921.class_4688.class_4689 method_23611(class_4668.class_4679 overlay) { return this; }
            public class_1921.class_4688.class_4689 method_23614(class_4668.class_4684 texturing) { return this; }
            public class_1921.class_4688.class_4689 method_23615(class_4668.class_4685 transparency) { return this; }
            public class_1921.class_4688.class_4689 method_23616(class_4668.class_4686 writeMaskState) { return this; }
            /**
             * Gives a parameters object that holds nothing, whatever was set, and ignores the
             * outline flag.
             */
            public class_1921.class_4688 method_23617(boolean affectsOutline) { return new class_4688(); }
            public class_1921.class_4688.class_4689 method_34577(class_4668.class_5939 texture) { return this; }
            public class_1921.class_4688.class_4689 method_34578(class_4668.class_5942 program) { return this; }
            public class_4689() {}
        }
    }
}
