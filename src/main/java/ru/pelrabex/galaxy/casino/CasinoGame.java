package ru.pelrabex.galaxy.casino;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2350;
import net.minecraft.class_2382;

/** The games a table can run, and the footprint each one occupies. */
public enum CasinoGame {
    /**
     * The arguments are id, width, depth, height and shared. Footprint cells number width × depth
     * × height, e.g. 6 for roulette.
     */
    ROULETTE("roulette", 3, 2, 1, true),
    BLACKJACK("blackjack", 2, 1, 1, true),
    POKER("poker", 3, 2, 1, false),
    MINES("mines", 1, 1, 2, false),
    SLOTS("slots", 1, 1, 2, false),
    CRASH("crash", 1, 1, 2, true),
    PLINKO("plinko", 1, 1, 2, false),
    HILO("hilo", 1, 1, 2, false),
    KENO("keno", 1, 1, 2, false),
    PENALTY("penalty", 1, 1, 2, false),
    CHICKEN("chicken", 1, 1, 2, false),
    AVIATOR("aviator", 1, 1, 2, false),
    GALAXY("galaxy", 1, 1, 2, false),
    SLIDE("slide", 1, 1, 2, true),
    MINEDROP("minedrop", 1, 1, 2, false);

    private final String id;
    /** Footprint width in blocks. */
    public final int width;
    /** Footprint depth in blocks. */
    public final int depth;
    /** Blocks upwards. */
    public final int height;
    public final boolean shared;

    CasinoGame(String id, int width, int depth, int height, boolean shared) {
        this.id = id;
        this.width = width;
        this.depth = depth;
        this.height = height;
        this.shared = shared;
    }

    public String id() {
        return id;
    }

    public static CasinoGame byId(String id) {
        for (CasinoGame game : values())
            if (game.id.equals(id)) return game;
        // Unknown ids give null, unlike CasinoCurrency.byId, so callers must check the result.
        return null;
    }

    /** Offsets of every footprint cell relative to the table block, before
     *  rotation; the footprint is centred on x. */
    public List<class_2382> cells() {
        List<class_2382> out = new ArrayList<>();
        // Integer division truncates toward zero: width 3 gives x from -1 to 1, and width 2 gives
        // 0 to 1, so even widths extend towards +x.
        int fromX = -(width - 1) / 2;
        // Cells go layer by layer, then row by row. Offset (0,0,0), the table block itself, is
        // always included.
        for (int dy = 0; dy < height; dy++)
            for (int dz = 0; dz < depth; dz++)
                for (int dx = fromX; dx < fromX + width; dx++)
                    out.add(new class_2382(dx, dy, dz));
        return out;
    }

    /** Rotates an offset to match the table's facing. */
    public static class_2382 rotate(class_2382 offset, class_2350 facing) {
        int x = offset.method_10263(), z = offset.method_10260();
        // Facings not listed, vertical ones included, keep the offset. E.g. (1,0,2) under the
        // field_11039 branch becomes (2,0,-1).
        return switch (facing) {
            case field_11035 -> new class_2382(-x, offset.method_10264(), -z);
            case field_11039 -> new class_2382(z, offset.method_10264(), -x);
            case field_11034 -> new class_2382(-z, offset.method_10264(), x);
            default -> new class_2382(x, offset.method_10264(), z);
        };
    }
}
