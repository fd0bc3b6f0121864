// Stand-in for Minecraft 1.21.1 (intermediary names): the dedicated server of the in-process host.
package net.minecraft;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.message.v1.ServerMessageEvents;
import net.minecraft.server.MinecraftServer;

/**
 * server/dedicated/MinecraftDedicatedServer
 *
 * The host's server: flat worlds that keep what is set, players joining on their first line, and
 * stdin lines: "nick: /command", "nick: chat text", "/command" (console), "suggest nick: /partial command"
 * (the completions the player would be offered), "ping" (the server list status), "tick N", "leave nick", "stop";
 * "nick hit target" (a player by name, else an entity by id or name), "nick respawn" (a dead player's respawn request);
 * "nick where target" (where the entities so named are, in the player's world);
 * "nick interact target" (use an entity, named as for hit), "nick move x y z" (a movement packet to that position),
 * "nick look X Y Z" (a look packet: the player turns to that block).
 * a player's acts: "nick hold N|offhand" (hotbar slot, or swap hands), "nick wear" (the held piece into its slot),
 * "nick sneak [off]", "nick use [offhand]" (the held item), "nick release" (the item in use let go), "nick use X Y Z [face] [offhand]" (on a block: use it or
 * place the held block; ~N is from the player's block), "nick break X Y Z", "nick punch X Y Z" (a dig started and let go), "nick status" (health, food, effects, hands, armour, place, xp level and progress; the pose and box height when not standing),
 * "nick items" (the item entities within 8 blocks of him and where they are).
 * In the open screen: "nick click N [shift|right]" (a slot click), "nick button N" (a button click), "nick close",
 * "nick screen" (the screen's filled slots).
 * Operators (permission level 4) are the names in ./ops.txt (one a line) and in -Dhost.ops=a,b.
 * With -Dhost.port=N (server.properties' server-port; getServerPort answers it) the server also listens on TCP at -Dhost.ip (server-ip; here
 * 127.0.0.1 by default) for the server list ping and logins as far as the join check (ServerNetworkIo).
 */
public class class_3176 extends MinecraftServer {
    public class_3176(Path worldDir, Set<String> ops) {
        super(worldDir);
        addWorld(class_1937.field_25179, worldDir);
        addWorld(class_1937.field_25180, worldDir.resolve("DIM-1"));
        addWorld(class_1937.field_25181, worldDir.resolve("DIM1"));
        // The data packs' registries (features, biomes, dimensions); each dimension of the data is a world.
        class_7655.load(registryManager, worldDir);
        for (class_2960 value : registryManager.method_30530(class_7924.field_41224).method_10235()) {
            if (value.method_12836().equals("minecraft")) continue;
            addWorld(class_5321.method_29179(class_7924.field_41223, value), worldDir.resolve("dimensions").resolve(value.method_12836()).resolve(value.method_12832()));
        }
        // The worlds' generators (the host's vanilla biomes come with theirs), then Fabric API's biome modifications.
        for (class_3218 world : worlds.values()) world.method_14178().method_12129();
        // The biomes' tags: the server's data (tags included) is loaded before the server is made, so the modifications select by them.
        class_3503.bind(registryManager.method_30530(class_7924.field_41236), worldDir);
        net.fabricmc.fabric.api.biome.v1.BiomeModifications.finalizeWorldGen(this);
        playerManager = new class_3324(this, ops) {};
        commandManager = new class_2170(class_2170.class_5364.field_25420, new class_7157());
        // level.dat: the level's time and time of day (one for all its worlds, as Minecraft's level properties), kept over a restart.
        Path levelDat = worldDir.resolve("level.dat");
        if (Files.isRegularFile(levelDat)) {
            try {
                class_2487 data = class_2507.method_30613(levelDat, class_2505.method_53898()).method_10562("Data");
                for (class_3218 world : worlds.values()) { world.time = data.method_10537("Time"); world.timeOfDay = data.method_10537("DayTime"); }
            } catch (IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        }
    }

    private class_3242 networkIo;

    private void addWorld(class_5321<class_1937> key, Path dir) { worlds.put(key, new class_3218(this, key, dir)); }

    public static void main(String[] args) throws IOException {
        class_3176 server = new class_3176(Path.of(System.getProperty("host.world", "world")), ops());
        server.run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
    }

    /** The operators: the names in ./ops.txt and in -Dhost.ops, lower case. */
    public static Set<String> ops() throws IOException {
        // Minecraft keeps operators in ops.json by profile, each with its own level; here any
        // listed name, lower-cased, is an operator.
        Set<String> ops = new HashSet<>();
        Path opsFile = Path.of("ops.txt");
        java.util.List<String> names = new java.util.ArrayList<>(java.util.List.of(System.getProperty("host.ops", "").split(",")));
        if (Files.isRegularFile(opsFile)) names.addAll(Files.readAllLines(opsFile));
        for (String name : names) if (!name.isBlank()) ops.add(name.trim().toLowerCase(Locale.ROOT));
        return ops;
    }

    /** Starts, runs the stdin lines until "stop" or the end of input, then stops. */
    public void run(BufferedReader in) throws IOException {
        start();
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            line(line.trim());
            method_16075();
        }
        stop();
    }

    /** Loads the data (tags, then recipes), then fires SERVER_STARTED. */
    public void start() {
        class_3503.bindAll(worldDir);
        recipeManager.method_20705(class_3503.findJson("recipe", worldDir), new class_3300() {}, new class_3695() {});
        String port = System.getProperty("host.port");
        if (port != null) {
            // setupServer: the network binds before the server counts as started.
            String ip = System.getProperty("host.ip", "127.0.0.1");
            org.slf4j.LoggerFactory.getLogger("MinecraftServer").info("Starting Minecraft server on {}:{}", ip, port);
            method_3779(Integer.parseInt(port));
            networkIo = new class_3242(this);
            try {
                networkIo.method_14354(java.net.InetAddress.getByName(ip), method_3756());
            } catch (java.net.UnknownHostException e) {
                throw new IllegalArgumentException("host.ip " + ip, e);
            }
        }
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
        method_43496(class_2561.method_43470("Done! " + worlds.size() + " worlds"));
    }

    /** One stdin line (see the class comment). */
    public void line(String line) {
        int colon = line.indexOf(": ");
        if (line.isEmpty()) return;
        if (line.startsWith("tick ")) {
            for (int n = Integer.parseInt(line.substring(5).trim()); n > 0; n--) tick();
        } else if (line.startsWith("leave ")) {
            class_3222 player = playerManager.method_14566(line.substring(6).trim());
            if (player != null) playerManager.method_14611(player);
        } else if (line.startsWith("/")) {
            commandManager.method_44252(method_3739(), line);
        } else if (line.equals("ping")) {
            // A server list ping: the status the query handler answers with.
            class_2926 status = method_3765();
            class_2926.class_2927 players = status.comp_1274().orElseThrow();
            method_43496(class_2561.method_43470("Status: " + status.comp_1273().getString() + ", " + players.comp_1280() + "/" + players.comp_1279() + " " + players.comp_1281().stream().map(com.mojang.authlib.GameProfile::getName).sorted().toList()));
        } else if (line.startsWith("suggest ") && colon > 0) {
            // The client's request for completions of what is typed (onRequestCommandCompletions).
            class_3222 player = join(line.substring(8, colon).trim());
            String typed = line.substring(colon + 2);
            if (player == null) return;
            com.mojang.brigadier.CommandDispatcher<class_2168> dispatcher = commandManager.method_9235();
            com.mojang.brigadier.suggestion.Suggestions suggestions = dispatcher.getCompletionSuggestions(dispatcher.parse(typed.startsWith("/") ? typed.substring(1) : typed, player.method_5671())).join();
            player.method_7353(class_2561.method_43470("Suggestions: " + String.join(", ", suggestions.getList().stream().map(com.mojang.brigadier.suggestion.Suggestion::getText).toList())), false);
        } else if (colon > 0) {
            class_3222 player = join(line.substring(0, colon).trim());
            String text = line.substring(colon + 2);
            if (player == null) return;
            player.method_14234();
            if (text.startsWith("/")) {
                commandManager.method_44252(player.method_5671(), text);
            } else if (ServerMessageEvents.ALLOW_CHAT_MESSAGE.invoker().allowChatMessage(class_7471.method_45041(text), player, new class_2556.class_7602())) {
                playerManager.method_43514(class_2561.method_43470("<" + player.method_5820() + "> " + text), false);
            }
        } else if (line.matches("\\S+ (hit \\S.*|respawn)")) {
            String[] words = line.split(" ", 3);
            class_3222 player = join(words[0]);
            if (player == null) return;
            if (words[1].equals("hit")) hit(player, words[2].trim());
            else respawn(player);
        } else if (line.matches("\\S+ where \\S.*")) {
            class_3222 player = join(line.substring(0, line.indexOf(' ')));
            if (player != null) where(player, line.substring(line.indexOf(" where ") + 7).trim());
        } else if (line.matches("\\S+ interact \\S.*")) {
            class_3222 player = join(line.substring(0, line.indexOf(' ')));
            if (player != null) interact(player, line.substring(line.indexOf(" interact ") + 10).trim());
        } else if (line.matches("\\S+ move \\S+ \\S+ \\S+")) {
            String[] words = line.split(" ");
            class_3222 player = join(words[0]);
            if (player != null) move(player, Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
        } else if (line.matches("\\S+ look \\S+ \\S+ \\S+")) {
            String[] words = line.split(" ");
            class_3222 player = join(words[0]);
            if (player != null) look(player, blockPos(player, words[2], words[3], words[4]));
        } else if (line.matches("\\S+ (hold|wear|sneak|use|release|break|punch|status|items)( .*)?")) {
            String[] words = line.split(" ", 3);
            class_3222 player = join(words[0]);
            if (player != null) act(player, words[1], words.length > 2 ? words[2].trim() : "");
        } else if (line.matches("\\S+ (click \\d+( shift| right)?|button \\d+|close|screen)")) {
            String[] words = line.split(" ");
            class_3222 player = join(words[0]);
            if (player != null) screenAct(player, words);
        } else {
            method_43496(class_2561.method_43470("Unknown line: " + line));
        }
    }

    /** The player of that name, who joins first when not online; null when the join is refused. */
    public class_3222 join(String nick) {
        class_3222 player = playerManager.method_14566(nick);
        if (player != null) return player;
        com.mojang.authlib.GameProfile profile = class_4844.method_54140(nick);
        class_2561 refused = playerManager.method_14586(class_3244.address(nick), profile);
        if (refused != null) {
            System.out.println("[" + nick + "] " + refused.getString());
            return null;
        }
        player = new class_3222(this, method_30002(), profile);
        playerManager.connect(player);
        return player;
    }

    /** The player attacks the target as the interact-entity packet's attack does; prints the target's health before and after. */
    public void hit(class_3222 player, String target) {
        class_1297 entity = playerManager.method_14566(target);
        for (class_1297 e : player.method_51469().method_27909()) {
            if (entity == null && named(player, e, target)) entity = e;
        }
        if (entity == null) {
            method_43496(class_2561.method_43470("Nothing to hit: " + target));
            return;
        }
        float before = entity instanceof class_1309 living ? living.method_6032() : 0;
        player.field_13987.attackEntity(entity);
        if (entity instanceof class_1309 living) method_43496(class_2561.method_43470(player.method_5820() + " hit " + entity.method_5477().getString() + ": health " + before + " -> " + living.method_6032()));
    }

    /** Where the entities of that name (or id; a player by nick) are in the player's world, the nearest first: one line each with its id, a baby marked. */
    public void where(class_3222 player, String target) {
        java.util.List<class_1297> found = new java.util.ArrayList<>();
        class_3222 named = playerManager.method_14566(target);
        for (class_1297 e : player.method_51469().method_27909()) if (e == named || named(player, e, target)) found.add(e);
        if (found.isEmpty()) method_43496(class_2561.method_43470("Nothing to find: " + target));
        found.sort(java.util.Comparator.comparingDouble(player::method_5858));
        for (class_1297 e : found) method_43496(class_2561.method_43470(String.format(Locale.ROOT, "%s (%d) is at %.1f %.1f %.1f%s", e.method_5477().getString(), e.method_5628(),
                e.method_23317(), e.method_23318(), e.method_23321(), e instanceof class_1309 living && living.method_6109() ? ", a baby" : "")));
    }

    /** The client's respawn request (the death screen's button); prints where the player is after it. */
    public void respawn(class_3222 player) {
        player.field_13987.method_12068(new class_2799(class_2799.class_2800.field_12774));
        class_3222 now = playerManager.method_14566(player.method_5820());
        method_43496(class_2561.method_43470(now == player ? player.method_5820() + " is not respawned (health " + player.method_6032() + ")"
                : player.method_5820() + " respawned at " + now.method_24515().method_10263() + " " + now.method_24515().method_10264() + " " + now.method_24515().method_10260()));
    }

    /** One server tick: the tick events around each world's tick and the players' connections' tick, then the waiting tasks. */
    public void tick() {
        long start = System.nanoTime();
        ticks++;
        ServerTickEvents.START_SERVER_TICK.invoker().onStartTick(this);
        for (class_3218 world : worlds.values()) world.method_18765(() -> true);
        for (class_3222 player : new java.util.ArrayList<>(playerManager.method_14571())) player.field_13987.method_18784();
        if (networkIo != null) networkIo.method_14357();
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
        method_16075();
        recordTickTime(System.nanoTime() - start);
    }

    /** Stopping: the players leave (saved), the worlds are saved (their chunks' region files, their saved data), then level.dat (the time). */
    public void stop() {
        running = false;
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(this);
        if (networkIo != null) networkIo.method_14356();
        for (class_3222 player : new java.util.ArrayList<>(playerManager.method_14571())) playerManager.method_14611(player);
        for (class_3218 world : worlds.values()) {
            world.method_14178().method_17298(true);
            world.method_17983().method_125();
        }
        class_3218 overworld = worlds.get(class_1937.field_25179);
        // This level.dat holds only Time and DayTime under Data; Minecraft's keeps all the level's
        // properties, so other keys in a file read here are lost on save.
        class_2487 data = new class_2487();
        data.method_10544("Time", overworld.time);
        data.method_10544("DayTime", overworld.timeOfDay);
        class_2487 level = new class_2487();
        level.method_10566("Data", data);
        try {
            Files.createDirectories(worldDir);
            class_2507.method_30614(level, worldDir.resolve("level.dat"));
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(this);
        method_43496(class_2561.method_43470("Stopped"));
    }

    /** The entity a line names: a player by nick, else an entity of the player's world by id or name (of those, the nearest); null when none. */
    public class_1297 entity(class_3222 player, String target) {
        class_1297 entity = playerManager.method_14566(target);
        if (entity != null) return entity;
        for (class_1297 e : player.method_51469().method_27909()) {
            if (named(player, e, target) && (entity == null || player.method_5858(e) < player.method_5858(entity))) entity = e;
        }
        return entity;
    }

    /** Another entity than the player, of that id or name. */
    private static boolean named(class_3222 player, class_1297 e, String target) {
        return e != player && (target.equals(String.valueOf(e.method_5628())) || target.equalsIgnoreCase(e.method_5477().getString()));
    }

    /**
     * The player uses the entity as a right click does: for each hand, the interact-at packet (at the middle of the
     * entity's box), then the interact packet when that is not accepted (the server's answer standing for the client's);
     * prints the result.
     */
    public void interact(class_3222 player, String target) {
        class_1297 entity = entity(player, target);
        if (entity == null) {
            method_43496(class_2561.method_43470("Nothing to use: " + target));
            return;
        }
        class_1703 screen = player.field_7512;
        class_1269 result = class_1269.field_5811;
        for (class_1268 hand : class_1268.values()) {
            result = player.field_13987.interactEntity(entity, hand, new class_243(0, (entity.method_5829().field_1325 - entity.method_5829().field_1322) / 2, 0));
            if (!result.method_23665()) result = player.field_13987.interactEntity(entity, hand, null);
            if (result.method_23665()) break;
        }
        method_43496(class_2561.method_43470(player.method_5820() + " used " + entity.method_5477().getString() + ": "
                + (result.method_23665() ? "accepted" : result == class_1269.field_5814 ? "refused" : "passed")));
        printOpened(player, screen);
    }

    /**
     * A movement packet to (x, y, z), on the ground when the block under it has a collision shape; prints where the player is
     * after it (a block it walked into may move it on at the next tick).
     */
    public void move(class_3222 player, double x, double y, double z) {
        class_2338 under = class_2338.method_49637(x, y - 0.01, z);
        boolean onGround = !player.method_37908().method_8320(under).method_26220(player.method_37908(), under).method_1110();
        player.field_13987.move(x, y, z, onGround);
        method_43496(class_2561.method_43470(String.format(Locale.ROOT, "%s is at %.1f %.1f %.1f in %s", player.method_5820(),
                player.method_23317(), player.method_23318(), player.method_23321(), player.method_37908().method_27983().method_29177())));
    }

    /** A look packet (rotation only): the player turns to the block's centre (as Entity.lookAt); prints his yaw and pitch. */
    public void look(class_3222 player, class_2338 pos) {
        lookAt(player, pos);
        method_43496(class_2561.method_43470(String.format(Locale.ROOT, "%s looks at %d %d %d: yaw %.1f, pitch %.1f", player.method_5820(),
                pos.method_10263(), pos.method_10264(), pos.method_10260(), player.method_36454(), player.method_36455())));
    }

    /** Entity.lookAt (the eyes): the entity turns its yaw and pitch to the block's centre. */
    public static void lookAt(class_1297 entity, class_2338 pos) {
        class_243 to = class_243.method_24953(pos).method_1020(entity.method_33571());
        // Unlike Entity.lookAt, the yaw is not wrapped to -180..180 (atan2 less 90 gives -270 to
        // 90), and the head yaw and previous angles stay as they were.
        entity.method_36456((float) Math.toDegrees(Math.atan2(to.field_1350, to.field_1352)) - 90.0F);
        entity.method_36457((float) -Math.toDegrees(Math.atan2(to.field_1351, Math.sqrt(to.field_1352 * to.field_1352 + to.field_1350 * to.field_1350))));
    }

    // A player's acts with items and blocks (see the class comment); each prints what came of it.
    private static final String[] RESULTS = {"SUCCESS", "SUCCESS_NO_ITEM_USED", "CONSUME", "CONSUME_PARTIAL", "PASS", "FAIL"};

    /** One act line: the verb and the rest of the line (numbers missing or wrong: the line is refused). */
    public void act(class_3222 player, String verb, String rest) {
        try {
            switch (verb) {
                case "hold" -> hold(player, rest);
                case "wear" -> wear(player);
                case "sneak" -> sneak(player, !rest.equals("off"));
                case "release" -> release(player);
                case "use" -> use(player, rest);
                case "break" -> breakBlock(player, rest);
                case "punch" -> punch(player, rest);
                case "items" -> items(player);
                default -> status(player);
            }
        } catch (NumberFormatException | IndexOutOfBoundsException e) {
            method_43496(class_2561.method_43470("Bad line: " + player.method_5820() + " " + verb + " " + rest));
        }
    }

    /** The selected hotbar slot (the held-item packet), or "offhand": the hands swap (the swap-hands action). */
    public void hold(class_3222 player, String slot) {
        if (slot.equals("offhand")) player.field_13987.swapHands();
        else player.field_13987.method_12056(new class_2868(Integer.parseInt(slot)));
        method_43496(class_2561.method_43470(player.method_5820() + " holds " + player.method_6047() + " (slot " + player.method_31548().field_7545 + "), offhand " + player.method_6079()));
    }

    /** The held item goes into its equipment slot (Equipment.equipAndSwap, as using armour does); what was worn comes into the hand. */
    public void wear(class_3222 player) {
        class_1799 held = player.method_6047();
        class_5151 equipment = class_5151.method_48957(held);
        if (equipment == null) {
            method_43496(class_2561.method_43470(player.method_5820() + " cannot wear " + held));
            return;
        }
        class_1304 slot = player.method_32326(held);
        class_1271<?> result = equipment.method_48576(held.method_7909(), player.method_37908(), player, class_1268.field_5808);
        if (result.method_5467().method_23665()) player.method_6122(class_1268.field_5808, (class_1799) result.method_5466());
        method_43496(class_2561.method_43470(player.method_5820() + " wears " + player.method_6118(slot) + " (" + new String[] {"mainhand", "offhand", "feet", "legs", "chest", "head", "body"}[slot.ordinal()] + "), holds " + player.method_6047()));
    }

    /** The release-use-item action: the item in use stops being used (stopUsingItem: its onStoppedUsing, a bow's shot). */
    public void release(class_3222 player) {
        class_1799 using = player.method_6030().method_7972();
        int left = player.method_6014();
        player.method_6075();
        method_43496(class_2561.method_43470(player.method_5820() + (using.method_7960() ? " uses nothing" : " released " + using + " (" + left + " ticks left)")));
    }

    /** The sneak input (on, or off). */
    public void sneak(class_3222 player, boolean on) {
        player.method_5660(on);
        method_43496(class_2561.method_43470(player.method_5820() + (on ? " sneaks" : " stops sneaking")));
    }

    /** "use [offhand]": the use-item packet; "use X Y Z [face] [offhand]": the interact-block packet at that face (up by default). */
    public void use(class_3222 player, String rest) {
        java.util.List<String> words = new java.util.ArrayList<>(java.util.List.of(rest.isEmpty() ? new String[0] : rest.split("\\s+")));
        class_1268 hand = words.remove("offhand") ? class_1268.field_5810 : class_1268.field_5808;
        class_1799 stack = player.method_5998(hand).method_7972();
        class_1703 screen = player.field_7512;
        if (words.isEmpty()) {
            player.field_13987.method_12065(new class_2886(hand, 0, player.method_36454(), player.method_36455()));
            method_43496(class_2561.method_43470(player.method_5820() + (player.method_6115() ? " is using " + player.method_6030() + " (" + player.method_6014() + " ticks)" : " used " + stack + ", holds " + player.method_5998(hand))));
        } else {
            class_2338 pos = blockPos(player, words.get(0), words.get(1), words.get(2));
            class_2350 face = words.size() > 3 ? class_2350.method_10168(words.get(3)) : class_2350.field_11036;
            if (face == null) face = class_2350.field_11036;
            String block = class_7923.field_41175.method_10221(player.method_51469().method_8320(pos).method_26204()).toString();
            class_243 at = class_243.method_24953(pos).method_1031(face.method_10148() * 0.5, face.method_10164() * 0.5, face.method_10165() * 0.5);
            class_1269 result = player.field_13974.method_14262(player, player.method_51469(), player.method_5998(hand), hand, new class_3965(at, face, pos, false));
            method_43496(class_2561.method_43470(player.method_5820() + " used " + stack + " on " + block + " at " + pos.method_10263() + " " + pos.method_10264() + " " + pos.method_10260() + ": " + RESULTS[result.ordinal()]));
        }
        if (player.field_7512 != screen && player.field_7512 != player.field_7498) {
            class_3917<?> type = player.field_7512.method_17358();
            method_43496(class_2561.method_43470(player.method_5820() + " opened " + player.field_7512.getClass().getSimpleName() + (type == null ? "" : " (" + class_7923.field_41187.method_10221(type) + ")")));
        }
    }

    /**
     * Breaking a block (the survival dig, as the client finishes it): the start-destroy action (processBlockBreakingAction:
     * Fabric's AttackBlockCallback, the block's onBlockBreakStart; a block broken in one tick, or any in creative, breaks
     * there), the ticks it takes (getBlockBreakingSpeed), then the stop-destroy action (tryBreakBlock).
     */
    public void breakBlock(class_3222 player, String xyz) {
        String[] w = xyz.split("\\s+");
        class_2338 pos = blockPos(player, w[0], w[1], w[2]);
        class_2680 state = player.method_51469().method_8320(pos);
        String where = class_7923.field_41175.method_10221(state.method_26204()) + " at " + pos.method_10263() + " " + pos.method_10264() + " " + pos.method_10260();
        float delta = state.method_26165(player, player.method_51469(), pos);
        if (state.method_26215() || delta <= 0.0F) {
            method_43496(class_2561.method_43470(player.method_5820() + " cannot break " + where));
            return;
        }
        boolean broken = dig(player, pos, delta, class_2846.class_2847.field_12973);
        method_43496(class_2561.method_43470(player.method_5820() + (broken ? " broke " : " did not break ") + where + " (" + (int) Math.ceil(1.0F / delta) + " ticks)"));
    }
    /** A punch on a block (a left click let go): the start-destroy action, as break's, then the abort-destroy action. */
    public void punch(class_3222 player, String xyz) {
        String[] w = xyz.split("\\s+");
        class_2338 pos = blockPos(player, w[0], w[1], w[2]);
        class_2680 state = player.method_51469().method_8320(pos);
        String where = class_7923.field_41175.method_10221(state.method_26204()) + " at " + pos.method_10263() + " " + pos.method_10264() + " " + pos.method_10260();
        if (state.method_26215()) {
            method_43496(class_2561.method_43470(player.method_5820() + " cannot punch " + where));
            return;
        }
        boolean broken = dig(player, pos, state.method_26165(player, player.method_51469(), pos), class_2846.class_2847.field_12971);
        method_43496(class_2561.method_43470(player.method_5820() + " punched " + where + (broken ? ": broke it" : "")));
    }
    /** The dig's packets to the player's handler: the start, then (unless the block breaks at the start: in one tick, or in creative) the end; whether it broke. */
    private static boolean dig(class_3222 player, class_2338 pos, float delta, class_2846.class_2847 end) {
        player.field_13974.broke = false;
        player.field_13987.method_12066(new class_2846(class_2846.class_2847.field_12968, pos, class_2350.field_11036));
        if (delta < 1.0F && !player.method_7337()) player.field_13987.method_12066(new class_2846(end, pos, class_2350.field_11036));
        return player.field_13974.broke;
    }

    /** A block position: whole numbers, or "~N" from the player's block, as commands read them. */
    public static class_2338 blockPos(class_3222 player, String x, String y, String z) {
        class_2338 at = player.method_24515();
        return new class_2338(coordinate(x, at.method_10263()), coordinate(y, at.method_10264()), coordinate(z, at.method_10260()));
    }
    private static int coordinate(String word, int base) { return word.startsWith("~") ? base + (word.length() > 1 ? Integer.parseInt(word.substring(1)) : 0) : Integer.parseInt(word); }

    /** The player's state: health, food, effects, hands, armour, world and place, experience (level and progress); the air when it is short; the pose and the box's height when not standing. */
    public void status(class_3222 player) {
        StringBuilder effects = new StringBuilder();
        for (class_1293 effect : player.method_6026()) effects.append(effects.length() > 0 ? ", " : "").append(effect.method_5579().method_40230().map(k -> k.method_29177().toString()).orElse("?")).append(" ").append(effect.method_5584());
        StringBuilder armour = new StringBuilder();
        for (class_1799 worn : player.method_31548().field_7548) if (!worn.method_7960()) armour.append(armour.length() > 0 ? ", " : "").append(worn);
        class_2338 at = player.method_24515();
        method_43496(class_2561.method_43470(player.method_5820() + ": health " + player.method_6032() + ", food " + player.method_7344().method_7586() + ", effects [" + effects + "], holds " + player.method_6047() + ", offhand " + player.method_6079()
                + ", wears [" + armour + "], in " + player.method_51469().method_27983().method_29177() + " at " + at.method_10263() + " " + at.method_10264() + " " + at.method_10260()
                + ", xp " + player.field_7520 + " " + player.field_7510
                + (player.method_5669() < player.method_5748() ? ", air " + player.method_5669() : "")
                + (player.method_18376() == class_4050.field_18076 ? "" : ", pose " + POSES.getOrDefault(player.method_18376(), player.method_18376().name()) + " " + player.method_17682())));
    }
    /** The item entities within 8 blocks of the player (not those picked up): each stack and where it is. */
    public void items(class_3222 player) {
        StringBuilder items = new StringBuilder();
        for (class_1542 item : player.method_51469().method_8390(class_1542.class, player.method_5829().method_1014(8.0), e -> !e.method_31481()))
            items.append(items.length() > 0 ? ", " : "").append(item.method_6983()).append(String.format(Locale.ROOT, " at %.1f %.1f %.1f", item.method_23317(), item.method_23318(), item.method_23321()));
        method_43496(class_2561.method_43470("items near " + player.method_5820() + ": [" + items + "]"));
    }
    /** The poses a player takes, by their readable names. */
    private static final java.util.Map<class_4050, String> POSES = java.util.Map.of(class_4050.field_18077, "gliding", class_4050.field_18078, "sleeping",
            class_4050.field_18079, "swimming", class_4050.field_18080, "spin_attack", class_4050.field_18081, "crouching", class_4050.field_18082, "dying");

    /**
     * A click in the open screen, as the packets do: "click N [shift|right]" the slot click (onSlotClick: PICKUP with the
     * left or right button, QUICK_MOVE with shift), "button N" the button click (onButtonClick), "close" the close
     * (closeHandledScreen), "screen" what its slots hold; prints the slot and the cursor, the button's answer, the screen closed,
     * or the filled slots.
     */
    public void screenAct(class_3222 player, String[] words) {
        class_1703 screen = player.field_7512;
        String name = player.method_5820() + " in " + screen.getClass().getSimpleName();
        if (words[1].equals("screen")) {
            StringBuilder held = new StringBuilder();
            for (int i = 0; i < screen.field_7761.size(); i++) if (!screen.method_7611(i).method_7677().method_7960()) held.append(held.length() > 0 ? ", " : "").append(i).append(": ").append(screen.method_7611(i).method_7677());
            method_43496(class_2561.method_43470(name + ", slots [" + held + "], cursor " + screen.method_34255()));
        } else if (words[1].equals("close")) {
            player.method_14247();
            method_43496(class_2561.method_43470(player.method_5820() + " closed " + screen.getClass().getSimpleName()));
        } else if (words[1].equals("button")) {
            boolean done = screen.method_7597(player) && screen.method_7604(player, Integer.parseInt(words[2])); // a handler he cannot use (canUse) takes none
            method_43496(class_2561.method_43470(name + " clicked button " + words[2] + ": " + (done ? "accepted" : "refused")));
        } else {
            int slot = Integer.parseInt(words[2]);
            if (slot >= screen.field_7761.size()) {
                method_43496(class_2561.method_43470(name + " has no slot " + slot));
                return;
            }
            if (!screen.method_7597(player)) { // onClickSlot: a handler he cannot use (canUse) takes no click
                method_43496(class_2561.method_43470(name + " clicked slot " + slot + ": refused"));
                return;
            }
            boolean shift = words.length > 3 && words[3].equals("shift");
            screen.method_7593(slot, words.length > 3 && words[3].equals("right") ? 1 : 0, shift ? class_1713.field_7794 : class_1713.field_7790, player);
            method_43496(class_2561.method_43470(name + " clicked slot " + slot + ": slot " + screen.method_7611(slot).method_7677() + ", cursor " + screen.method_34255()));
        }
    }

    /** Prints the screen the player's act opened (a handled screen other than the one open before it). */
    private void printOpened(class_3222 player, class_1703 before) {
        if (player.field_7512 == before || player.field_7512 == player.field_7498) return;
        class_3917<?> type = player.field_7512.method_17358();
        method_43496(class_2561.method_43470(player.method_5820() + " opened " + player.field_7512.getClass().getSimpleName() + (type == null ? "" : " (" + class_7923.field_41187.method_10221(type) + ")")));
    }
}
