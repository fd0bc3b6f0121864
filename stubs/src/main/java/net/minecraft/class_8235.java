// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/RedstoneView */
public interface class_8235 extends class_1922 {
    /** getStrongRedstonePower: the state's strong power toward that side. */
    default int method_49805(class_2338 pos, class_2350 direction) { return method_8320(pos).method_26203(this, pos, direction); }
    /** getReceivedStrongRedstonePower: the strongest strong power from any side. */
    default int method_49809(class_2338 pos) {
        int power = 0;
        for (class_2350 d : class_2350.values()) power = Math.max(power, method_49805(pos.method_10093(d), d));
        return power;
    }
    /** getEmittedRedstonePower: the state's weak power, or for a solid block the strong power it receives. */
    default int method_49808(class_2338 pos, class_2350 direction) {
        class_2680 state = method_8320(pos);
        int power = state.method_26195(this, pos, direction);
        return state.method_26212(this, pos) ? Math.max(power, method_49809(pos)) : power;
    }
    default boolean method_49807(class_2338 pos, class_2350 direction) { return method_49808(pos, direction) > 0; }
    /** isReceivingRedstonePower: a neighbour emits power toward it. */
    default boolean method_49803(class_2338 pos) {
        for (class_2350 d : class_2350.values()) if (method_49807(pos.method_10093(d), d)) return true;
        return false;
    }
}
