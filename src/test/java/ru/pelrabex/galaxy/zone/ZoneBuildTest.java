package ru.pelrabex.galaxy.zone;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import ru.pelrabex.galaxy.HostSession;

/**
 * Building in a home zone (ZoneProtection's break guard on PlayerBlockBreakEvents.BEFORE, BlockPlaceZoneMixin on
 * BlockItem.place): the owner places and breaks; a stranger's break and placement are refused.
 */
class ZoneBuildTest {

    @Test
    void strangerIsRefusedWhereOwnerBuilds() throws Exception {
        // One world for both runs: the second finds zeta's place and zone as the first saved them.
        Path world = Files.createTempDirectory("galaxy-zone-build");
        String first = HostSession.run(world, "zeta status", "op: /galaxy give build 100 zeta", "zeta: /newland", "zeta: /zone home",
                "zeta status");
        assertTrue(first.contains("[zeta] Zone created: Default name home: zeta, 49x49"), first);
        // where /newland took zeta: the last status line
        Matcher at = Pattern.compile("zeta: .* at (-?\\d+) 64 (-?\\d+)").matcher(first.substring(first.lastIndexOf("[Server] zeta: ")));
        assertTrue(at.find(), first);
        int x = Integer.parseInt(at.group(1)), z = Integer.parseInt(at.group(2));
        // The pipe goes at x + 2 on y 64, where zeta's use ~2 ~-1 ~0 sets it.
        String pipe = (x + 2) + " 64 " + z;

        // the world keeps zeta's place and zone; the blocks are set again
        String out = HostSession.run(world, "zeta status", "op: /give zeta galaxy-mod:lead_pipe 2", "zeta use ~2 ~-1 ~0",
                "yuri status", "op: /give yuri galaxy-mod:lead_pipe",
                "yuri break " + pipe, "yuri use " + (x - 2) + " 63 " + z, "yuri status",
                "zeta break " + pipe, "zeta use ~-2 ~-1 ~0");
        // The stranger fails both ways: his break leaves the pipe, and his placement at x - 2
        // returns FAIL.
        assertTrue(out.contains("[yuri] Zone protected"), out);
        assertTrue(out.contains("[Server] yuri did not break galaxy-mod:lead_pipe at " + pipe), out);
        assertTrue(out.contains("[Server] yuri used 1 galaxy-mod:lead_pipe on minecraft:field_10219 at " + (x - 2) + " 63 " + z + ": FAIL"), out);
        assertTrue(out.contains("holds 1 galaxy-mod:lead_pipe"), out);
        assertTrue(out.contains("[Server] zeta broke galaxy-mod:lead_pipe at " + pipe), out);
        // The owner breaks the same pipe and places at x - 2, where yuri was refused.
        assertTrue(out.contains("[Server] zeta used 1 galaxy-mod:lead_pipe on minecraft:field_10219 at " + (x - 2) + " 63 " + z + ": CONSUME"), out);
        assertFalse(out.contains("yuri broke"), out);
    }

    @Test
    void spawnMayorBuildsOnTheRoad() {
        // the spawn's road is judged by the spawn zone's rights: its mayor may place there
        String out = HostSession.run("mako status", "op: /zone mayor mako", "op: /give mako galaxy-mod:exchange", "mako use ~2 ~-1 ~0");
        assertFalse(out.contains("[mako] Road protected"), out);
        // CONSUME means the placement went through.
        assertTrue(out.matches("(?s).*mako used 1 galaxy-mod:exchange on .*: CONSUME.*"), out);
    }
}
