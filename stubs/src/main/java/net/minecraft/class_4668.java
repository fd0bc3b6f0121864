// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/render/RenderPhase */
public abstract class class_4668 {
    /**
     * These shared phases are all null here. Minecraft builds each one as a phase object.
     */
    public static class_4668.class_4671 field_21345 = null;
    public static class_4668.class_4686 field_21350 = null;
    public static class_4668.class_4685 field_21366 = null;
    public static class_4668.class_4676 field_21383 = null;
    public static class_4668.class_4679 field_21385 = null;
    public static class_4668.class_5942 field_29415 = null;
    protected class_4668() {}
    /**
     * The name and both actions are dropped. Minecraft keeps them and runs the actions as the
     * phase starts and ends drawing.
     */
    public class_4668(java.lang.String name, java.lang.Runnable beginAction, java.lang.Runnable endAction) {}

    /** client/render/RenderPhase$Cull */
    public static class class_4671 {
        public class_4671() {}
    }

    /** client/render/RenderPhase$Lightmap */
    public static class class_4676 {
        public class_4676() {}
    }

    /** client/render/RenderPhase$Overlay */
    public static class class_4679 {
        public class_4679() {}
    }

    /** client/render/RenderPhase$OffsetTexturing */
    public static class class_4682 extends class_4668.class_4684 {
        public class_4682() {}
        public class_4682(float x, float y) {}
    }

    /** client/render/RenderPhase$Texture */
    public static class class_4683 extends class_4668.class_5939 {
        public class_4683() {}
        public class_4683(class_2960 id, boolean blur, boolean mipmap) {}
    }

    /** client/render/RenderPhase$Texturing */
    public static class class_4684 extends class_4668 {
        public class_4684() {}
    }

    /** client/render/RenderPhase$Transparency */
    public static class class_4685 {
        public class_4685() {}
    }

    /** client/render/RenderPhase$WriteMaskState */
    public static class class_4686 {
        public class_4686() {}
    }

    /** client/render/RenderPhase$TextureBase */
    public static class class_5939 extends class_4668 {
        public class_5939() {}
    }

    /** client/render/RenderPhase$ShaderProgram */
    public static class class_5942 {
        public class_5942() {}
    }
}
