// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** text/PlainTextContent */
public interface class_8828 extends class_7417 {
    java.lang.String comp_737();

    /** text/PlainTextContent$Literal */
    public static record class_2585(java.lang.String comp_737) implements class_8828 {
    }
}
