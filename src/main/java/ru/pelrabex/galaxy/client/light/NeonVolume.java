package ru.pelrabex.galaxy.client.light;

import java.util.IdentityHashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_638;

import ru.pelrabex.galaxy.block.Neon;

/**
 * Объём 128x64x128 блоков вокруг камеры для шейдера neon_glow, уложенный в текстуру
 * 1024x1024: каждый слой по высоте - плитка 128x128, по 8 плиток в ряд
 * (слой y лежит в плитке y % 8, y / 8; внутри плитки x вправо, z вниз).
 * Пиксель: неон - его цвет, альфа 255; непрозрачный блок - чёрный, альфа 128
 * (заслоняет свет); остальное - пусто.
 */
@Environment(EnvType.CLIENT)
public final class NeonVolume {

    private static final int SIZE_XZ = 128;
    private static final int SIZE_Y = 64;
    private static final int TILES = 8;
    /**
     * ATLAS is 128 * 8 = 1024. The 64 layers fill 8 rows of 8 tiles exactly, so SIZE_Y must stay
     * TILES * TILES for the volume to fit the square image.
     */
    private static final int ATLAS = SIZE_XZ * TILES;

    /** Цвет каждого неонового блока (трубки и лампы), 0xRRGGBB. */
    private static Map<class_2248, Integer> colours;

    /** В объёме есть хоть один неон: только тогда есть что рисовать. */
    public boolean lit;
    /** Угол объёма с наименьшими координатами. */
    public int ox;
    public int oy;
    public int oz;

    private class_1043 texture;

    public static boolean isNeon(class_2680 state) {
        return colours().containsKey(state.method_26204());
    }

    /**
     * Built once on first use and kept after that. A colour with no entry in a list adds no block
     * from that list.
     */
    private static Map<class_2248, Integer> colours() {
        if (colours == null) {
            Map<class_2248, Integer> found = new IdentityHashMap<>();
            Neon.Colour[] all = Neon.Colour.values();
            // Both lists are filled in Colour order, one block per colour.
            for (int i = 0; i < all.length; i++) {
                if (i < Neon.BLOCKS.size()) found.put(Neon.BLOCKS.get(i), all[i].rgb());
                if (i < Neon.LAMPS.size()) found.put(Neon.LAMPS.get(i), all[i].rgb());
            }
            colours = found;
        }
        return colours;
    }

    public boolean contains(int x, int y, int z) {
        // Upper bounds are exclusive. With ox = -64 the volume covers x from -64 to 63.
        return x >= ox && x < ox + SIZE_XZ && y >= oy && y < oy + SIZE_Y && z >= oz && z < oz + SIZE_XZ;
    }

    /** Пересобрать объём с центром в (x, y, z). */
    public void rebuild(class_638 world, int x, int y, int z) {
        // The centre sits at half size. For example x = 100 gives ox = 36, covering x 36..163.
        ox = x - SIZE_XZ / 2;
        oy = y - SIZE_Y / 2;
        oz = z - SIZE_XZ / 2;
        if (texture == null) {
            texture = new class_1043(new class_1011(ATLAS, ATLAS, true));
        }
        class_1011 image = texture.method_4525();
        // Cleared on every rebuild so cells from the previous position don't linger. Cells skipped
        // below stay zero, which means empty.
        image.method_4326(0, 0, ATLAS, ATLAS, 0);
        Map<class_2248, Integer> neon = colours();
        boolean any = false;
        class_2338.class_2339 pos = new class_2338.class_2339();
        for (int ly = 0; ly < SIZE_Y; ly++) {
            // Example: layer 11 lands in tile column 3, row 1, so tileX = 384 and tileY = 128.
            int tileX = ly % TILES * SIZE_XZ;
            int tileY = ly / TILES * SIZE_XZ;
            for (int lz = 0; lz < SIZE_XZ; lz++) {
                for (int lx = 0; lx < SIZE_XZ; lx++) {
                    class_2680 state = world.method_8320(pos.method_10103(ox + lx, oy + ly, oz + lz));
                    Integer rgb = neon.get(state.method_26204());
                    int abgr;
                    if (rgb != null) {
                        // The image keeps ABGR: red goes to the low byte.
                        abgr = 0xFF000000 | (rgb & 0xFF) << 16 | (rgb & 0xFF00) | (rgb >> 16 & 0xFF);
                        any = true;
                    } else if (state.method_26225()) {
                        abgr = 0x80000000;
                    } else {
                        continue;
                    }
                    image.method_4305(tileX + lx, tileY + lz, abgr);
                }
            }
        }
        // lit is updated even when the upload is skipped. The texture then keeps its last uploaded
        // contents, so lit must be checked before the texture is used.
        lit = any;
        // Without neon nothing is drawn, so the upload is skipped.
        if (any) texture.method_4524();
    }

    /** GL-имя текстуры объёма; 0, пока её нет. */
    public int textureId() {
        return texture == null ? 0 : texture.method_4624();
    }
}
