/*
 * Stand-in for Facebook Conceal's key chain interface: where Crypto gets its key and IVs.
 */
package com.facebook.crypto.keychain;

import com.facebook.crypto.exception.KeyChainException;

public interface KeyChain {

    /** The AES key, the same in every run. */
    byte[] getCipherKey() throws KeyChainException;

    /** A new random IV for each stream. */
    byte[] getNewIV() throws KeyChainException;
}
