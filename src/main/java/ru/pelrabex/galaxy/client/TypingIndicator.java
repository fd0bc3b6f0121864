/*
 * Tracks which players have chat open and draws animated dots for them. Each client tick polls the
 * local player's screen and sends a payload to the server only when that state flips. Server
 * payloads add or remove player UUIDs in a shared set, which is cleared on disconnect.
 * typing(entity) answers from that set, and draw renders the current dot frame at the matrix
 * origin.
 */
package ru.pelrabex.galaxy.client;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import ru.pelrabex.galaxy.net.TypingPayload;
import ru.pelrabex.galaxy.net.TypingStatePayload;

/**
 * Animated typing dots over players with chat open. The local player's chat state is sent to
 * the server when it changes; everyone else's arrives from the server.
 */
@Environment(EnvType.CLIENT)
public final class TypingIndicator {

  /**
   * One texture with FRAMES frames stacked vertically; draw picks a third of its height per frame.
   */
  private static final net.minecraft.class_2960 TEXTURE =
      net.minecraft.class_2960.method_60655("galaxy-mod", "textures/gui/typing.png");
  private static final int FRAMES = 3;
  private static final int FRAME_MS = 350;
  private static final float SIZE = 14.0f;
  private static final float GAP = 3.0f;
  private static final int FULL_BRIGHT = 0xF000F0;

  /**
   * Other players reported as typing; only touched on the client thread because the receiver hops
   * there via execute.
   */
  private static final Set<UUID> TYPING = new HashSet<>();
  /**
   * The last sent local state, so a packet goes out only on a change; reset on disconnect so a new
   * session starts from not typing.
   */
  private static boolean wasTyping;

  private TypingIndicator() {}

  public static void register() {
    net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents.END_CLIENT_TICK.register(
        TypingIndicator::tick);
    net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents.DISCONNECT.register(
        (handler, client) -> {
          TYPING.clear();
          wasTyping = false;
        });
    net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking.registerGlobalReceiver(
        TypingStatePayload.ID, (payload, context) -> context.client()
            .execute(() -> set(payload.player(), payload.typing())));
  }

  private static void tick(net.minecraft.class_310 client) {
    boolean typing = client.field_1724 != null && client.field_1755 instanceof net.minecraft.class_408;
    if (typing != wasTyping) {
      // Updated even when the payload cannot be sent, so the same state is not retried on later
      // ticks.
      wasTyping = typing;
      if (net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking.canSend(
          TypingPayload.ID)) {
        net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking.send(
            new TypingPayload(typing));
      }
    }
  }

  private static void set(UUID player, boolean typing) {
    if (typing) {
      TYPING.add(player);
    } else {
      TYPING.remove(player);
    }
  }

  public static boolean typing(net.minecraft.class_1297 entity) {
    return entity instanceof net.minecraft.class_1657 && TYPING.contains(entity.method_5667());
  }

  /**
   * Draw the current frame of the cycling dots as a textured quad, horizontally centred on the
   * matrix origin.
   */
  public static void draw(net.minecraft.class_4587 matrices,
      net.minecraft.class_4597 vertexConsumers) {
    org.joml.Matrix4f matrix = matrices.method_23760().method_23761();
    // The frame advances every 350 ms and repeats every 1050 ms; at 1000 ms, 1000 / 350 = 2 and 2
    // % 3 = 2, so v runs from 0.667 to 1.0.
    int frame = (int) ((System.currentTimeMillis() / FRAME_MS) % FRAMES);
    float v0 = frame / (float) FRAMES;
    float v1 = (frame + 1) / (float) FRAMES;
    float left = -SIZE / 2.0f;
    // The quad spans x from -7 to 7 and y from -17 to -3, leaving a 3-unit gap from the origin.
    float top = -(GAP + SIZE);
    float bottom = -GAP;
    net.minecraft.class_4588 quad = vertexConsumers.getBuffer(
        net.minecraft.class_1921.method_23028(TEXTURE));
    quad.method_22918(matrix, left, bottom, 0.0f).method_1336(255, 255, 255, 255)
        .method_22913(0.0f, v1).method_60803(FULL_BRIGHT);
    quad.method_22918(matrix, left + SIZE, bottom, 0.0f).method_1336(255, 255, 255, 255)
        .method_22913(1.0f, v1).method_60803(FULL_BRIGHT);
    quad.method_22918(matrix, left + SIZE, top, 0.0f).method_1336(255, 255, 255, 255)
        .method_22913(1.0f, v0).method_60803(FULL_BRIGHT);
    quad.method_22918(matrix, left, top, 0.0f).method_1336(255, 255, 255, 255)
        .method_22913(0.0f, v0).method_60803(FULL_BRIGHT);
  }
}
