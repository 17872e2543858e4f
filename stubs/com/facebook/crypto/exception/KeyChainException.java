/*
 * Stand-in for Facebook Conceal's exception: the key chain could not give a key.
 */
package com.facebook.crypto.exception;

public class KeyChainException extends Exception {
}
