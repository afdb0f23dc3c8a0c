/* Part of the stand-in server (see StubServer): the endpoints of the audio screens. */
package bookcaze.stub;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Serves the chapters (AES/CBC encrypted with the book's chapter key, as the player stores and
 * decrypts them) and the cover images of the audio book 103, kept under stubs/data/books/103.
 */
final class AudioEndpoints {
    private static final String AUDIO_BOOK = "103";

    private AudioEndpoints() {
    }

    static void register() {
        File[] files = new File(StubServer.dataDir(), "books/" + AUDIO_BOOK).listFiles();
        for (File file : files == null ? new File[0] : files) {
            String path = "/public/products/" + AUDIO_BOOK + "/" + file.getName();
            if (file.getName().endsWith(".mp3")) {
                StubServer.route(path, request -> request.reply(200, "audio/mpeg", encrypt(AUDIO_BOOK, Files.readAllBytes(file.toPath()))));
            } else if (file.getName().endsWith(".png")) {
                StubServer.route(path, request -> request.reply(200, "image/png", Files.readAllBytes(file.toPath())));
            }
        }
    }

    /** Key SHA-256(id) and iv MD5(id), the chapter key of AudioBookMain. */
    static byte[] encrypt(String bookId, byte[] data) {
        try {
            byte[] id = bookId.getBytes(StandardCharsets.UTF_8);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(id), "AES"),
                    new IvParameterSpec(MessageDigest.getInstance("MD5").digest(id)));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
