package ru.pelrabex.galaxy.quest;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.fabricmc.fabric.impl.networking.PayloadChannel;
import net.minecraft.class_1297;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2507;
import net.minecraft.class_3176;
import net.minecraft.class_3222;
import net.minecraft.class_4844;
import net.minecraft.class_5218;
import ru.pelrabex.galaxy.HostSession;
import ru.pelrabex.galaxy.HostSteps;
import ru.pelrabex.galaxy.auth.Identity;
import ru.pelrabex.galaxy.entity.PlutoniumBombEntity;
import ru.pelrabex.galaxy.entity.UnionBotEntity;
import ru.pelrabex.galaxy.net.MailActionPayload;
import ru.pelrabex.galaxy.net.UnionActionPayload;

/**
 * The redstone block the quests name (minecraft:redstone_block): the engineer's reward of the legacy chain places a redstone
 * block that lights the plutonium bomb beside it; the engineer's last step takes redstone blocks broken out of the world
 * (with a steel pickaxe), and refuses while one is missing.
 */
class RedstoneBlockQuestTest {

    /** A step for a player saved on that quest step, with that progress (GalaxyData; without questVersion the save is of the legacy chains). */
    static Object saved(String nick, String profession, int step, int progress, boolean legacy) {
        // The save is written before the join steps that follow it in the run, so the joining
        // player loads this quest state.
        return HostSteps.act(s -> {
            class_2487 state = new class_2487();
            state.method_10582("questProfession", profession);
            state.method_10569("questStep", step);
            state.method_10569("questProgress", progress);
            // A legacy save is marked only by the absence of questVersion, so it must not carry
            // that key.
            if (!legacy) state.method_10569("questVersion", 2);
            class_2487 player = new class_2487();
            player.method_10582("Dimension", "egiecraft:overworld");
            player.method_10566("GalaxyData", state);
            try {
                // The directory may not exist yet in a fresh world, and the write below would fail
                // without it.
                java.nio.file.Path dir = Files.createDirectories(s.method_27050(class_5218.field_24182));
                // The file is named through Identity.of for this nick, so a join under the same
                // nick finds it.
                class_2507.method_30614(player, dir.resolve(Identity.of(nick, class_4844.method_43344(nick)) + ".dat"));
            } catch (IOException e) {
                // IOException cannot leave the lambda, so it is rethrown unchecked and fails the
                // run.
                throw new UncheckedIOException(e);
            }
        });
    }

    /** The union page's quest answer to that profession's bot (the player is put beside it). */
    static Object answer(String nick, String profession) {
        return HostSteps.act(s -> {
            class_3222 p = HostSteps.player(s, nick);
            // Only the first bot of that profession is answered. If none is loaded, nothing is
            // sent and the step passes silently.
            for (class_1297 e : p.method_51469().method_27909()) {
                if (!(e instanceof UnionBotEntity bot && bot.profession().id().equals(profession))) continue;
                // The player is put on the bot's own position before the quest action, as the
                // union page is answered from beside its bot.
                p.method_14251(p.method_51469(), e.method_23317(), e.method_23318(), e.method_23321(), 0, 0);
                PayloadChannel.receivePlay(p, new UnionActionPayload(e.method_5628(), "quest"));
                // The return stops the loop, so one step never answers two bots.
                return;
            }
        });
    }

    @Test
    void engineersRewardLightsThePlutoniumBomb() {
        // Legacy chain, step 2. The 64 redstone is given into hotbar slot 0 before the quest
        // answer, and the mail reward is taken right after it.
        String out = HostSteps.run(saved("eng", "engineer", 2, 0, true), "eng: hi", "op: /galaxy unions here", "op: /give eng minecraft:redstone 64",
                answer("eng", "engineer"), HostSteps.act(s -> PayloadChannel.receivePlay(HostSteps.player(s, "eng"), new MailActionPayload("take", "0"))),
                "op: /tp eng 3000 64 3000", "op: /give eng galaxy-mod:plutonium_bomb", "eng hold 1", "eng use 3000 63 3002",
                "eng hold 0", "eng use 3000 63 3003");
        // The reward is sent before the bot takes the items, and this assert fixes that order.
        assertTrue(out.contains("[eng] Mail reward sent: Reward quest\n[eng] <Инженер> Taken items"), out);
        // The "7" is the stack held in slot 0 when it is used, so the reward's blocks ended up in
        // the slot that "hold 0" selects.
        assertTrue(out.contains("[Server] eng used 7 minecraft:redstone_block on minecraft:field_10219 at 3000 63 3003: CONSUME"), out);
        // the redstone block placed beside the bomb powers it: the bomb is primed (its entity), its block gone
        boolean primed = false;
        // Any primed bomb entity in the world counts, so this proves the bomb was lit but not
        // where.
        for (class_1297 e : HostSession.last.method_30002().method_27909()) primed |= e instanceof PlutoniumBombEntity;
        assertTrue(primed, out);
        assertTrue(HostSession.last.method_30002().method_22347(new class_2338(3000, 64, 3002)), out);
    }

    @Test
    void lastStepTakesBrokenRedstoneBlocks() {
        // The non-legacy chain at step 9. The pickaxe breaks the blocks, and the microchips and
        // coal are given beside it.
        List<Object> steps = new ArrayList<>(List.of(saved("egi", "engineer", 9, 0, false), "egi: hi", "op: /galaxy unions here",
                "op: /give egi galaxy-mod:steel_pickaxe", "op: /give egi galaxy-mod:microchip 2", "op: /give egi minecraft:coal 6",
                "op: /tp egi 3000 64 3000"));
        // Twenty blocks are laid in a row one block east of the path the player is moved along.
        for (int z = 0; z < 20; z++) steps.add("op: /setblock 3001 64 " + (3000 + z) + " minecraft:redstone_block");
        // each broken beside him drops its item, picked up when its pickup delay is over; with 19 the engineer refuses
        for (int z = 0; z < 20; z++) {
            steps.add("op: /tp egi 3000 64 " + (3000 + z));
            steps.add("egi break 3001 64 " + (3000 + z));
            // Twelve ticks outlast the dropped item's pickup delay, so each block is in the
            // inventory before the next break.
            steps.add("tick 12");
            // After the 19th break (z = 18) the engineer must still refuse. The answer after the
            // loop follows the 20th.
            if (z == 18) steps.add(answer("egi", "engineer"));
        }
        steps.add(answer("egi", "engineer"));
        String out = HostSteps.run(steps.toArray());
        // The refusal names one missing redstone block: 20 are needed and 19 were held.
        assertTrue(out.contains("[egi] <Инженер> Quest need: Quest item: block.minecraft.redstone_block, 1\n"), out);
        // This proves the last block (z = 19, at 3019) was really broken before the final answer.
        assertTrue(out.contains("[Server] egi broke minecraft:redstone_block at 3001 64 3019"), out);
        assertTrue(out.contains("[egi] Mail reward sent: Reward quest\n[egi] <Инженер> Taken items\n[egi] <Инженер> Quest path done"), out);
    }
}
