/*
 * Netty decoder that reads one text PROXY header line at the start of a connection. For TCP4 or
 * TCP6 it replaces the class_2535 connection's remote address with the source address and port
 * from that line. ByteToMessageDecoder calls decode each time bytes arrive. It waits while the
 * line is incomplete, closes the connection on a bad or overlong header, and removes itself once a
 * header is accepted so later bytes go straight to the next handlers. trusted checks the
 * configured proxyProtocolFrom list to decide whether a peer may send such a header.
 */
package ru.pelrabex.galaxy.net;

import com.google.common.net.InetAddresses;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.minecraft.class_2535;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.mixin.ClientConnectionAddressAccessor;

/**
 * Читает PROXY-протокол в первой строке соединения и подставляет адрес клиента.
 * Без верного заголовка соединение закрывается.
 */
public final class ProxyProtocolHeader extends ByteToMessageDecoder {

    public static final String NAME = "galaxy_proxy_header";

    /** Предел длины строки заголовка. */
    private static final int MAX_LINE = 108;

    private static final byte LINE_FEED = '\n';
    private static final byte[] PREFIX = "PROXY ".getBytes(StandardCharsets.US_ASCII);

    private final class_2535 connection;

    public ProxyProtocolHeader(class_2535 connection) {
        this.connection = connection;
    }

    /** True, если от этого адреса можно ждать PROXY-заголовка. */
    public static boolean trusted(SocketAddress remote) {
        // Returns false for a null or empty list, a non-Internet socket address or an unresolved
        // address. Otherwise it compares getHostAddress text exactly, so each configured entry
        // must be written in that same textual form.
        List<String> from = GalaxyConfig.get().proxyProtocolFrom;
        if (from == null || from.isEmpty() || !(remote instanceof InetSocketAddress inet)
                || inet.getAddress() == null) return false;
        return from.contains(inet.getAddress().getHostAddress());
    }

    @Override
    protected void decode(ChannelHandlerContext context, ByteBuf in, List<Object> out) {
        int start = in.readerIndex();

        // сверяем столько префикса, сколько уже пришло
        int prefix = Math.min(in.readableBytes(), PREFIX.length);
        // Only bytes already received are compared: a first chunk of just PRO passes, and decode
        // returns below to wait for more, while a wrong byte at any position is refused at once.
        for (int i = 0; i < prefix; i++) {
            if (in.getByte(start + i) != PREFIX[i]) {
                refuse(context, in, "нет заголовка");
                return;
            }
        }

        // The newline must fall within the first MAX_LINE bytes, so end can be at most 107. With
        // fewer readable bytes and no newline yet, decode waits; with 108 or more, it refuses.
        int limit = Math.min(in.readableBytes(), MAX_LINE);
        int end = -1;
        for (int i = 0; i < limit; i++) {
            if (in.getByte(start + i) == LINE_FEED) { end = i; break; }
        }
        if (end < 0) {
            if (in.readableBytes() >= MAX_LINE) refuse(context, in, "нет конца строки");
            return;
        }

        // The range includes the newline, and trim removes it along with any carriage return;
        // skipBytes then consumes the header so it is never passed on.
        String line = in.toString(start, end + 1, StandardCharsets.US_ASCII).trim();
        in.skipBytes(end + 1);

        String[] parts = line.split(" ");
        if (parts.length < 2 || !parts[0].equals("PROXY")) {
            refuse(context, in, "нет заголовка");
            return;
        }
        // при других типах адрес соединения остаётся прежним
        if (parts[1].equals("TCP4") || parts[1].equals("TCP6")) {
            if (parts.length < 6) {
                refuse(context, in, "короткий заголовок");
                return;
            }
            try {
                // For a line of the form PROXY TCP4 src dst srcport dstport, parts[2] is the
                // source address and parts[4] the source port. A bad literal, a
                // NumberFormatException from parseInt, or a port outside 0 to 65535 rejected by
                // InetSocketAddress are all IllegalArgumentException, so each ends in the catch.
                InetAddress address = InetAddresses.forString(parts[2]);
                int port = Integer.parseInt(parts[4]);
                ((ClientConnectionAddressAccessor) connection)
                        .galaxy$setAddress(new InetSocketAddress(address, port));
            } catch (IllegalArgumentException bad) {
                refuse(context, in, "кривой адрес");
                return;
            }
        }

        // заголовок разобран, дальше байты идут мимо этого обработчика
        context.pipeline().remove(this);
    }

    /**
     * Discards every readable byte before closing so nothing left in the buffer is decoded.
     */
    private static void refuse(ChannelHandlerContext context, ByteBuf in, String why) {
        in.skipBytes(in.readableBytes());
        GalaxyMod.LOGGER.warn("[proxy] {}: {} - соединение закрыто",
                context.channel().remoteAddress(), why);
        context.close();
    }
}
