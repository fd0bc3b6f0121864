package ru.pelrabex.galaxy.prof;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import net.fabricmc.fabric.impl.networking.PayloadChannel;
import net.minecraft.class_1661;
import net.minecraft.class_5218;
import net.minecraft.class_9290;
import net.minecraft.class_9334;
import ru.pelrabex.galaxy.HostSteps;
import ru.pelrabex.galaxy.item.GalaxyItems;
import ru.pelrabex.galaxy.net.MailActionPayload;

/** The first to level 20 (seen at his next join) gets the Pioneer wreath by mail; its lore line (a nick, a level and a day: a list of several tag types) waits in the parcel over a restart. */
class PioneerWreathRestartTest {

    @Test
    void theWreathTakenAfterARestartKeepsItsLine() {
        // A one-element array lets the lambda hand the save path out of the first session.
        Path[] world = new Path[1];
        // Level 20 is only seen at the next join, so the player leaves and joins again to get the
        // mail.
        String sent = HostSteps.run("pia: hi", "op: /galaxy give build 100000 pia", "leave pia", "pia: hi", HostSteps.act(s -> world[0] = s.method_27050(class_5218.field_24188)));
        assertTrue(sent.contains("[pia] Mail reward sent: Reward pioneer"), sent);
        StringBuilder line = new StringBuilder();
        // The second session runs on the saved world, so the parcel is taken only after the
        // restart.
        HostSteps.run(world[0], "pia: hi", HostSteps.act(s -> {
            // "0" takes the first parcel, the only one sent.
            PayloadChannel.receivePlay(HostSteps.player(s, "pia"), new MailActionPayload("take", "0"));
            class_1661 inventory = HostSteps.player(s, "pia").method_31548();
            // Every inventory slot is searched for the wreath. The text of all its lore lines is
            // joined into one string.
            for (int i = 0; i < inventory.method_5439(); i++) if (inventory.method_5438(i).method_31574(GalaxyItems.PIONEER_WREATH))
                inventory.method_5438(i).method_57825(class_9334.field_49632, class_9290.field_49340).comp_2400().forEach(l -> line.append(l.getString()));
        }));
        // The day after the nick and the level varies, so only the prefix is checked.
        assertTrue(line.toString().startsWith("Pioneer wreath lore: pia, 20, "), line.toString());
    }
}
