package ru.pelrabex.galaxy.block;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import ru.pelrabex.galaxy.HostSession;

/**
 * Blocks read by their shapes, from the start's lines: the builder block lays only full cubes (BuilderBlockEntity.buildable),
 * a bucket's raycast crosses a bush's outline (offset by its position), a jump vine holds by the centre of its support's face.
 */
class BlockShapesTest {

    /** Planks go out east a block each step until spent; the chest (it has a block entity) is refused and drops with the builder. */
    @Test
    void builderBlockLaysOutFullBlocksAndDropsWhatItRefuses() {
        String out = HostSession.run("bob: hi", "op: /galaxy profession builder bob", "op: /tp bob 3500 64 3500", "op: /give bob galaxy-mod:builder_block",
                "op: /give bob minecraft:oak_planks 4", "op: /give bob minecraft:chest", "bob use 3502 63 3500", "bob use 3502 64 3500",
                "bob click 55", "bob click 14", "bob click 56", "bob click 12", "bob button 0", "tick 40", "bob use 3506 64 3500",
                "bob use 3507 64 3500", "bob items");
        assertTrue(out.contains("[bob] Builder block done: 4"), out);
        assertTrue(out.contains("on minecraft:oak_planks at 3506 64 3500"), out);
        assertTrue(out.contains("on minecraft:air at 3507 64 3500"), out);
        assertTrue(out.matches("(?s).*items near bob: \\[1 minecraft:chest at [^]]*1 galaxy-mod:builder_block at .*"), out);
    }

    /** Aimed across a bush, a water bucket pours (the mod's raycast checks the zones first); in the spawn zone it is refused. */
    @Test
    void bucketAimedAcrossABushPoursOutsideTheSpawnZone() {
        String out = HostSession.run("ali: hi", "bu: hi", "op: /tp ali 3500 64 3500", "op: /tp bu 250 64 -260",
                "op: /setblock 3500 64 3502 galaxy-mod:bush", "op: /setblock 250 64 -258 galaxy-mod:bush", "op: /give ali minecraft:field_8705",
                "op: /give bu minecraft:field_8705", "ali look 3500 63 3504", "ali use", "bu look 250 63 -256", "bu use", "tick 5", "ali use 3500 64 3501");
        assertTrue(out.contains("[Server] ali used 1 minecraft:field_8705, holds 1 minecraft:field_8550"), out);
        assertTrue(out.contains("on minecraft:field_10382 at 3500 64 3501"), out);
        assertTrue(out.contains("[bu] Zone protected: Default name spawn: Server"), out);
        assertTrue(out.contains("[Server] bu used 1 minecraft:field_8705, holds 1 minecraft:field_8705"), out);
    }

    /** Placed on a north face, the vine holds on stone by the face's sturdy centre; a power wire has none to hold it. */
    @Test
    void jumpVineHoldsOnStoneButNotOnAWire() {
        String out = HostSession.run("jv: hi", "op: /tp jv 3500 64 3500", "op: /setblock 3500 64 3505 minecraft:stone",
                "op: /setblock 3504 64 3505 galaxy-mod:power_wire", "op: /give jv galaxy-mod:jump_vine 2", "jv use 3500 64 3505 north",
                "jv use 3504 64 3505 north");
        assertTrue(out.contains("jump_vine on minecraft:stone at 3500 64 3505: CONSUME"), out);
        assertTrue(out.contains("jump_vine on galaxy-mod:power_wire at 3504 64 3505: FAIL"), out);
    }
}
