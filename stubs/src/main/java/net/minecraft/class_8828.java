// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** text/PlainTextContent */
public interface class_8828 extends class_7417 {
    default java.lang.String comp_737() { return null; }

    /** text/PlainTextContent$Literal */
    public static class class_2585 implements class_8828 {
        public java.lang.String comp_737;
        public class_2585() {}
    }
}
