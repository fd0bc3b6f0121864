// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** scoreboard/Scoreboard: teams by name, and each score holder's team. */
public class class_269 {
    private final java.util.Map<java.lang.String, class_268> teams = new java.util.LinkedHashMap<>();
    private final java.util.Map<java.lang.String, class_268> teamsByScoreHolder = new java.util.HashMap<>();
    public class_268 method_1153(java.lang.String name) { return teams.get(name); }
    /** getTeams */
    public java.util.Collection<class_268> method_1159() { return teams.values(); }
    /** getScoreHolderTeam */
    public class_268 method_1164(java.lang.String scoreHolderName) { return teamsByScoreHolder.get(scoreHolderName); }
    /** removeScoreHolderFromTeam: the holder must be in that team. */
    public void method_1157(java.lang.String scoreHolderName, class_268 team) {
        if (method_1164(scoreHolderName) != team) throw new IllegalStateException("Player is either on another team or not on any team. Cannot remove from team '" + team.method_1197() + "'.");
        teamsByScoreHolder.remove(scoreHolderName);
        team.method_1204().remove(scoreHolderName);
    }
    /** addTeam: a new team (an existing name keeps its team). */
    public class_268 method_1171(java.lang.String name) {
        class_268 team = teams.get(name);
        if (team != null) return team;
        team = new class_268(this, name);
        teams.put(name, team);
        method_1160(team);
        return team;
    }
    /** addScoreHolderToTeam: out of the team the holder was in, into this one. */
    public boolean method_1172(java.lang.String scoreHolderName, class_268 team) {
        if (method_1164(scoreHolderName) != null) method_1157(scoreHolderName, method_1164(scoreHolderName));
        teamsByScoreHolder.put(scoreHolderName, team);
        return team.method_1204().add(scoreHolderName);
    }
    /** removeTeam: its holders are in no team then. */
    public void method_1191(class_268 team) {
        teams.remove(team.method_1197());
        for (java.lang.String holder : team.method_1204()) teamsByScoreHolder.remove(holder);
        method_1193(team);
    }
    /** updateScoreboardTeamAndPlayers: a team added (nothing to pass on here; the server's scoreboard sends it). */
    public void method_1160(class_268 team) {}
    /** updateScoreboardTeam: a team changed. */
    public void method_1154(class_268 team) {}
    /** updateRemovedTeam: a team removed. */
    public void method_1193(class_268 team) {}
    public class_269() {}
}
