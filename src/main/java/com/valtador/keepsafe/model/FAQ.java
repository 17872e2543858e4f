/*
 * Plain data holder for an encryption question: a title and a file string, both public and
 * mutable.
 */
package com.valtador.keepsafe.model;

/**
 * 关于加密的问题类
 */

public class FAQ {

    public String title;
    public String file;

    public FAQ(String file, String title) {
        this.file = file;
        this.title = title;
    }

    public FAQ() {
    }
}
