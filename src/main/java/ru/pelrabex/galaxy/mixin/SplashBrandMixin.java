/*
 * Replaces the loading overlay's look: at init the mod's room image is read from the mod's own
 * files and registered as a texture, and a static flag records whether that worked. While the flag
 * is set, render draws the room after the clear and in place of the background fill, drops the
 * first two drawTexture calls, and renderProgressBar draws a custom bar instead. While the flag is
 * unset, every wrapped call runs unchanged.
 */
package ru.pelrabex.galaxy.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.mojang.blaze3d.systems.RenderSystem;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_425;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ru.pelrabex.galaxy.GalaxyMod;

/**
 * Загрузочный экран со своей картинкой комнаты вместо фона и логотипов и со своей полосой прогресса.
 * Если картинка не прочиталась, экран остаётся ванильным.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_425.class)
public abstract class SplashBrandMixin {

    /**
     * The id the texture is registered under in galaxy$load and drawn from in galaxy$drawRoom.
     */
    @Unique
    private static final class_2960 GALAXY$ROOM = class_2960.method_60655("galaxy-mod", "splash/room");
    /**
     * Static and written only by galaxy$loadArt; it is false until init has run and stays false if
     * loading failed, so every hook falls back to vanilla.
     */
    @Unique
    private static boolean galaxy$ready;
    /**
     * Shadowed progress value, used by galaxy$bar and clamped to at most 1 there.
     */
    @Shadow
    private float field_17770;

    @Inject(method = "init(Lnet/minecraft/client/MinecraftClient;)V", at = @At("TAIL"))
    private static void galaxy$loadArt(class_310 client, CallbackInfo ci) {
        galaxy$ready = galaxy$load(client, GALAXY$ROOM, "assets/galaxy-mod/textures/gui/menu/room.png");
    }

    /** Картинку берём прямо из файлов мода: ресурсы на этом этапе ещё грузятся. */
    @Unique
    private static boolean galaxy$load(class_310 client, class_2960 id, String file) {
        try {
            // A missing mod container and a missing file both end up as an empty Optional.
            Optional<Path> path = FabricLoader.getInstance().getModContainer("galaxy-mod")
                    .flatMap(mod -> mod.findPath(file));
            if (path.isEmpty()) return false;
            // try-with-resources closes the stream even when decoding throws.
            try (InputStream in = Files.newInputStream(path.get())) {
                class_1043 texture = new class_1043(class_1011.method_4309(in));
                texture.method_4527(true, false);
                // Registered under the id passed in, which galaxy$loadArt sets to GALAXY$ROOM, the
                // same id galaxy$drawRoom draws.
                client.method_1531().method_4616(id, texture);
            }
            return true;
        } catch (Exception broken) {
            // Any exception, including a decode failure, is logged and returns false, which keeps
            // the screen vanilla.
            GalaxyMod.LOGGER.warn("[заставка] {} не читается: {}", file, broken.toString());
            return false;
        }
    }

    @WrapOperation(method = "render(Lnet/minecraft/client/gui/DrawContext;IIF)V",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/DrawContext;fill" +
                    "(Lnet/minecraft/client/render/RenderLayer;IIIII)V"))
    private void galaxy$background(class_332 context, class_1921 layer,
            int x1, int y1, int x2, int y2, int color, Operation<Void> original) {
        // Without the image, the original fill runs with its own arguments.
        if (!galaxy$ready) {
            original.call(context, layer, x1, y1, x2, y2, color);
            return;
        }
        // The fill colour's top byte becomes the picture's alpha, so 0x80xxxxxx gives 128/255 ≈
        // 0.5; >>> keeps 0xFF.. at 255 instead of the negative value >> would give.
        galaxy$drawRoom(context, x1, y1, x2, y2, (color >>> 24) / 255.0f);
    }

    @Inject(method = "render(Lnet/minecraft/client/gui/DrawContext;IIF)V",
            at = @At(value = "INVOKE", target = "Lcom/mojang/blaze3d/platform/GlStateManager;_clear(IZ)V",
                    shift = At.Shift.AFTER))
    private void galaxy$backgroundAfterClear(class_332 context, int mouseX, int mouseY, float delta,
            CallbackInfo ci) {
        if (galaxy$ready) {
            // The room is drawn at full alpha across the context's width and height right after
            // the clear; the wrapped fill may then draw it again with the fill's alpha.
            galaxy$drawRoom(context, 0, 0, context.method_51421(), context.method_51443(), 1.0f);
        }
    }

    /** Растягиваем картинку 1600×856 так, чтобы она накрыла весь прямоугольник, и центрируем. */
    @Unique
    private static void galaxy$drawRoom(class_332 context, int x1, int y1, int x2, int y2, float alpha) {
        int w = x2 - x1;
        int h = y2 - y1;
        // k is the larger of the two ratios, so the image covers the rectangle and overflows on
        // the other axis.
        float k = Math.max(w / 1600.0f, h / 856.0f);
        int dw = Math.round(1600.0f * k);
        // Example: 1920×1080 gives k = max(1.2, 1.2617) ≈ 1.2617 and 2019×1080; the x offset is
        // (1920 - 2019) / 2 = -49, so the overflow is split about evenly on both sides.
        int dh = Math.round(856.0f * k);
        // Blending is on so the alpha passed to method_51422 can fade the image.
        RenderSystem.enableBlend();
        context.method_51422(1.0f, 1.0f, 1.0f, alpha);
        context.method_25293(GALAXY$ROOM, x1 + (w - dw) / 2, y1 + (h - dh) / 2, dw, dh,
                0.0f, 0.0f, 1600, 856, 1600, 856);
        // Resets the tint to opaque white so later draws in this context are not faded.
        context.method_51422(1.0f, 1.0f, 1.0f, 1.0f);
    }

    @WrapOperation(method = "render(Lnet/minecraft/client/gui/DrawContext;IIF)V",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/DrawContext;" +
                    "drawTexture(Lnet/minecraft/util/Identifier;IIIIFFIIII)V", ordinal = 0))
    private void galaxy$logo(class_332 context, class_2960 texture,
            int x, int y, int width, int height, float u, float v,
            int regionWidth, int regionHeight, int textureWidth, int textureHeight,
            Operation<Void> original) {
        // With the image loaded, the first drawTexture call in render is dropped entirely;
        // otherwise it runs as it was.
        if (!galaxy$ready) {
            original.call(context, texture, x, y, width, height, u, v,
                    regionWidth, regionHeight, textureWidth, textureHeight);
        }
    }

    @WrapOperation(method = "render(Lnet/minecraft/client/gui/DrawContext;IIF)V",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/DrawContext;" +
                    "drawTexture(Lnet/minecraft/util/Identifier;IIIIFFIIII)V", ordinal = 1))
    private void galaxy$logoRight(class_332 context, class_2960 texture,
            int x, int y, int width, int height, float u, float v,
            int regionWidth, int regionHeight, int textureWidth, int textureHeight,
            Operation<Void> original) {
        // The same rule for the second drawTexture call, ordinal 1.
        if (!galaxy$ready) {
            original.call(context, texture, x, y, width, height, u, v,
                    regionWidth, regionHeight, textureWidth, textureHeight);
        }
    }

    /** Своя полоса прогресса внизу экрана вместо ванильной. */
    @Inject(method = "renderProgressBar(Lnet/minecraft/client/gui/DrawContext;IIIIF)V",
            at = @At("HEAD"), cancellable = true)
    private void galaxy$bar(class_332 context, int minX, int minY, int maxX, int maxY,
            float opacity, CallbackInfo ci) {
        // Returning without cancelling lets the vanilla bar draw.
        if (!galaxy$ready) return;
        ci.cancel();
        // Opacity in 0..1 becomes the alpha byte in the top of ARGB: opacity 1 gives 0xFF000000,
        // and 0.5 gives 0x80000000.
        int a = Math.round(opacity * 255.0f) << 24;
        int sw = context.method_51421();
        int sh = context.method_51443();
        // Two fifths of the screen width, capped at 320: a width of 480 gives 192, and 1000 gives
        // 320.
        int barW = Math.min(sw * 2 / 5, 320);
        int x1 = (sw - barW) / 2;
        // The bar's top sits max(24, height / 9) above the bottom edge: a height of 270 gives 30.
        int y1 = sh - Math.max(24, sh / 9);
        // A dark 6-pixel-high rectangle comes first; method_49601 then draws over the same
        // rectangle in a lighter colour.
        context.method_25294(x1, y1, x1 + barW, y1 + 6, a | 0x1a140d);
        context.method_49601(x1, y1, barW, 6, a | 0x8a601c);
        // The fill spans the inner barW - 4 pixels, inset by 2 on each side, times the progress
        // clamped at 1: barW 320 at progress 0.5 gives 158.
        int filled = Math.round((barW - 4) * Math.min(1.0f, field_17770));
        context.method_25294(x1 + 2, y1 + 2, x1 + 2 + filled, y1 + 4, a | 0xd9a548);
    }
}
