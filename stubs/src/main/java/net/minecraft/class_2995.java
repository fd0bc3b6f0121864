// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** scoreboard/ServerScoreboard: the server's teams; each change is sent to every player (the team packet). */
public class class_2995 extends class_269 {
    private final net.minecraft.server.MinecraftServer server;
    public class_2995(net.minecraft.server.MinecraftServer server) { this.server = server; }
    private void sendToAll(class_2596<?> packet) { if (server.method_3760() != null) server.method_3760().method_14581(packet); }
    /**
     * Each change here only sends the team packet. Minecraft's also runs the scoreboard's update
     * listeners, which mark it to be saved.
     */
    public boolean method_1172(java.lang.String scoreHolderName, class_268 team) {
        if (!super.method_1172(scoreHolderName, team)) return false;
        sendToAll(class_5900.method_34171(team, scoreHolderName, class_5900.class_5901.field_29155));
        return true;
    }
    public void method_1157(java.lang.String scoreHolderName, class_268 team) {
        super.method_1157(scoreHolderName, team);
        sendToAll(class_5900.method_34171(team, scoreHolderName, class_5900.class_5901.field_29156));
    }
    public void method_1160(class_268 team) { sendToAll(class_5900.method_34172(team, true)); }
    public void method_1154(class_268 team) { sendToAll(class_5900.method_34172(team, false)); }
    public void method_1193(class_268 team) { sendToAll(class_5900.method_34170(team)); }
}
