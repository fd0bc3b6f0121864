// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** network/packet/CustomPayload */
public interface class_8710 {
    class_8710.class_9154<? extends class_8710> method_56479();

    /** network/packet/CustomPayload$Id */
    public static record class_9154<T extends class_8710>(class_2960 comp_2242) {
    }

    /** network/packet/CustomPayload$Type */
    public static record class_9155<B extends class_2540, T extends class_8710>(class_8710.class_9154<T> comp_2243, class_9139<B, T> comp_2244) {
    }
}
