package ru.pelrabex.galaxy.auction;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.fabricmc.fabric.impl.networking.PayloadChannel;
import net.minecraft.class_2487;
import net.minecraft.class_3222;
import net.minecraft.class_9279;
import net.minecraft.class_9334;
import ru.pelrabex.galaxy.HostSteps;
import ru.pelrabex.galaxy.net.AuctionActionPayload;

/** The auction weighs the held stack as its NBT (the stack's components in it): above 16 KiB it is refused, lighter it is listed. */
class AuctionWeightTest {

    /** The held pickaxe with custom data of that many characters, listed for 24 hours as the auction tab's packet does. */
    private static Object list(int chars) {
        return HostSteps.act(s -> {
            class_3222 seller = HostSteps.player(s, "wega");
            class_2487 notes = new class_2487();
            // The same held pickaxe is listed twice with only the size of its notes changed, so
            // the refusal rests on the stack's weight alone.
            notes.method_10582("notes", "n".repeat(chars));
            class_9279.method_57453(class_9334.field_49628, seller.method_6047(), notes);
            PayloadChannel.receivePlay(seller, new AuctionActionPayload("list", 0, 100, 24));
        });
    }

    @Test
    void overHeavyStackIsRefusedALightOneListed() {
        // The heavy listing runs first: the refused pickaxe stays held, and the light call then
        // lists that same stack.
        String out = HostSteps.run("wega: hi", "op: /give wega galaxy-mod:obsidian_pickaxe", list(9000), list(100));
        assertTrue(out.contains("[wega] Error heavy"), out);
        assertTrue(out.contains("[wega] Auction listed"), out);
    }
}
