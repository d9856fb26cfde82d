/*
 * Picks and applies the compression of a replay body. detect chooses a constant from the header
 * flag and the first four payload bytes, and that constant's compress and decompress then
 * transform the whole body. NONE keeps the enum-level methods, which return the array unchanged,
 * while SNAPPY and ZSTD override both. The only shared state is ZSTD_MAGIC, built once when the
 * class loads.
 */
package com.pelbebex.client.anticheat.replay.file;

import com.github.luben.zstd.Zstd;

import java.io.IOException;

import org.xerial.snappy.Snappy;

/**
 * Body compression codec of a replay. The header only says whether the body is compressed; the codec is
 * detected from the payload itself: zstd frames start with the zstd magic number, any other compressed
 * body is read as Snappy.
 */
public enum ReplayCodec {
    NONE {
    },
    SNAPPY {
        @Override
        public byte[] compress(byte[] data) throws IOException {
            return Snappy.compress(data);
        }

        @Override
        public byte[] decompress(byte[] data) throws IOException {
            return Snappy.uncompress(data);
        }
    },
    ZSTD {
        private static final int ZSTD_LEVEL = 6;

        @Override
        public byte[] compress(byte[] data) {
            return Zstd.compress(data, ZSTD_LEVEL);
        }

        @Override
        public byte[] decompress(byte[] data) throws IOException {
            long size = Zstd.getFrameContentSize(data);
            // Without a usable declared content size the body is read as Snappy instead.
            if (size <= 0 || size > Integer.MAX_VALUE) {
                return Snappy.uncompress(data);
            }
            // The check above ensures the declared size fits an int, so this cast cannot overflow.
            return Zstd.decompress(data, (int) size);
        }
    };

    /**
     * The magic number is laid out least significant byte first, which is the byte order zstd
     * frames use on disk, so hasZstdMagic can compare raw bytes one by one.
     */
    private static final byte[] ZSTD_MAGIC = littleEndianBytes(Zstd.magicNumber());

    /**
     * The given value as four bytes, least significant byte first.
     */
    private static byte[] littleEndianBytes(int value) {
        return new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }

    public static ReplayCodec detect(byte[] data, boolean compressionFlag) {
        if (!compressionFlag) return NONE;
        return hasZstdMagic(data) ? ZSTD : SNAPPY;
    }

    private static boolean hasZstdMagic(byte[] data) {
        // A body shorter than four bytes never counts as zstd, so detect reads it as SNAPPY.
        if (data.length < ZSTD_MAGIC.length) return false;
        for (int i = 0; i < ZSTD_MAGIC.length; i++) {
            if (data[i] != ZSTD_MAGIC[i]) return false;
        }
        return true;
    }

    /**
     * NONE inherits these defaults, so an uncompressed body passes through as the same array.
     */
    public byte[] compress(byte[] data) throws IOException {
        return data;
    }

    public byte[] decompress(byte[] data) throws IOException {
        return data;
    }
}
