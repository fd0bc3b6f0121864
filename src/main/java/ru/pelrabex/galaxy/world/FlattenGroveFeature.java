package ru.pelrabex.galaxy.world;

import com.mojang.serialization.Codec;

import net.minecraft.class_1959;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2902;
import net.minecraft.class_3031;
import net.minecraft.class_3111;
import net.minecraft.class_3481;
import net.minecraft.class_5281;
import net.minecraft.class_5321;
import net.minecraft.class_5821;

import ru.pelrabex.galaxy.world.biome.GalaxyBiomes;

/**
 * Выравнивает ландшафт внутри {@link GalaxyBiomes#MAHOGANY_GROVE}.
 *
 * <p>Поверхность колонн рощи подтягивается к уровню {@link #TARGET} с небольшим
 * волнообразием; сила притяжения падает у кромки рощи. После выравнивания
 * срезаются одиночные пики, а открытые склоны облицовываются камнем.</p>
 */
public class FlattenGroveFeature extends class_3031<class_3111> {

    /** Целевой уровень поверхности. */
    private static final int TARGET = 68;
    /** Амплитуда естественного волнообразия поверхности (±блоков). */
    private static final int WOBBLE = 2;
    /** Минимальная высота открытого склона, которую облицовывают камнем. */
    private static final int CLIFF = 2;
    /** Радиус выборки соседей при оценке силы выравнивания. */
    private static final int EDGE = 8;
    /** Сколько блоков вниз от поверхности проверяется и облицовывается склон. */
    private static final int FACE_DEPTH = 8;

    public FlattenGroveFeature(Codec<class_3111> codec) {
        super(codec);
    }

    @Override
    public boolean method_13151(class_5821<class_3111> context) {
        class_5281 world = context.method_33652();
        class_2338 origin = context.method_33655();
        // Aligns to the chunk corner: the feature processes all 16x16 columns of the chunk no
        // matter where origin falls inside it.
        int startX = origin.method_10263() & ~0xF;
        int startZ = origin.method_10260() & ~0xF;
        boolean changed = false;
        // Сначала выравниваем каждую колонну чанка.
        for (int dx = 0; dx < 16; dx++) {
            for (int dz = 0; dz < 16; dz++) {
                changed |= flattenColumn(world, startX + dx, startZ + dz);
            }
        }
        // Затем срезаем одиночные пики, торчащие над соседями.
        for (int dx = 0; dx < 16; dx++) {
            for (int dz = 0; dz < 16; dz++) {
                shaveSpike(world, startX + dx, startZ + dz);
            }
        }
        // В конце облицовываем открытые склоны, оставшиеся после выравнивания.
        for (int dx = 0; dx < 16; dx++) {
            for (int dz = 0; dz < 16; dz++) {
                faceCliff(world, startX + dx, startZ + dz);
            }
        }
        return changed;
    }

    /**
     * Опускает колонну рощи до уровня самого высокого соседа, если она торчит
     * над ним на два блока и больше.
     */
    private void shaveSpike(class_5281 world, int x, int z) {
        if (!isGrove(world, x, z)) {
            return;
        }
        int here = groundLevel(world, x, z);
        int hi = Math.max(
                Math.max(groundLevel(world, x + 1, z),
                        groundLevel(world, x - 1, z)),
                Math.max(groundLevel(world, x, z + 1),
                        groundLevel(world, x, z - 1)));
        // Only a column that rises at least 2 above its highest neighbour counts as a spike.
        // Example: here=75, hi=73 is shaved down to 73.
        if (here - hi < 2) {
            return; // обычный перепад, не трогаем
        }
        // It clears from the top down to hi+1; on hitting a fluid or a log or leaves it stops. The
        // blocks already cleared stay air, and the top is then not turned to grass.
        for (int y = here; y > hi; y--) {
            class_2338 pos = new class_2338(x, y, z);
            class_2680 bs = world.method_8320(pos);
            if (!bs.method_26227().method_15769()
                    || bs.method_26164(class_3481.field_15475)
                    || bs.method_26164(class_3481.field_15503)) {
                return; // жидкость или дерево — не срезаем
            }
            world.method_8652(pos, class_2246.field_10124.method_9564(), 2);
        }
        // The new top at height hi is set to grass without checking what was there before.
        world.method_8652(new class_2338(x, hi, z),
                class_2246.field_10219.method_9564(), 2);
    }

    /**
     * Облицовывает камнем грунт под поверхностью колонны рощи, если он открыт
     * сбоку хотя бы на {@link #CLIFF} блока.
     */
    private void faceCliff(class_5281 world, int x, int z) {
        if (!isGrove(world, x, z)) {
            return;
        }
        int here = groundLevel(world, x, z);
        int exposed;
        // Counts how many blocks under the surface are ground with a free or fluid neighbour,
        // stopping at the first one that is not. The result is in 0..FACE_DEPTH.
        for (exposed = 0; exposed < FACE_DEPTH; exposed++) {
            int y = here - exposed - 1;
            class_2680 state = world.method_8320(new class_2338(x, y, z));
            boolean ground = state.method_27852(class_2246.field_10566)
                    || state.method_27852(class_2246.field_10219)
                    || state.method_27852(class_2246.field_10340);
            if (!ground || !openSide(world, x, y, z)) {
                break;
            }
        }
        if (exposed < CLIFF) {
            return;
        }
        // Only the counted blocks are faced, from depth 1 to exposed; rock returns null for some
        // of them and those keep their block.
        for (int d = 1; d <= exposed; d++) {
            class_2338 p = new class_2338(x, here - d, z);
            class_2680 rock = rock(x, here - d, z, d);
            if (rock != null) {
                world.method_8652(p, rock, 2);
            }
        }
    }

    /** Высота верхнего твердого, незаменяемого и сухого блока колонны. */
    private static int groundLevel(class_5281 world, int x, int z) {
        // Goes down from the heightmap top and skips air, fluids and replaceable blocks. If none
        // is found it returns the world's lower bound.
        int y = world.method_8624(class_2902.class_2903.field_13194, x, z);
        int bottom = world.method_31607();
        class_2338.class_2339 pos = new class_2338.class_2339();
        for (; y > bottom; y--) {
            pos.method_10103(x, y, z);
            class_2680 state = world.method_8320(pos);
            if (!state.method_26215() && state.method_26227().method_15769() && !state.method_45474()) {
                return y;
            }
        }
        return bottom;
    }

    private static boolean openSide(class_5281 world, int x, int y, int z) {
        return isOpen(world, x + 1, y, z) || isOpen(world, x - 1, y, z)
                || isOpen(world, x, y, z + 1) || isOpen(world, x, y, z - 1);
    }

    private static boolean isOpen(class_5281 world, int x, int y, int z) {
        class_2680 state = world.method_8320(new class_2338(x, y, z));
        return state.method_26215() || !state.method_26227().method_15769();
    }

    /**
     * Детерминированно выбирает камень облицовки: чем глубже, тем выше шанс
     * камня и мха; {@code null} оставляет блок как есть.
     */
    private static class_2680 rock(int x, int y, int z, int depth) {
        // The hash depends only on coordinates, so regenerating the same place picks the same
        // blocks. floorMod keeps the result in 0..99 even when the product overflows or is
        // negative.
        int hash = Math.floorMod(x * 73856093 ^ y * 19349663 ^ z * 83492791, 100);
        int stoneChance = switch (depth) {
            case 1 -> 30;
            case 2 -> 60;
            case 3 -> 80;
            default -> 95;
        };
        if (hash >= stoneChance) {
            return null;
        }
        int mossHash = Math.floorMod(x * 19349663 ^ y * 83492791 ^ z * 73856093, 100);
        // The moss share grows by 12 per block of depth and is capped at 60, so at depth 5 and
        // below at most 60% of the chosen blocks become moss.
        int mossChance = Math.min(60, depth * 12);
        if (mossHash < mossChance) {
            return class_2246.field_9989.method_9564();
        }
        // Only from depth 6 down does field_10340 appear; shallower faces get field_10445.
        return depth >= 6 ? class_2246.field_10340.method_9564() : class_2246.field_10445.method_9564();
    }

    /**
     * Подтягивает поверхность колонны к {@link #TARGET} с учетом волнообразия;
     * сила притяжения зависит от доли соседей внутри рощи.
     */
    private boolean flattenColumn(class_5281 world, int x, int z) {
        double s = groveStrength(world, x, z);
        if (s <= 0.0) {
            return false;
        }
        // The heightmap gives the first free Y, so minus one is the top occupied block of the
        // column.
        int topY = world.method_8624(class_2902.class_2903.field_13194, x, z) - 1;
        if (topY <= world.method_31607()) {
            return false;
        }
        class_2338 topPos = new class_2338(x, topY, z);
        class_2680 top = world.method_8320(topPos);
        // Columns topped by a fluid or by the field_10382 block are left alone, so shorelines and
        // ponds keep their height.
        if (!top.method_26227().method_15769() || top.method_27852(class_2246.field_10382)) {
            return false;
        }
        int target = TARGET + wobble(x, z);
        // Linear blend between the current top and the target by strength s. Example: topY=80,
        // target=67, s=0.5 gives 80 + (67-80)*0.5 = 73.5, which rounds to 74; s=1 goes all the way
        // to 67.
        int wanted = (int) Math.round(topY + (target - topY) * s);
        if (wanted == topY) {
            return false;
        }
        if (wanted < topY) {
            // Срезаем колонну сверху вниз до нужной высоты.
            for (int y = topY; y > wanted; y--) {
                class_2338 p = new class_2338(x, y, z);
                if (!world.method_8320(p).method_26227().method_15769()) {
                    return false;
                }
                world.method_8652(p, class_2246.field_10124.method_9564(), 2);
            }
            // The new surface is grass with soil beneath it, so the column does not end on bare
            // subsoil.
            world.method_8652(new class_2338(x, wanted, z), class_2246.field_10219.method_9564(), 2);
            world.method_8652(new class_2338(x, wanted - 1, z), class_2246.field_10566.method_9564(), 2);
            sweepPlants(world, x, z, wanted, topY);
            return true;
        }
        // Насыпаем землю до нужной высоты, сверху дерн.
        world.method_8652(topPos, class_2246.field_10566.method_9564(), 2);
        for (int y = topY + 1; y <= wanted; y++) {
            class_2338 p = new class_2338(x, y, z);
            if (!world.method_8320(p).method_26227().method_15769()) {
                return false;
            }
            world.method_8652(p,
                    y == wanted ? class_2246.field_10219.method_9564() : class_2246.field_10566.method_9564(), 2);
        }
        return true;
    }

    /** Убирает над опущенной поверхностью блоки, которые больше не могут там стоять. */
    private void sweepPlants(class_5281 world, int x, int z, int wanted, int topY) {
        // Checks up to two blocks above the old top, covering tall plants that stood on the
        // cut-off ground.
        for (int y = wanted + 1; y <= topY + 2; y++) {
            class_2338 pos = new class_2338(x, y, z);
            class_2680 state = world.method_8320(pos);
            if (!state.method_26215() && state.method_26227().method_15769()
                    && !state.method_26164(class_3481.field_15475)
                    && !state.method_26164(class_3481.field_15503)
                    && !state.method_26184(world, pos)) {
                world.method_8652(pos, class_2246.field_10124.method_9564(), 2);
            }
        }
    }

    /** Доля соседей по четырем направлениям в радиусе {@link #EDGE}, лежащих в роще. */
    private double groveStrength(class_5281 world, int x, int z) {
        if (!isGrove(world, x, z)) {
            return 0.0;
        }
        int own = 0;
        int checked = 0;
        // Samples 4*EDGE = 32 points along the axes; strength falls toward the grove edge.
        // Example: 24 of 32 in the grove gives 0.75.
        for (int step = 1; step <= EDGE; step++) {
            checked += 4;
            own += isGrove(world, x + step, z) ? 1 : 0;
            own += isGrove(world, x - step, z) ? 1 : 0;
            own += isGrove(world, x, z + step) ? 1 : 0;
            own += isGrove(world, x, z - step) ? 1 : 0;
        }
        return (double) own / checked;
    }

    private boolean isGrove(class_5281 world, int x, int z) {
        // The biome is taken at height TARGET, so the check does not depend on the column's real
        // surface.
        class_5321<class_1959> key = world.method_23753(new class_2338(x, TARGET, z)).method_40230()
                .orElse(null);
        return GalaxyBiomes.MAHOGANY_GROVE.equals(key);
    }

    /** Плавное смещение целевой высоты в пределах ±{@link #WOBBLE}. */
    private static int wobble(int x, int z) {
        double wave = Math.sin(x * 0.043) + Math.cos(z * 0.037) + Math.sin((x + z) * 0.021);
        // The sum of three waves lies in [-3, 3]; dividing by 3 and multiplying by WOBBLE gives an
        // offset of -2..2.
        return (int) Math.round(wave / 3.0 * WOBBLE);
    }
}
