package ru.pelrabex.galaxy.cases;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import net.minecraft.class_1799;
import net.minecraft.class_2509;
import net.minecraft.class_3222;
import net.minecraft.class_5218;
import ru.pelrabex.galaxy.HostSteps;
import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;

/** A USDT ticket's amount is in its name alone: the ticket a grant puts in the vault, held over a restart, still counts 7 in the inventory total. */
class UsdtTicketRestartTest {

    @Test
    void aHeldTicketKeepsItsAmountAfterARestart() {
        Path[] world = new Path[1];
        HostSteps.run("tia: hi", "op: /galaxy usdt week tia 7", HostSteps.act(s -> {
            class_3222 tia = HostSteps.player(s, "tia");
            var entry = ((GalaxyPlayerDataHolder) tia).galaxy$getState().caseVault().get(0);
            tia.method_31548().method_7398(class_1799.field_24671.parse(class_2509.field_11560, entry.method_10580("item")).getOrThrow());
            world[0] = s.method_27050(class_5218.field_24188);
        }));
        int[] total = {-1};
        HostSteps.run(world[0], "tia: hi", HostSteps.act(s -> total[0] = UsdtTicket.inventoryTotal(HostSteps.player(s, "tia").method_31548())));
        assertEquals(7, total[0]);
    }
}
