/*
 * Streams an MP3 station over HTTP as 16-bit PCM. open runs connect on a daemon thread and
 * completes the future with the stream or the error. connect follows redirects by hand in request,
 * rejects non-MP3 content types and decodes the first frame so the decoder knows its channel count
 * and rate. It then builds the stream, starts the decode worker and waits in awaitOpen. The worker
 * (run) fills a byte ring through push while method_19720 drains it; both sides share head, tail
 * and size under lock and wake each other with notifyAll. close sets closed, wakes all waiters,
 * interrupts the worker and closes the network on a separate daemon thread.
 */
package ru.pelrabex.galaxy.client.radio;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

import javax.sound.sampled.AudioFormat;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.BitstreamException;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.DecoderException;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.SampleBuffer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_4234;

import org.lwjgl.BufferUtils;

import ru.pelrabex.galaxy.GalaxyMod;

/**
 * Живой HTTP-поток радиостанции: MP3 декодируется в фоне в PCM и подаётся
 * Minecraft как аудиопоток. Сетевое чтение и декод идут в своём потоке, PCM
 * буферизуется кольцом; когда данных не хватает, поток выдаёт тишину, а не
 * обрывается.
 */
@Environment(EnvType.CLIENT)
public final class RadioStream implements class_4234 {
    /**
     * Applied to every hop's connection; the read timeout also bounds each blocking read the
     * worker makes mid-stream.
     */
    private static final int CONNECT_TIMEOUT_MS = 8000;
    private static final int READ_TIMEOUT_MS = 20000;
    /**
     * The hop loop runs for hop 0 through 5, so up to five redirects are followed; a sixth 3xx
     * answer ends in the too-many-redirects error.
     */
    private static final int REDIRECTS = 5;
    // Ёмкость кольца в секундах PCM.
    private static final int RING_SECONDS = 10;
    // Сколько секунд PCM нужно в кольце, прежде чем отпустить открытие.
    private static final double OPEN_SECONDS = 3.0;
    /**
     * Upper bound for awaitOpen; when it runs out, the stream still opens if anything at all is
     * buffered.
     */
    private static final long OPEN_WAIT_MS = 15000;
    // Сколько тишины отдавать, когда кольцо пусто, а поток ещё не кончился.
    private static final double SILENCE_SECONDS = 0.25;

    private final HttpURLConnection connection;
    private final InputStream input;
    private final Bitstream bitstream;
    private final Decoder decoder;
    private final AudioFormat format;
    // Стерео сводится в один канал, если поток открыт как mono.
    private final boolean downmix;
    /**
     * Bytes per PCM frame, two per channel: 4 for stereo, 2 for mono or downmixed output.
     */
    private final int frameBytes;
    private final int bytesPerSecond;
    /**
     * Sized RING_SECONDS of output: at 44100 Hz stereo, 176400 bytes per second gives 1764000
     * bytes.
     */
    private final byte[] ring;
    private final Object lock = new Object();
    /**
     * head is the next byte to read, tail the next to write, and size the bytes between them; all
     * three change only while holding lock.
     */
    private int head;
    private int tail;
    private int size;
    private final Thread worker;
    /**
     * Volatile because the worker or close writes these flags, and other threads read them,
     * sometimes outside lock.
     */
    private volatile boolean closed;
    private volatile boolean ended;
    /**
     * Message of the error that stopped the worker; awaitOpen uses it as the open error.
     */
    private volatile String failure;

    /** Открывает поток без сведения в моно. */
    public static CompletableFuture<class_4234> open(String url) {
        return open(url, false);
    }

    /**
     * Открывает поток в фоне. {@code mono} — стерео сводится в один канал.
     */
    public static CompletableFuture<class_4234> open(String url, boolean mono) {
        // The future is completed from a daemon thread, so the caller does not wait on the network
        // or on the opening buffer; any Throwable, not only IOException, completes it
        // exceptionally.
        CompletableFuture<class_4234> future = new CompletableFuture<>();
        Thread thread = new Thread(() -> {
            try {
                future.complete(connect(url, mono));
            } catch (Throwable error) {
                future.completeExceptionally(error);
            }
        }, "galaxy-radio-open");
        thread.setDaemon(true);
        thread.start();
        return future;
    }

    private static RadioStream connect(String url, boolean mono) throws IOException {
        HttpURLConnection connection = request(url);
        // String.valueOf turns a missing content type into the text null, which none of the checks
        // below reject.
        String contentType = String.valueOf(connection.getContentType()).toLowerCase(Locale.ROOT);
        // Станция ответила не MP3 (страницей, AAC, Ogg) — сразу ошибка.
        if (contentType.contains("aac") || contentType.contains("ogg")
                || contentType.contains("text/") || contentType.contains("html")
                || contentType.contains("json")) {
            connection.disconnect();
            throw new IOException("поток не MP3 (" + contentType + ")");
        }

        InputStream input = new BufferedInputStream(connection.getInputStream(), 64 * 1024);
        Bitstream bitstream = new Bitstream(input);
        Decoder decoder = new Decoder();
        SampleBuffer first;
        try {
            // The first frame is decoded before construction because the constructor takes the
            // channel count and output rate from the decoder.
            Header header = bitstream.readFrame();
            if (header == null) {
                throw new IOException("пустой поток");
            }
            // The cast relies on decodeFrame returning a SampleBuffer, the decoder's default
            // output.
            first = (SampleBuffer) decoder.decodeFrame(header, bitstream);
            bitstream.closeFrame();
        } catch (BitstreamException | DecoderException error) {
            connection.disconnect();
            throw new IOException("не разобрал MP3: " + error.getMessage(), error);
        }

        RadioStream stream = new RadioStream(connection, input, bitstream, decoder, mono);
        // Pushed before the worker starts, so nothing else touches the ring yet.
        try {
            // Первый кадр уже декодирован — кладём его в кольцо.
            stream.push(first.getBuffer(), first.getBufferLength());
        } catch (InterruptedException interrupted) {
            Thread.currentThread().interrupt();
            stream.close();
            throw new IOException("прервано");
        }
        // The worker must start before awaitOpen; otherwise awaitOpen would sit until the deadline
        // with only the first frame buffered.
        stream.worker.start();
        stream.awaitOpen();
        return stream;
    }

    // Перенаправления обходим сами, чтобы каждый адрес проходил через RadioUrls.outward.
    private static HttpURLConnection request(String url) throws IOException {
        String next = url;
        for (int hop = 0; hop <= REDIRECTS; hop++) {
            URL target;
            try {
                target = URI.create(next).toURL();
            } catch (IllegalArgumentException badUrl) {
                throw new IOException("кривой адрес: " + next);
            }
            RadioUrls.outward(target); // проверяем каждый адрес, включая перенаправления
            HttpURLConnection connection = (HttpURLConnection) target.openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(READ_TIMEOUT_MS);
            connection.setInstanceFollowRedirects(false);
            connection.setRequestProperty("User-Agent", "ExampleRadio/1.0 (Minecraft; +https://radio.example)");
            // Asks the server not to interleave ICY metadata blocks into the body, which the
            // Bitstream would read as audio bytes.
            connection.setRequestProperty("Icy-MetaData", "0");
            connection.setRequestProperty("Accept", "audio/mpeg, */*");
            connection.connect();
            int code = connection.getResponseCode();
            // Any 3xx is treated as a redirect; one without a Location header is an error.
            if (code / 100 == 3) {
                String location = connection.getHeaderField("Location");
                connection.disconnect();
                if (location == null) {
                    throw new IOException("HTTP " + code + " без Location");
                }
                try {
                    // Location may be relative; it is resolved against the current hop's URL, so a
                    // bare path keeps that hop's host.
                    next = target.toURI().resolve(location).toString();
                } catch (URISyntaxException | IllegalArgumentException odd) {
                    throw new IOException("кривое перенаправление: " + location);
                }
                continue;
            }
            if (code / 100 != 2) {
                connection.disconnect();
                throw new IOException("HTTP " + code);
            }
            return connection;
        }
        throw new IOException("слишком много перенаправлений");
    }

    private RadioStream(HttpURLConnection connection, InputStream input, Bitstream bitstream,
            Decoder decoder, boolean mono) {
        this.connection = connection;
        this.input = input;
        this.bitstream = bitstream;
        this.decoder = decoder;
        // Math.max keeps the channel count at least 1 even if the decoder reports zero.
        int srcChannels = Math.max(1, decoder.getOutputChannels());
        // Only stereo sources are downmixed; a mono source already yields one channel whatever
        // mono says.
        this.downmix = mono && srcChannels == 2;
        int channels = downmix ? 1 : srcChannels;
        int sampleRate = decoder.getOutputFrequency();
        // Signed, little-endian 16-bit samples, matching the low-byte-first order that push
        // writes.
        this.format = new AudioFormat(sampleRate, 16, channels, true, false);
        this.frameBytes = channels * 2;
        this.bytesPerSecond = sampleRate * frameBytes;
        this.ring = new byte[bytesPerSecond * RING_SECONDS];
        // Created here but started by connect after the first frame is in the ring.
        this.worker = new Thread(this::run, "galaxy-radio-decode");
        this.worker.setDaemon(true);
    }

    private void run() {
        try {
            while (!closed) {
                // A null header means the station ended the stream.
                Header header = bitstream.readFrame();
                if (header == null) {
                    ended = true;
                    return;
                }
                try {
                    SampleBuffer pcm = (SampleBuffer) decoder.decodeFrame(header, bitstream);
                    push(pcm.getBuffer(), pcm.getBufferLength());
                } catch (DecoderException broken) {
                    // Один битый кадр не повод рвать эфир — пропускаем его.
                }
                // closeFrame still runs after a skipped frame so the bitstream moves on to the
                // next one.
                bitstream.closeFrame();
            }
        } catch (BitstreamException | InterruptedException | RuntimeException error) {
            // InterruptedException comes from push when close interrupts the worker; the closed
            // check keeps that shutdown out of the log and out of failure.
            if (!closed) {
                failure = error.getMessage() == null ? error.toString() : error.getMessage();
                GalaxyMod.LOGGER.warn("[радио] поток оборвался: {}", failure);
            }
            // Set on both the error path and end of stream, so method_19720 returns null once the
            // ring drains instead of producing silence.
            ended = true;
        }
    }

    /** Кладёт декодированные сэмплы в кольцо (16 бит, little-endian), ждёт освобождения места. */
    private void push(short[] samples, int length) throws InterruptedException {
        // Stereo samples arrive interleaved left, right; e.g. 2304 stereo samples become 1152
        // outputs and 2304 bytes when downmixed, or 4608 bytes without downmix.
        int outputs = downmix ? length / 2 : length;
        int bytes = outputs * 2;
        synchronized (lock) {
            // Waits in 50 ms slices so a close is noticed even without a notify; an interrupt here
            // throws out to run.
            while (!closed && size + bytes > ring.length) {
                lock.wait(50);
            }
            if (closed) {
                return;
            }
            for (int i = 0; i < outputs; i++) {
                // The integer average of left and right cannot overflow a short: 30000 and 20000
                // give 25000.
                short sample = downmix ? (short) ((samples[i * 2] + samples[i * 2 + 1]) / 2) : samples[i];
                // Low byte first, then high byte, each write wrapping tail around the ring end.
                ring[tail] = (byte) sample;
                tail = (tail + 1) % ring.length;
                ring[tail] = (byte) (sample >> 8);
                tail = (tail + 1) % ring.length;
            }
            size += bytes;
            // Wakes awaitOpen so it can recheck the buffered amount.
            lock.notifyAll();
        }
    }

    /** Открытие ждёт несколько секунд эфира, а не только первый кадр. */
    private void awaitOpen() throws IOException {
        long deadline = System.currentTimeMillis() + OPEN_WAIT_MS;
        // Three seconds of output bytes, e.g. 529200 at 44100 Hz stereo.
        int want = (int) (bytesPerSecond * OPEN_SECONDS);
        synchronized (lock) {
            // Stops on enough data, end of stream, close, deadline or interrupt; each wait is
            // capped at 200 ms so the deadline is rechecked.
            while (size < want && !ended && !closed) {
                long left = deadline - System.currentTimeMillis();
                if (left <= 0) {
                    break;
                }
                try {
                    lock.wait(Math.min(left, 200));
                } catch (InterruptedException interrupted) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
            // Only an empty ring fails; a shorter buffer after the deadline or an early end still
            // opens.
            if (size == 0) {
                close();
                throw new IOException(failure != null ? failure : "станция молчит");
            }
        }
    }

    @Override
    public AudioFormat method_19719() {
        return format;
    }

    /**
     * Выдаёт до {@code bytes} байт эфира. Если кольцо пустует — сеть отстала:
     * отдаём короткую тишину, чтобы поток жил; null — только когда поток правда кончился.
     */
    @Override
    public ByteBuffer method_19720(int bytes) {
        synchronized (lock) {
            // Only whole frames are handed out: size 10 with 4-byte frames gives 8.
            int available = size - size % frameBytes;
            if (available <= 0) {
                if (ended) {
                    return null;
                }
                // A freshly created direct buffer is zero-filled, which is silence in signed PCM;
                // e.g. a 4096-byte request at 44100 Hz stereo gets min(4096, 44100) = 4096 bytes.
                int silence = align(Math.min(bytes, (int) (bytesPerSecond * SILENCE_SECONDS)));
                // A request smaller than one frame aligns to 0 and gets null.
                return silence <= 0 ? null : BufferUtils.createByteBuffer(silence);
            }
            // take never exceeds available, so head never passes tail.
            int take = align(Math.min(bytes, available));
            ByteBuffer out = BufferUtils.createByteBuffer(take);
            for (int i = 0; i < take; i++) {
                out.put(ring[head]);
                head = (head + 1) % ring.length;
            }
            size -= take;
            // flip sets the limit to take and the position to 0 for the reader.
            out.flip();
            lock.notifyAll(); // декодер мог ждать места
            return out;
        }
    }

    /**
     * Rounds down to a multiple of frameBytes: 1023 becomes 1020 for stereo.
     */
    private int align(int bytes) {
        return bytes - (bytes % frameBytes);
    }

    @Override
    public void close() {
        // Later calls return at once; the flag also stops the worker's loop and push's wait.
        if (closed) {
            return;
        }
        closed = true;
        // notifyAll needs the lock; it wakes push and awaitOpen so they see closed.
        synchronized (lock) {
            lock.notifyAll();
        }
        // The interrupt ends a push blocked in lock.wait with InterruptedException.
        worker.interrupt();
        // Сетевое закрытие уводим в фон, чтобы не блокировать вызывающего.
        Thread closer = new Thread(() -> {
            try {
                input.close();
            } catch (IOException ignored) {
            }
            connection.disconnect();
        }, "galaxy-radio-close");
        closer.setDaemon(true);
        closer.start();
    }
}
