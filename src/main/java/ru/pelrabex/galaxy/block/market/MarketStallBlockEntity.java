package ru.pelrabex.galaxy.block.market;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1262;
import net.minecraft.class_1263;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2371;
import net.minecraft.class_2378;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_7225;
import net.minecraft.class_7923;

import ru.pelrabex.galaxy.block.GalaxyBlocks;
import ru.pelrabex.galaxy.block.HudInfo;

/** A rentable shop stall. It is {@link HudInfo} and shows its rental state
 *  in its name.
 *
 *  The stall keeps:
 *   - {@link #contents} — the stall's inventory;
 *   - {@link #give}/{@link #take} — nine pairs of sample stacks: what a lot
 *     hands out and what it asks for;
 *   - {@link #mode} + {@link #spendShowcase} — how the pairs are sliced into
 *     lots and whether buying eats the shown assortment;
 *   - {@link #signLines} — four lines of up to fifteen characters;
 *   - {@link #owner} + {@link #rentUntil} + {@link #deals} — the rental
 *     ({@link StallRent}).
 *
 *  Breaking a stall that has an owner is refused ({@link MarketStallBlock#method_9576}). */
public class MarketStallBlockEntity extends class_2586 implements class_1263, HudInfo {
    /** Showcase slots. */
    public static final int SHOWCASE = 9;
    /** Storage slots. */
    public static final int STORAGE = 36;
    /**
     * 9 showcase slots plus 36 storage slots gives 45; the showcase occupies the first nine
     * indices.
     */
    public static final int SIZE = SHOWCASE + STORAGE;
    /** Stack limit of every slot. */
    public static final int STACK_LIMIT = 255;

    /**
     * Each of the nine indices holds one give stack and one take stack at the same position.
     */
    public static final int LOT_SLOTS = 9; // give/take pairs

    public static final int SIGN_LINES = 4;
    public static final int SIGN_LIMIT = 15;

    /** {@link #mode} values. */
    public static final int MODE_SHOWCASE = 0;
    public static final int MODE_1X1 = 1;
    public static final int MODE_3X3 = 2;
    public static final int MODE_9X9 = 3;

    /**
     * Set once by register(); constructing a stall before that passes a null type to the
     * superclass.
     */
    public static class_2591<MarketStallBlockEntity> TYPE;

    private final class_2371<class_1799> contents = class_2371.method_10213(SIZE, class_1799.field_8037);
    private final class_2371<class_1799> give = class_2371.method_10213(LOT_SLOTS, class_1799.field_8037);
    private final class_2371<class_1799> take = class_2371.method_10213(LOT_SLOTS, class_1799.field_8037);

    /**
     * Owner being null is the sole test for a free stall; ownerName is kept only for display.
     */
    private UUID owner; // null = free for rent
    private String ownerName = "";
    private final String[] signLines = {"", "", "", ""};
    private int mode = MODE_SHOWCASE;
    private boolean spendShowcase;
    /**
     * Compared against System.currentTimeMillis(), so both are wall-clock milliseconds.
     */
    private long rentUntil; // epoch millis
    private int deals;
    private long lastDeal; // epoch millis of the last deal
    private final List<String> history = new ArrayList<>(); // newest first

    public MarketStallBlockEntity(class_2338 pos, class_2680 state) {
        super(TYPE, pos, state);
    }

    public static void register() {
        TYPE = class_2378.method_10230(
                class_7923.field_41181,
                class_2960.method_60655("galaxy-mod", "market_stall"),
                class_2591.class_2592.method_20528(MarketStallBlockEntity::new, GalaxyBlocks.MARKET_STALL).method_11034(null)
        );
    }

    @Override
    public class_2561 hudLine() {
        return free()
                ? class_2561.method_43471("galaxy.hud.stall_free")
                : class_2561.method_43469("galaxy.hud.stall", ownerName, deals);
    }

    // --- rental ---

    public UUID owner() { return owner; }
    public String ownerName() { return ownerName; }
    public boolean free() { return owner == null; }
    public boolean isOwner(class_1657 player) { return owner != null && owner.equals(player.method_5667()); }

    /** Rent this stall to the player, starting a fresh rental period. */
    public void claim(class_1657 player) {
        owner = player.method_5667();
        ownerName = player.method_7334().getName();
        deals = 0;
        lastDeal = 0;
        history.clear();
        // A new rental starts a fresh deal count, so the rental length always begins from the
        // start period.
        rentUntil = System.currentTimeMillis() + StallRent.startMillis();
        sync();
    }

    /** Hand the stall back to the market if it has an owner and its
     *  inventory is empty ({@link #method_5442()}). */
    public void releaseIfEmpty() {
        // A stall with stock keeps its owner, so goods are never left in a stall nobody holds.
        if (owner != null && method_5442()) clearOwner();
    }

    /** Give up rent: wipe rental, pairs, mode and signs; the inventory stays. */
    public void clearOwner() {
        // Inventory is untouched here; only the rental and the owner's configuration are reset.
        owner = null;
        ownerName = "";
        for (int line = 0; line < SIGN_LINES; line++) signLines[line] = "";
        mode = MODE_SHOWCASE;
        spendShowcase = false;
        rentUntil = 0;
        deals = 0;
        lastDeal = 0;
        history.clear();
        give.clear();
        take.clear();
        // The pairs are refilled with empty stacks after clear so all nine indices stay readable.
        for (int i = 0; i < LOT_SLOTS; i++) { give.set(i, class_1799.field_8037); take.set(i, class_1799.field_8037); }
        sync();
    }

    public long rentUntil() { return rentUntil; }

    public int deals() { return deals; }
    public long lastDeal() { return lastDeal; }
    public List<String> history() { return history; }

    /** Books a sale: the buyer goes to the top of the stall's log, marked
     *  with {@code " *"} when the deal doesn't count. Only counted deals
     *  extend the rental. The log keeps the ten newest entries. */
    public void noteDeal(String buyer, boolean counts) {
        lastDeal = System.currentTimeMillis();
        if (counts) {
            deals++;
            // The rental is measured from this deal, not extended from the old end; each counted
            // deal may yield a different length.
            rentUntil = lastDeal + StallRent.extendMillis(deals);
        }
        // Uncounted deals are logged with a trailing " *" and leave deals and rentUntil unchanged.
        history.add(0, buyer + (counts ? "" : " *"));
        while (history.size() > 10) history.remove(history.size() - 1);
        sync();
    }

    // --- configuration ---

    public int mode() { return mode; }

    public void setMode(int mode) {
        // Out-of-range modes are clamped, e.g. 7 becomes MODE_9X9 and -1 becomes MODE_SHOWCASE.
        this.mode = Math.clamp(mode, MODE_SHOWCASE, MODE_9X9);
        sync();
    }

    public boolean spendShowcase() { return spendShowcase; }

    public void setSpendShowcase(boolean spend) {
        this.spendShowcase = spend;
        sync();
    }

    public String signLine(int line) {
        return line >= 0 && line < SIGN_LINES ? signLines[line] : "";
    }

    public void setSignLine(int line, String text) {
        if (line < 0 || line >= SIGN_LINES) return;
        // Text is cut to fifteen characters; a 20-character line keeps its first 15.
        signLines[line] = text.length() > SIGN_LIMIT ? text.substring(0, SIGN_LIMIT) : text;
        sync();
    }

    /** The non-empty sign lines joined into one line. */
    public String sign() {
        StringBuilder joined = new StringBuilder();
        for (String line : signLines) {
            // A space goes only between lines, so empty lines never leave double or leading
            // spaces.
            if (!line.isEmpty()) joined.append(joined.isEmpty() ? "" : " ").append(line);
        }
        return joined.toString();
    }

    public class_1799 give(int index) { return give.get(index); }
    public class_1799 take(int index) { return take.get(index); }

    public void setGive(int index, class_1799 stack) {
        // The sample is copied so later changes to the caller's stack don't alter the stored pair.
        give.set(index, stack.method_7972());
        sync();
    }

    public void setTake(int index, class_1799 stack) {
        take.set(index, stack.method_7972());
        sync();
    }

    /** Pair slots covered by one lot in the current mode. */
    public int lotSize() {
        // lotSize times lots is always 9 for a trading mode: 9x1, 3x3 or 1x9.
        return switch (mode) {
            case MODE_1X1 -> 9;
            case MODE_3X3 -> 3;
            case MODE_9X9 -> 1;
            // Showcase mode has no lots, so both size and count are zero.
            default -> 0;
        };
    }

    /** How many lots are on sale in the current mode. */
    public int lots() {
        return switch (mode) {
            case MODE_1X1 -> 1;
            case MODE_3X3 -> 3;
            case MODE_9X9 -> 9;
            default -> 0;
        };
    }

    // --- inventory ---

    public class_2371<class_1799> contents() {
        return contents;
    }

    @Override
    public int method_5439() {
        return SIZE;
    }

    @Override
    public boolean method_5442() {
        for (class_1799 stack : contents) if (!stack.method_7960()) return false;
        return true;
    }

    @Override
    public class_1799 method_5438(int slot) {
        return contents.get(slot);
    }

    @Override
    public class_1799 method_5434(int slot, int amount) {
        class_1799 result = class_1262.method_5430(contents, slot, amount);
        if (!result.method_7960()) method_5431();
        return result;
    }

    @Override
    public class_1799 method_5441(int slot) {
        return class_1262.method_5428(contents, slot);
    }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        // Stack limit isn't enforced here; callers must keep stacks within STACK_LIMIT.
        contents.set(slot, stack);
        method_5431();
    }

    @Override
    public int method_5444() {
        return STACK_LIMIT;
    }

    @Override
    public boolean method_5443(class_1657 player) {
        // The player must be within a squared distance of 64, that is 8 blocks of the stall
        // centre.
        return field_11863 != null && field_11863.method_8321(field_11867) == this
                && player.method_5707(field_11867.method_46558()) <= 64;
    }

    @Override
    public void method_5448() {
        // Clearing the list sets every slot to empty; the list keeps its size of 45.
        contents.clear();
    }

    @Override
    public void method_5431() {
        super.method_5431();
        // Every inventory change also reaches clients, so the panel shows stock as it changes.
        sync();
    }

    /** Marks the stall dirty and sends its state to nearby clients. */
    public void sync() {
        super.method_5431();
        if (field_11863 instanceof class_3218 server) {
            server.method_14178().method_14128(field_11867);
        }
    }

    @Override
    protected void method_11014(class_2487 nbt, class_7225.class_7874 registries) {
        super.method_11014(nbt, registries);
        contents.clear();
        // Slots missing from the saved list must read as empty, not keep their previous stacks.
        for (int i = 0; i < SIZE; i++) contents.set(i, class_1799.field_8037);
        class_1262.method_5429(nbt, contents, registries);
        readStacks(nbt, "give", give, registries);
        readStacks(nbt, "take", take, registries);
        owner = nbt.method_25928("owner") ? nbt.method_25926("owner") : null;
        ownerName = nbt.method_10558("ownerName");
        for (int line = 0; line < SIGN_LINES; line++) signLines[line] = nbt.method_10558("sign" + line);
        // A save with the single "sign" key overrides line 0 so older single-line data still
        // loads.
        if (nbt.method_10545("sign")) signLines[0] = nbt.method_10558("sign"); // single-line saves
        // Mode is read without clamping; an unknown saved value makes lotSize and lots return
        // zero.
        mode = nbt.method_10550("mode");
        spendShowcase = nbt.method_10577("spendShowcase");
        rentUntil = nbt.method_10537("rentUntil");
        deals = nbt.method_10550("deals");
        lastDeal = nbt.method_10537("lastDeal");
        history.clear();
        // Type 8 selects string tags; other entries under "history" are ignored.
        class_2499 lines = nbt.method_10554("history", 8);
        for (int i = 0; i < lines.size(); i++) history.add(lines.method_10608(i));
    }

    @Override
    protected void method_11007(class_2487 nbt, class_7225.class_7874 registries) {
        super.method_11007(nbt, registries);
        class_1262.method_5426(nbt, contents, registries);
        writeStacks(nbt, "give", give, registries);
        writeStacks(nbt, "take", take, registries);
        // A free stall writes no owner key, so loading restores owner as null.
        if (owner != null) nbt.method_25927("owner", owner);
        nbt.method_10582("ownerName", ownerName);
        for (int line = 0; line < SIGN_LINES; line++) nbt.method_10582("sign" + line, signLines[line]);
        nbt.method_10569("mode", mode);
        nbt.method_10556("spendShowcase", spendShowcase);
        nbt.method_10544("rentUntil", rentUntil);
        nbt.method_10569("deals", deals);
        nbt.method_10544("lastDeal", lastDeal);
        class_2499 lines = new class_2499();
        for (String line : history) lines.add(class_2519.method_23256(line));
        nbt.method_10566("history", lines);
    }

    /** Reads a slot-indexed stack list; slots not in the list stay empty. */
    private static void readStacks(class_2487 nbt, String key, class_2371<class_1799> target,
                                   class_7225.class_7874 registries) {
        for (int i = 0; i < target.size(); i++) target.set(i, class_1799.field_8037);
        // Type 10 selects compound entries; entries whose slot lies outside the list are skipped.
        class_2499 list = nbt.method_10554(key, 10);
        for (int i = 0; i < list.size(); i++) {
            class_2487 entry = list.method_10602(i);
            int slot = entry.method_10550("slot");
            if (slot >= 0 && slot < target.size()) {
                target.set(slot, class_1799.method_57359(registries, entry.method_10562("item")));
            }
        }
    }

    private static void writeStacks(class_2487 nbt, String key, class_2371<class_1799> source,
                                    class_7225.class_7874 registries) {
        class_2499 list = new class_2499();
        for (int i = 0; i < source.size(); i++) {
            // Empty stacks are not written; reading restores them because every slot is reset
            // first.
            if (!source.get(i).method_7960()) {
                class_2487 entry = new class_2487();
                entry.method_10569("slot", i);
                entry.method_10566("item", source.get(i).method_57358(registries));
                list.add(entry);
            }
        }
        nbt.method_10566(key, list);
    }

    @Override
    public class_2487 method_16887(class_7225.class_7874 registries) {
        // The client receives the full saved data, including owner, pairs, signs and history.
        return method_38244(registries);
    }

    @Override
    public class_2596<class_2602> method_38235() {
        return class_2622.method_38585(this);
    }
}
