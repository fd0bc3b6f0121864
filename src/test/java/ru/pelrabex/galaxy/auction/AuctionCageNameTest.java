package ru.pelrabex.galaxy.auction;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import net.fabricmc.fabric.impl.networking.PayloadChannel;
import net.minecraft.class_5218;
import net.minecraft.class_5819;
import ru.pelrabex.galaxy.HostSteps;
import ru.pelrabex.galaxy.net.AuctionActionPayload;

/** A filled cage's custom name is saved with the hunter's inventory: after a restart the auction lists the cage by it. */
class AuctionCageNameTest {

    @Test
    void aCageCaughtBeforeARestartIsListedByItsName() {
        // Holder for the saved world's path. The last step fills it and the second run opens it,
        // which acts as the restart.
        Path[] world = new Path[1];
        HostSteps.run("hana: hi", "op: /galaxy profession hunter hana", "op: /tp hana 3000 64 3000", "op: /give hana galaxy-mod:cage",
                "op: /summon minecraft:field_6132 3000 64 3002",
                HostSteps.act(s -> HostSteps.player(s, "hana").field_5974 = class_5819.method_43049(1)), // the catch's roll: 0.73, under the hunter's 0.9
                "hana interact entity.minecraft.field_6132", HostSteps.act(s -> world[0] = s.method_27050(class_5218.field_24188)));
        // This run loads the world saved above, so the cage's name can only come from what was
        // saved with hana's inventory.
        String listed = HostSteps.run(world[0], "hana: hi",
                HostSteps.act(s -> PayloadChannel.receivePlay(HostSteps.player(s, "hana"), new AuctionActionPayload("list", 0, 100, 24))));
        assertTrue(listed.contains("[hana] Auction listed: 1, Cage filled name: entity.minecraft.field_6132, 100, 24"), listed);
    }
}
