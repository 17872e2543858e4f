/*
 * Stand-in for Facebook Conceal's loader of its native crypto library. The stand-in Crypto uses
 * the JDK's cipher, so there is nothing to load.
 */
package com.facebook.crypto.util;

public class SystemNativeCryptoLibrary {
}
