// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/player/ItemCooldownManager */
public class class_1796 {
    private final java.util.Map<class_1792, Long> until = new java.util.HashMap<>();
    public boolean method_7904(class_1792 item) { return until.getOrDefault(item, 0L) > System.currentTimeMillis(); }
    public void method_7906(class_1792 item, int duration) { until.put(item, System.currentTimeMillis() + duration * 50L); }
    public class_1796() {}
}
