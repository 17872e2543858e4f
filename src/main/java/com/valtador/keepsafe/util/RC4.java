package com.valtador.keepsafe.util;

/**
 * The RC4 stream cipher. The same call encrypts and decrypts, so applying it twice with one key
 * gives the data back.
 */
public class RC4 {

    public static byte[] decrypt_RC4(byte[] data, String key) {
        byte[] keyBytes = key.getBytes();
        int[] state = new int[256];
        for (int i = 0; i < 256; i++) {
            state[i] = i;
        }
        for (int i = 0, j = 0; i < 256; i++) {
            j = (j + state[i] + (keyBytes[i % keyBytes.length] & 0xFF)) & 0xFF;
            swap(state, i, j);
        }
        byte[] result = new byte[data.length];
        for (int n = 0, i = 0, j = 0; n < data.length; n++) {
            i = (i + 1) & 0xFF;
            j = (j + state[i]) & 0xFF;
            swap(state, i, j);
            result[n] = (byte) (data[n] ^ state[(state[i] + state[j]) & 0xFF]);
        }
        return result;
    }

    private static void swap(int[] state, int i, int j) {
        int temp = state[i];
        state[i] = state[j];
        state[j] = temp;
    }
}
