package ru.pelrabex.galaxy.race;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import net.minecraft.class_1542;
import net.minecraft.class_1802;
import net.minecraft.class_238;
import net.minecraft.class_2338;
import net.minecraft.class_3176;
import ru.pelrabex.galaxy.HostSession;
import ru.pelrabex.galaxy.HostSteps;

/** Race rules that read the player's items: the gnome's stone find (enchantments) and the elf's armour (equipment slots). */
class ItemRaceRulesTest {

    /** Stone set at pos and broken by the player, that many times. */
    private static Object breakStone(String nick, class_2338 pos, int times) {
        // The coordinates are worked out once, outside the step, for the command lines.
        String xyz = pos.method_10263() + " " + pos.method_10264() + " " + pos.method_10260();
        return HostSteps.act(s -> {
            for (int i = 0; i < times; i++) {
                // Stone is set again before every break, so the same spot is broken that many
                // times.
                s.line("op: /setblock " + xyz + " minecraft:stone");
                s.line(nick + " break " + xyz);
            }
        });
    }

    private static int finds(class_3176 server, class_2338 pos) {
        // The search box is the block at pos grown by 1 on each side, 3×3×3. The two spots lie 10
        // apart, so their counts never mix.
        return server.method_30002().method_8390(class_1542.class, new class_238(pos).method_1014(1.0),
                e -> e.method_6983().method_31574(class_1802.field_8713) || e.method_6983().method_31574(class_1802.field_8145)).size();
    }

    /** A gnome breaking stone below Y 0 finds coal or flint now and then (5% a stone); with a silk touch pickaxe never. */
    @Test
    void gnomeFindsInDeepStoneButNotWithSilkTouch() {
        // Both spots are at Y -10, below 0, where the finds happen.
        class_2338 bare = new class_2338(9100, -10, 9100), silk = new class_2338(9110, -10, 9100);
        // The gnome stands between the two spots. The bare-handed breaks come before the silk
        // touch pickaxe is given.
        String out = HostSteps.run("gnor: hi", "op: /galaxy race gnome gnor", "op: /tp gnor 9105 -9 9100", breakStone("gnor", bare, 150),
                "op: /give gnor minecraft:diamond_pickaxe", "op: /enchant gnor minecraft:silk_touch", breakStone("gnor", silk, 150));
        assertTrue(out.contains("[op] commands.enchant.success.single"), out);
        // At 5% a stone, 150 breaks find nothing with a chance of 0.95^150 ≈ 0.0005.
        assertTrue(finds(HostSession.last, bare) > 0);
        assertEquals(0, finds(HostSession.last, silk));
    }

    /** How many of the player's hits on the elf took no health. */
    private static int dodged(String out) {
        int dodged = 0;
        // Both health values of each hit line are captured. A dodge leaves them equal.
        Matcher hit = Pattern.compile("op hit elfa: health ([0-9.]+) -> ([0-9.]+)").matcher(out);
        while (hit.find()) if (hit.group(1).equals(hit.group(2))) dodged++;
        return dodged;
    }

    private static String hitElf(String piece) {
        // Both players get build credit before the hits, and they stand one block apart.
        List<String> lines = new ArrayList<>(List.of("elfa: hi", "op: /galaxy race elf elfa", "op: /galaxy give build 100000 elfa",
                "op: /galaxy give build 100000 op", "op: /tp elfa 9200 64 9200", "op: /tp op 9201 64 9200", "op: /give elfa " + piece, "elfa wear"));
        // Eleven ticks between hits let each one through the hurt cooldown. Unchanged health then
        // means a dodge, not an absorbed hit.
        for (int i = 0; i < 16; i++) lines.addAll(List.of("op hit elfa", "tick 11"));
        return HostSession.run(lines.toArray(String[]::new));
    }

    /** An elf in light (leather) armour dodges about half the blows; in heavy armour (any other) none. */
    @Test
    void elfDodgesInLeatherButNotInHeavyArmour() {
        String light = hitElf("minecraft:leather_leggings");
        assertTrue(light.contains("elfa wears 1 minecraft:leather_leggings (legs)"), light);
        // At about half, 16 hits all landing has a chance of 0.5^16 ≈ 0.00002.
        assertTrue(dodged(light) > 0, light);
        String heavy = hitElf("galaxy-mod:lapis_chestplate");
        assertTrue(heavy.contains("elfa wears 1 galaxy-mod:lapis_chestplate (chest)"), heavy);
        // The heavy piece is worn on the chest, not the legs, so the rule goes by the armour's
        // kind, not its slot.
        assertEquals(0, dodged(heavy), heavy);
    }
}
