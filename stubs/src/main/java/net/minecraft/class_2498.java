// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** sound/BlockSoundGroup */
public class class_2498 {
    /**
     * Every group here has null sounds, where Minecraft's groups hold its sound events.
     */
    public static class_2498 field_11526 = new class_2498(1.0F, 1.0F, null, null, null, null, null);
    public static class_2498 field_11531 = new class_2498(1.0F, 1.0F, null, null, null, null, null);
    public static class_2498 field_11533 = new class_2498(1.0F, 1.0F, null, null, null, null, null);
    public static class_2498 field_11535 = new class_2498(1.0F, 1.0F, null, null, null, null, null);
    public static class_2498 field_11537 = new class_2498(1.0F, 1.0F, null, null, null, null, null);
    public static class_2498 field_11543 = new class_2498(1.0F, 1.0F, null, null, null, null, null);
    public static class_2498 field_11544 = new class_2498(1.0F, 1.0F, null, null, null, null, null);
    public static class_2498 field_11547 = new class_2498(1.0F, 1.0F, null, null, null, null, null);
    public static class_2498 field_16498 = new class_2498(1.0F, 1.0F, null, null, null, null, null);
    public static class_2498 field_17580 = new class_2498(1.0F, 1.0F, null, null, null, null, null);
    public static class_2498 field_22140 = new class_2498(1.0F, 1.0F, null, null, null, null, null);
    public static class_2498 field_22150 = new class_2498(1.0F, 1.0F, null, null, null, null, null);
    public static class_2498 field_23083 = new class_2498(1.0F, 1.0F, null, null, null, null, null);
    public static class_2498 field_27197 = new class_2498(1.0F, 1.0F, null, null, null, null, null);
    public static class_2498 field_27199 = new class_2498(1.0F, 1.0F, null, null, null, null, null);
    public static class_2498 field_27203 = new class_2498(1.0F, 1.0F, null, null, null, null, null);
    public static class_2498 field_40314 = new class_2498(1.0F, 1.0F, null, null, null, null, null);
    private final float volume, pitch;
    private final class_3414 breakSound;

    /**
     * Keeps only the break sound; the step, place, hit and fall sounds are dropped, unlike
     * Minecraft's class.
     */
    public class_2498(float volume, float pitch, class_3414 breakSound, class_3414 stepSound, class_3414 placeSound, class_3414 hitSound, class_3414 fallSound) { this.volume = volume; this.pitch = pitch; this.breakSound = breakSound; }
    public float method_10597() { return volume; }
    public class_3414 method_10598() { return breakSound; }
    public float method_10599() { return pitch; }
}
