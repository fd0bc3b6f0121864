/*
 * Turns a plain-text list of camera positions into a batch of screenshots inside a singleplayer
 * world, then stops the client. init reads the file named by galaxy.shots. Lines starting with "!"
 * go into setup, and the other lines become Shot records. The tick hook waits for a world, player
 * and integrated server. On its first ready tick it applies fixed options and commands, then
 * alternates between two steps: teleport every player to a shot, and save "<name>.png" once the
 * view has settled. index, wait, placed and started hold this progress between ticks, and every
 * command is queued onto the server thread through run.
 */
package ru.pelrabex.galaxy.client.dev;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_310;
import net.minecraft.class_318;
import net.minecraft.server.MinecraftServer;

@Environment(EnvType.CLIENT)
public final class ShotDirector {
    private static final String PROPERTY = "galaxy.shots";
    private static final int SETTLE = 150;
    private static final int WARMUP = 200;
    private static final int AFTER = 10;

    @Environment(EnvType.CLIENT)
    private record Shot(String name, double x, double y, double z, float yaw, float pitch, String world) {
    }

    /**
     * Reassigned to an empty list after the last shot, so tick returns at once while the client
     * shuts down.
     */
    private static List<Shot> shots = List.of();
    /**
     * Filled by read as a side effect and consumed once by setup, after the built-in commands.
     */
    private static final List<String> setup = new ArrayList<>();
    private static int index;
    private static int wait;
    private static boolean placed;
    private static boolean started;

    private ShotDirector() {
    }

    public static void init() {
        String path = System.getProperty(PROPERTY);
        if (path == null || path.isBlank()) {
            return;
        }
        shots = read(Path.of(path));
        if (shots.isEmpty()) {
            System.out.println("[shots] список пуст: " + path);
            return;
        }
        System.out.println("[shots] кадров в списке: " + shots.size());
        ClientTickEvents.END_CLIENT_TICK.register(ShotDirector::tick);
    }

    // Lines: "name x y z yaw pitch [world]"; "!command" runs once on setup; "#" starts a comment.
    private static List<Shot> read(Path file) {
        // Read failures are caught below. If a number fails to parse partway through, the shots
        // parsed before that line are still returned and the rest are dropped.
        List<Shot> out = new ArrayList<>();
        try {
            for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                if (line.startsWith("!")) {
                    setup.add(line.substring(1).trim());
                    continue;
                }
                // Splits on runs of spaces only, so tabs are not separators. The earlier trim
                // means no empty first token.
                String[] parts = line.split(" +");
                // Fewer than six tokens is logged and skipped. Tokens after the seventh are
                // ignored.
                if (parts.length < 6) {
                    System.out.println("[shots] строка не разобрана: " + line);
                    continue;
                }
                // For example, "gate 10 64 -5 90 15" gives a Shot at (10, 64, -5) with yaw 90,
                // pitch 15 and a null world.
                out.add(new Shot(parts[0], Double.parseDouble(parts[1]), Double.parseDouble(parts[2]),
                        Double.parseDouble(parts[3]), Float.parseFloat(parts[4]), Float.parseFloat(parts[5]),
                        parts.length > 6 ? parts[6] : null));
            }
        } catch (Exception exception) {
            System.out.println("[shots] список не прочитан: " + exception);
        }
        return out;
    }

    private static void tick(class_310 client) {
        if (shots.isEmpty()) {
            return;
        }
        MinecraftServer server = client.method_1576();
        // A null server leaves the director idle, so it only advances when client.method_1576
        // returns a server.
        if (client.field_1687 == null || client.field_1724 == null || server == null) {
            return;
        }
        // Any open screen is closed on every tick so it does not cover the capture.
        if (client.field_1755 != null) {
            client.method_1507(null);
        }
        // The first ready tick only runs setup and then waits WARMUP ticks before the first
        // teleport.
        if (!started) {
            setup(client, server);
            started = true;
            wait = WARMUP;
            return;
        }
        // Post-decrement: with wait at 200, 200 ticks return and the 201st passes. This differs by
        // one tick from the pre-decrement in ScreenPreview.
        if (wait-- > 0) {
            return;
        }
        if (index >= shots.size()) {
            System.out.println("[shots] готово, кадров: " + shots.size());
            shots = List.of();
            client.method_1592();
            return;
        }
        Shot shot = shots.get(index);
        if (!placed) {
            // The doubles are printed by Java's default formatting, so 10 appears as 10.0 in the
            // command.
            String tp = "tp @a " + shot.x() + " " + shot.y() + " " + shot.z() + " " + shot.yaw() + " " + shot.pitch();
            // With a world token, the teleport is wrapped as "execute in <world> run tp …" so it
            // lands in that dimension.
            run(server, shot.world() == null ? tp : "execute in " + shot.world() + " run " + tp);
            placed = true;
            // Gives the view SETTLE ticks to load before the capture on a later tick.
            wait = SETTLE;
            return;
        }
        File dir = client.field_1697;
        // Saved under client.field_1697. The callback drops the saver's message and logs the shot
        // name instead.
        class_318.method_22690(dir, shot.name() + ".png", client.method_1522(), component -> {
        });
        System.out.println("[shots] снят кадр " + shot.name());
        index++;
        placed = false;
        wait = AFTER;
    }

    private static void setup(class_310 client, MinecraftServer server) {
        // Client options are forced before any command runs. Their values are not restored
        // afterwards.
        client.field_1690.field_1842 = true;
        client.field_1690.field_1837 = false;
        client.field_1690.method_42448().method_41748(false);
        client.field_1690.method_42503().method_41748(24);
        client.field_1690.method_41808().method_41748(75);
        // Spectator mode, a frozen clock and frozen weather keep lighting and sky the same in
        // every shot.
        run(server, "gamemode spectator @a");
        run(server, "gamerule doDaylightCycle false");
        run(server, "gamerule doWeatherCycle false");
        run(server, "time set 4000");
        run(server, "weather clear 1000000");
        // User "!" commands run after the built-in ones, so they can override them.
        for (String command : setup) {
            run(server, command);
        }
    }

    private static void run(MinecraftServer server, String command) {
        // Queued with server.execute so the command runs on the server thread, using the source
        // from method_3739.
        server.execute(() -> server.method_3734().method_44252(server.method_3739(), command));
    }
}
