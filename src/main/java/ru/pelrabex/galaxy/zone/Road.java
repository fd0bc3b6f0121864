package ru.pelrabex.galaxy.zone;

import net.minecraft.class_1937;

import ru.pelrabex.galaxy.GalaxyConfig;

/**
 * Карта дорог: шоссе по осям, кольцо вокруг спавна и грунтовки.
 *
 * Все измерения здесь <b>от спавна</b> (0,0).
 *
 * Форма дороги может быть подменена через {@link #use}, так что читается строго через {@link #shape()}.
 */
public final class Road {

    private static Shape override;

    private Road() {
    }

    /**
     * Снимок формы дорог.
     */
    public record Shape(boolean enabled, int halfWidth, int reach, boolean ringEnabled, int ringRadius,
                        boolean pathsEnabled, int pathHalfWidth, int pathInner, int spawnHalf) {
    }

    /** Подменить форму дорог; {@code null} возвращает к конфигу. */
    public static void use(Shape shape) {
        override = shape;
    }

    /**
     * Форма дорог. Если задана своя (см. {@link #use}), отдаётся она.
     * Иначе собирается из конфига.
     */
    public static Shape shape() {
        // Read once into a local so a concurrent use call cannot switch the shape between the null
        // check and the return.
        Shape sent = override;
        if (sent != null) {
            return sent;
        }
        GalaxyConfig config = GalaxyConfig.get();
        // A ring radius of zero or less falls back to the spawn zone half side.
        int ring = config.roadRingRadius > 0 ? config.roadRingRadius : SpawnZone.halfSide();
        // Width maps to a half width, e.g. width 5 gives 2 and width 2 gives 0, raised to 1, so a
        // highway is never narrower than 3 blocks; path half width may be 0, a one-block path.
        return new Shape(config.roadEnabled, Math.max(1, (config.roadWidth - 1) / 2),
            config.worldBorderEnabled ? config.worldBorderSize / 2 : config.roadReach,
            config.roadRingEnabled, ring,
            config.roadPathsEnabled, Math.max(0, (config.roadPathWidth - 1) / 2), config.roadPathInner,
            SpawnZone.halfSide());
    }

    /** Сетка дорог включена. */
    public static boolean enabled() {
        return shape().enabled();
    }

    /** Половина ширины дороги в блоках: полотно занимает {@code 2*halfWidth+1}. */
    public static int halfWidth() {
        return shape().halfWidth();
    }

    /** Высота поверхности дороги. */
    public static int surfaceY() {
        return GalaxyConfig.get().roadSurfaceY;
    }

    /** Шаг фонарей, не меньше 2. */
    public static int lampSpacing() {
        return Math.max(2, GalaxyConfig.get().roadLampSpacing);
    }

    /**
     * Длина шоссе от спавна: половина границы мира, если граница включена, иначе из конфига.
     */
    public static int reach() {
        return shape().reach();
    }

    /**
     * Дорога или нет, и насколько близко к её оси. {@code -1} вне дороги,
     * иначе расстояние до центра полотна (0 = по центру, {@link #halfWidth} = по краю).
     */
    public static int offset(int x, int z) {
        if (!enabled()) {
            return -1;
        }
        int half = halfWidth();
        int outer = reach();

        int ax = Math.abs(x);
        int az = Math.abs(z);

        boolean northSouth = ax <= half && az <= outer;
        boolean eastWest = az <= half && ax <= outer;

        // At the crossing both highways cover the cell, so the smaller of the two axis distances
        // is used.
        if (northSouth && eastWest) {
            return Math.min(ax, az);          // перекрёсток: расстояние до ближней оси
        }
        if (northSouth) {
            return ax;
        }
        if (eastWest) {
            return az;
        }
        return ringOffset(x, z);
    }

    /** Кольцо вокруг спавна вообще есть. */
    public static boolean ringEnabled() {
        return enabled() && shape().ringEnabled();
    }

    /** Радиус кольца, от спавна. По умолчанию половина стороны зоны спавна. */
    public static int ringRadius() {
        return shape().ringRadius();
    }

    /**
     * Расстояние клетки до окружности кольца или {@code -1}, если оно больше полуширины дороги.
     */
    public static int ringOffset(int x, int z) {
        if (!ringEnabled()) {
            return -1;
        }
        int half = halfWidth();
        int radius = ringRadius();
        // The +0.5 measures from the block centre, so the ring is symmetric about the spawn block
        // rather than its corner.
        double distance = Math.sqrt((x + 0.5) * (x + 0.5) + (z + 0.5) * (z + 0.5));
        // The offset is rounded, so a cell counts as ring while its centre is within half width
        // plus 0.5 of the circle.
        int offset = (int) Math.round(Math.abs(distance - radius));
        return offset <= half ? offset : -1;
    }

    /**
     * Координата вдоль кольца: угол, размотанный в длину дуги.
     */
    private static int ringAlong(int x, int z) {
        double angle = Math.atan2(z + 0.5, x + 0.5);
        // The angle runs from -pi to pi, so along values jump at the negative x axis, e.g. radius
        // 64 spans about -201 to 201.
        return (int) Math.round(angle * ringRadius());
    }

    /**
     * Координата вдоль дороги: на кольце длина дуги, на грунтовке расстояние от спавна,
     * иначе координата вдоль своей оси шоссе.
     */
    public static int along(int x, int z) {
        // Only cells off both highway axes can be ring or path; highway cells take the coordinate
        // of their own axis.
        if (Math.abs(x) > halfWidth() && Math.abs(z) > halfWidth()) {
            if (ringOffset(x, z) >= 0) {
                return ringAlong(x, z);
            }
            if (pathOffset(x, z) >= 0) {
                return (int) Math.round(Math.sqrt((double) x * x + (double) z * z));
            }
            return Math.abs(x) <= halfWidth() ? z : x;
        }
        return Math.abs(x) <= halfWidth() ? z : x;
    }

    /**
     * Расстояние от края шоссе или кольца для клетки вне дороги.
     *
     * @return {@code 1..width} или {@code -1}, если клетка не в полосе шириной {@code width} у края дороги
     */
    public static int besideRoad(int x, int z, int width) {
        if (!enabled() || offset(x, z) >= 0) {
            return -1;
        }
        int half = halfWidth();
        int outer = reach();
        // Each highway only has a roadside within its reach; beyond it only the ring can count.
        if (Math.abs(z) <= outer) {
            int beside = Math.abs(x) - half;
            if (beside >= 1 && beside <= width) {
                return beside;
            }
        }
        if (Math.abs(x) <= outer) {
            int beside = Math.abs(z) - half;
            if (beside >= 1 && beside <= width) {
                return beside;
            }
        }
        if (ringEnabled()) {
            double distance = Math.sqrt((x + 0.5) * (x + 0.5) + (z + 0.5) * (z + 0.5));
            // Rounds the same way as ringOffset, so the roadside band starts right after the last
            // ring cell.
            int beside = (int) Math.round(Math.abs(distance - ringRadius())) - half;
            if (beside >= 1 && beside <= width) {
                return beside;
            }
        }
        return -1;
    }

    /** Грунтовки вообще есть. */
    public static boolean pathsEnabled() {
        return enabled() && shape().pathsEnabled();
    }

    /** Полуширина грунтовки. */
    public static int pathHalfWidth() {
        return shape().pathHalfWidth();
    }

    /** Внутренний радиус, ближе которого диагональные грунтовки не идут. */
    public static int pathInner() {
        return shape().pathInner();
    }

    /**
     * Грунтовка, как {@link #offset}: {@code -1} мимо, иначе расстояние до оси.
     *
     * Диагональные грунтовки лежат между {@link #pathInner} и кольцом; развилки из {@link #forkOffset}
     * учитываются везде.
     */
    public static int pathOffset(int x, int z) {
        if (!pathsEnabled()) {
            return -1;
        }
        int fork = forkOffset(x, z);
        double distance = Math.sqrt((double) x * x + (double) z * z);
        // Outside the band between pathInner and the ring only forks can be path, and forks are
        // checked at every distance.
        if (distance < shape().pathInner() || distance > ringRadius()) {
            return fork;
        }
        int half = pathHalfWidth();
        // Расстояние до диагоналей x = z и x = -z.
        double slash = Math.abs(x - z) / Math.sqrt(2.0);
        double backslash = Math.abs(x + z) / Math.sqrt(2.0);
        int offset = (int) Math.round(Math.min(slash, backslash));
        if (offset > half) {
            return fork;
        }
        // Where a diagonal and a fork both cover a cell the nearer axis wins.
        return fork >= 0 ? Math.min(offset, fork) : offset;
    }

    /**
     * Сколько блоков свободы осталось до ближайшей дороги (не меньше 0).
     * Считается по шоссе, кольцу, диагональным грунтовкам и развилкам.
     */
    public static double clearance(int x, int z) {
        if (!enabled()) {
            return Double.MAX_VALUE;
        }
        double best = Double.MAX_VALUE;
        int half = halfWidth();
        int outer = reach();
        double ax = Math.abs(x);
        double az = Math.abs(z);
        if (az <= outer) {
            // Unlike offset, highway distances are not rounded, so clearance is fractional and
            // reads 0 for any cell on the road.
            best = Math.min(best, ax - half);
        }
        if (ax <= outer) {
            best = Math.min(best, az - half);
        }
        if (ringEnabled()) {
            double distance = Math.sqrt((x + 0.5) * (x + 0.5) + (z + 0.5) * (z + 0.5));
            best = Math.min(best, Math.abs(distance - ringRadius()) - half);
        }
        if (pathsEnabled()) {
            double distance = Math.sqrt((double) x * x + (double) z * z);
            if (distance >= shape().pathInner() && distance <= ringRadius()) {
                double slash = Math.abs(x - z) / Math.sqrt(2.0);
                double backslash = Math.abs(x + z) / Math.sqrt(2.0);
                best = Math.min(best, Math.min(slash, backslash) - pathHalfWidth());
            }
            for (int[] leg : FORKS) {
                best = Math.min(best, toSegment(x, z, leg[0], leg[1], leg[2], leg[3]) - pathHalfWidth());
            }
        }
        // Road cells give negative distances, clamped here to 0; with roads disabled the result is
        // Double.MAX_VALUE.
        return Math.max(0.0, best);
    }

    // Отрезки развилок грунтовок: {ax, az, bx, bz}.
    private static final int[][] FORKS = {
        {24, -24, 30, -56}, {24, -24, 56, -30},
        {-24, 24, -26, 56}, {-24, 24, -56, 26}
    };

    private static int forkOffset(int x, int z) {
        int half = pathHalfWidth();
        double best = Double.MAX_VALUE;
        for (int[] leg : FORKS) {
            best = Math.min(best, toSegment(x, z, leg[0], leg[1], leg[2], leg[3]));
        }
        int offset = (int) Math.round(best);
        return offset <= half ? offset : -1;
    }

    private static double toSegment(double px, double pz, double ax, double az, double bx, double bz) {
        double dx = bx - ax;
        double dz = bz - az;
        double length = dx * dx + dz * dz;
        // A zero-length segment degenerates to a point, which also avoids dividing by zero.
        if (length <= 0.0) {
            return Math.sqrt((px - ax) * (px - ax) + (pz - az) * (pz - az));
        }
        // t is the projection onto the segment, clamped to 0..1 so the nearest point stays between
        // its ends.
        double t = ((px - ax) * dx + (pz - az) * dz) / length;
        t = Math.max(0.0, Math.min(1.0, t));
        double cx = ax + dx * t;
        double cz = az + dz * t;
        return Math.sqrt((px - cx) * (px - cx) + (pz - cz) * (pz - cz));
    }

    /** Клетка грунтовки. */
    public static boolean onPath(int x, int z) {
        return pathOffset(x, z) >= 0;
    }

    /** Клетка шоссе, кольца или грунтовки. */
    public static boolean onRoad(int x, int z) {
        return offset(x, z) >= 0 || onPath(x, z);
    }

    /**
     * То же в Обычном измерении и {@code false} во всех остальных: дороги лежат только в нём.
     */
    public static boolean onRoad(class_1937 level, int x, int z) {
        return level.method_27983() == class_1937.field_25179 && onRoad(x, z);
    }

    /**
     * Задевает ли зона полотно шоссе или кольца в Обычном измерении.
     */
    public static boolean touches(String worldId, ZoneBox box) {
        if (!enabled() || !worldId.equals(class_1937.field_25179.method_29177().toString())) {
            return false;
        }
        int half = halfWidth();
        int outer = reach();

        int x1 = box.minX();
        // Box bounds are inclusive, so the last block is min plus size minus 1.
        int x2 = box.minX() + box.sizeX() - 1;
        int z1 = box.minZ();
        int z2 = box.minZ() + box.sizeZ() - 1;

        if (overlaps(x1, x2, -half, half) && overlaps(z1, z2, -outer, outer)) {
            return true;
        }
        if (overlaps(z1, z2, -half, half) && overlaps(x1, x2, -outer, outer)) {
            return true;
        }
        if (!ringEnabled()) {
            return false;
        }
        int radius = ringRadius();
        double nearest = nearestDistance(x1, x2, z1, z2);
        double farthest = farthestDistance(x1, x2, z1, z2);
        // The box touches the ring band when its nearest point lies inside the outer edge and its
        // farthest point outside the inner edge; this measures from the origin, not from block
        // centres like ringOffset.
        return nearest <= radius + half && farthest >= radius - half;
    }

    /** Расстояние от начала координат до ближайшей точки прямоугольника (0, если внутри). */
    private static double nearestDistance(int x1, int x2, int z1, int z2) {
        // The axis distance is 0 when the range crosses zero, otherwise the end nearer to zero.
        double dx = x1 > 0 ? x1 : x2 < 0 ? -x2 : 0;
        double dz = z1 > 0 ? z1 : z2 < 0 ? -z2 : 0;
        return Math.sqrt(dx * dx + dz * dz);
    }

    /** То же до самой дальней. */
    private static double farthestDistance(int x1, int x2, int z1, int z2) {
        double dx = Math.max(Math.abs(x1), Math.abs(x2));
        double dz = Math.max(Math.abs(z1), Math.abs(z2));
        return Math.sqrt(dx * dx + dz * dz);
    }

    private static boolean overlaps(int a1, int a2, int b1, int b2) {
        return a1 <= b2 && a2 >= b1;
    }
}
