/*
 * Keeps one process-wide Crypto built from MyKeyChain and the system native crypto library.
 * getInstance returns null until init runs, and each later init replaces the instance.
 */
package com.valtador.keepsafe.security;

import android.content.Context;

import com.facebook.crypto.Crypto;
import com.facebook.crypto.util.SystemNativeCryptoLibrary;

/**
 * 加密管理类
 * 持有全局唯一的 Crypto 实例，使用前需先调用 init
 */
public class CryptoHolder {
    private static Crypto sCrypto;
    
    private CryptoHolder(){}
    
    public static void init(Context c){
        sCrypto = new Crypto(new MyKeyChain(c), new SystemNativeCryptoLibrary());
    }
    
    public static Crypto getInstance(){
        return sCrypto;
    }
}
