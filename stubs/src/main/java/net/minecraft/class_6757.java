// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/tick/WorldTickScheduler */
public class class_6757<T> implements class_6762<T> {
    // Host: the queued ticks (position, type, the world time they are due) in the order they were scheduled.
    final java.util.List<Object[]> queued = new java.util.ArrayList<>();
    public boolean method_8674(class_2338 pos, T type) { for (Object[] t : queued) if (t[0].equals(pos) && t[1] == type) return true; return false; }
    /** Host: queues a tick unless one of that type is queued there. */
    public void schedule(class_2338 pos, T type, long due) { if (!method_8674(pos, type)) queued.add(new Object[] {pos.method_10062(), type, due}); }
    /** Host: takes out the ticks due by that time. */
    @SuppressWarnings("unchecked")
    public java.util.List<Object[]> due(long time) {
        java.util.List<Object[]> out = new java.util.ArrayList<>();
        queued.removeIf(t -> (long) t[2] <= time && out.add(t));
        return out;
    }
    public class_6757() {}
}
