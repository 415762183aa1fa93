/*
 * Writes small zip files as the installed APK and checks how ChannelReader picks a channel. A
 * META-INF channel entry wins over the zip comment, a numeric suffix is cut, and an over-long
 * comment gives an empty channel. With no comment, the reader takes an ID-value pair from an APK
 * signing block.
 */
package app.channel;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChannelReaderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();

    // Installs an APK holding the given META-INF entry (or none) and zip comment (or none).
    private byte[] install(String entry, String comment) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            // With no entry name, a plain classes.dex is written, so only the comment or a signing
            // block can carry a channel.
            zip.putNextEntry(new ZipEntry(entry == null ? "classes.dex" : "META-INF/" + entry));
            zip.write("csj_12".getBytes(StandardCharsets.UTF_8));
            if (comment != null) {
                zip.setComment(comment);
            }
        }
        // The file on disk and the returned bytes are the same, so a test can rebuild the APK from
        // them.
        write(bytes.toByteArray());
        return bytes.toByteArray();
    }

    private void write(byte[] apk) throws Exception {
        File file = folder.newFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(apk);
        }
        // The reader is given the APK through the application info's sourceDir, so each install
        // replaces the previous file.
        app.getApplicationInfo().sourceDir = file.getPath();
    }

    @Test
    public void channelSdkComesFirstAndItsNumberSuffixIsCut() throws Exception {
        install("hume_channel", "gdt_3");

        ChannelReader reader = new ChannelReader();
        // The raw value csj_12 is cut at its underscore suffix to give csj.
        assertEquals("csj", reader.resolveChannel(app));
        assertEquals("csj_12", reader.getRawChannel(app));
    }

    @Test
    public void apkChannelFromTheZipCommentOrElseTheSigningBlock() throws Exception {
        install(null, "gdt_3");
        assertEquals("gdt", new ChannelReader().resolveChannel(app));

        install(null, "store_2024");
        assertEquals("store", new ChannelReader().resolveChannel(app));

        install(null, "channel_name_far_too_long_for_a_channel");
        assertEquals("", new ChannelReader().resolveChannel(app));

        // no comment: the channel pair of the APK signing block, which stands before the central directory
        byte[] zip = install(null, null);
        // With no comment, the end-of-central-directory record is the last 22 bytes, and offset 16
        // in it holds where the central directory starts.
        ByteBuffer eocd = ByteBuffer.wrap(zip, zip.length - 22, 22).slice().order(ByteOrder.LITTLE_ENDIAN);
        int centralDir = eocd.getInt(16);
        byte[] value = "vivo".getBytes(StandardCharsets.UTF_8);
        // Layout: an 8-byte size, one pair made of an 8-byte length, a 4-byte ID and the value,
        // the size again, then the 16-byte magic. That is 8 + 12 + 4 + 24 = 48 bytes, and the size
        // field excludes the leading 8, giving 40.
        ByteBuffer block = ByteBuffer.allocate(8 + 12 + value.length + 24).order(ByteOrder.LITTLE_ENDIAN);
        long size = block.capacity() - 8;
        block.putLong(size).putLong(4 + value.length).putInt(0x71777777).put(value).putLong(size)
                .put("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII));
        ByteBuffer apk = ByteBuffer.allocate(zip.length + block.capacity()).order(ByteOrder.LITTLE_ENDIAN);
        // The block goes just before the central directory, where the signing block format places
        // it.
        apk.put(zip, 0, centralDir).put(block.array()).put(zip, centralDir, zip.length - centralDir);
        // The central directory has moved by the block's length, so its start offset in the EOCD
        // is raised by the same amount.
        apk.putInt(apk.capacity() - 22 + 16, centralDir + block.capacity());
        write(apk.array());
        ChannelReader reader = new ChannelReader();
        assertEquals("vivo", reader.resolveChannel(app));
        assertEquals("vivo", reader.getRawChannel(app));
    }
}
