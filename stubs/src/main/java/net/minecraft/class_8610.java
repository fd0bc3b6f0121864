// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/**
 * server/network/ServerConfigurationNetworkHandler
 *
 * Host: the configuration phase of one joining client. sendConfigurations fires Fabric's
 * CONFIGURE, then runs the tasks one at a time; a task ends when completeTask names its key.
 * The packets go to the client through the consumer the host gives.
 */
public class class_8610 extends class_8609 implements net.fabricmc.fabric.api.networking.v1.FabricServerConfigurationNetworkHandler {
    private final com.mojang.authlib.GameProfile profile;
    private final java.util.function.Consumer<class_2596<?>> toClient;
    private final java.util.Queue<class_8605> tasks = new java.util.ArrayDeque<>();
    private class_8605 current;
    private boolean open = true;
    private com.mojang.authlib.GameProfile method_52403() { return profile; }
    public boolean method_48106() { return open; }
    public void method_14364(class_2596<?> packet) { if (open) toClient.accept(packet); }
    public void method_52396(class_2561 reason) {
        if (!open) return;
        open = false;
        System.out.println("[" + profile.getName() + "] Disconnected: " + reason.getString());
    }
    public void addTask(class_8605 task) { tasks.add(task); }
    public void completeTask(class_8605.class_8606 key) { method_52406(key); }
    public void method_52406(class_8605.class_8606 key) {
        // Keys are compared by identity here; Minecraft compares them with equals.
        if (current == null || current.method_52375() != key) throw new IllegalStateException("Unexpected request for task finish, current task: " + current);
        current = null;
        method_52412();
    }
    public void method_52409() {
        // No vanilla tasks are queued here, unlike Minecraft's sendConfigurations.
        net.fabricmc.fabric.api.networking.v1.ServerConfigurationConnectionEvents.CONFIGURE.invoker().onSendConfiguration(this, field_45012);
        method_52412();
    }
    private void method_52412() {
        if (current == null && open && (current = tasks.poll()) != null) current.method_52376(this::method_14364);
    }
    /** Host: the configuration is over (no task left) and the client still connected. */
    public boolean configured() { return open && current == null && tasks.isEmpty(); }
    public class_8610(net.minecraft.server.MinecraftServer server, com.mojang.authlib.GameProfile profile, java.util.function.Consumer<class_2596<?>> toClient) {
        super(server);
        this.profile = profile;
        this.toClient = toClient;
    }
}
