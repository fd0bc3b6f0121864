package ru.pelrabex.galaxy.item;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.class_1304;
import net.minecraft.class_5218;
import net.minecraft.class_9290;
import net.minecraft.class_9334;
import ru.pelrabex.galaxy.HostSteps;

/** The lead plating's lore line is saved with the plated chestplate (the lore's codec): after a restart the worn chestplate still carries it. */
class LeadPlatingRestartTest {

    @Test
    void aPlatedChestplateKeepsItsLineAfterARestart() {
        // The world's path is caught inside the first run, so the second run starts from the same
        // saved world.
        Path[] world = new Path[1];
        HostSteps.run("lea: hi", "op: /give lea galaxy-mod:lapis_chestplate", "lea wear", "op: /give lea galaxy-mod:lead_plating", "lea use",
                HostSteps.act(s -> world[0] = s.method_27050(class_5218.field_24188)));
        List<String> lines = new ArrayList<>();
        // The second run reopens that world. The line can only come from what was saved with the
        // worn chestplate.
        HostSteps.run(world[0], "lea: hi", HostSteps.act(s -> HostSteps.player(s, "lea").method_6118(class_1304.field_6174)
                .method_57825(class_9334.field_49632, class_9290.field_49340).comp_2400().forEach(line -> lines.add(line.getString()))));
        // Exactly one line: a duplicate would show the line added twice.
        assertEquals(List.of("Lead plating lore: 30"), lines);
    }
}
