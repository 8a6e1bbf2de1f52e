/*
 * Stand-in for Walle's channel reader (com.meituan.android.walle:library, not served here): reads
 * the packaged channel that Walle writes into the installed APK's signing block (pair id
 * 0x71777777, a JSON object with "channel"), or gives the default when there is none.
 */
package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONObject;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public final class WalleChannelReader {
    private static final int CHANNEL_BLOCK_ID = 0x71777777;

    private WalleChannelReader() {
    }

    public static String getChannel(Context context, String defaultChannel) {
        try {
            String channel = new JSONObject(readBlock(context.getApplicationInfo().sourceDir)).optString("channel");
            return channel.isEmpty() ? defaultChannel : channel;
        } catch (Exception e) {
            return defaultChannel;
        }
    }

    private static String readBlock(String apkPath) throws Exception {
        try (RandomAccessFile apk = new RandomAccessFile(apkPath, "r")) {
            // End of central directory (no archive comment): the central directory offset.
            ByteBuffer eocd = read(apk, apk.length() - 22, 22);
            long cdOffset = eocd.getInt(16) & 0xffffffffL;
            // The signing block ends with its size and the magic "APK Sig Block 42".
            ByteBuffer footer = read(apk, cdOffset - 24, 24);
            if (!"APK Sig Block 42".equals(new String(footer.array(), 8, 16, StandardCharsets.US_ASCII))) {
                throw new IllegalStateException("no signing block");
            }
            long size = footer.getLong(0);
            ByteBuffer block = read(apk, cdOffset - size - 8, (int) size - 16);
            block.position(8);
            while (block.remaining() >= 12) {
                long length = block.getLong();
                int id = block.getInt();
                if (id == CHANNEL_BLOCK_ID) {
                    byte[] value = new byte[(int) length - 4];
                    block.get(value);
                    return new String(value, StandardCharsets.UTF_8);
                }
                block.position(block.position() + (int) length - 4);
            }
            throw new IllegalStateException("no channel block");
        }
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int length) throws Exception {
        byte[] bytes = new byte[length];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
