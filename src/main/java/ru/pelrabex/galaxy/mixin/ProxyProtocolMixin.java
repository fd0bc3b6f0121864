/*
 * When a class_2535 connection becomes active, adds a ProxyProtocolHeader handler for it at the
 * head of the Netty pipeline. The new handler sees inbound data before the handlers already
 * installed.
 */
package ru.pelrabex.galaxy.mixin;

import io.netty.channel.ChannelHandlerContext;

import net.minecraft.class_2535;
import net.minecraft.class_2598;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ru.pelrabex.galaxy.net.ProxyProtocolHeader;

/**
 * Для серверных соединений с доверенных адресов ставит разбор
 * HAProxy-заголовка в начало пайплайна.
 */
@Mixin(class_2535.class)
public abstract class ProxyProtocolMixin {

    @Inject(method = "channelActive(Lio/netty/channel/ChannelHandlerContext;)V", at = @At("TAIL"))
    private void galaxy$proxyHeader(ChannelHandlerContext context, CallbackInfo ci) {
        class_2535 self = (class_2535) (Object) this;
        // Both conditions must hold: method_36121 must be class_2598.field_11941, and
        // ProxyProtocolHeader.trusted must accept the channel's remote address. Otherwise the
        // pipeline is left untouched.
        if (self.method_36121() != class_2598.field_11941
                || !ProxyProtocolHeader.trusted(context.channel().remoteAddress())) {
            return;
        }
        context.pipeline().addFirst("galaxy_proxy_header", new ProxyProtocolHeader(self));
    }
}
