package com.pelbebex.client.anticheat.replay.file;

import com.pelbebex.client.anticheat.replay.ReplayProcessor;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * A replay file (.rpd): a sequence of chunks, each an int length followed by that many bytes, so it
 * can be uploaded chunk by chunk. The first chunk is the header: a magic int, the signed key (UTF) and
 * whether the body is compressed. Every other chunk is a piece of the timeline stream, compressed on
 * its own when the header says so (the codec is detected from the piece, see {@link ReplayCodec}).
 * The pieces put together are the body: a format marker and the timeline packages.
 */
public class ReplayRecordFile {

    private static final int MAGIC = 0x52504421; // "RPD!"

    /**
     * Size of the uncompressed body in one chunk.
     */
    private static final int BODY_CHUNK_SIZE = 1 << 16;

    private final String signedKey;
    private final byte[] timeLines;

    public ReplayRecordFile(String signedKey, byte[] timeLines) {
        this.signedKey = signedKey;
        this.timeLines = timeLines;
    }

    public String getSignedKey() {
        return this.signedKey;
    }

    /**
     * The body: a format marker, then the timeline packages.
     */
    public byte[] getTimeLines() {
        return this.timeLines;
    }

    public ReplayProcessor getProcessor() {
        return new ReplayProcessor(this);
    }

    public static void write(File file, String signedKey, byte[] timeLines, ReplayCodec codec) throws IOException {
        try (OutputStream out = Files.newOutputStream(file.toPath())) {
            write(out, signedKey, timeLines, codec);
        }
    }

    public static void write(OutputStream out, String signedKey, byte[] timeLines, ReplayCodec codec) throws IOException {
        DataOutputStream data = new DataOutputStream(out);
        ByteArrayOutputStream headerBytes = new ByteArrayOutputStream();
        DataOutputStream header = new DataOutputStream(headerBytes);
        header.writeInt(MAGIC);
        header.writeUTF(signedKey == null ? "" : signedKey);
        header.writeBoolean(codec != ReplayCodec.NONE);
        writeChunk(data, headerBytes.toByteArray());
        for (int from = 0; from < timeLines.length; from += BODY_CHUNK_SIZE) {
            writeChunk(data, codec.compress(Arrays.copyOfRange(timeLines, from, Math.min(timeLines.length, from + BODY_CHUNK_SIZE))));
        }
        data.flush();
    }

    private static void writeChunk(DataOutputStream data, byte[] chunk) throws IOException {
        data.writeInt(chunk.length);
        data.write(chunk);
    }

    public static ReplayRecordFile read(File file) throws IOException {
        try (InputStream in = Files.newInputStream(file.toPath())) {
            return read(in);
        }
    }

    /**
     * Refuses a stream that does not start with a replay header or ends inside a chunk.
     */
    public static ReplayRecordFile read(InputStream in) throws IOException {
        DataInputStream data = new DataInputStream(in);
        DataInputStream header = new DataInputStream(new java.io.ByteArrayInputStream(readChunk(data)));
        if (header.readInt() != MAGIC) throw new IOException("Not a replay file");
        String signedKey = header.readUTF();
        boolean compressed = header.readBoolean();

        ByteArrayOutputStream body = new ByteArrayOutputStream();
        while (true) {
            // Only a file that ends between chunks is whole; ending inside a length is truncation.
            int first = data.read();
            if (first < 0) break;
            byte[] rest = new byte[3];
            data.readFully(rest);
            int length = first << 24 | (rest[0] & 0xFF) << 16 | (rest[1] & 0xFF) << 8 | rest[2] & 0xFF;
            byte[] chunk = readChunk(data, length);
            body.write(ReplayCodec.detect(chunk, compressed).decompress(chunk));
        }
        return new ReplayRecordFile(signedKey, body.toByteArray());
    }

    private static byte[] readChunk(DataInputStream data) throws IOException {
        return readChunk(data, data.readInt());
    }

    private static byte[] readChunk(DataInputStream data, int length) throws IOException {
        if (length < 0) throw new IOException("Broken replay chunk length " + length);
        byte[] chunk = new byte[length];
        // readFully throws EOFException when the file ends inside the chunk.
        data.readFully(chunk);
        return chunk;
    }
}
