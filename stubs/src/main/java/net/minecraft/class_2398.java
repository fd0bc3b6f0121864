// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** particle/ParticleTypes */
public class class_2398 {
    public static class_2400 field_11201 = null;
    public static class_2400 field_11202 = null;
    public static class_2400 field_11203 = null;
    public static class_2400 field_11204 = null;
    public static class_2400 field_11205 = null;
    public static class_2400 field_11207 = null;
    public static class_2400 field_11208 = null;
    public static class_2400 field_11209 = null;
    public static class_2400 field_11211 = null;
    public static class_2400 field_11214 = null;
    public static class_2396<class_2388> field_11217 = null;
    public static class_2396<class_2392> field_11218 = null;
    public static class_2400 field_11219 = null;
    public static class_2400 field_11221 = null;
    public static class_2400 field_11224 = null;
    public static class_2400 field_11231 = null;
    public static class_2400 field_11232 = null;
    public static class_2400 field_11236 = null;
    public static class_2400 field_11237 = null;
    public static class_2400 field_11238 = null;
    public static class_2400 field_11239 = null;
    public static class_2400 field_11240 = null;
    public static class_2400 field_11246 = null;
    public static class_2400 field_11247 = null;
    public static class_2400 field_11248 = null;
    public static class_2400 field_11249 = null;
    public static class_2400 field_11251 = null;
    public static class_2400 field_17430 = null;
    public static class_2400 field_17741 = null;
    public static class_2400 field_17909 = null;
    public static class_2400 field_18304 = null;
    public static class_2400 field_18306 = null;
    public static class_2400 field_22246 = null;
    public static class_2400 field_23114 = null;
    public static class_2400 field_23190 = null;
    public static class_2400 field_27783 = null;
    public static class_2400 field_28013 = null;
    public static class_2400 field_28479 = null;
    public static class_2400 field_29643 = null;
    public static class_2400 field_29644 = null;
    public static class_2400 field_38002 = null;
    public class_2398() {}
}
