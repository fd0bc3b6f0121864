// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/gui/screen/SplashOverlay */
public class class_425 extends class_4071 {
    public float field_17770;
    public static void method_18819(class_310 client) {}
    private static final class_2960 LOGO = class_2960.method_60656("textures/gui/title/mojangstudios.png");
    private final class_310 client;
    private final class_4011 reload;
    private final java.util.function.Consumer<java.util.Optional<Throwable>> exceptionHandler;
    private long reloadCompleteTime = -1L;
    /**
     * The reloading flag is ignored, so there is no fade-in over the screen beneath, unlike
     * Minecraft.
     */
    public class_425(class_310 client, class_4011 monitor, java.util.function.Consumer<java.util.Optional<Throwable>> exceptionHandler, boolean reloading) {
        this.client = client;
        this.reload = monitor;
        this.exceptionHandler = exceptionHandler;
    }
    /**
     * render: the brand colour (or the screen under it, fading), the logo's two halves, the progress bar; when the reload is
     * complete, the handler and the screen's init, and a second after the fade (two after completion) the overlay goes.
     */
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        int width = context.method_51421(), height = context.method_51443();
        long now = System.currentTimeMillis();
        float fade = reloadCompleteTime > -1L ? (now - reloadCompleteTime) / 1000.0F : -1.0F;
        if (fade >= 1.0F) {
            if (client.field_1755 != null) client.field_1755.method_25394(context, 0, 0, delta);
            int alpha = (int) Math.ceil((1.0F - Math.clamp(fade - 1.0F, 0.0F, 1.0F)) * 255.0F);
            context.method_51739(class_1921.method_51785(), 0, 0, width, height, alpha << 24 | 0xEF323D);
        } else {
            com.mojang.blaze3d.platform.GlStateManager._clear(16384, false);
        }
        double logo = Math.min(width * 0.75, height) * 0.25;
        int half = (int) (logo * 0.5), wide = (int) (logo * 2.0);
        context.method_25293(LOGO, width / 2 - wide, height / 2 - half, wide, (int) logo, -0.0625F, 0.0F, 120, 60, 120, 120);
        context.method_25293(LOGO, width / 2, height / 2 - half, wide, (int) logo, 0.0625F, 60.0F, 120, 60, 120, 120);
        int bar = (int) (height * 0.8325);
        field_17770 = Math.clamp(field_17770 * 0.95F + reload.method_18229() * 0.050000012F, 0.0F, 1.0F);
        if (fade < 1.0F) method_18103(context, width / 2 - wide, bar - 5, width / 2 + wide, bar + 5, 1.0F - Math.clamp(fade, 0.0F, 1.0F));
        if (fade >= 2.0F) client.method_18502(null);
        if (reloadCompleteTime == -1L && reload.method_18787()) {
            // An exception thrown here propagates, whereas Minecraft catches it and passes it to
            // the handler.
            reload.method_18849();
            exceptionHandler.accept(java.util.Optional.empty());
            reloadCompleteTime = now;
            if (client.field_1755 != null) client.field_1755.method_25423(client, width, height);
        }
    }
    /**
     * Empty here, so no progress bar is drawn, unlike Minecraft.
     */
    private void method_18103(class_332 context, int minX, int minY, int maxX, int maxY, float opacity) {}
}
