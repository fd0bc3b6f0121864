package ru.pelrabex.galaxy.util;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.function.Function;

import ru.pelrabex.galaxy.GalaxyMod;

/**
 * Файлы мода без потерь: запись через временный файл, прежняя версия - в {@code <файл>.bak},
 * битый файл откладывается в {@code <файл>.broken}, а не перезаписывается.
 */
public final class SafeFiles {

    private SafeFiles() {}

    /** Прежняя версия файла. */
    public static Path backup(Path file) {
        return file.resolveSibling(file.getFileName() + ".bak");
    }

    /** Куда откладывается битый файл. */
    public static Path broken(Path file) {
        return file.resolveSibling(file.getFileName() + ".broken");
    }

    /**
     * Читает файл; если его нет или он не разбирается - берёт прежнюю версию.
     * Битый файл откладывается в сторону. Ничего не вышло - null.
     */
    public static <T> T read(Path file, Function<String, T> parser) {
        // The main file is tried first and the .bak only after it.
        if (Files.exists(file)) {
            T value = parse(file, parser);
            if (value != null) return value;
            // The broken file is moved away. The next write then finds no file to copy, so the
            // good .bak is not overwritten with broken data.
            setAside(file);
        }
        Path bak = backup(file);
        if (!Files.exists(bak)) return null;
        T value = parse(bak, parser);
        // The warning is logged only when the fallback was actually used.
        if (value != null) GalaxyMod.LOGGER.warn("{}: беру прежнюю версию из {}", file.getFileName(), bak.getFileName());
        return value;
    }

    /** Только сам файл, без прежней версии; нет или не разбирается - null. */
    public static <T> T readWithoutBackup(Path file, Function<String, T> parser) {
        // This does not set anything aside and does not fall back to the .bak.
        return Files.exists(file) ? parse(file, parser) : null;
    }

    private static <T> T parse(Path file, Function<String, T> parser) {
        try {
            // An empty file gives null from most parsers and counts as unreadable.
            return parser.apply(Files.readString(file, StandardCharsets.UTF_8));
        } catch (IOException | RuntimeException e) {
            GalaxyMod.LOGGER.error("Файл {} не читается: {}", file, e.toString());
            return null;
        }
    }

    /** Пишет целиком: сначала во временный файл, прежняя версия уходит в .bak. */
    public static void write(Path file, String text) throws IOException {
        Path dir = file.toAbsolutePath().getParent();
        if (dir != null) Files.createDirectories(dir);
        // The temp file sits next to the target, so the move stays on one filesystem and can be
        // atomic.
        Path temp = file.resolveSibling(file.getFileName() + ".tmp");
        Files.writeString(temp, text, StandardCharsets.UTF_8);
        // Copy rather than move, so the file exists the whole time. If the final move fails, the
        // old file is still in place.
        if (Files.exists(file)) Files.copy(file, backup(file), StandardCopyOption.REPLACE_EXISTING);
        try {
            // With an atomic move, readers see either the whole old text or the whole new text.
            // The fallback is for filesystems without atomic moves.
            Files.move(temp, file, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (java.nio.file.AtomicMoveNotSupportedException e) {
            Files.move(temp, file, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** Дописывает в конец, файл и папка заводятся при нужде. */
    public static void append(Path file, String text) throws IOException {
        Path dir = file.toAbsolutePath().getParent();
        if (dir != null) Files.createDirectories(dir);
        // Appending is neither atomic nor backed up, unlike write.
        Files.writeString(file, text, StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }

    /** Битый файл - в {@code .broken}, чтобы его можно было разобрать руками. */
    public static void setAside(Path file) {
        try {
            // Only the latest broken copy is kept, because an earlier .broken is replaced.
            Files.move(file, broken(file), StandardCopyOption.REPLACE_EXISTING);
            GalaxyMod.LOGGER.warn("Битый файл отложен: {}", broken(file).getFileName());
        } catch (IOException e) {
            GalaxyMod.LOGGER.error("Битый файл {} не отложился: {}", file, e.toString());
        }
    }
}
