package ru.pelrabex.galaxy.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.class_1707;
import net.minecraft.class_1713;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_3176;
import net.minecraft.class_3222;
import net.fabricmc.fabric.impl.networking.PayloadChannel;
import ru.pelrabex.galaxy.HostSession;
import ru.pelrabex.galaxy.HostSteps;
import ru.pelrabex.galaxy.block.barrel.BarrelBlockEntity;
import ru.pelrabex.galaxy.block.market.MarketStallBlockEntity;
import ru.pelrabex.galaxy.block.market.StallRegistry;
import ru.pelrabex.galaxy.enigma.Enigma;
import ru.pelrabex.galaxy.item.GalaxyItems;
import ru.pelrabex.galaxy.net.StallActionPayload;
import ru.pelrabex.galaxy.screen.BarrelScreenHandler;

/** Container blocks opened by use and worked through their screen's clicks, as the packets do. */
class ContainerJobsTest {

    /** "Transfer all" pours the carried water bucket into the barrel; "transfer" with an empty input slot has nothing to move. */
    @Test
    void barrelTakesTheWaterNothingFromAnEmptySlot() {
        // Holder for the barrel's position, checked after the run returns.
        class_2338[] pos = new class_2338[1];
        String out = HostSteps.run("bara: /newland", HostSteps.act(s -> {
            class_3222 p = HostSteps.player(s, "bara");
            pos[0] = p.method_24515().method_10069(2, 0, 0);
            p.method_51469().method_8652(pos[0], GalaxyBlocks.WOODEN_BARREL.method_9564(), 3);
            p.method_31548().method_5447(3, new class_1799(class_1802.field_8705));
            HostSteps.use(p, pos[0]);
            // TRANSFER runs first, while the input slot is empty, and gives the "nothing" message.
            // TRANSFER_ALL then pours the bucket from slot 3.
            p.field_7512.method_7604(p, BarrelScreenHandler.BUTTON_TRANSFER);
            p.field_7512.method_7604(p, BarrelScreenHandler.BUTTON_TRANSFER_ALL);
        }));
        assertTrue(out.contains("[bara] Barrel nothing"), out);
        assertTrue(out.contains("[bara] Barrel moved: "), out);
        assertEquals(8, ((BarrelBlockEntity) HostSession.last.method_30002().method_8321(pos[0])).drops());
    }

    /** A free stall is claimed by whoever stocks it; a third stall needs trades first. */
    @Test
    void stockingAFreeStallClaimsItTheThirdNeedsTrades() {
        MarketStallBlockEntity[] claimed = new MarketStallBlockEntity[2];
        String out = HostSteps.run("op: /galaxy market", HostSteps.act(s -> {
            class_3222 p = HostSteps.player(s, "op");
            List<class_2338> stalls = StallRegistry.get(s).all();
            // The first two stalls are stocked and claimed. The third is only used, which is where
            // the limit on trades shows.
            for (int i = 0; i < 3; i++) {
                class_2338 at = stalls.get(i);
                // The player stands on the stall's x centre, 1.5 blocks south of it, within reach
                // to use it.
                p.method_5808(at.method_10263() + 0.5, at.method_10264(), at.method_10260() + 1.5, 0, 0);
                HostSteps.use(p, at);
                if (i == 2) break;
                p.field_7512.method_34254(new class_1799(class_1802.field_8705));
                // Clicking the carried bucket into slot 9 is the stocking that claims a free
                // stall.
                p.field_7512.method_7593(9, 0, class_1713.field_7790, p);
                claimed[i] = (MarketStallBlockEntity) p.method_51469().method_8321(at);
                // The screen is closed before the next stall is used.
                p.method_14247();
            }
        }));
        assertEquals("op", claimed[0].ownerName());
        assertEquals("op", claimed[1].ownerName());
        assertTrue(out.contains("[op] Stall limit trades: "), out);
    }

    /** op claims the market's first stall by stocking it, empties it and sets 3x3 lots; bob stands at it. */
    private static MarketStallBlockEntity claimedStall(class_3176 s) {
        class_3222 p = HostSteps.player(s, "op");
        class_2338 at = StallRegistry.get(s).all().get(0);
        p.method_5808(at.method_10263() + 0.5, at.method_10264(), at.method_10260() + 1.5, 0, 0);
        HostSteps.use(p, at);
        p.field_7512.method_34254(new class_1799(class_1802.field_8705));
        p.field_7512.method_7593(9, 0, class_1713.field_7790, p);
        p.method_14247();
        MarketStallBlockEntity stall = (MarketStallBlockEntity) p.method_51469().method_8321(at);
        // The bucket that claimed it is removed, so silicon counts start from zero.
        stall.method_5448();
        panel(s, "op", stall, StallActionPayload.MODE, MarketStallBlockEntity.MODE_3X3, "", 0);
        // bob stands where op stood, in reach to buy.
        HostSteps.player(s, "bob").method_5808(at.method_10263() + 0.5, at.method_10264(), at.method_10260() + 1.5, 0, 0);
        return stall;
    }

    /** A stall panel's action from that player, as its packet arrives. */
    private static void panel(class_3176 s, String nick, MarketStallBlockEntity stall, int action, int index, String text, int count) {
        PayloadChannel.receivePlay(HostSteps.player(s, nick), new StallActionPayload(stall.method_11016(), action, index, text, count));
    }

    private static int silicon(MarketStallBlockEntity stall) {
        int count = 0;
        // Sums silicon over every slot of the stall, wherever it lies.
        for (int i = 0; i < stall.method_5439(); i++) if (stall.method_5438(i).method_31574(GalaxyItems.SILICON)) count += stall.method_5438(i).method_7947();
        return count;
    }

    /** A lot giving 2 silicon in each of two slots does not sell from a stall that holds 3: no silicon is made from nothing. */
    @Test
    void aLotGivingTheSameGoodsTwiceNeedsThemAll() {
        int[] silicon = new int[2];
        HostSteps.run("op: /galaxy market", "bob: hi", HostSteps.act(s -> {
            MarketStallBlockEntity stall = claimedStall(s);
            panel(s, "op", stall, StallActionPayload.SET_GIVE, 0, "galaxy-mod:silicon", 2);
            panel(s, "op", stall, StallActionPayload.SET_GIVE, 1, "galaxy-mod:silicon", 2);
            // Three silicon against a lot that gives 2 + 2 = 4. Whatever happens, stall and bob
            // together must still hold exactly 3.
            stall.method_5447(9, new class_1799(GalaxyItems.SILICON, 3));
            panel(s, "bob", stall, StallActionPayload.BUY, 0, "", 0);
            silicon[0] = silicon(stall);
            silicon[1] = HostSteps.player(s, "bob").method_31548().method_18861(GalaxyItems.SILICON);
        }));
        assertEquals(3, silicon[0] + silicon[1]);
    }

    /** A lot paid with steel and silicon does not sell to a stall with room for only one of them: the pay is not lost. */
    @Test
    void aLotsPayNeedsRoomForEachItem() {
        int[] silicon = new int[2];
        HostSteps.run("op: /galaxy market", "bob: hi", "op: /give bob galaxy-mod:steel_ingot", "op: /give bob galaxy-mod:silicon", HostSteps.act(s -> {
            MarketStallBlockEntity stall = claimedStall(s);
            panel(s, "op", stall, StallActionPayload.SET_GIVE, 0, "minecraft:field_8705", 1);
            panel(s, "op", stall, StallActionPayload.SET_TAKE, 0, "galaxy-mod:steel_ingot", 1);
            panel(s, "op", stall, StallActionPayload.SET_TAKE, 1, "galaxy-mod:silicon", 1);
            // Fills slots 9 to size − 2, leaving only the last slot free. That is room for the
            // steel or the silicon, not both.
            for (int i = 9; i < stall.method_5439() - 1; i++) stall.method_5447(i, new class_1799(class_1802.field_8705));
            panel(s, "bob", stall, StallActionPayload.BUY, 0, "", 0);
            silicon[0] = silicon(stall);
            silicon[1] = HostSteps.player(s, "bob").method_31548().method_18861(GalaxyItems.SILICON);
        }));
        // bob brought 1 silicon, so a total of 1 means the refused pay came back.
        assertEquals(1, silicon[0] + silicon[1]);
    }

    /** The Enigma cargo locker by the portal yard opens as a chest the player can only take from. */
    @Test
    void cargoLockerOpensTakeOnly() {
        class_2338 locker = Enigma.YARD.method_10069(-2, 1, -8);
        boolean[] seen = new boolean[2];
        HostSteps.run("gruz: hi", "tick 200", HostSteps.act(s -> {
            class_3222 p = HostSteps.player(s, "gruz");
            p.method_5808(locker.method_10263() + 0.5, locker.method_10264(), locker.method_10260() + 1.5, 0, 0);
            HostSteps.use(p, locker);
            seen[0] = p.field_7512 instanceof class_1707;
            // Slot 0 refusing a water bucket is the take-only check.
            seen[1] = p.field_7512.method_7611(0).method_7680(new class_1799(class_1802.field_8705));
        }));
        assertTrue(seen[0]);
        assertFalse(seen[1]);
    }
}
