package ru.pelrabex.galaxy.quest;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import net.fabricmc.fabric.impl.networking.PayloadChannel;
import net.minecraft.class_1297;
import net.minecraft.class_2487;
import net.minecraft.class_2507;
import net.minecraft.class_3222;
import net.minecraft.class_4844;
import net.minecraft.class_5218;
import ru.pelrabex.galaxy.HostSteps;
import ru.pelrabex.galaxy.auth.Identity;
import ru.pelrabex.galaxy.entity.UnionBotEntity;
import ru.pelrabex.galaxy.net.UnionActionPayload;

/**
 * The miner's first step (a thousand stone broken, 256 cobblestone handed in): stone mined with a pickaxe (a pickaxe
 * block: its speed, and its drop, cobblestone) brings the last stone and the last cobblestone; broken by hand (which
 * does not harvest it) it counts but drops nothing, and the miner asks for the one missing.
 */
class MinedStoneHandInTest {

    /** The player saved on that step breaks the grass, then the stone under it, with the pickaxe (hotbar slot 0) or his hand (slot 8), then answers the miner. */
    private static String mine(String nick, boolean pickaxe) {
        int x = pickaxe ? 6600 : 6700;
        return HostSteps.run(HostSteps.act(s -> {
            // saved on the current chain's first miner step, 999 stone broken
            class_2487 state = new class_2487();
            state.method_10582("questProfession", "miner");
            state.method_10569("questStep", 0);
            state.method_10569("questProgress", 999);
            state.method_10569("questVersion", 2);
            class_2487 player = new class_2487();
            player.method_10566("GalaxyData", state);
            try {
                java.nio.file.Path dir = Files.createDirectories(s.method_27050(class_5218.field_24182));
                class_2507.method_30614(player, dir.resolve(Identity.of(nick, class_4844.method_43344(nick)) + ".dat"));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }), nick + ": hi", "op: /galaxy unions here", "op: /tp " + nick + " " + x + " 64 6600", "op: /give " + nick + " galaxy-mod:steel_pickaxe",
                "op: /give " + nick + " minecraft:cobblestone 255", nick + " hold " + (pickaxe ? 0 : 8), nick + " break " + (x + 1) + " 63 6600", "tick 12",
                nick + " break " + (x + 1) + " 62 6600", "tick 12", HostSteps.walkToItems(nick), HostSteps.act(s -> {
            class_3222 p = HostSteps.player(s, nick);
            for (class_1297 e : p.method_51469().method_27909()) {
                if (!(e instanceof UnionBotEntity bot && bot.profession().id().equals("miner"))) continue;
                p.method_14251(p.method_51469(), e.method_23317(), e.method_23318(), e.method_23321(), 0, 0);
                PayloadChannel.receivePlay(p, new UnionActionPayload(e.method_5628(), "quest"));
                return;
            }
        }));
    }

    @Test
    void minedStoneBringsTheLastCobblestone() {
        String out = mine("mna", true);
        assertTrue(out.contains("[Server] mna broke minecraft:stone at 6601 62 6600 (6 ticks)"), out);
        assertTrue(out.contains("[mna] <Шахтёр> Taken items"), out);
    }

    @Test
    void stoneBrokenByHandDropsNothing() {
        String out = mine("mnb", false);
        assertTrue(out.contains("[Server] mnb broke minecraft:stone at 6701 62 6600 (150 ticks)"), out);
        assertTrue(out.contains("[mnb] <Шахтёр> Quest need: Quest item: block.minecraft.cobblestone, 1"), out);
    }
}
