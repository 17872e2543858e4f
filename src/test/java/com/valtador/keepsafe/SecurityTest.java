/*
 * Tests the cipher rules that hidden files rely on, with no screens involved: whole-file
 * encryption and its failure cases, the RC4 routine applied to a video's head, file type detection
 * by suffix, and the Base64 names that encode a file's original path. Files are written into the
 * app's cache directory, and random content is seeded by its length, so each run sees the same
 * bytes.
 */
package com.valtador.keepsafe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.valtador.keepsafe.security.CryptoHolder;
import com.valtador.keepsafe.security.Decrypt;
import com.valtador.keepsafe.security.Encrypt;
import com.valtador.keepsafe.security.SafeHelper;
import com.valtador.keepsafe.util.Base64Utils;
import com.valtador.keepsafe.util.Constant;
import com.valtador.keepsafe.util.MediaFile;
import com.valtador.keepsafe.util.RC4;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.Random;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules the hidden files rest on: the cipher, the video head cipher, file types and the
 * names that carry a file's original path.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private File file(String name, byte[] content) throws IOException {
        File file = new File(app.getCacheDir(), name);
        FileUtils.writeByteArrayToFile(file, content);
        return file;
    }

    /**
     * Seeding by length makes random(5000) the same bytes on every call and every run, so failures
     * repeat.
     */
    private static byte[] random(int length) {
        byte[] bytes = new byte[length];
        new Random(length).nextBytes(bytes);
        return bytes;
    }

    @Test
    public void encryptedFileDecryptsOnlyUnderItsNameAndUntouched() throws Exception {
        byte[] content = random(5000);
        File plain = file("plain.jpg", content);
        File hidden = new File(app.getCacheDir(), "hidden.jpg");
        Encrypt.encryptFile(plain, hidden);
        assertFalse(plain.exists());
        // The hidden file may be longer than the plain one, so only its first 5000 bytes are
        // compared, and they must differ.
        assertFalse(Arrays.equals(content, Arrays.copyOf(FileUtils.readFileToByteArray(hidden), 5000)));

        CryptoHolder.init(app);   // a new run keeps the key
        File out = new File(app.getCacheDir(), "out.jpg");
        assertEquals(out, Decrypt.decryptFile(hidden, out));
        assertArrayEquals(content, FileUtils.readFileToByteArray(out));
        Decrypt.decryptToBitmap(hidden.getPath());
        // Open descriptors are counted after one warm-up decode, so a leak shows as growth over
        // the 20 decodes below. A margin of under 10 allows for unrelated descriptors.
        int open = new File("/proc/self/fd").list().length;
        for (int i = 0; i < 20; i++) {
            Decrypt.decryptToBitmap(hidden.getPath());   // as each thumbnail is read
        }
        assertTrue(new File("/proc/self/fd").list().length < open + 10);   // none left open

        File renamed = new File(app.getCacheDir(), "renamed.jpg");
        FileUtils.copyFile(hidden, renamed);
        byte[] tampered = FileUtils.readFileToByteArray(hidden);
        tampered[100] ^= 1;
        // A copy under another name and a file with one bit flipped at byte 100 must both be
        // refused with IOException. So decryption depends on the file's name and on its content
        // being intact.
        for (File wrong : new File[]{renamed, file("hidden.jpg", tampered)}) {
            try {
                Decrypt.decryptFile(wrong, out);
                fail("decrypted " + wrong.getName());
            } catch (IOException expected) {
            }
        }

        File missing = new File(app.getCacheDir(), "missing.jpg");
        Encrypt.encryptFile(missing, new File(app.getCacheDir(), "none.jpg"));
        // A missing source raises nothing and creates no output file.
        assertFalse(new File(app.getCacheDir(), "none.jpg").exists());

        File kept = file("kept.jpg", content);
        try {
            Encrypt.encryptFile(kept, new File("/dev/full"));   // a full disk fails at the close
            fail("encrypted onto a full disk");
        } catch (IOException expected) {
        }
        // When writing fails, the source stays in place with its content unchanged.
        assertArrayEquals(content, FileUtils.readFileToByteArray(kept));
    }

    @Test
    public void rc4IsItsOwnInverseAndHidesOnlyAVideosHead() throws Exception {
        // The output for key Key and text Plaintext is 9 bytes. BigInteger with signum 1 reads
        // them as unsigned, and %018x pads to 18 hex digits, so a leading zero byte would still
        // show.
        assertEquals("bbf316e8d940af0ad3",
                String.format("%018x", new BigInteger(1, RC4.decrypt_RC4("Plaintext".getBytes(), "Key"))));
        byte[] data = random(100);
        // RC4 XORs a keystream, so applying it twice with the same key gives the data back.
        assertArrayEquals(data, RC4.decrypt_RC4(RC4.decrypt_RC4(data, Constant.RC4_KEY), Constant.RC4_KEY));

        // 512 KiB plus 100 bytes: the first 524288 bytes must change, the last 100 must stay as
        // they were, and the length is kept.
        byte[] video = random(512 * 1024 + 100);
        File file = file("clip.mp4", video);
        SafeHelper.rc4EncryptNDecrypt(file);
        byte[] hidden = FileUtils.readFileToByteArray(file);
        assertEquals(video.length, hidden.length);
        assertFalse(Arrays.equals(Arrays.copyOf(video, 512 * 1024), Arrays.copyOf(hidden, 512 * 1024)));
        assertArrayEquals(Arrays.copyOfRange(video, 512 * 1024, video.length),
                Arrays.copyOfRange(hidden, 512 * 1024, video.length));
        // A second pass restores the whole file, so the one method both hides and reveals.
        SafeHelper.rc4EncryptNDecrypt(file);
        assertArrayEquals(video, FileUtils.readFileToByteArray(file));
    }

    @Test
    public void fileTypesComeFromTheLastSuffix() {
        // The extension keeps its dot and its case, and a name with no dot gives an empty string.
        assertEquals(".MP4", MediaFile.getFileExtension("/sdcard/.keepSafe/clip.MP4"));
        assertEquals("", MediaFile.getFileExtension("/sdcard/.keepSafe/noSuffix"));
        // Video detection ignores case and dots in directory names, and accepts a bare suffix. A
        // directory with a video name does not make a jpg a video.
        assertTrue(MediaFile.isVideoFileType("clip.MP4"));
        assertTrue(MediaFile.isVideoFileType("/sdcard/DCIM/a.b/clip.mov"));
        assertTrue(MediaFile.isVideoFileType(".3gp"));
        assertFalse(MediaFile.isVideoFileType("/sdcard/clip.mp4/picture.jpg"));
        assertFalse(MediaFile.isVideoFileType(""));
    }

    @Test
    public void hiddenNameCarriesTheOriginalPath() {
        String path = "/sdcard/DCIM/a?b.jpg";   // its Base64 holds a '/'
        String name = SafeHelper.encodeFilePath(path, ".jpg");
        // The encoded name must contain no '/', keep the suffix and decode back to the same path.
        assertFalse(name.contains("/"));
        assertTrue(name.endsWith(".jpg"));
        assertEquals(path, SafeHelper.decodeFilePath(name));
        // The main album's folder is the hidden root plus the Base64 of a fixed key, not of the
        // localized album title.
        assertEquals(Constant.HIDDEN_ENCRYPT_PATH + Base64Utils.androidEncode("main_album_folder".getBytes()),
                SafeHelper.getEncryptedFolder(app, app.getString(R.string.main_album)).getPath());
    }
}
