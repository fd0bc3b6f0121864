// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/ai/goal/GoalSelector */
public class class_1355 {
    // Host: the goals by priority; a running goal holds its controls until a goal of a lower priority number takes them.
    private final java.util.List<Object[]> goals = new java.util.ArrayList<>();
    private final java.util.Set<class_1352> running = new java.util.HashSet<>();
    private final java.util.Map<class_1352.class_4134, Object[]> held = new java.util.EnumMap<>(class_1352.class_4134.class);
    public void method_6277(int priority, class_1352 goal) { goals.add(new Object[] {priority, goal}); goals.sort(java.util.Comparator.comparingInt(g -> (int) g[0])); }
    /** One tick: running goals that should not continue stop, free goals that can start start, then the running goals tick. */
    public void method_6275() {
        for (Object[] g : goals) {
            class_1352 goal = (class_1352) g[1];
            if (running.contains(goal) && !goal.method_6266()) stop(goal);
        }
        for (Object[] g : goals) {
            class_1352 goal = (class_1352) g[1];
            if (running.contains(goal) || !goal.controls.stream().allMatch(c -> !held.containsKey(c) || (int) held.get(c)[0] > (int) g[0]) || !goal.method_6264()) continue;
            for (class_1352.class_4134 c : goal.controls) { Object[] other = held.get(c); if (other != null) stop((class_1352) other[1]); held.put(c, g); }
            running.add(goal);
            goal.method_6269();
        }
        for (Object[] g : goals) if (running.contains(g[1])) ((class_1352) g[1]).method_6268();
    }
    private void stop(class_1352 goal) {
        running.remove(goal);
        held.values().removeIf(h -> h[1] == goal);
        goal.method_6270();
    }
    public class_1355() {}
}
