/*
 * Stand-in for Facebook Conceal's Entity: the name a stream is encrypted under (see Crypto).
 */
package com.facebook.crypto;

import java.nio.charset.StandardCharsets;

public class Entity {
    private final String mName;

    public Entity(String name) {
        mName = name;
    }

    byte[] getBytes() {
        return mName.getBytes(StandardCharsets.UTF_8);
    }
}
