package ru.pelrabex.galaxy.news;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.net.NewsPayload;
import ru.pelrabex.galaxy.util.SafeFiles;

/** News board: entries read from the config file (with a pending file merged in on
 * {@link #load}) and sent to players as NBT. */
public final class NewsBoard {
  public record Entry(String date, String title, String text) {}

  private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
  /**
   * Replaced as a whole by load() and never edited in place; empty until the first load.
   */
  private static List<Entry> entries = List.of();
  public static final String FILE_NAME = "galaxy-mod-news.json";

  // One rolling update block: pending lines are appended to the top entry when its date is
  // today AND its title is this - otherwise a new entry is added on top.
  private static final String UPDATE_TITLE = "Что нового в игре";

  private NewsBoard() {}

  private static Path path() {
    return FabricLoader.getInstance().getConfigDir().resolve(FILE_NAME);
  }

  /** @return number of entries currently on the board */
  public static int size() {
    return entries.size();
  }

  public static void load() {
    Path path = path();
    // The default board is written only when the file, its backup and its broken copy are all
    // missing, so a damaged board is never overwritten by the welcome entry.
    if (!Files.exists(path) && !Files.exists(SafeFiles.backup(path)) && !Files.exists(SafeFiles.broken(path))) {
      try {
        SafeFiles.write(path, GSON.toJson(List.of(new Entry("2026-09-08", "Добро пожаловать", "Здесь администрация пишет о патчах, обновлениях, новостях и ивентах."))));
      } catch (IOException e) {
        GalaxyMod.LOGGER.warn("News file {} could not be written: {}", path, e.toString());
      }
    }
    // Pending lines are merged to disk first, so the read below already includes them.
    mergePending(path);
    var read = SafeFiles.read(path, text -> List.of(GSON.fromJson(text, Entry[].class)));
    // A board that cannot be read is shown as empty rather than failing load.
    entries = read == null ? List.of() : read;
  }

  /** The pending file's contents:
    *   { "lines": ["строка", ...] } */
  private record Pending(List<String> lines) {}

  /** Appends the pending file's lines to today's rolling update entry, writes the board and
    * then deletes the pending file. */
  private static void mergePending(Path newsPath) {
    Path pending = newsPath.resolveSibling("galaxy-mod-news-pending.json");
    if (!Files.exists(pending)) return;
    // Read without a backup, since the pending file is deleted once merged.
    Pending incoming = SafeFiles.readWithoutBackup(pending, text -> GSON.fromJson(text, Pending.class));
    List<String> lines = incoming == null || incoming.lines() == null ? List.of() : incoming.lines();

    // A pending file with nothing to add is just removed.
    if (lines.isEmpty()) {
      try {
        Files.deleteIfExists(pending);
      } catch (IOException ignored) {
      }
      return;
    }

    var read = SafeFiles.read(newsPath, text -> List.of(GSON.fromJson(text, Entry[].class)));
    if (read == null && Files.exists(newsPath)) {
      // A damaged board is never merged into: these lines would become the new board and overwrite every entry on disk
      GalaxyMod.LOGGER.warn("[новости] доска не читается - строки выкладки подождут до следующего запуска");
      return;
    }
    List<Entry> board = new ArrayList<>(read == null ? List.of() : read);
    StringBuilder text = new StringBuilder();
    // Blank and null lines are skipped and each kept line becomes a bullet; for lines "a" and " b
    // " the text is "• a\n• b".
    for (String line : lines) if (line != null && !line.isBlank()) {
      text.append(text.isEmpty() ? "" : "\n").append("• ").append(line.trim());
    }
    String today = LocalDate.now().toString();
    Entry top = board.isEmpty() ? null : board.get(0);
    // Lines are appended only when the top entry has today's date and the update title; otherwise
    // a new entry goes on top.
    if (top != null && today.equals(top.date()) && UPDATE_TITLE.equals(top.title())) {
      board.set(0, new Entry(today, UPDATE_TITLE, top.text() + "\n" + text));
    } else {
      board.add(0, new Entry(today, UPDATE_TITLE, text.toString()));
    }
    try {
      // The pending file is deleted only after the board is written, so a failed write keeps the
      // lines for the next run.
      SafeFiles.write(newsPath, GSON.toJson(board));
      Files.deleteIfExists(pending);
      GalaxyMod.LOGGER.info("[новости] из выкладки дописано строк: {}", lines.size());
    } catch (IOException e) {
      GalaxyMod.LOGGER.warn("[новости] доска не записалась - строки выкладки подождут: {}", e.toString());
    }
  }

  /** Current entries as an NBT payload for NewsPayload / direct send. */
  public static class_2487 toNbt() {
    // Null entry fields become empty strings so each item always has all three keys.
    class_2487 tag = new class_2487();
    class_2499 list = new class_2499();
    for (Entry entry : entries) {
      class_2487 item = new class_2487();
      item.method_10582("date", entry.date() == null ? "" : entry.date());
      item.method_10582("title", entry.title() == null ? "" : entry.title());
      item.method_10582("text", entry.text() == null ? "" : entry.text());
      list.add(item);
    }
    tag.method_10566("entries", list);
    return tag;
  }

  /** Pushes the current board to one player. */
  public static void sendTo(class_3222 player) {
    ServerPlayNetworking.send(player, new NewsPayload(toNbt()));
  }

  /** Pushes the current board to everyone online. */
  public static void broadcast(MinecraftServer server) {
    // One payload is built and shared by every online player.
    NewsPayload payload = new NewsPayload(toNbt());
    for (class_3222 player : server.method_3760().method_14571()) ServerPlayNetworking.send(player, payload);
  }
}
