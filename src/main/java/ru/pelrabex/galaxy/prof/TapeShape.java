package ru.pelrabex.galaxy.prof;

import net.minecraft.class_2338;

/**
 * Область рулетки между двумя углами: коробка, круг или овал, и её ячейки по цели
 * (пол, стены, целиком). Общая для сервера (заливка) и клиента (рамка, подсчёт).
 *
 * <p>Коробка и овал вписаны в прямоугольник углов; у круга центр в углу A, радиус —
 * расстояние по горизонтали до угла B. Высота — от нижнего угла до верхнего.
 */
public final class TapeShape {

    /** Пределы: сторона, радиус круга, высота. */
    public static final int MAX_SIDE = 32;
    public static final int MAX_RADIUS = 16;
    public static final int MAX_HEIGHT = 32;

    public enum Shape {
        BOX, CIRCLE, OVAL;

        /** По номеру; неизвестный — коробка. */
        public static Shape of(int index) {
            // Out-of-range indexes, including negatives, give BOX.
            return index >= 0 && index < values().length ? values()[index] : BOX;
        }
    }

    public enum Target {
        FLOOR, WALLS, FULL;

        /** По номеру; неизвестный — стены. */
        public static Target of(int index) {
            // Out-of-range indexes give WALLS.
            return index >= 0 && index < values().length ? values()[index] : WALLS;
        }
    }

    /** Что превышено; NONE — область в пределах. */
    public enum Oversize {
        NONE, SIDE, RADIUS, HEIGHT
    }

    public final Shape shape;
    public final class_2338 a;
    public final class_2338 b;
    public final int minX;
    public final int minY;
    public final int minZ;
    public final int sizeX;
    public final int sizeY;
    public final int sizeZ;
    /** Радиус круга; у остальных форм 0. */
    public final int radius;
    public final Oversize oversize;

    private TapeShape(Shape shape, class_2338 a, class_2338 b) {
        this.shape = shape;
        this.a = a;
        this.b = b;
        this.minY = Math.min(a.method_10264(), b.method_10264());
        // Inclusive: two corners at the same y give a height of 1.
        this.sizeY = Math.abs(a.method_10264() - b.method_10264()) + 1;
        if (shape == Shape.CIRCLE) {
            int dx = b.method_10263() - a.method_10263();
            int dz = b.method_10260() - a.method_10260();
            // The radius is the horizontal distance, rounded. Corners 3 and 4 apart give 5.
            this.radius = (int) Math.round(Math.sqrt((double) dx * dx + (double) dz * dz));
            this.minX = a.method_10263() - radius;
            this.minZ = a.method_10260() - radius;
            // The footprint spans the full diameter around A: radius 5 gives 11 cells.
            this.sizeX = radius * 2 + 1;
            this.sizeZ = radius * 2 + 1;
        } else {
            this.radius = 0;
            this.minX = Math.min(a.method_10263(), b.method_10263());
            this.minZ = Math.min(a.method_10260(), b.method_10260());
            // Inclusive on both ends: corners 0 and 4 give 5 cells.
            this.sizeX = Math.abs(a.method_10263() - b.method_10263()) + 1;
            this.sizeZ = Math.abs(a.method_10260() - b.method_10260()) + 1;
        }
        // Footprint limits are checked before height, so only the first limit exceeded is
        // reported. A CIRCLE is checked on radius only; other shapes are checked on either side.
        if (shape == Shape.CIRCLE ? radius > MAX_RADIUS : sizeX > MAX_SIDE || sizeZ > MAX_SIDE) {
            this.oversize = shape == Shape.CIRCLE ? Oversize.RADIUS : Oversize.SIDE;
        } else if (sizeY > MAX_HEIGHT) {
            this.oversize = Oversize.HEIGHT;
        } else {
            this.oversize = Oversize.NONE;
        }
    }

    public static TapeShape of(Shape shape, class_2338 a, class_2338 b) {
        return new TapeShape(shape, a, b);
    }

    public boolean tooBig() {
        return oversize != Oversize.NONE;
    }

    /** Входит ли ячейка следа (отсчёт от minX/minZ) в форму; вне прямоугольника — нет. */
    public boolean inFoot(int cx, int cz) {
        if (cx < 0 || cz < 0 || cx >= sizeX || cz >= sizeZ) return false;
        return switch (shape) {
            case BOX -> true;
            case CIRCLE -> {
                double dx = cx - radius;
                double dz = cz - radius;
                // The +0.5 rounds off the edge. At radius 2, offset (1,2) gives 5 <= 6.25 and is
                // in, while (2,2) gives 8 and is out.
                yield dx * dx + dz * dz <= (radius + 0.5) * (radius + 0.5);
            }
            case OVAL -> {
                double rx = sizeX / 2.0;
                double rz = sizeZ / 2.0;
                // Cell centres are scaled to the ellipse axes. With sizeX 5, rx is 2.5 and cell 0
                // lands at -0.8.
                double dx = (cx + 0.5 - rx) / rx;
                double dz = (cz + 0.5 - rz) / rz;
                yield dx * dx + dz * dz <= 1.0;
            }
        };
    }

    /** Край следа: ячейка следа, у которой сосед сбоку вне следа. */
    private boolean edge(int cx, int cz) {
        // Cells on the rectangle's border are always edges, since inFoot is false outside it.
        return !inFoot(cx - 1, cz) || !inFoot(cx + 1, cz) || !inFoot(cx, cz - 1) || !inFoot(cx, cz + 1);
    }

    private boolean takes(Target target, int cx, int cy, int cz) {
        if (!inFoot(cx, cz)) return false;
        return switch (target) {
            // The floor is the bottom layer only.
            case FLOOR -> cy == 0;
            // Walls repeat the footprint edge on every layer.
            case WALLS -> edge(cx, cz);
            case FULL -> true;
        };
    }

    /** Число ячеек цели. */
    public int count(Target target) {
        int n = 0;
        for (int cy = 0; cy < sizeY; cy++) {
            for (int cx = 0; cx < sizeX; cx++) {
                for (int cz = 0; cz < sizeZ; cz++) {
                    if (takes(target, cx, cy, cz)) n++;
                }
            }
        }
        return n;
    }

    /** Ячейки цели упакованными позициями, снизу вверх. */
    public long[] cells(Target target) {
        // count sizes the array. Both loops must use the same order and test, or out gets holes or
        // overruns.
        long[] out = new long[count(target)];
        int i = 0;
        for (int cy = 0; cy < sizeY; cy++) {
            for (int cx = 0; cx < sizeX; cx++) {
                for (int cz = 0; cz < sizeZ; cz++) {
                    if (takes(target, cx, cy, cz)) {
                        // Ordered by y, then x, then z.
                        out[i++] = class_2338.method_10064(minX + cx, minY + cy, minZ + cz);
                    }
                }
            }
        }
        return out;
    }

    public double centerX() {
        // The centre is measured from cell edges: minX 10 and sizeX 3 give 11.5.
        return minX + sizeX / 2.0;
    }

    public double centerY() {
        return minY + sizeY / 2.0;
    }

    public double centerZ() {
        return minZ + sizeZ / 2.0;
    }
}
