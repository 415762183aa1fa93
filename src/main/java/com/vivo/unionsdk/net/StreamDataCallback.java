package com.vivo.unionsdk.net;

import java.io.InputStream;

/** A load whose answer is read as a stream (a download) instead of being parsed. */
public abstract class StreamDataCallback implements DataLoadCallback {
    public abstract void onStreamReady(InputStream inputStream);

    @Override
    public void onDataLoadSucceeded(ParsedData data) {
    }
}
