package ru.pelrabex.galaxy.mail;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import net.fabricmc.fabric.impl.networking.PayloadChannel;
import net.minecraft.class_5218;
import net.minecraft.class_5819;
import ru.pelrabex.galaxy.HostSteps;
import ru.pelrabex.galaxy.net.MailActionPayload;

/** A hunter's filled cage (custom data, saved under the registries' ops) waits in MailStorage over a restart: taken after it, it lets its chicken out. */
class MailCageRestartTest {

    @Test
    void aMailedCageLetsItsChickenOutAfterARestart() {
        Path[] world = new Path[1];
        // bo joins and leaves first, so he is a known receiver who is offline when the cage is
        // sent.
        String sent = HostSteps.run("bo: hi", "leave bo", "hana: hi", "op: /gamemode creative hana", "op: /galaxy profession hunter hana",
                "op: /tp hana 3000 64 3000", "op: /give hana galaxy-mod:cage", "op: /summon minecraft:field_6132 3000 64 3002",
                HostSteps.act(s -> HostSteps.player(s, "hana").field_5974 = class_5819.method_43049(1)), // the catch's roll: 0.73, under the hunter's 0.9
                "hana interact entity.minecraft.field_6132", "op: /setblock 3003 64 3000 galaxy-mod:mailbox", "tick 3",
                "hana hold 1", "hana use 3003 64 3000", "hana click 31", "hana click 0", HostSteps.act(s -> {
                    // The send arrives as the client's payload. The world's path is taken in the
                    // same act for the second run to reopen.
                    PayloadChannel.receivePlay(HostSteps.player(s, "hana"), new MailActionPayload("send", "bo"));
                    world[0] = s.method_27050(class_5218.field_24188);
                }));
        assertTrue(sent.contains("[hana] Mail sent: 1, bo"), sent);
        // The second run reopens that world: bo takes parcel 0 and uses the cage.
        String taken = HostSteps.run(world[0], "bo: hi", "op: /tp bo 3000 64 3000",
                HostSteps.act(s -> PayloadChannel.receivePlay(HostSteps.player(s, "bo"), new MailActionPayload("take", "0"))),
                "bo use", "bo where entity.minecraft.field_6132");
        // 3001.5 is the centre of the block one south of bo's 3000.
        assertTrue(taken.contains(") is at 3000.5 64.0 3001.5"), taken); // let out before bo, who looks south
    }
}
