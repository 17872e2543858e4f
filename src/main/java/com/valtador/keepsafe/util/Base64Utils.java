package com.valtador.keepsafe.util;

import android.util.Base64;

public class Base64Utils
{
    /**
     *  Base64 解码,先把 & 还原为 /
     *
     * @param encryptData 被解码的字符串
     * @return byte[] 返回解码后的byte[]
     */
    public static byte[] androidDecode(String encryptData){
        return Base64.decode(encryptData.replace("&","/"), Base64.NO_WRAP);
    }

    /**
     *  Base64 编码,并把结果中的 / 替换为 &
     *
     * @param decodedData 被编码的数据
     * @return String 返回编码后的字符串
     */
    public static String androidEncode(byte[] decodedData) {
        return Base64.encodeToString(decodedData, Base64.NO_WRAP).replace("/","&");
    }
}
