// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** scoreboard/Scoreboard: teams by name. */
public class class_269 {
    private final java.util.Map<java.lang.String, class_268> teams = new java.util.HashMap<>();
    public class_268 method_1153(java.lang.String name) { return teams.get(name); }
    public void method_1157(java.lang.String scoreHolderName, class_268 team) { team.method_1204().remove(scoreHolderName); }
    public class_268 method_1171(java.lang.String name) { class_268 team = new class_268(); teams.put(name, team); return team; }
    public boolean method_1172(java.lang.String scoreHolderName, class_268 team) {
        for (class_268 other : teams.values()) other.method_1204().remove(scoreHolderName);
        return team.method_1204().add(scoreHolderName);
    }
    public void method_1191(class_268 team) { teams.values().remove(team); }
    public class_269() {}
}
