// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** network/packet/c2s/play/PlayerActionC2SPacket: the client's action on a block (a dig started, stopped, aborted) at a face. */
public class class_2846 implements class_2596<class_2792> {
    private final class_2846.class_2847 action;
    private final class_2338 pos;
    private final class_2350 direction;
    private final int sequence;
    public class_2846(class_2846.class_2847 action, class_2338 pos, class_2350 direction, int sequence) { this.action = action; this.pos = pos; this.direction = direction; this.sequence = sequence; }
    public class_2846(class_2846.class_2847 action, class_2338 pos, class_2350 direction) { this(action, pos, direction, 0); }
    public class_2846.class_2847 method_12363() { return action; }
    public class_2338 method_12362() { return pos; }
    public class_2350 method_12360() { return direction; }
    public int method_42079() { return sequence; }

    /** Action: START_DESTROY_BLOCK, ABORT_DESTROY_BLOCK, STOP_DESTROY_BLOCK (the digs'). */
    public enum class_2847 { field_12968, field_12971, field_12973 }
}
