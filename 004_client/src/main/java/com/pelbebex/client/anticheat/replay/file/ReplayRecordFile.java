/*
 * Holds one recorded run in memory and moves it to and from the chunked .rpd layout. write
 * serialises the header into a buffer so it can be length-prefixed, then cuts the body into
 * fixed-size pieces and passes each through the chosen codec on its own. read reverses this: it
 * parses the header chunk, accepts the shorter header of older files, then decompresses every
 * later chunk and joins the results into one body array. Fields are final, and getProcessor hands
 * the whole record to a new ReplayProcessor on each call.
 */
package com.pelbebex.client.anticheat.replay.file;

import com.pelbebex.client.anticheat.replay.ReplayProcessor;
import com.pelbebex.client.info.player.BasePlayer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.UUID;

import org.jetbrains.annotations.Nullable;

/**
 * A replay file (.rpd): a sequence of chunks, each an int length followed by that many bytes, so it
 * can be uploaded chunk by chunk. The first chunk is the header: a magic int, the signed key (UTF),
 * whether the body is compressed, then the recorded player (UUID and name, UTF) and the run's world
 * seeds (a flag, then overworld, nether, end and RNG seed); headers of older files end after the
 * compression flag. Every other chunk is a piece of the timeline stream, compressed on its own when
 * the header says so (the codec is detected from the piece, see {@link ReplayCodec}). The pieces put
 * together are the body: a format marker and the timeline packages.
 */
public class ReplayRecordFile {

    private static final int MAGIC = 0x52504421; // "RPD!"

    /**
     * Size of the uncompressed body in one chunk.
     */
    private static final int BODY_CHUNK_SIZE = 1 << 16;

    private final String signedKey;
    private final String playerUuid;
    private final String playerName;
    @Nullable private final long[] seeds;
    private final byte[] timeLines;

    /**
     * @param seeds overworld, nether, end and RNG seed of the run, or null when unknown
     */
    public ReplayRecordFile(String signedKey, @Nullable String playerUuid, @Nullable String playerName, @Nullable long[] seeds, byte[] timeLines) {
        this.signedKey = signedKey;
        // Null player fields become empty strings, so write can pass them to writeUTF and
        // getPlayer can test isEmpty; an older file read back therefore has both empty.
        this.playerUuid = playerUuid == null ? "" : playerUuid;
        this.playerName = playerName == null ? "" : playerName;
        this.seeds = seeds;
        this.timeLines = timeLines;
    }

    public String getSignedKey() {
        return this.signedKey;
    }

    /**
     * The recorded player. An older file names none: its player gets a UUID made from the file's
     * signed key and no name.
     */
    public BasePlayer getPlayer() {
        // nameUUIDFromBytes is deterministic, so every call for the same key yields the same UUID;
        // String.valueOf turns a null key into the text "null" instead of throwing.
        String uuid = this.playerUuid.isEmpty() ? UUID.nameUUIDFromBytes(String.valueOf(this.signedKey).getBytes(StandardCharsets.UTF_8)).toString() : this.playerUuid;
        return new BasePlayer(uuid, this.playerName, 0, null, null, null) {};
    }

    /**
     * Overworld, nether, end and RNG seed of the recorded run; null for older files.
     */
    @Nullable
    public long[] getSeeds() {
        return this.seeds;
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

    public void write(File file, ReplayCodec codec) throws IOException {
        try (OutputStream out = Files.newOutputStream(file.toPath())) {
            DataOutputStream data = new DataOutputStream(out);
            // The header is built in memory first because writeChunk needs its byte length before
            // the bytes.
            ByteArrayOutputStream headerBytes = new ByteArrayOutputStream();
            DataOutputStream header = new DataOutputStream(headerBytes);
            header.writeInt(MAGIC);
            header.writeUTF(this.signedKey == null ? "" : this.signedKey);
            // The flag records only whether a codec other than NONE was used; which codec it was
            // is detected again per chunk on read.
            header.writeBoolean(codec != ReplayCodec.NONE);
            header.writeUTF(this.playerUuid);
            header.writeUTF(this.playerName);
            header.writeBoolean(this.seeds != null);
            if (this.seeds != null) {
                for (long seed : this.seeds) header.writeLong(seed);
            }
            writeChunk(data, headerBytes.toByteArray());
            // Each piece covers at most BODY_CHUNK_SIZE bytes of the raw body: a 150000-byte body
            // gives pieces of 65536, 65536 and 18928 bytes, and an empty body writes no body
            // chunks at all.
            for (int from = 0; from < this.timeLines.length; from += BODY_CHUNK_SIZE) {
                writeChunk(data, codec.compress(Arrays.copyOfRange(this.timeLines, from, Math.min(this.timeLines.length, from + BODY_CHUNK_SIZE))));
            }
            // Pushes anything the DataOutputStream still holds before the try block closes the
            // underlying stream.
            data.flush();
        }
    }

    private static void writeChunk(DataOutputStream data, byte[] chunk) throws IOException {
        data.writeInt(chunk.length);
        data.write(chunk);
    }

    public static ReplayRecordFile read(File file) throws IOException {
        try (InputStream in = Files.newInputStream(file.toPath())) {
            // The file stream is closed here; the InputStream overload leaves closing to its
            // caller.
            return read(in);
        }
    }

    /**
     * Refuses a stream that does not start with a replay header or ends inside a chunk.
     */
    public static ReplayRecordFile read(InputStream in) throws IOException {
        DataInputStream data = new DataInputStream(in);
        // The whole header chunk is read up front, so a header field that runs past the chunk
        // fails with EOFException instead of consuming body bytes.
        DataInputStream header = new DataInputStream(new java.io.ByteArrayInputStream(readChunk(data)));
        if (header.readInt() != MAGIC) throw new IOException("Not a replay file");
        String signedKey = header.readUTF();
        boolean compressed = header.readBoolean();
        String playerUuid = null;
        String playerName = null;
        long[] seeds = null;
        // available is exact for an in-memory stream, so bytes left after the compression flag
        // mean the newer header with player and seed fields.
        if (header.available() > 0) {
            playerUuid = header.readUTF();
            playerName = header.readUTF();
            if (header.readBoolean()) {
                seeds = new long[4];
                for (int i = 0; i < seeds.length; i++) seeds[i] = header.readLong();
            }
        }

        ByteArrayOutputStream body = new ByteArrayOutputStream();
        while (true) {
            // Only a file that ends between chunks is whole; ending inside a length is truncation.
            int first = data.read();
            if (first < 0) break;
            byte[] rest = new byte[3];
            data.readFully(rest);
            // Rebuilds the big-endian int that readInt would give: bytes 00 01 00 00 make 65536,
            // and a first byte of 0x80 or more gives a negative length, which readChunk rejects.
            int length = first << 24 | (rest[0] & 0xFF) << 16 | (rest[1] & 0xFF) << 8 | rest[2] & 0xFF;
            byte[] chunk = readChunk(data, length);
            // Each chunk is decompressed on its own and appended, so the body is the concatenation
            // of the pieces in file order.
            body.write(ReplayCodec.detect(chunk, compressed).decompress(chunk));
        }
        return new ReplayRecordFile(signedKey, playerUuid, playerName, seeds, body.toByteArray());
    }

    private static byte[] readChunk(DataInputStream data) throws IOException {
        return readChunk(data, data.readInt());
    }

    private static byte[] readChunk(DataInputStream data, int length) throws IOException {
        // Checked before allocating, since new byte[length] with a negative length would throw
        // NegativeArraySizeException rather than an IOException.
        if (length < 0) throw new IOException("Broken replay chunk length " + length);
        byte[] chunk = new byte[length];
        // readFully throws EOFException when the file ends inside the chunk.
        data.readFully(chunk);
        return chunk;
    }
}
