package ru.pelrabex.galaxy.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.class_1533;
import net.minecraft.class_1767;
import net.minecraft.class_238;
import net.minecraft.class_3218;
import ru.pelrabex.galaxy.HostSession;
import ru.pelrabex.galaxy.entity.PorterEntity;

/**
 * The worlds save their entities at the stop and read them back with their chunks: the bots a player set down stand again
 * with their owner and what their code saves (the porter's colour and load, the android's sample, the defender's zone), a
 * penguin and the ogre chief (persistent, its health) too, and the ogre lair's frames hold their blades; the restored porter
 * counts against its owner's limit. What a recalled porter drops lies on the ground again and is picked up.
 */
class SavedEntitiesTest {

    /**
     * Reads the world of the last session run, so call it after the run whose saved frames it
     * should see.
     */
    private static List<class_1533> lairFrames() {
        class_3218 world = HostSession.last.method_30002();
        return world.method_8390(class_1533.class, OgreLair.arena(world), e -> true);
    }

    @Test
    void botsMobsAndFramesStandAgainAfterARestart() throws Exception {
        // One directory for both runs: the second reads what the first saved at its stop.
        Path world = Files.createTempDirectory("galaxy-world");
        HostSession.run(world, "kai: hi", "op: /galaxy give build 10000000 kai", "op: /galaxy give destroy 10000000 kai", "kai: /newland",
                "op: /tp kai 5300 64 5300", "kai: /zone home", "op: /galaxy group vip kai", "op: /give kai galaxy-mod:porter",
                "op: /give kai galaxy-mod:android", "op: /give kai galaxy-mod:defender", "op: /give kai galaxy-mod:drone",
                "op: /give kai minecraft:lime_dye", "op: /give kai minecraft:cobblestone 9", "op: /give kai minecraft:stone",
                "kai use ~2 ~-1 ~0", "kai hold 1", "kai use ~-2 ~-1 ~0", "kai hold 2", "kai use ~0 ~-1 ~3", "kai hold 3", "kai use ~0 ~-1 ~-3",
                "kai hold 4", "kai interact Entity porter", "kai hold 0", "kai interact Entity porter", "kai click 51", "kai click 0", "kai close",
                "kai interact Entity android", "kai click 67", "kai click 1", "kai close", "op: /summon galaxy-mod:penguin 5296 64 5296",
                "op: /summon galaxy-mod:ogre_chief 5310 64 5310", "op hit Entity ogre chief");
        // Counted after the first run; the second run must find the same number, each holding a
        // blade.
        int frames = lairFrames().size();
        String out = HostSession.run(world, "kai: hi", "op: hi", "kai where Entity porter", "kai where Entity android",
                "kai where Entity defender", "kai where Entity drone", "kai where Entity penguin", "op hit Entity ogre chief",
                "kai interact Entity porter", "kai screen", "kai close", "kai interact Entity android", "kai screen", "kai close",
                "op: /give kai galaxy-mod:porter", "kai use ~3 ~-1 ~3", "dfb: hi", "op: /tp dfb 5300.5 64 5306.5", "tick 10");
        // Each bot stands half a block into the block it was set on: use ~2 ~-1 ~0 from 5300 puts
        // the porter at 5302.5.
        for (String at : List.of("porter \\(\\d+\\) is at 5302.5", "android \\(\\d+\\) is at 5298.5", "defender \\(\\d+\\) is at 5300.5 64.0 5303.5",
                "drone \\(\\d+\\) is at 5300.5 64.0 5297.5", "penguin \\(\\d+\\) is at 529"))
            assertTrue(out.matches("(?s).*\\[Server\\] Entity " + at + ".*"), at + "\n" + out);
        // The health before this hit is the one saved after the first run's hit.
        assertTrue(out.contains("[Server] op hit Entity ogre chief: health 2999.0 -> 2998.0"), out);
        assertTrue(out.contains("in PorterScreenHandler, slots [0: 9 minecraft:cobblestone]"), out);
        assertTrue(out.contains("in AndroidScreenHandler, slots [1: 1 minecraft:stone]"), out);
        assertTrue(out.contains("[dfb] death.attack.field_42321"), out);
        // The porter given in the second run is refused: the restored one already fills the limit
        // of 1.
        assertTrue(out.contains("[kai] Porter limit: 1"), out);
        class_238 around = new class_238(5290, 60, 5290, 5310, 70, 5310);
        // get(0) is the restored porter only because the second one was refused; the accent set
        // with the lime dye (hotbar slot 4) must survive the save.
        assertEquals(class_1767.field_7961, HostSession.last.method_30002().method_8390(PorterEntity.class, around, e -> true).get(0).accentColor());
        assertTrue(frames > 0);
        assertEquals(frames, lairFrames().size());
        for (class_1533 frame : lairFrames()) assertEquals(1, frame.method_6940().method_7947(), "a blade in each");
    }

    /** What a recalled porter drops (PorterEntity.deactivate: its load and the porter item) lies on the ground after a restart and is picked up. */
    @Test
    void aRecalledPortersDropsLieThereAfterARestart() throws Exception {
        Path world = Files.createTempDirectory("galaxy-world");
        // The porter is set 3 blocks east of lia at 5600, so its drops lie near x 5603.
        HostSession.run(world, "lia: hi", "op: /galaxy give build 10000000 lia", "op: /galaxy give destroy 10000000 lia", "lia: /newland",
                "op: /tp lia 5600 64 5600", "lia: /zone home", "op: /galaxy group vip lia", "op: /give lia galaxy-mod:porter",
                "op: /give lia minecraft:coal 5", "lia use ~3 ~-1 ~0", "lia hold 1", "lia interact Entity porter", "lia click 47", "lia click 0",
                "lia button 3");
        String out = HostSession.run(world, "lia: hi", "lia items", "op: /tp lia 5603.5 64 5600.5", "tick 1", "lia items", "lia screen");
        // indexOf takes the first listing, made before lia steps onto the drops; the empty listing
        // after the tp shows they were picked up.
        String near = out.substring(out.indexOf("[Server] items near lia: "));
        near = near.substring(0, near.indexOf('\n'));
        assertTrue(near.contains("5 minecraft:coal at 5603.") && near.contains("1 galaxy-mod:porter at 5603."), out);
        assertTrue(out.contains("[Server] items near lia: []"), out);
        assertTrue(out.contains("slots [36: 5 minecraft:coal, 37: 1 galaxy-mod:porter]"), out);
    }
}
