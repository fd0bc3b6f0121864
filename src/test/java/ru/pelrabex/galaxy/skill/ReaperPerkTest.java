package ru.pelrabex.galaxy.skill;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.fabricmc.fabric.impl.networking.PayloadChannel;
import net.minecraft.class_1542;
import net.minecraft.class_2246;
import net.minecraft.class_2302;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import ru.pelrabex.galaxy.HostSession;
import ru.pelrabex.galaxy.HostSteps;
import ru.pelrabex.galaxy.net.PerkChoicePayload;

/**
 * The reaper perk (chosen by the perk payload at level 20): a ripe crop (CropBlock.isMature: carrots of age 7) broken by
 * him drops another set one time in five (PerkMechanics.reaps); a green one never does.
 */
class ReaperPerkTest {

    /** Carrots of that age in a row at z 6900 broken by a reaper; the carrots they dropped. */
    private static int carrotsDropped(String nick, int x, int age, int count) {
        List<Object> steps = new ArrayList<>(List.of(nick + ": hi", "op: /galaxy give build 100000 " + nick, "op: /tp " + nick + " " + x + " 64 6898",
                HostSteps.act(s -> PayloadChannel.receivePlay(HostSteps.player(s, nick), new PerkChoicePayload("reaper"))),
                HostSteps.act(s -> {
                    for (int i = 0; i < count; i++)
                        s.method_30002().method_8652(new class_2338(x + i, 64, 6900), class_2246.field_10609.method_9564().method_11657(class_2302.field_10835, age), 3);
                })));
        for (int i = 0; i < count; i++) steps.add(nick + " break " + (x + i) + " 64 6900");
        HostSteps.run(steps.toArray());
        int carrots = 0;
        for (class_1542 item : HostSession.last.method_30002().method_8390(class_1542.class, new class_238(x - 2, 60, 6895, x + count + 2, 70, 6905), e -> true))
            carrots += item.method_6983().method_7947();
        return carrots;
    }

    @Test
    void ripeCarrotsPayMore() {
        // sixty ripe ones: that none of them pays is less likely than one in 600,000
        assertTrue(carrotsDropped("rpa", 6900, 7, 60) > 60);
    }

    @Test
    void greenCarrotsNeverPay() {
        assertEquals(30, carrotsDropped("rpb", 7000, 0, 30));
    }
}
