// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/**
 * client/MinecraftClient
 *
 * Host: one client per process, made on first use; its player name is the launch argument
 * --username (else "Player"); it calls the mods' client entrypoints. Nothing renders: a frame draws the open screen into a DrawContext
 * that records text, and the host prints it (net.minecraft.client.main.Main).
 */
public class class_310 extends class_4093<java.lang.Runnable> {
    private static class_310 instance;
    private class_320 field_1726;
    private final java.util.concurrent.CompletableFuture<com.mojang.authlib.yggdrasil.ProfileResult> field_45899 = null;
    public class_638 field_1687;
    public java.io.File field_1697 = new java.io.File(".");
    public class_315 field_1690 = new class_315(this, field_1697);
    public class_329 field_1705 = new class_329();
    public class_702 field_1713 = new class_702();
    public class_746 field_1724;
    public class_312 field_1729 = new class_312();
    public class_437 field_1755;
    public class_636 field_1761;
    public class_239 field_1765;
    public class_761 field_1769 = new class_761();
    public class_327 field_1772 = new class_327();
    public class_757 field_1773 = new class_757(this);
    public class_309 field_1774 = new class_309();
    private final class_1041 window = new class_1041();
    private final class_1156 tutorial = new class_1156();
    private final class_1060 textures = new class_1060();
    private final class_1144 sounds = new class_1144();
    private final class_3283 packs = new class_3283(method_1479());
    private final class_5599 entityModels = new class_5599();
    /**
     * Gives 1 on every frame; Minecraft's counter gives the part of a tick passed since the last
     * one.
     */
    private final class_9779 tickCounter = tickDelta -> 1f;
    /** The connection to the in-process server, while joined. */
    public class_634 networkHandler;
    /** Host: called after a screen is set (the host prints it). */
    public static java.util.function.Consumer<class_437> onScreen = screen -> {};

    public class_310() {
        instance = this;
        String[] args = net.fabricmc.loader.impl.FabricLoaderImpl.INSTANCE.getLaunchArguments(false);
        String name = "Player";
        for (int i = 0; i + 1 < args.length; i++) if (args[i].equals("--username")) name = args[i + 1];
        field_1726 = new class_320(name, class_4844.method_54140(name).getId(), "", java.util.Optional.empty(), java.util.Optional.empty(), class_320.class_321.field_1988);
        // Fabric's hook: the mods' client entrypoints, with the client and its session there
        net.fabricmc.loader.impl.launch.Main.initializeClient();
        // the packs now known (the mods' built-in ones too), those options.txt enables turned on
        packs.method_14445();
        field_1690.method_1627(packs);
        field_1689 = new class_6367(window.method_4486(), window.method_4502(), true, false);
        // the resource reload: the core shaders (Fabric API's CoreShaderRegistrationCallback fires there)
        field_1773.method_34538(resources);
        // the loading overlay over the first frames; the host loads no resources, so its reload is complete at once
        class_425.method_18819(this);
        method_18502(new class_425(this, new class_4011() {
            public float method_18229() { return 1.0F; }
            public boolean method_18787() { return true; }
            public void method_18849() {}
        }, error -> {}, false));
    }

    /**
     * Null here; Minecraft returns the client's resource manager.
     */
    public class_3300 method_1478() { return null; }
    /** Host: the resources the client loads are the classpath's (the mods' jars): assets/NAMESPACE/PATH. */
    private static final class_5912 resources = new class_5912() {
        public java.util.Optional<class_3298> method_14486(class_2960 id) {
            java.net.URL url = class_310.class.getClassLoader().getResource("assets/" + id.method_12836() + "/" + id.method_12832());
            return url == null ? java.util.Optional.empty() : java.util.Optional.of(new class_3298(url::openStream));
        }
    };
    public java.nio.file.Path method_1479() { return field_1697.toPath().resolve("resourcepacks"); }
    /** The item renderer (nothing renders in the host: its draws do nothing). */
    private final class_918 field_1742 = new class_918();
    public class_918 method_1480() { return field_1742; }
    public class_1144 method_1483() { return sounds; }
    private int method_16009() { return 0; }
    /**
     * Always false here; in Minecraft a glowing entity has an outline.
     */
    public boolean method_27022(class_1297 entity) { return false; }
    public boolean method_1493() { return false; }

    /** Closes the open screen, opens this one (its init), as the game does; null in game keeps none. */
    public void method_1507(class_437 screen) {
        // Minecraft also opens the death screen for null while the player is dead; this stub does
        // not.
        if (screen == null && field_1687 == null) screen = new class_442();
        if (field_1755 != null) field_1755.method_25432();
        field_1755 = screen;
        if (screen != null) {
            screen.method_25423(this, window.method_4486(), window.method_4502());
        }
        onScreen.accept(screen);
    }

    /** openGameMenu: with no screen open, the game menu (its menu shown, unless only pausing). */
    public void method_20539(boolean pauseOnly) {
        if (field_1755 == null) method_1507(new class_433(!pauseOnly));
    }

    public class_3283 method_1520() { return packs; }
    /**
     * Done at once here with no reload; Minecraft reloads the resource packs first.
     */
    public java.util.concurrent.CompletableFuture method_1521() { return java.util.concurrent.CompletableFuture.completedFuture(null); }
    /** The main framebuffer, the window's size. */
    private class_276 field_1689;
    public class_276 method_1522() { return field_1689; }
    public class_1076 method_1526() { return null; }
    public class_1060 method_1531() { return textures; }
    public class_1142 method_1538() { return musicTracker; }
    public class_776 method_1541() { return null; }
    public boolean method_1542() { return false; }
    public class_320 method_1548() { return field_1726; }
    public static class_310 method_1551() { return instance != null ? instance : new class_310(); }
    public class_1092 method_1554() { return null; }
    public class_642 method_1558() { return null; }
    public class_1297 method_1560() { return field_1724; }
    private final class_898 entityRenderDispatcher = new class_898();
    public class_898 method_1561() { return entityRenderDispatcher; }
    private final class_824 field_27388 = new class_824();
    public class_824 method_31975() { return field_27388; }
    public class_634 method_1562() { return networkHandler; }
    public boolean method_1569() { return true; }

    /** One client tick: waiting tasks, the open screen's tick, the world's (its block entities; its entities: the player moves itself), then END_CLIENT_TICK; keys let go after (but those held down). */
    public void method_1574() {
        method_16075();
        // handleInputEvents, with no screen open: the inventory key opens the inventory
        while (field_1755 == null && field_1724 != null && field_1690.field_1822.method_1436()) method_1507(new class_490(field_1724));
        while (field_1755 == null && field_1724 != null && field_1690.field_1890.method_1436()) method_29041("");
        if (field_1755 != null) field_1755.method_25393();
        if (field_1687 != null) field_1773.method_3182();
        if (field_1687 != null) field_1687.method_18116();
        sounds.tick();
        net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
        method_16075();
        class_304.release();
    }

    /** openChatScreen */
    public void method_29041(java.lang.String text) { method_1507(new class_408(text)); }
    /**
     * Null here; in Minecraft it is the integrated server while one runs.
     */
    public class_1132 method_1576() { return null; }
    public class_1156 method_1577() { return tutorial; }
    private volatile boolean field_1698 = true;
    /** scheduleStop: the client stops running (the host's start ends). */
    public void method_1592() { field_1698 = false; }
    public boolean method_22108() { return field_1698; }
    /** Host: running again, for a new session of the in-process start after a stop. */
    public void restart() { field_1698 = true; }
    /** disconnect: as disconnect(Screen), with the saving-level message screen. */
    public void method_18099() { method_56134(new class_424(class_2561.method_43471("menu.savingLevel"))); }
    public class_4074 method_18505() { return null; }
    private class_4071 field_18175;
    public class_4071 method_18506() { return field_18175; }
    public void method_18502(class_4071 overlay) { field_18175 = overlay; }
    public class_1041 method_22683() { return window; }
    public class_5599 method_31974() { return entityModels; }
    /**
     * Empty here; Minecraft starts the integrated server for that save.
     */
    public void method_29610(class_32.class_5143 session, class_3283 dataPackManager, class_6904 saveLoader, boolean newWorld) {}
    public int method_47599() { return 20; }
    private final class_340 debugHud = new class_340();
    public class_340 method_53526() { return debugHud; }
    /** disconnect(Screen): the connection ends for the mods (Fabric's DISCONNECT), the HUD is cleared (its boss bars), the world, player and connection are dropped, then that screen opens. */
    public void method_56134(class_437 disconnectionScreen) {
        if (networkHandler != null) net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(networkHandler, this);
        field_1705.method_1740().method_1801();
        networkHandler = null;
        field_1687 = null;
        field_1724 = null;
        method_1507(disconnectionScreen);
    }
    public class_9779 method_60646() { return tickCounter; }

    /** Host: the session of the player the client acts for now (the start's "as NICK" lines); returns the one it had. */
    public class_320 session(class_320 session) {
        class_320 was = field_1726;
        field_1726 = session;
        return was;
    }
    /** The music tracker (getMusicTracker): the radio stops the game's music with it while it plays. */
    private final class_1142 musicTracker = new class_1142();
}
