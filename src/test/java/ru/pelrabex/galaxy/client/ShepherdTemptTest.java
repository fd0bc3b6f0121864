package ru.pelrabex.galaxy.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.Set;

import org.junit.jupiter.api.Test;

import net.minecraft.class_1297;
import net.minecraft.class_1355;
import net.minecraft.class_1391;
import net.minecraft.client.main.Main;
import ru.pelrabex.galaxy.entity.PenguinEntity;

/** The shepherd perk, taken on the perk screen: a penguin 15 blocks off (beyond the tempt goal's 10) follows Alice's raw fish (PerkTemptMixin). */
class ShepherdTemptTest {
    @Test
    void shepherdTemptsFromFarther() throws ReflectiveOperationException {
        // "scroll -1" and "mouse 582 344" reach the shepherd perk by its place on the perk screen,
        // so they depend on that layout. "server tick 2" lets the goal selector start.
        String out = ClientSession.run("click Welcome skip", "server op: /galaxy give build 100000 Alice", "key inventory", "click Tab perks",
                "click Category other", "scroll -1", "mouse 582 344", "click Perk sure", "server op: /tp Alice 3000 64 3000",
                "server op: /summon galaxy-mod:penguin 3015 64 3000", "server op: /give Alice minecraft:field_8429", "server tick 2");
        assertTrue(out.contains("[Alice] Perk chosen: Perk shepherd"), out);
        // the goals the penguin's selector runs (no line prints them)
        Field running = class_1355.class.getDeclaredField("running");
        running.setAccessible(true);
        // Stays null when no penguin runs a class_1391 goal, and then the assertion reports null.
        String tempted = null;
        for (class_1297 e : Main.server().method_30002().method_27909()) if (e instanceof PenguinEntity penguin)
            for (Object goal : (Set<?>) running.get(penguin.field_6201)) if (goal instanceof class_1391 tempt) tempted = tempt.field_6617.method_5820();
        assertEquals("Alice", tempted, out);
    }
}
