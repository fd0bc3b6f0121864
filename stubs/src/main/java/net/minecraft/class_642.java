// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/network/ServerInfo */
public class class_642 {
    public java.lang.String field_3761;
    public class_642() {}
    /**
     * This stub ignores its arguments; Minecraft's ServerInfo stores them.
     */
    public class_642(java.lang.String name, java.lang.String address, class_642.class_8678 serverType) {}

    /** client/network/ServerInfo$ServerType */
    public static enum class_8678 {
        field_45609, field_45610, field_45611;
    }
}
