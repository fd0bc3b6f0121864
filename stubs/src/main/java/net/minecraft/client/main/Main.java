// Stand-in for Minecraft 1.21.1: the client's start, as the in-process host (client and server in one process).
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import io.netty.buffer.Unpooled;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientConfigurationNetworking;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenMouseEvents;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.impl.networking.PayloadChannel;
import net.fabricmc.fabric.impl.networking.PayloadTypeRegistryImpl;
import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerFactory;
import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerType;
import net.minecraft.class_1268;
import net.minecraft.class_1661;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_3965;
import net.minecraft.class_1703;
import net.minecraft.class_1713;
import net.minecraft.class_1937;
import net.minecraft.class_3908;
import net.minecraft.class_412;
import net.minecraft.class_3929;
import net.minecraft.class_465;
import net.minecraft.class_636;
import net.minecraft.class_9129;
import net.minecraft.class_2540;
import net.minecraft.class_2596;
import net.minecraft.class_2658;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_320;
import net.minecraft.class_3176;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_364;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.class_4844;
import net.minecraft.class_634;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_8610;
import net.minecraft.class_8710;

/**
 * The client start: the loader has called the entrypoints; this makes the client, starts the
 * stand-in dedicated server in the same process, and joins it as the session's player (the
 * configuration phase first, then play). A screen that opens is drawn once and printed. Then it
 * reads stdin lines: chat text or /command from the player; "key NAME" (a key binding, by its
 * translation key or the part after the last dot; "key NAME down" holds it down until "key NAME up"); "click LABEL" (a widget, else drawn text);
 * "mouse X Y" (a click at that point of the 960 by 540 window; "mouse X Y right" with the right button); "scroll N" (the mouse wheel, N notches up, over the open screen); "type TEXT" (into the focused text field); "slot N" (click a slot of the open handled screen,
 * "slot N shift" moves it); "press KEY" (a keyboard key, GLFW's name, to the open
 * screen); "screen" (the open screen again, or the HUD); "window" (the GLFW window's size, place and frame; "window X Y" moves it there first); "clipboard" (GLFW's clipboard);
 * "use X Y Z" (use the block there, or place the held block: the client's interactBlock; "~N" from the player's block);
 * "use [offhand]" (use the held item); "hold N" (hotbar slot N, 0-8); "hit TARGET" (attack a player
 * by name, else an entity by id or name); "interact TARGET" (use that entity); "voice TEXT" (speak: Plasmo Voice sends it); "server LINE" (a server line, such as
 * "bob: /party invite Alice"); "as NICK LINE" (the line as another player, see as()); "tick N" (server and client ticks, 20 a second); "stop".
 */
public final class Main {
    private static class_310 client;
    private static class_3176 server;
    private static class_332 lastFrame;
    private static boolean printed;
    /** The cursor where the last "mouse" line left it (none, -1, until then and once another screen opens); frames draw with it. */
    private static int mouseX = -1, mouseY = -1;

    private Main() {}

    /**
     * The arguments are ignored here, unlike Minecraft's main, which parses them as launch options
     * and then runs the client's render loop.
     */
    public static void main(String[] args) throws Exception {
        start();
        session(Path.of(System.getProperty("host.world", "world")), class_3176.ops(), new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
        ClientLifecycleEvents.CLIENT_STOPPING.invoker().onClientStopping(client);
        client.method_22683().close();
        System.exit(0);
    }

    /** Makes the client (once per process) and opens the title screen. */
    public static synchronized void start() {
        if (client != null) return;
        client = class_310.method_1551();
        class_310.onScreen = screen -> {
            mouseX = mouseY = -1;
            print();
        };
        ClientLifecycleEvents.CLIENT_STARTED.invoker().onClientStarted(client);
        // the loading overlay the client set up: its first frame printed, then its frames (20 a second) until it has faded out
        print();
        for (int i = 0; i < 100 && client.method_18506() != null; i++) {
            java.util.concurrent.locks.LockSupport.parkNanos(50_000_000L);
            run(() -> client.method_18506().method_25394(new class_332(), -1, -1, 0));
        }
        run(() -> client.method_1507(new class_442(true)));
    }

    /** The server of the last session (stopped after it), for what a test reads from its worlds. */
    public static class_3176 server() { return server; }

    /** A server in that world folder, joined by the client's player, runs the lines until "stop" or their end, then stops. */
    public static synchronized void session(Path world, java.util.Set<String> ops, BufferedReader in) throws Exception {
        server = new class_3176(world, ops);
        run(server::start);
        String nick = client.method_1548().method_1676();
        if (configure(nick)) join(nick);
        // Play on the title screen (after a refused join): the client joins this server again, as the session's player then.
        class_412.connecting = address -> run(() -> {
            String who = client.method_1548().method_1676();
            System.out.println("[client] connecting to " + address.method_2952());
            try {
                if (client.field_1724 == null && configure(who)) join(who);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        client.restart();
        // until "stop", the input's end, or the client's own stop (scheduleStop: the title screen's Quit)
        for (String line; client.method_22108() && (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            String command = line.trim();
            printed = false;
            run(() -> line(command));
            client.method_16075();
            server.method_16075();
            class_3222 player = server.method_3760().method_14566(nick);
            if (player != null) run(() -> class_636.sync(player));
            if (player != null && player.field_13987 != null && player.field_13987.teleported && client.field_1724 != null) { // the position look packet
                player.field_13987.teleported = false;
                client.field_1724.method_5808(player.method_23317(), player.method_23318(), player.method_23321(), player.method_36454(), player.method_36455());
            }
            if (player != null && client.field_1724 != null) client.field_1724.method_3147(player.method_5691()); // the op status packet
            if (player != null && client.field_1724 != null) attributes(player, client.field_1724);
            if (client.field_1724 != null) run(client.field_1724::positionPacket);
        }
        if (!client.method_22108()) System.out.println("[client] Stopping!");
        if (client.field_1687 != null) run(() -> client.method_1507(null)); // the open screen closes in the world
        run(() -> client.method_56134(new class_442())); // out of the world: the title screen
        run(client::method_1574); // the client ticks on out of the world (what a world left drew goes)
        class_412.connecting = null;
        server.stop();
    }

    /** The entity attributes packet (onEntityAttributes): the served player's tracked attributes the client reads (movement speed, scale), base and modifiers onto the client's. */
    private static void attributes(class_3222 served, class_746 player) {
        for (var attribute : java.util.List.of(net.minecraft.class_5134.field_23719, net.minecraft.class_5134.field_47760)) {
            net.minecraft.class_1324 from = served.method_5996(attribute), to = player.method_5996(attribute);
            if (from == null || to == null) continue;
            to.method_6192(from.method_6201());
            for (net.minecraft.class_1322 modifier : to.method_6195()) to.method_6200(modifier.comp_2447());
            for (net.minecraft.class_1322 modifier : from.method_6195()) to.method_26835(modifier);
        }
    }

    /** Runs a step; what it throws is printed and the session goes on. */
    private static void run(Runnable step) {
        try {
            step.run();
        } catch (RuntimeException | LinkageError e) {
            System.out.println("!! " + e);
            StackTraceElement[] trace = e.getStackTrace();
            for (int i = 0; i < Math.min(8, trace.length); i++) System.out.println("!!   at " + trace[i]);
        }
    }

    /** The configuration phase: the server's tasks, their payloads to the client's receivers and the answers back. */
    @SuppressWarnings("unchecked")
    private static boolean configure(String nick) throws InterruptedException {
        class_8610[] handler = new class_8610[1];
        PacketSender answer = payload -> {
            System.out.println("[config] client -> server " + payload.method_56479().comp_2242());
            if (!PayloadChannel.receiveConfiguration(server, handler[0], payload)) System.out.println("[config] no server receiver");
        };
        handler[0] = new class_8610(server, class_4844.method_54140(nick), (class_2596<?> packet) -> {
            if (!(packet instanceof class_2658 custom)) return;
            class_8710 payload = custom.comp_1646();
            System.out.println("[config] server -> client " + payload.method_56479().comp_2242());
            var receiver = (ClientConfigurationNetworking.ConfigurationPayloadHandler<class_8710>) PayloadChannel.CONFIGURATION_CLIENT.get(payload.method_56479().comp_2242());
            if (receiver == null) return;
            class_8710 decoded = PayloadChannel.roundTrip(PayloadTypeRegistryImpl.CONFIGURATION_S2C, payload, new class_2540(Unpooled.buffer()));
            receiver.receive(decoded, new ClientConfigurationNetworking.Context() {
                public class_310 client() { return client; }
                public PacketSender responseSender() { return answer; }
            });
        });
        handler[0].method_52409();
        // Answers may come back from other threads (the site check) as server tasks.
        for (int i = 0; i < 600 && handler[0].method_48106() && !handler[0].configured(); i++) {
            server.method_16075();
            Thread.sleep(50);
        }
        if (!handler[0].configured()) System.out.println("[config] not joined" + (handler[0].method_48106() ? ": the configuration did not finish" : ""));
        return handler[0].configured();
    }

    /** The play phase: the client's world and player, payloads both ways, then the server-side join. */
    private static void join(String nick) {
        seats.clear();
        backlog.clear();
        seats.put(nick, new Seat());
        own = seated = nick;
        class_634 network = new class_634(server.method_30611(), text -> server.line(nick + ": " + text));
        client.networkHandler = network;
        network.method_48296().closed = () -> server.line("leave " + nick); // the client closes its connection: the server's player leaves
        client.field_1687 = new class_638(network, class_1937.field_25179);
        class_638.served = server::method_3847;
        client.field_1724 = new class_746(client, client.field_1687, network);
        client.field_1687.method_8433().method_20702(server.method_3772().method_8126()); // the synchronize recipes packet (onSynchronizeRecipes)
        // a client that has left the world (no player) takes no more payloads
        PayloadChannel.toClient = (player, payload) -> in(player, () -> { if (client.field_1724 != null) PayloadChannel.receiveClient(client, payload); });
        // a packet to a player of this server the client has no seat for yet waits for the seat (see as())
        net.minecraft.class_3244.toClient = (player, packet) -> {
            if (server.method_3760().method_14566(player.method_5820()) == player && !seats.containsKey(player.method_5820())) backlog.computeIfAbsent(player.field_13987, k -> new java.util.ArrayList<>()).add(packet);
            else in(player, () -> { if (client.method_1562() != null) ((net.minecraft.class_2596<net.minecraft.class_2602>) packet).method_11054(client.method_1562()); }); // none once the client has left
        };
        // the block update packet (onBlockUpdate): the client world of the served world's key takes the change (its updateListeners)
        net.minecraft.class_3218.toClients = (world, pos, oldState, newState, flags) -> {
            for (class_3222 player : world.method_18456()) in(player, () -> {
                if (client.field_1687 != null && client.field_1687.method_27983() == world.method_27983()) client.field_1687.method_8413(pos, oldState, newState, flags);
            });
        };
        client.field_1761 = new class_636();
        client.field_1761.serverPlayer = () -> server.method_3760().method_14566(nick);
        class_3222.screenOpened = (player, factory) -> in(player, () -> open(player, factory));
        class_3222.screenClosed = player -> in(player, () -> {
            if (client.field_1724.field_7512.field_7763 == player.field_7512.field_7763) client.field_1724.method_3137();
        });
        PayloadChannel.toServer = payload -> {
            class_3222 player = server.method_3760().method_14566(seated);
            if (player != null) PayloadChannel.receivePlay(player, payload);
        };
        run(() -> client.method_1507(null));
        run(() -> server.join(nick));
        run(() -> client.field_1724.method_5838(server.method_3760().method_14566(nick).method_5628())); // the game join packet's player entity id
        run(() -> client.field_1724.method_3147(server.method_3760().method_14566(nick).method_5691()));
        run(client.field_1724::positionPacket);
        ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(network, ClientPlayNetworking::send, client);
    }

    /** The server opened a handled screen: the client makes its own handler from the type (with the opening data through a buffer), copies the slots, shows the registered screen. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void open(class_3222 player, class_3908 factory) {
        class_1703 served = player.field_7512;
        class_1661 inventory = client.field_1724.method_31548();
        class_1703 handler;
        if (served.method_17358() instanceof ExtendedScreenHandlerType type && factory instanceof ExtendedScreenHandlerFactory opening) {
            class_9129 buf = new class_9129(Unpooled.buffer(), server.method_30611());
            type.getPacketCodec().encode(buf, opening.getScreenOpeningData(player));
            handler = type.create(served.field_7763, inventory, type.getPacketCodec().decode(buf));
        } else {
            handler = served.method_17358().method_17434(served.field_7763, inventory);
        }
        class_437 screen = class_3929.create(handler, inventory, factory.method_5476());
        if (screen == null) {
            System.out.println("[client] no screen registered for " + served.method_17358());
            return;
        }
        client.field_1724.field_7512 = handler;
        class_636.sync(player);
        client.method_1507(screen);
    }

    private static void line(String line) {
        String arg = line.contains(" ") ? line.substring(line.indexOf(' ') + 1).trim() : "";
        if (line.isEmpty()) return;
        if (line.equals("screen")) {
            print();
            return;
        }
        if (line.equals("window") || line.matches("window -?\\d+ -?\\d+")) {
            // the client's GLFW window as GLFW has it; "window X Y" moves it there first (as dragging it)
            long handle = client.method_22683().method_4490();
            if (!arg.isEmpty()) org.lwjgl.glfw.GLFW.glfwSetWindowPos(handle, Integer.parseInt(arg.split(" ")[0]), Integer.parseInt(arg.split(" ")[1]));
            System.out.println("[window] " + client.method_22683().method_4480() + "x" + client.method_22683().method_4507() + " at " + client.method_22683().method_4499() + ", "
                    + client.method_22683().method_4477() + (org.lwjgl.glfw.GLFW.glfwGetWindowAttrib(handle, org.lwjgl.glfw.GLFW.GLFW_DECORATED) == org.lwjgl.glfw.GLFW.GLFW_TRUE ? ", decorated" : ", undecorated"));
            return;
        }
        if (line.equals("clipboard")) {
            // GLFW's clipboard of the client's window (empty when it holds no text: GLFW's error then is not printed)
            org.lwjgl.glfw.GLFWErrorCallback print = org.lwjgl.glfw.GLFW.glfwSetErrorCallback(null);
            String text = org.lwjgl.glfw.GLFW.glfwGetClipboardString(client.method_22683().method_4490());
            org.lwjgl.glfw.GLFW.glfwSetErrorCallback(print);
            System.out.println("[clipboard] " + (text == null ? "" : text));
            return;
        }
        if (line.startsWith("as ") && arg.contains(" ")) {
            as(arg.substring(0, arg.indexOf(' ')), arg.substring(arg.indexOf(' ') + 1).trim());
            return;
        }
        if (line.startsWith("server ")) {
            server.line(arg);
            client.method_16075();
            return;
        }
        if (line.startsWith("tick ")) {
            for (int n = Integer.parseInt(arg); n > 0; n--) {
                server.tick();
                client.method_1574();
                java.util.concurrent.locks.LockSupport.parkNanos(50_000_000L); // the client's 20 ticks a second: wall-clock animations run on
            }
            return;
        }
        if (line.startsWith("key ")) {
            // "key NAME down" holds the key (its press, then pressed on each tick) until "key NAME up"
            String name = arg.replaceFirst(" (down|up)$", "");
            class_304 key = class_304.ALL.stream().filter(k -> k.method_1431().equals(name) || k.method_1431().endsWith("." + name)).findFirst().orElse(null);
            if (key == null) {
                System.out.println("[client] no key binding " + name);
                return;
            }
            if (arg.endsWith(" up")) key.hold(false);
            else if (arg.endsWith(" down")) key.hold(true);
            else key.press();
            client.method_1574();
        } else if (line.startsWith("slot ")) {
            if (client.field_1755 instanceof class_465<?> screen) {
                int index = Integer.parseInt(arg.split(" ")[0]);
                if (index < 0 || index >= screen.method_17577().field_7761.size()) {
                    System.out.println("[client] no slot " + index + " (the screen has " + screen.method_17577().field_7761.size() + ")");
                    return;
                }
                screen.method_2383(screen.method_17577().method_7611(index), index, 0, arg.endsWith("shift") ? class_1713.field_7794 : class_1713.field_7790);
            }
        } else if (line.startsWith("press ")) {
            // Unlike Keyboard.onKey, Fabric's screen keyboard events do not run here, and no key
            // release follows the press.
            int key = keyCode(arg.toUpperCase());
            if (key < 0) System.out.println("[client] no key " + arg);
            else if (client.field_1755 != null) client.field_1755.method_25404(key, 0, 0);
            else if (key == 256) client.method_20539(false); // Escape in the game: the game menu (Keyboard.onKey)
        } else if (line.startsWith("click ")) {
            click(arg);
        } else if (line.startsWith("mouse ")) {
            // a click at that point of the window (960 by 540), for what draws no label of its own; "mouse X Y right" with the right button (1)
            String[] xy = arg.split(" ");
            int button = arg.endsWith(" right") ? 1 : 0;
            if (client.field_1755 == null) System.out.println("[client] no screen");
            else {
                // the cursor comes there first: the screen draws a frame with it (unprinted), then the button goes down and up
                int mx = mouseX = (int) Double.parseDouble(xy[0]), my = mouseY = (int) Double.parseDouble(xy[1]);
                class_437 screen = client.field_1755;
                run(() -> screen.method_25394(new class_332(), mx, my, 0));
                // Mouse.onMouseButton: the screen's allowMouseClick listeners first (Fabric's; false cancels the click), then mouseClicked
                if (ScreenMouseEvents.allowMouseClick(screen).invoker().allowMouseClick(screen, Double.parseDouble(xy[0]), Double.parseDouble(xy[1]), button)) screen.method_25402(Double.parseDouble(xy[0]), Double.parseDouble(xy[1]), button);
                if (client.field_1755 != null) client.field_1755.method_25406(Double.parseDouble(xy[0]), Double.parseDouble(xy[1]), button);
            }
        } else if (line.startsWith("scroll ")) {
            // the mouse wheel (Mouse.onMouseScroll): N notches, up positive, over the open screen at the cursor (the window's middle before a "mouse" line)
            if (client.field_1755 == null) System.out.println("[client] no screen");
            else client.field_1755.method_25401(mouseX < 0 ? 480 : mouseX, mouseY < 0 ? 270 : mouseY, 0, Double.parseDouble(arg));
        } else if (line.startsWith("type ")) {
            class_437 screen = client.field_1755;
            if (screen == null) return;
            if (!(screen.method_25399() instanceof class_342)) {
                for (class_364 child : screen.method_25396()) {
                    if (child instanceof class_342 field && field.field_22764) {
                        screen.method_25395(field);
                        break;
                    }
                }
            }
            for (char c : arg.toCharArray()) screen.method_25400(c, 0);
        } else if (line.matches("hold [0-8]")) {
            // the hotbar key: the client's selected slot, and the held-item packet to the server
            client.field_1724.method_31548().field_7545 = Integer.parseInt(arg);
            class_3222 player = server.method_3760().method_14566(client.method_1548().method_1676());
            player.field_13987.method_12056(new net.minecraft.class_2868(Integer.parseInt(arg)));
            System.out.println("[client] holds " + player.method_6047());
        } else if (line.matches("look \\S+ \\S+ \\S+")) {
            // the mouse turns the client's player to the block's centre (Entity.lookAt), then the look packet: the server's player turns the same
            String[] xyz = arg.split(" ");
            class_3222 player = server.method_3760().method_14566(seated);
            class_2338 pos = class_3176.blockPos(player, xyz[0], xyz[1], xyz[2]);
            class_3176.lookAt(client.field_1724, pos);
            run(() -> client.field_1773.method_3188(client.method_60646())); // the next frame (its crosshair target), unprinted
            player.method_36456(client.field_1724.method_36454());
            player.method_36457(client.field_1724.method_36455());
            System.out.println(String.format(java.util.Locale.ROOT, "[client] %s looks at %d %d %d: yaw %.1f, pitch %.1f", player.method_5820(),
                    pos.method_10263(), pos.method_10264(), pos.method_10260(), player.method_36454(), player.method_36455()));
        } else if (line.equals("use") || line.equals("use offhand")) {
            // the client's use of the held item (ClientPlayerInteractionManager.interactItem: the use-item packet to the server)
            net.minecraft.class_1269 result = client.field_1761.method_2919(client.field_1724, line.endsWith("offhand") ? class_1268.field_5810 : class_1268.field_5808);
            class_3222 player = server.method_3760().method_14566(client.method_1548().method_1676());
            System.out.println("[client] use: " + new String[] {"SUCCESS", "SUCCESS_NO_ITEM_USED", "CONSUME", "CONSUME_PARTIAL", "PASS", "FAIL"}[result.ordinal()] + (player.method_6115() ? ", using " + player.method_6030() : ", holds " + player.method_6047()));
        } else if (line.startsWith("use ")) {
            // the client's use of a block (the interact-block packet): the server's interactBlock, main hand then off hand
            String[] xyz = arg.split(" ");
            class_3222 player = server.method_3760().method_14566(seated);
            class_2338 pos = class_3176.blockPos(player, xyz[0], xyz[1], xyz[2]);
            for (class_1268 hand : class_1268.values()) {
                // Minecraft's client uses the crosshair's face and point, but this always uses one
                // fixed face at the block's centre.
                if (client.field_1761.method_2896(client.field_1724, hand, new class_3965(class_243.method_24953(pos), class_2350.field_11036, pos, false)).method_23665()) break;
            }
        } else if (line.startsWith("hit ")) {
            // the client's attack on an entity (the interact-entity packet's attack): the server's handler
            server.hit(server.method_3760().method_14566(seated), arg);
        } else if (line.startsWith("punch ")) {
            // the client's left click on a block, let go: the interaction manager's attackBlock (the start-destroy action), then cancelBlockBreaking (the abort)
            String[] xyz = arg.split(" ");
            class_3222 player = server.method_3760().method_14566(seated);
            class_2338 pos = class_3176.blockPos(player, xyz[0], xyz[1], xyz[2]);
            String where = net.minecraft.class_7923.field_41175.method_10221(client.field_1687.method_8320(pos).method_26204()) + " at " + pos.method_10263() + " " + pos.method_10264() + " " + pos.method_10260();
            boolean swung = client.field_1761.method_2910(pos, class_2350.field_11036);
            client.field_1761.method_2925();
            System.out.println("[client] " + player.method_5820() + (swung ? " punched " : " did not punch ") + where);
        } else if (line.startsWith("interact ")) {
            interact(arg);
        } else if (line.startsWith("voice ")) {
            // the player speaks into the microphone: the audio (here the text) goes to his voice client
            su.plo.voice.client.ModVoiceClient.speak(arg.getBytes(StandardCharsets.UTF_8));
        } else if (client.method_1562() == null) {
            System.out.println("[client] not connected");
            return;
        } else if (line.startsWith("/")) {
            client.method_1562().method_45730(line.substring(1));
        } else {
            client.method_1562().method_45729(line);
        }
        client.method_16075();
        if (!printed && client.field_1755 != null) print();
    }

    /** Clicks the widget whose message is the label (else contains it), else the drawn text. */
    private static void click(String label) {
        class_437 screen = client.field_1755;
        if (screen == null) {
            System.out.println("[client] no screen");
            return;
        }
        double x = Double.NaN, y = 0;
        for (boolean exact : new boolean[] {true, false}) {
            for (class_339 widget : screen.buttons()) {
                String text = widget.method_25369() == null ? "" : widget.method_25369().getString().strip();
                if (Double.isNaN(x) && widget.field_22764 && (exact ? text.equalsIgnoreCase(label) : text.toLowerCase().contains(label.toLowerCase()))) {
                    x = widget.method_46426() + widget.method_25368() / 2.0;
                    y = widget.method_46427() + widget.method_25364() / 2.0;
                }
            }
            if (lastFrame != null) {
                for (class_332.Drawn drawn : lastFrame.drawn) {
                    String text = drawn.text().replaceAll("^\\[|\\]$", "");
                    if (Double.isNaN(x) && (exact ? text.equalsIgnoreCase(label) : text.toLowerCase().contains(label.toLowerCase()))) {
                        x = drawn.x() + Math.max(1, client.field_1772.method_1727(drawn.text()) / 2); // the middle of the text
                        y = drawn.y() + 1;
                    }
                }
            }
        }
        if (Double.isNaN(x)) {
            System.out.println("[client] nothing to click: " + label);
            return;
        }
        // Unlike Mouse.onMouseButton, Fabric's screen mouse events do not run for these clicks.
        screen.method_25402(x, y, 0);
        screen.method_25406(x, y, 0);
    }

    /** Draws one frame of the open screen (else the HUD) and prints its text. */
    private static void print() {
        printed = true;
        class_437 screen = client.field_1755;
        class_332 context = new class_332();
        lastFrame = context;
        if (client.method_18506() != null) {
            // an overlay covers the frame (the screen under it is its to draw)
            System.out.println("=== overlay " + client.method_18506().getClass().getSimpleName());
            run(() -> client.method_18506().method_25394(context, mouseX, mouseY, 0));
            System.out.println("  (textures " + context.textures.stream().distinct().map(String::valueOf).collect(java.util.stream.Collectors.joining(" ")) + ")");
        } else if (screen == null) {
            System.out.println("=== " + (seated == null || seated.equals(own) ? "" : seated + ": ") + "no screen (HUD)");
            // the world first (GameRenderer.renderWorld): its projection's near plane when not Minecraft's 0.05, and the text its entities draw (their labels)
            client.field_1769.entityVertexConsumers.text.clear();
            client.field_1769.entityVertexConsumers.layers.clear();
            net.minecraft.class_286.drawn.clear();
            net.minecraft.class_761.boxes.clear();
            run(() -> client.field_1773.method_3188(client.method_60646()));
            run(() -> client.field_1705.method_1740().method_1796(context)); // the HUD's boss bars, then Fabric's HUD callback (at the end of InGameHud.render)
            run(() -> HudRenderCallback.EVENT.invoker().onHudRender(context, client.method_60646()));
            double fov = client.field_1773.method_3196(client.field_1773.method_19418(), 1f, true);
            if (fov != client.field_1690.method_41808().method_41753()) System.out.printf("  (field of view %.1f)%n", fov); // a zoom
            if (client.field_1773.projection != null && Math.abs(client.field_1773.projection.perspectiveNear() - 0.05F) > 1e-4F) System.out.printf("  (near plane %.4f)%n", client.field_1773.projection.perspectiveNear());
            for (String shader : new java.util.LinkedHashSet<>(net.minecraft.class_286.drawn)) System.out.println("  (shader " + shader + ")"); // the passes after the world
            for (String label : client.field_1769.entityVertexConsumers.text) System.out.println("  label: " + label);
            // the textures the entities and block entities drew with (their layers', named "method_NNNN:texture")
            String textures = client.field_1769.entityVertexConsumers.layers.stream().filter(layer -> layer.contains(":")).map(layer -> layer.substring(layer.indexOf(':') + 1)).distinct().collect(java.util.stream.Collectors.joining(" "));
            if (!textures.isEmpty()) System.out.println("  (entity textures " + textures + ")");
            // the boxes drawn (WorldRenderer.drawBox), in world coordinates: camera-relative as drawn, plus the camera's place
            net.minecraft.class_243 camera = client.field_1773.method_19418().method_19326();
            for (org.joml.Vector3f[] box : net.minecraft.class_761.boxes) System.out.println(String.format(java.util.Locale.ROOT, "  (box %.2f %.2f %.2f to %.2f %.2f %.2f)",
                    box[0].x + camera.field_1352, box[0].y + camera.field_1351, box[0].z + camera.field_1350, box[1].x + camera.field_1352, box[1].y + camera.field_1351, box[1].z + camera.field_1350));
        } else {
            System.out.println("=== " + (seated == null || seated.equals(own) ? "" : seated + ": ") + "screen " + screen.getClass().getSimpleName() + (screen.field_22785 == null ? "" : ": " + screen.field_22785.getString()));
            run(() -> {
                ScreenEvents.beforeRender(screen).invoker().beforeRender(screen, context, mouseX, mouseY, 0);
                screen.method_25394(context, mouseX, mouseY, 0);
                ScreenEvents.afterRender(screen).invoker().afterRender(screen, context, mouseX, mouseY, 0);
            });
        }
        String last = null;
        for (class_332.Drawn drawn : context.drawn) {
            if (!drawn.text().equals(last)) System.out.println("  " + drawn.text());
            last = drawn.text();
        }
    }

    /** GLFW's key codes by name (GLFW_KEY_*), without loading GLFW's native library; -1 when unknown. */
    private static int keyCode(String name) {
        if (name.length() == 1 && (name.charAt(0) >= 'A' && name.charAt(0) <= 'Z' || name.charAt(0) >= '0' && name.charAt(0) <= '9')) return name.charAt(0);
        return switch (name) {
            case "SPACE" -> 32;
            case "ESCAPE" -> 256;
            case "ENTER" -> 257;
            case "TAB" -> 258;
            case "BACKSPACE" -> 259;
            case "DELETE" -> 261;
            case "RIGHT" -> 262;
            case "LEFT" -> 263;
            case "DOWN" -> 264;
            case "UP" -> 265;
            default -> -1;
        };
    }

    // ===== another player on this client: "as NICK LINE" =====

    /** One player's part of the client: session, connection, world, player, interaction manager, open screen and its last frame. */
    private static final class Seat {
        class_320 session;
        class_634 network;
        class_638 world;
        class_746 player;
        class_636 interaction;
        class_437 screen;
        class_332 frame;
        net.minecraft.class_329 hud;
    }

    /** The seats by nick: the session player's, and one for each player an "as" line named. */
    private static final java.util.Map<String, Seat> seats = new java.util.HashMap<>();
    /** The packets sent to players of this server before their seat was made, by connection (since its join): the seat takes its player's first. */
    private static final java.util.Map<net.minecraft.class_3244, java.util.List<net.minecraft.class_2596<?>>> backlog = new java.util.HashMap<>();
    /** The session player, and the player whose seat the client is in now. */
    private static String own, seated;

    /**
     * Runs the line as that player: the client moves into their seat (made at their first line,
     * when they join the server if not on it), with their screens, their payloads both ways and
     * their slot and button clicks, then back. What the mod keeps client-side in static fields is
     * one for all seats: it holds what was sent last.
     */
    private static void as(String nick, String line) {
        if (!seats.containsKey(nick)) {
            class_3222 served = server.join(nick);
            if (served == null) return;
            Seat seat = new Seat();
            seat.session = new class_320(nick, served.method_5667(), "", java.util.Optional.empty(), java.util.Optional.empty(), class_320.class_321.field_1988);
            seat.network = new class_634(server.method_30611(), text -> server.line(nick + ": " + text));
            seat.network.method_48296().closed = () -> server.line("leave " + nick);
            seat.world = new class_638(seat.network, class_1937.field_25179);
            seat.interaction = new class_636();
            seat.interaction.serverPlayer = () -> server.method_3760().method_14566(nick);
            seat.hud = new net.minecraft.class_329();
            seats.put(nick, seat);
            in(nick, () -> {
                client.field_1724 = new class_746(client, client.field_1687, client.networkHandler);
                client.field_1724.method_5838(served.method_5628()); // the game join packet's player entity id
            });
            java.util.List<net.minecraft.class_2596<?>> sent = backlog.remove(served.field_13987);
            if (sent != null) for (net.minecraft.class_2596<?> packet : sent) in(nick, () -> ((net.minecraft.class_2596<net.minecraft.class_2602>) packet).method_11054(client.method_1562()));
        }
        in(nick, () -> {
            class_3222 served = server.method_3760().method_14566(nick);
            if (served == null) {
                System.out.println("[client] not on the server: " + nick);
                return;
            }
            client.field_1724.method_3147(served.method_5691());
            class_636.sync(served);
            printed = false;
            line(line);
            class_636.sync(served);
        });
    }

    /** Runs the step in the seat of that server player, when it is this server's (one of an earlier session in this process is nobody's). */
    private static void in(class_3222 player, Runnable step) {
        if (server.method_3760().method_14566(player.method_5820()) == player) in(player.method_5820(), step);
    }

    /** Runs the step in that player's seat, when the client has one for them, then goes back. */
    private static void in(String nick, Runnable step) {
        if (!seats.containsKey(nick)) return;
        String was = sit(nick);
        try {
            run(step);
            client.method_16075();
        } finally {
            sit(was);
        }
    }

    /** Moves the client into that player's seat; returns the one it left. */
    private static String sit(String nick) {
        String was = seated;
        if (nick.equals(was)) return was;
        Seat from = seats.get(was), to = seats.get(nick);
        from.session = client.session(to.session);
        from.network = client.networkHandler;
        from.world = client.field_1687;
        from.player = client.field_1724;
        from.interaction = client.field_1761;
        from.screen = client.field_1755;
        from.frame = lastFrame;
        from.hud = client.field_1705;
        client.networkHandler = to.network;
        client.field_1687 = to.world;
        client.field_1724 = to.player;
        client.field_1761 = to.interaction;
        client.field_1755 = to.screen;
        lastFrame = to.frame;
        client.field_1705 = to.hud;
        seated = nick;
        return was;
    }
    /**
     * The client's use of an entity (named as for "hit"), as a right click on it: for each hand the interaction manager's
     * interactEntityAtLocation (at the middle of its box), then interactEntity when that is not accepted.
     */
    private static void interact(String target) {
        net.minecraft.class_1297 entity = server.entity(server.method_3760().method_14566(client.method_1548().method_1676()), target);
        if (entity == null) {
            System.out.println("[client] nothing to use: " + target);
            return;
        }
        net.minecraft.class_238 box = entity.method_5829();
        net.minecraft.class_3966 hit = new net.minecraft.class_3966(entity, new class_243(entity.method_23317(), (box.field_1322 + box.field_1325) / 2, entity.method_23321()));
        for (class_1268 hand : class_1268.values()) {
            net.minecraft.class_1269 result = client.field_1761.method_2917(client.field_1724, entity, hit, hand);
            if (!result.method_23665()) result = client.field_1761.method_2905(client.field_1724, entity, hand);
            if (result.method_23665()) return;
        }
    }
}
