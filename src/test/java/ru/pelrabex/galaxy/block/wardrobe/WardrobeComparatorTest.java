package ru.pelrabex.galaxy.block.wardrobe;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import net.minecraft.class_2338;
import net.minecraft.class_3218;
import ru.pelrabex.galaxy.HostSteps;

/**
 * A comparator by a wardrobe reads its fill (WardrobeBlock's comparator output, ScreenHandler.calculateComparatorOutput
 * over its slots): an empty one gives 0, one with a stack in gives 1 and up.
 */
class WardrobeComparatorTest {

    @Test
    void comparatorReadsTheWardrobesFill() {
        // read[0] is taken while the wardrobe is empty and read[1] after the stack goes in. It is
        // an array so the lambdas can write to it.
        int[] read = new int[2];
        // From 7100 64 7100, "use ~-2 ~-1 ~0" places the wardrobe at 7098 64 7100, where output
        // reads. The next use opens it, and the clicks on 55 and then 0 move a lead stack in.
        HostSteps.run("wco: hi", "op: /galaxy give build 100000 wco", "op: /tp wco 7100 64 7100", "op: /give wco galaxy-mod:wardrobe",
                "op: /give wco galaxy-mod:lead 64", "wco use ~-2 ~-1 ~0", HostSteps.act(s -> read[0] = output(s.method_30002())),
                "wco use ~-2 ~ ~0", "wco click 55", "wco click 0", "wco close", HostSteps.act(s -> read[1] = output(s.method_30002())));
        assertEquals(0, read[0]);
        assertEquals(1, read[1]);
    }

    private static int output(class_3218 world) {
        class_2338 pos = new class_2338(7098, 64, 7100);
        return ((WardrobeBlock) world.method_8320(pos).method_26204()).method_9572(world.method_8320(pos), world, pos);
    }
}
