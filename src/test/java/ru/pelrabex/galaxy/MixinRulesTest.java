package ru.pelrabex.galaxy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_3176;
import net.minecraft.class_3222;
import ru.pelrabex.galaxy.halloween.FestiveMobEntity;

/** Mixin rules whose path needed a stand-in member (the rest run from the starts: README "Mixin rules from the starts"). */
class MixinRulesTest {

    /** A mob's target search asks its canTarget (MobTargetGateMixin): at night, a festive mob by a fresh player (level under 3) leaves him be, and takes one of level 21. */
    @Test
    void hostileMobLeavesLowLevelPlayersAlone() {
        FestiveMobEntity[] ghost = new FestiveMobEntity[1];
        List<Object> steps = new ArrayList<>(List.of("mtg: hi", "mtl: hi", "op: /galaxy give build 100000 mtl",
                "op: /galaxy halloween on", "tick 13000", "op: /tp op 3000 64 3000", "op: /galaxy halloween spawn"));
        steps.add(HostSteps.act(s -> {
            for (class_1297 e : HostSteps.player(s, "op").method_51469().method_27909()) if (e instanceof FestiveMobEntity mob) ghost[0] = mob;
            s.line(String.format(java.util.Locale.ROOT, "op: /tp mtg %.1f %.1f %.1f", ghost[0].method_23317() + 1, ghost[0].method_23318(), ghost[0].method_23321()));
        }));
        steps.add("tick 60");
        class_1309[] before = new class_1309[1];
        steps.add(HostSteps.act(s -> {
            before[0] = ghost[0].method_5968();
            s.line(String.format(java.util.Locale.ROOT, "op: /tp mtl %.1f %.1f %.1f", ghost[0].method_23317() + 2, ghost[0].method_23318(), ghost[0].method_23321()));
        }));
        steps.add("tick 60");
        class_3222[] lev = new class_3222[1];
        class_1309[] after = new class_1309[1];
        steps.add(HostSteps.act(s -> { lev[0] = HostSteps.player(s, "mtl"); after[0] = ghost[0].method_5968(); }));
        steps.add("op: /galaxy halloween auto");
        String out = HostSteps.run(steps.toArray());
        assertTrue(out.contains("[op] Нечисть: galaxy-mod:"), out);
        assertEquals(null, before[0], out);
        assertEquals(lev[0], after[0], out);
    }

    /** A hunter's bow is drawn when getProjectileType finds an arrow (ArrowChoiceMixin asks first): refused without, drawn with arrows (a data pack's #arrows). */
    @Test
    void hunterBowDrawsOnlyWithAnArrow() {
        Path world = HostSession.worldWithData("minecraft/tags/item/field_18317.json", "{\"values\": [\"minecraft:arrow\"]}");
        String out = HostSession.run(world, "bowa: hi", "op: /galaxy profession hunter bowa", "op: /give bowa galaxy-mod:hunter_bow", "bowa use",
                "op: /give bowa minecraft:arrow 5", "bowa use");
        assertTrue(out.contains("[Server] bowa used 1 galaxy-mod:hunter_bow, holds 1 galaxy-mod:hunter_bow"), out);
        assertTrue(out.contains("[Server] bowa is using 1 galaxy-mod:hunter_bow (72000 ticks)"), out);
    }

    /** A pickaxe digs its mineable blocks at its material's speed (a data pack's #mineable/pickaxe); the obsidian pickaxe only for a premium player (ObsidianMiningMixin). */
    @Test
    void obsidianPickaxeDigsFastOnlyForPremium() {
        Path world = HostSession.worldWithData("minecraft/tags/block/field_33715.json", "{\"values\": [\"galaxy-mod:limestone\"]}");
        List<String> lines = new ArrayList<>(List.of("obsa: hi", "obsb: hi", "op: /galaxy group premium obsb"));
        for (String nick : new String[] {"obsa", "obsb"}) {
            lines.addAll(List.of("op: /galaxy give build 100000 " + nick, "op: /tp " + nick + " 3000 64 " + (nick.equals("obsa") ? 3000 : 3004),
                    "op: /give " + nick + " galaxy-mod:limestone", nick + " use ~3 ~-1 ~0", "op: /give " + nick + " galaxy-mod:obsidian_pickaxe",
                    nick + " break ~3 ~0 ~0"));
        }
        String out = HostSession.run(world, lines.toArray(String[]::new));
        assertTrue(out.contains("[Server] obsa broke galaxy-mod:limestone at 3003 64 3000 (45 ticks)"), out);
        assertTrue(out.contains("[Server] obsb broke galaxy-mod:limestone at 3003 64 3004 (6 ticks)"), out);
    }
    /** /summon's creeper takes a player of level 21 as its target and its fuse runs out: CreeperBlastMixin makes the blast 1.5 times (7 -> 10.5 at 4.5 blocks). */
    @Test
    void summonedCreeperBlastsHalfAgainHarder() {
        // out of its fuse's reach until it has taken him as its target (a tenth of a chance a tick), then a step in and back
        String out = HostSession.run("smc: hi", "op: /tp smc 2998 64 3000", "op: /galaxy give build 100000 smc",
                "op: /summon minecraft:creeper 3002 64 3000", "tick 100", "smc move 2999 64 3000", "smc move 3000 64 3000", "tick 2",
                "smc move 2999 64 3000", "smc move 2998 64 3000", "tick 40", "smc status");
        assertTrue(out.contains("[op] commands.summon.success"), out);
        // 7 at 4.5 blocks, times 1.5, less what full food heals since (a plain blast leaves 13 and more)
        Matcher health = Pattern.compile("\\[Server\\] smc: health ([\\d.]+),").matcher(out);
        assertTrue(health.find() && Float.parseFloat(health.group(1)) < 11.0F, out);
    }

    /** Worn builder armour loses a point a hit (ArmorItem.Type's durability) and, broken, gives the wearer niobium (BuilderArmorBreakMixin); a green policy keeps it through each death. */
    @Test
    void brokenBuilderHelmetGivesNiobium() {
        List<String> lines = new ArrayList<>(List.of("brka: hi", "brkb: hi", "op: /tp brka 3000 64 3000", "op: /tp brkb 3000 64 3002",
                "op: /galaxy give build 100000 brka", "op: /galaxy give build 100000 brkb", "op: /galaxy profession builder brkb",
                "op: /give brkb galaxy-mod:builder_helmet", "brkb wear", "op: /give brkb galaxy-mod:green_policy 20"));
        for (int i = 1; i <= 400; i++) {
            lines.addAll(List.of("brka hit brkb", "tick 11"));
            if (i % 10 == 0) lines.addAll(List.of("brkb respawn", "op: /tp brkb 3000 64 3002"));
        }
        lines.addAll(List.of("tick 20", "brkb status", "brkb screen"));
        String out = HostSession.run(lines.toArray(String[]::new));
        assertTrue(out.contains("wears [], in minecraft:overworld at 3000 64 3002"), out);
        assertTrue(out.matches("(?s).*\\[Server\\] brkb in .*\\d+: [123] galaxy-mod:niobium.*"), out);
    }

    /** The uranium furnace in its reactor (UraniumReactor.check) smelts a pack recipe; taking the output gives its experience (addExperience), which NoExperienceMixin drops. */
    @Test
    void uraniumFurnaceOutputGivesNoExperience() {
        Path world = HostSession.worldWithData("test/recipe/xp.json",
                "{\"type\": \"minecraft:smelting\", \"ingredient\": {\"item\": \"galaxy-mod:limestone\"}, \"result\": {\"id\": \"galaxy-mod:silicon\"}, \"experience\": 1.0}");
        List<String> lines = new ArrayList<>(List.of("xpa: hi", "op: /tp xpa 3000 64 3000", "op: /galaxy give build 100000 xpa",
                "op: /give xpa galaxy-mod:superconductor 12", "op: /give xpa galaxy-mod:lead_plate 9", "op: /give xpa galaxy-mod:uranium_furnace",
                "op: /give xpa minecraft:field_10225", "op: /give xpa galaxy-mod:uranium", "op: /give xpa galaxy-mod:limestone"));
        // the frame's corners (three high), then the lead plates below the side cells and one under the furnace
        for (int y = 63; y <= 65; y++) for (String xz : new String[] {"3001 %d 2999", "3003 %d 2999", "3001 %d 3001", "3003 %d 3001"}) lines.add("xpa use " + String.format(xz, y));
        lines.addAll(List.of("xpa hold 1", "xpa use 3001 63 3000", "xpa use 3003 63 3000", "xpa use 3002 63 2999", "xpa use 3002 63 3001", "xpa use 3002 63 3000",
                "xpa hold 2", "xpa use 3002 64 3000", "xpa hold 3", "xpa sneak", "xpa use 3002 65 3000", "xpa hold 1", "xpa use 3002 66 3000 east",
                "xpa use 3002 66 3000 west", "xpa use 3002 66 3000 north", "xpa use 3002 66 3000 south", "xpa use 3002 65 3000",
                "xpa click 34 shift", "xpa click 35 shift", "tick 220", "xpa click 2", "xpa status"));
        String out = HostSession.run(world, lines.toArray(String[]::new));
        assertTrue(out.contains("[Server] xpa in UraniumFurnaceScreenHandler clicked slot 2: slot 0 minecraft:air, cursor 1 galaxy-mod:silicon"), out);
        assertTrue(out.contains("in minecraft:overworld at 3000 64 3000, xp 0 0.0"), out);
    }

    /** A miner's jackhammer cracks the armour it hits (JackhammerItem.postHit): the next hit meets a quarter fewer armour points (WeaponDamageGateMixin.crackedArmour). */
    @Test
    void jackhammerCracksArmour() {
        String out = HostSession.run("jha: hi", "jhb: hi", "op: /tp jha 3000 64 3000", "op: /tp jhb 3000 64 3001", "op: /galaxy give build 100000 jha",
                "op: /galaxy give build 100000 jhb", "op: /galaxy profession miner jha", "op: /give jha galaxy-mod:jackhammer", "op: /give jhb galaxy-mod:plasma_chestplate",
                "jhb wear", "op: /give jhb galaxy-mod:plasma_leggings", "jhb wear", "tick 1", "jha hit jhb", "tick 11", "jha hit jhb");
        assertTrue(out.contains("[Server] jha hit jhb: health 20.0 -> 12.4"), out);
        // 8.8 off: the crack leaves 8 of the 11 points (without it 7.6 again)
        assertTrue(out.contains("[Server] jha hit jhb: health 13.233333 -> 4.4333324"), out);
    }

    /** An electric baton in the hand of a player who is no engineer hits at most for the baton's own cap of 4 (WeaponDamageGateMixin.scaleWeaponDamage). */
    @Test
    void offProfessionBatonHitsForItsCap() {
        String out = HostSession.run("bta: hi", "btb: hi", "op: /tp bta 3000 64 3000", "op: /tp btb 3000 64 3001",
                "op: /galaxy give build 100000 bta", "op: /galaxy give build 100000 btb", "op: /give bta galaxy-mod:electric_baton", "tick 1", "bta hit btb");
        assertTrue(out.contains("[Server] bta hit btb: health 20.0 -> 16.0"), out);
    }

    /** A blacksmith sharpens a pickaxe at the mod's anvil (its screen: sledgehammer, pickaxe, a steel ingot, the result taken); it then digs 8 % faster (SharpenMiningMixin). */
    @Test
    void sharpenedPickaxeDigsFaster() {
        // deepslate is a pickaxe block (the stand-ins' #mineable/pickaxe)
        String out = HostSession.run("sha: hi", "op: /tp sha 3000 64 3000", "op: /galaxy give build 100000 sha", "op: /galaxy profession blacksmith sha",
                "op: /give sha galaxy-mod:anvil", "op: /give sha galaxy-mod:sledgehammer", "op: /give sha galaxy-mod:steel_pickaxe", "op: /give sha galaxy-mod:steel_ingot",
                "op: /give sha minecraft:deepslate 2", "sha use 3002 63 3000", "sha hold 4", "sha use 3003 63 3000", "sha use 3004 63 3000", "sha hold 2",
                "sha break 3003 64 3000", "sha use 3002 64 3000", "sha click 33", "sha click 0", "sha click 34", "sha click 1", "sha click 35", "sha click 2",
                "sha click 4", "sha click 34", "sha close", "sha break 3004 64 3000");
        assertTrue(out.contains("[Server] sha broke minecraft:deepslate at 3003 64 3000 (12 ticks)"), out);
        assertTrue(out.contains("[Server] sha broke minecraft:deepslate at 3004 64 3000 (11 ticks)"), out);
    }

    /** An axe's attack damage modifier (MiningToolItem's, the material's damage on the axe's) is halved with the fist's base (AxeDamageMixin). */
    @Test
    void axeHitsWithHalfItsDamage() {
        String out = HostSession.run("axa: hi", "axb: hi", "op: /tp axa 3000 64 3000", "op: /tp axb 3000 64 3001",
                "op: /galaxy give build 100000 axa", "op: /galaxy give build 100000 axb", "op: /give axa galaxy-mod:steel_axe", "tick 1", "axa hit axb");
        assertTrue(out.contains("[Server] axa hit axb: health 20.0 -> 15.25"), out);
    }

    /**
     * A redstone block beside a sticky piston pushes the limestone before it (and, broken, lets it pull it back), but not
     * limestone into the road's edge at z 3 (ProtectedPistonMixin) nor TNT (NoTntDupeMixin: its piston behavior BLOCK).
     */
    @Test
    void pistonsLeaveRoadsAndTntStill() {
        List<String> lines = new ArrayList<>(List.of("pis: hi", "op: /tp pis 3000 64 3000", "op: /galaxy give build 100000 pis",
                "op: /give pis minecraft:field_10615 3", "op: /give pis galaxy-mod:limestone 2", "op: /give pis minecraft:field_10375",
                "op: /give pis minecraft:redstone_block 3"));
        // Each piston faces north (placed looking south), its block before it, then the redstone block behind it.
        String[][] places = {{"30", "5", "20"}, {"29", "4"}, {"19"}, {"31", "6", "21"}};
        for (int slot = 0; slot < places.length; slot++) {
            lines.add("pis hold " + slot);
            for (String z : places[slot]) lines.add("pis use 3000 63 " + z);
        }
        lines.add("pis hold 8");
        for (String z : new String[] {"28", "29", "3", "4", "18", "19"}) lines.add("pis use 3000 64 " + z);
        lines.addAll(List.of("pis break 3000 64 31", "pis use 3000 64 29"));
        String out = HostSession.run(lines.toArray(String[]::new));
        String at = "[Server] pis used 0 minecraft:air on ";
        for (String seen : new String[] {"galaxy-mod:limestone at 3000 64 28", "minecraft:field_10379 at 3000 64 29", "minecraft:air at 3000 64 3",
                "galaxy-mod:limestone at 3000 64 4", "minecraft:air at 3000 64 18", "minecraft:field_10375 at 3000 64 19"})
            assertTrue(out.contains(at + seen + ": PASS"), out);
        assertTrue(out.contains(at + "galaxy-mod:limestone at 3000 64 29: PASS"), out);
    }

    /** A sneaking orc crouches 1.3 blocks tall (OrcCrouchHeightMixin); a human 1.5. */
    @Test
    void sneakingOrcCrouchesLower() {
        String out = HostSession.run("och: hi", "ocm: hi", "op: /galaxy race orc och", "och sneak", "ocm sneak", "tick 1", "och status", "ocm status");
        assertTrue(out.matches("(?s).*\\[Server\\] och: [^\n]*, pose crouching 1\\.3\n.*"), out);
        assertTrue(out.matches("(?s).*\\[Server\\] ocm: [^\n]*, pose crouching 1\\.5\n.*"), out);
    }
}
