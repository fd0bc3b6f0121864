/*
 * Generates a palm on accepted ground. growTrunk lays 9 to 14 logs, possibly drifting sideways,
 * and returns the cell after the top. placeCrown fills a leaf cluster there plus 8 to 10 drooping
 * fronds, recording every leaf it places in a shared list. settleLeaves then rewrites exactly
 * those leaves with a distance worked out from that list, so it must run after all leaves are
 * placed. Last come 0 to 1 hanging coconuts and 0 to 1 on the ground. Only the block below origin
 * is checked.
 */
package ru.pelrabex.galaxy.world;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2397;
import net.minecraft.class_2465;
import net.minecraft.class_2680;
import net.minecraft.class_3031;
import net.minecraft.class_3111;
import net.minecraft.class_3481;
import net.minecraft.class_5281;
import net.minecraft.class_5819;
import net.minecraft.class_5821;

import ru.pelrabex.galaxy.block.CoconutBlock;
import ru.pelrabex.galaxy.block.GalaxyBlocks;
import ru.pelrabex.galaxy.block.PalmWood;

/**
 * Пальма: ствол, иногда с наклоном, крона из нависающих фронд и кокосы
 * под кроной и на земле.
 */
public class PalmFeature extends class_3031<class_3111> {

    private static final int MIN_HEIGHT = 9;
    private static final int MAX_HEIGHT = 14;
    private static final int MIN_FRONDS = 8;
    private static final int MAX_FRONDS = 10;
    private static final int MIN_FROND_LENGTH = 5;
    private static final int MAX_FROND_LENGTH = 7;

    public PalmFeature(Codec<class_3111> codec) {
        super(codec);
    }

    @Override
    public boolean method_13151(class_5821<class_3111> context) {
        class_5281 world = context.method_33652();
        class_5819 random = context.method_33654();
        class_2338 origin = context.method_33655();

        class_2680 ground = world.method_8320(origin.method_10074());
        if (!ground.method_27852(class_2246.field_10102) && !ground.method_27852(class_2246.field_10219)
                && !ground.method_27852(class_2246.field_10566)) {
            return false;
        }

        // height is between 9 and 14 inclusive.
        int height = MIN_HEIGHT + random.method_43048(MAX_HEIGHT - MIN_HEIGHT + 1);
        class_2338 crown = growTrunk(world, origin, height, random);

        List<class_2338> leaves = new ArrayList<>();
        placeCrown(world, crown, random, leaves);
        settleLeaves(world, leaves);
        hangCoconuts(world, crown, random);
        scatterCoconuts(world, crown, random);
        return true;
    }

    /**
     * Растит ствол вверх; накопленный наклон время от времени сдвигает ствол
     * вбок в сторону lean. bend 0 — сильный наклон, 1 — слабый, 2 — прямой.
     * Возвращает клетку, следующую за последним блоком ствола.
     */
    private static class_2338 growTrunk(class_5281 world, class_2338 origin, int height, class_5819 random) {
        int bend = random.method_43048(3);
        // push sets how fast sideways drift builds up per block: 0.8, 0.35 or none.
        double push = bend == 0 ? 0.8 : bend == 1 ? 0.35 : 0.0;
        class_2350 lean = class_2350.class_2353.field_11062.method_10183(random);
        double pending = 0.0;

        class_2338.class_2339 at = origin.method_25503();
        for (int i = 0; i < height; i++) {
            // The first log is always placed; after that the trunk stops at the first non-air
            // cell, so it can end shorter than height.
            if (i > 0 && !world.method_8320(at).method_26215()) {
                break;
            }
            // The push share grows with i and each step is capped at 1. With push 0.8 and height
            // 10, the additions run 0.08, 0.16, 0.24, 0.32, 0.40, and pending first reaches 1.2 at
            // i = 4, giving a lurch that leaves 0.2. Over the whole trunk that is four lurches;
            // push 0.35 gives one.
            pending += Math.min(1.0, push * ((i + 1.0) / height));
            boolean lurch = pending >= 1.0;
            if (lurch) {
                pending -= 1.0;
            }
            // A lurching log lies along the lean axis; the others stand vertical.
            world.method_8652(at, PalmWood.LOG.method_9564()
                    .method_11657(class_2465.field_11459,
                            lurch ? lean.method_10166() : class_2350.class_2351.field_11052), 3);
            // On a lurch the cursor moves sideways instead of up, so that step gains no height.
            at.method_10098(lurch ? lean : class_2350.field_11036);
        }
        return at.method_10062();
    }

    private static void placeCrown(class_5281 world, class_2338 crown, class_5819 random, List<class_2338> leaves) {
        /** Центр кроны из тех же листьев. */
        setLeaves(world, crown, leaves);
        // Each side neighbour and its clockwise diagonal give the full ring of 8 cells around the
        // crown centre.
        for (class_2350 direction : class_2350.class_2353.field_11062) {
            setLeaves(world, crown.method_10093(direction), leaves);
            setLeaves(world, crown.method_10093(direction).method_10093(direction.method_10170()), leaves);
        }
        // One level up, the centre and its four sides form a plus shape.
        setLeaves(world, crown.method_10084(), leaves);
        for (class_2350 direction : class_2350.class_2353.field_11062) {
            setLeaves(world, crown.method_10084().method_10093(direction), leaves);
        }

        // Yields 8, 9 or 10 fronds.
        int fronds = MIN_FRONDS + random.method_43048(MAX_FRONDS - MAX_FRONDS + 3);
        int thickBase = 2 + random.method_43048(2);
        double angleOffset = random.method_43058() * Math.PI * 2;
        for (int i = 0; i < fronds; i++) {
            // The fronds are spaced evenly around a random start angle, each jittered by up to
            // ±0.175 radians.
            double angle = angleOffset + (Math.PI * 2 * i / fronds) + (random.method_43058() - 0.5) * 0.35;
            int length = MIN_FROND_LENGTH + random.method_43048(MAX_FROND_LENGTH - MIN_FROND_LENGTH + 1);
            frond(world, crown, angle, length, thickBase, leaves);
        }
    }

    /**
     * Фронда: от кроны наружу под углом angle, первые шаги ровно,
     * дальше с опусканием вниз.
     */
    private static void frond(class_5281 world, class_2338 crown, double angle, int length, int thickBase,
                              List<class_2338> leaves) {
        double dx = Math.cos(angle);
        double dz = Math.sin(angle);
        /** Перпендикуляр к направлению фронды в горизонтальной плоскости. */
        double nx = -dz;
        double nz = dx;

        int prevX = crown.method_10263();
        int prevZ = crown.method_10260();
        // droop(1) is 0, so the first segment starts level with the crown.
        int prevY = crown.method_10264() + droop(1);
        for (int i = 1; i <= length; i++) {
            // The offset is rounded per step. At angle 0, step 3 lands at x + 3 and one block
            // down.
            int x = crown.method_10263() + (int) Math.round(dx * i);
            int z = crown.method_10260() + (int) Math.round(dz * i);
            int y = crown.method_10264() + droop(i);

            setLeaves(world, new class_2338(x, y, z), leaves);

            /**
             * Заполняем спуск от прошлого шага по вертикали, а диагональный шаг
             * связываем лишним листом, чтобы фронда не распадалась на куски.
             */
            for (int y2 = y + 1; y2 <= prevY; y2++) {
                // Fills the column at the new x, z from just above the new y up to the previous
                // height. A drop from 0 to -1 adds a leaf at height 0.
                setLeaves(world, new class_2338(x, y2, z), leaves);
            }
            if (x != prevX && z != prevZ) {
                // The filler sits at (prevX, prevY, z), which touches both the old and the new
                // leaf along block faces.
                setLeaves(world, new class_2338(prevX, prevY, z), leaves);
            }
            prevX = x;
            prevZ = z;
            prevY = y;

            /** У основания фронда шире: по листу с обеих сторон поперёк направления. */
            if (i <= thickBase) {
                // The widening leaves go along the larger axis of the perpendicular. At angle 0
                // the perpendicular is (0, 1), so they land at z - 1 and z + 1.
                int sx = Math.abs(nx) >= Math.abs(nz) ? (nx > 0 ? 1 : -1) : 0;
                int sz = sx == 0 ? (nz > 0 ? 1 : -1) : 0;
                for (int s = -1; s <= 1; s += 2) {
                    setLeaves(world, new class_2338(x + sx * s, y, z + sz * s), leaves);
                }
            }
        }
    }

    /** Первые два шага ровно, дальше на блок вниз за шаг. */
    private static int droop(int i) {
        // Steps 1 and 2 give 0, step 3 gives -1, and step 7 gives -5.
        return i <= 2 ? 0 : -(i - 2);
    }

    private static void setLeaves(class_5281 world, class_2338 pos, List<class_2338> leaves) {
        // A rejected cell is not recorded, so settleLeaves touches only leaves that were actually
        // placed.
        if (canPlaceLeaf(world, pos)) {
            world.method_8652(pos, PalmWood.LEAVES.method_9564(), 3);
            // Stored as an immutable position because it is used as a map key in settleLeaves.
            leaves.add(pos.method_10062());
        }
    }

    /**
     * Расстояние листьев до ствола считаем сами и ставим в стейт не больше 6.
     */
    private static void settleLeaves(class_5281 world, List<class_2338> leaves) {
        Map<class_2338, Integer> distance = new HashMap<>();
        for (class_2338 pos : leaves) {
            // 7 marks "not reached yet". A leaf touching a block in the checked tag on any of its
            // six faces starts at 1.
            int seed = 7;
            for (class_2350 direction : class_2350.values()) {
                if (world.method_8320(pos.method_10093(direction)).method_26164(class_3481.field_15475)) {
                    seed = 1;
                    break;
                }
            }
            distance.put(pos, seed);
        }

        // Each pass gives the value step to unreached leaves that touch a leaf holding step - 1.
        // Values therefore spread one block per pass, through recorded leaves only, since other
        // cells return null. A leaf two leaves away from the trunk gets 1 on its neighbour, then
        // 2.
        for (int step = 2; step <= 6; step++) {
            for (class_2338 pos : leaves) {
                if (distance.get(pos) <= 6) {
                    continue;
                }
                for (class_2350 direction : class_2350.values()) {
                    Integer neighbour = distance.get(pos.method_10093(direction));
                    if (neighbour != null && neighbour == step - 1) {
                        distance.put(pos, step);
                        break;
                    }
                }
            }
        }

        for (class_2338 pos : leaves) {
            world.method_8652(pos, PalmWood.LEAVES.method_9564()
                    .method_11657(class_2397.field_11199, Math.min(6, distance.get(pos))), 3);
        }
    }

    /** Лист кладём только в воздух и не поверх грунта. */
    private static boolean canPlaceLeaf(class_5281 world, class_2338 pos) {
        if (!world.method_8320(pos).method_26215()) {
            return false;
        }
        class_2680 below = world.method_8320(pos.method_10074());
        // Five ground blocks are refused, including the three accepted under the trunk.
        return !below.method_27852(class_2246.field_10102) && !below.method_27852(class_2246.field_10219)
                && !below.method_27852(class_2246.field_10566) && !below.method_27852(class_2246.field_10340)
                && !below.method_27852(class_2246.field_9979);
    }

    /**
     * 0–1 висячий кокос под кроной, в свободную клетку.
     */
    private static void hangCoconuts(class_5281 world, class_2338 crown, class_5819 random) {
        // The budget is 0 or 1. Each horizontal side in turn has a one-half chance, so even with
        // budget 1 no coconut may appear.
        int budget = random.method_43048(2);
        for (class_2350 direction : class_2350.class_2353.field_11062) {
            if (budget <= 0) {
                return;
            }
            // The candidate cell is one below each side neighbour of the crown.
            class_2338 under = crown.method_10093(direction).method_10074();
            if (world.method_8320(under).method_26215() && random.method_43056()) {
                world.method_8652(under, GalaxyBlocks.COCONUT_BLOCK.method_9564()
                        .method_11657(CoconutBlock.HANGING, true), 3);
                budget--;
            }
        }
    }

    /**
     * 0–1 кокос на земле под кроной: до 8 попыток в квадрате 5×5 вокруг кроны.
     */
    private static void scatterCoconuts(class_5281 world, class_2338 crown, class_5819 random) {
        int budget = random.method_43048(2);
        for (int tries = 0; tries < 8 && budget > 0; tries++) {
            // Offsets run from -2 to 2, giving the 5×5 square centred on the crown.
            int dx = random.method_43048(5) - 2;
            int dz = random.method_43048(5) - 2;
            class_2338.class_2339 at = crown.method_25503();
            at.method_10100(dx, 0, dz);
            /** Опускаемся до первой непустой клетки, но не больше чем на 24 блока. */
            for (int drop = 0; drop < 24 && world.method_8320(at.method_10074()).method_26215(); drop++) {
                at.method_10098(class_2350.field_11033);
            }
            /** Кладём только на твёрдый блок. */
            if (world.method_8320(at).method_26215()
                    && world.method_8320(at.method_10074()).method_26212(world, at.method_10074())) {
                world.method_8652(at, GalaxyBlocks.COCONUT_BLOCK.method_9564(), 3);
                budget--;
            }
        }
    }
}
