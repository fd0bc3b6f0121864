// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

import com.mojang.serialization.Codec;

/** component/ComponentType */
public interface class_9331<T> {
    static <T> class_9331.class_9332<T> method_57873() { return new class_9332<>(); }
    Codec<T> method_57875();
    class_9139<? super class_9129, T> method_57878();

    /** component/ComponentType$Builder */
    public static class class_9332<T> {
        private Codec<T> codec;
        private class_9139<? super class_9129, T> packetCodec;

        public class_9331<T> method_57880() {
            Codec<T> codec = this.codec;
            // An unset packet codec stays null in this stub, while the game's build derives one
            // from the codec and fails without a codec.
            class_9139<? super class_9129, T> packetCodec = this.packetCodec;
            return new class_9331<>() {
                public Codec<T> method_57875() { return codec; }
                public class_9139<? super class_9129, T> method_57878() { return packetCodec; }
                @Override public String toString() { return String.valueOf(class_7923.field_49658.method_10221(this)); }
            };
        }
        public class_9331.class_9332<T> method_57881(Codec<T> codec) { this.codec = codec; return this; }
        public class_9331.class_9332<T> method_57882(class_9139<? super class_9129, T> packetCodec) { this.packetCodec = packetCodec; return this; }
    }
}
