package com.pelbebex.client.anticheat;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

public class AntiCheatConfig {
    public static final String FILE_HASH_DIGEST_ALGORITHM = "SHA-256"; //The algorithm that the file hash uses
    /**
     * Key for Crypto.encrypt and Crypto.decrypt on world seeds. MixinLevelProperties writes with
     * it and MixinLevelStorage reads with it, so both must see the same value or saved seeds
     * cannot be parsed back.
     */
    public static final String ENCRYPT_HASH = "ENCRYPT_KEY_PLACEHOLDER";
    // Sets how many ticks of data are needed for the accelerometer to be instantiated when started.
    public static final int ACCEL_TRACKER_TICKS = 200;
    // Sets the public key for replay signing
    public static final String REPLAY_PUBLIC_KEY_STRING = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAvrJFV3KHy8jXWTok/3R3CHLqY6PPXoGjx8vCaAzuZgW/7ZP6Dp95IkSEQioszuYJs6yawag+rZVzuVMjtZ9v8jVXeBw+nZdftsiSIJjOrL7BpJksBOGrKQp54SSV5Jel9ZVLff640lq5xMk/GgD+1hFtlBowd0deo9Y97GPRnmye9NpjCRQ5LZbOU9qxfDYNjjcjyc9EmAzSbWqZNfhjMBAAT2XoEeTKxCwNW6BQ+UriL7b58nfV1bBG11bFR2fXPlkYCqjS1HEpsFPawwod58pZ75Aa7kvlTeOJ4MCejF2UBWLVrXK7BDyRyUqBcQHRheX9BOxOU5GDa5fjSGOZBwIDAQAB";
    /**
     * Decoded once when the class loads. A malformed key string makes decodePem throw, so this
     * class fails to initialise.
     */
    public static final PublicKey REPLAY_PUBLIC_KEY = decodePem(REPLAY_PUBLIC_KEY_STRING);
    public static final int REPLAY_CACHE_COUNT = 2;

    // Used to check how long the user's pose has been changed for
    public static long CHANGE_POSE_TIME = 0L;

    // Used to check how long the user's render distance has been changed for
    public static long CHANGE_RD_TIME = 0L;

    /**
     * Expects the base64 body of an X.509 RSA public key without the BEGIN/END lines. The MIME
     * decoder skips line breaks inside the body.
     */
    public static PublicKey decodePem(String str) {
        try {
            X509EncodedKeySpec spec = new X509EncodedKeySpec(Base64.getMimeDecoder().decode(str));
            KeyFactory factory = KeyFactory.getInstance("RSA");
            return factory.generatePublic(spec);
        } catch (IllegalArgumentException | InvalidKeySpecException | NoSuchAlgorithmException e) {
            // Every decoding failure becomes an unchecked exception, so the static field above
            // needs no try block.
            throw new RuntimeException();
        }
    }

}
