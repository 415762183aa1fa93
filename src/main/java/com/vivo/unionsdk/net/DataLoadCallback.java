/*
 * Receives a network load's outcome: an error on failure, or the parsed data on success.
 */
package com.vivo.unionsdk.net;

public interface DataLoadCallback {
    void onDataLoadFailed(LoadError error);

    void onDataLoadSucceeded(ParsedData data);
}
