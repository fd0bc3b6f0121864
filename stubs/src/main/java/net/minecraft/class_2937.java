// Stand-in for Minecraft 1.21.1 (intermediary names): only what the host's listener uses.
package net.minecraft;

/** network/packet/c2s/query/QueryRequestC2SPacket (id 0 of the status state; no body). */
public class class_2937 implements class_2596<class_3251> {
    public static final class_2937 field_48259 = new class_2937();
    @Override public void method_11054(class_3251 listener) { listener.method_12698(this); }
}
