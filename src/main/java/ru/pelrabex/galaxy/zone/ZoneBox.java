/*
 * Immutable box given by its minimum corner and a size per axis, with inclusive maximums derived
 * as min + size - 1. Zones use it for placement tests (contains, intersects, isInside) and store
 * it in NBT under six integer keys.
 */
package ru.pelrabex.galaxy.zone;

import net.minecraft.class_2338;
import net.minecraft.class_2487;

/**
 * Прямоугольный параллелепипед с целочисленными координатами. Граница включительно.
 * <p>
 * Размеры меньше единицы поднимаются до единицы.
 */
public record ZoneBox(int minX, int minY, int minZ, int sizeX, int sizeY, int sizeZ) {

    /**
     * Only this factory raises sizes to at least 1. The canonical constructor keeps them as given,
     * so a zero size there makes max one less than min.
     */
    public static ZoneBox of(int minX, int minY, int minZ, int sizeX, int sizeY, int sizeZ) {
        return new ZoneBox(minX, minY, minZ, Math.max(1, sizeX), Math.max(1, sizeY), Math.max(1, sizeZ));
    }

    /**
     * Square base centred on the block, with side 2*radius+1. Example: center x=10 and radius 3
     * give minX 7, sizeX 7, maxX 13.
     */
    public static ZoneBox around(class_2338 center, int radius, int minY, int sizeY) {
        return of(center.method_10263() - radius, minY, center.method_10260() - radius,
                radius * 2 + 1, sizeY, radius * 2 + 1);
    }

    public int maxX() { return minX + sizeX - 1; }
    public int maxY() { return minY + sizeY - 1; }
    public int maxZ() { return minZ + sizeZ - 1; }

    /** Площадь основания. */
    public int footprint() { return sizeX * sizeZ; }

    /** Длиннейшая сторона основания. */
    public int longestSide() { return Math.max(sizeX, sizeZ); }

    /**
     * Integer halving picks the upper middle block on even sizes. Example: minX 0 with sizeX 4
     * gives x 2.
     */
    public class_2338 center() {
        return new class_2338(minX + sizeX / 2, minY + sizeY / 2, minZ + sizeZ / 2);
    }

    public boolean contains(class_2338 p) {
        return p.method_10263() >= minX && p.method_10263() <= maxX()
                && p.method_10260() >= minZ && p.method_10260() <= maxZ()
                && p.method_10264() >= minY && p.method_10264() <= maxY();
    }

    /**
     * Inclusive on every axis, so boxes sharing a single block layer overlap, while maxX 5 against
     * minX 6 does not.
     */
    public boolean intersects(ZoneBox o) {
        return minX <= o.maxX() && maxX() >= o.minX
                && minZ <= o.maxZ() && maxZ() >= o.minZ
                && minY <= o.maxY() && maxY() >= o.minY;
    }

    /** Полностью ли помещается внутрь другой. */
    public boolean isInside(ZoneBox o) {
        // Bounds are inclusive, so two equal boxes count as inside each other.
        return minX >= o.minX && maxX() <= o.maxX()
                && minZ >= o.minZ && maxZ() <= o.maxZ()
                && minY >= o.minY && maxY() <= o.maxY();
    }

    public class_2487 toNbt() {
        class_2487 tag = new class_2487();
        tag.method_10569("minX", minX);
        tag.method_10569("minY", minY);
        tag.method_10569("minZ", minZ);
        tag.method_10569("sizeX", sizeX);
        tag.method_10569("sizeY", sizeY);
        tag.method_10569("sizeZ", sizeZ);
        return tag;
    }

    /**
     * Goes through of(), so a size read as 0 from an absent key comes back as 1.
     */
    public static ZoneBox fromNbt(class_2487 tag) {
        return of(tag.method_10550("minX"), tag.method_10550("minY"), tag.method_10550("minZ"),
                tag.method_10550("sizeX"), tag.method_10550("sizeY"), tag.method_10550("sizeZ"));
    }
}
