/*
 * Plugs File models into Glide as a stream loader.
 */
package com.valtador.keepsafe.security;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.stream.StreamModelLoader;

import java.io.File;
import java.io.InputStream;

/**
 * Lets Glide load an encrypted file through EncryptStreamFetcher.
 */
public class EncryptStreamLoader implements StreamModelLoader<File> {

    @Override
    public DataFetcher<InputStream> getResourceFetcher(File model, int width, int height) {
        // Each request gets a new EncryptStreamFetcher over the file; width and height are not
        // used.
        return new EncryptStreamFetcher(model);
    }
}
