// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/biome/BiomeKeys */
public interface class_1972 {
    public static final class_5321<class_1959> field_34470 = null;
    public static final class_5321<class_1959> field_34471 = null;
    public static final class_5321<class_1959> field_35111 = null;
    public static final class_5321<class_1959> field_35112 = null;
    public static final class_5321<class_1959> field_35113 = null;
    public static final class_5321<class_1959> field_35114 = null;
    public static final class_5321<class_1959> field_35116 = null;
    public static final class_5321<class_1959> field_35118 = null;
    public static final class_5321<class_1959> field_35119 = null;
    public static final class_5321<class_1959> field_35120 = null;
    public static final class_5321<class_1959> field_38748 = null;
    public static final class_5321<class_1959> field_9408 = null;
    public static final class_5321<class_1959> field_9409 = null;
    public static final class_5321<class_1959> field_9412 = null;
    public static final class_5321<class_1959> field_9414 = null;
    public static final class_5321<class_1959> field_9417 = null;
    public static final class_5321<class_1959> field_9419 = null;
    public static final class_5321<class_1959> field_9420 = null;
    public static final class_5321<class_1959> field_9424 = null;
    public static final class_5321<class_1959> field_9430 = null;
    public static final class_5321<class_1959> field_9434 = null;
    public static final class_5321<class_1959> field_9438 = null;
    public static final class_5321<class_1959> field_9440 = null;
    public static final class_5321<class_1959> field_9441 = null;
    public static final class_5321<class_1959> field_9449 = null;
    public static final class_5321<class_1959> field_9451 = null;
    public static final class_5321<class_1959> field_9454 = null;
    public static final class_5321<class_1959> field_9455 = null;
    public static final class_5321<class_1959> field_9471 = null;
    public static final class_5321<class_1959> field_9473 = null;
    public static final class_5321<class_1959> field_9475 = null;
}
