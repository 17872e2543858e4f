/*
 * Stand-in for Facebook Conceal's Crypto, whose cipher is native code for Android devices only.
 * It does the same job with the JDK's AES/GCM: the key comes from the key chain, a new IV from it
 * heads each stream, and the entity's name is bound in as associated data, so a stream decrypts
 * only under the name it was encrypted with and any change to it fails.
 */
package com.facebook.crypto;

import com.facebook.crypto.exception.CryptoInitializationException;
import com.facebook.crypto.exception.KeyChainException;
import com.facebook.crypto.keychain.KeyChain;
import com.facebook.crypto.util.SystemNativeCryptoLibrary;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Crypto {
    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;

    private final KeyChain mKeyChain;

    public Crypto(KeyChain keyChain, SystemNativeCryptoLibrary nativeCryptoLibrary) {
        mKeyChain = keyChain;
    }

    /** Writes the IV, then the encrypted data; closing the stream writes the tag. */
    public OutputStream getCipherOutputStream(OutputStream out, Entity entity)
            throws IOException, CryptoInitializationException, KeyChainException {
        byte[] iv = mKeyChain.getNewIV();
        Cipher cipher = cipher(Cipher.ENCRYPT_MODE, iv, entity);
        out.write(iv);
        return new CipherOutputStream(out, cipher);
    }

    /** Reads the IV; a wrong entity, key or tampered data fails with an IOException. */
    public InputStream getCipherInputStream(InputStream in, Entity entity)
            throws IOException, CryptoInitializationException, KeyChainException {
        byte[] iv = new byte[IV_LENGTH];
        new DataInputStream(in).readFully(iv);
        return new CipherInputStream(in, cipher(Cipher.DECRYPT_MODE, iv, entity));
    }

    private Cipher cipher(int mode, byte[] iv, Entity entity)
            throws CryptoInitializationException, KeyChainException {
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(mode, new SecretKeySpec(mKeyChain.getCipherKey(), "AES"),
                    new GCMParameterSpec(TAG_BITS, iv));
            cipher.updateAAD(entity.getBytes());
            return cipher;
        } catch (GeneralSecurityException e) {
            throw new CryptoInitializationException(e);
        }
    }
}
