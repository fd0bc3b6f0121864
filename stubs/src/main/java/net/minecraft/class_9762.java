// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** util/collection/BoundedRegionArray: the values of a square of chunk positions, each from the getter. */
public class class_9762<T> {
    private final int field_51878, field_51879, field_51880, field_51881;
    private final Object[] field_51882;
    public class_9762(int minX, int minZ, int maxX, int maxZ, class_9762.class_9763<T> getter) {
        this.field_51878 = minX;
        this.field_51879 = minZ;
        this.field_51880 = maxX;
        this.field_51881 = maxZ;
        int width = maxX - minX + 1;
        this.field_51882 = new Object[width * (maxZ - minZ + 1)];
        for (int z = minZ; z <= maxZ; z++) for (int x = minX; x <= maxX; x++) field_51882[(z - minZ) * width + x - minX] = getter.get(x, z);
    }
    /** create: the square of radius chunks around the centre. */
    public static <T> class_9762<T> method_60483(int centerX, int centerZ, int radius, class_9762.class_9763<T> getter) {
        return new class_9762<>(centerX - radius, centerZ - radius, centerX + radius, centerZ + radius, getter);
    }

    /** util/collection/BoundedRegionArray$Getter */
    public static interface class_9763<T> {
        T get(int x, int z);
    }
}
