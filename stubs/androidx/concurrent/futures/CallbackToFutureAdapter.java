/*
 * Stand-in for androidx.concurrent.futures.CallbackToFutureAdapter (an AAR that no registry serves
 * as a jar): turns a callback into a ListenableFuture that the callback's Completer settles.
 */
package androidx.concurrent.futures;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

public final class CallbackToFutureAdapter {

    public static <T> ListenableFuture<T> getFuture(Resolver<T> resolver) {
        Completer<T> completer = new Completer<>();
        try {
            // The value attachCompleter returns is dropped here; the library keeps it as a tag
            // shown in the future's toString.
            resolver.attachCompleter(completer);
        } catch (Exception e) {
            completer.setException(e);
        }
        return completer.future;
    }

    public interface Resolver<T> {
        Object attachCompleter(Completer<T> completer) throws Exception;
    }

    public static final class Completer<T> {
        final SettableFuture<T> future = new SettableFuture<>();

        public boolean set(T value) {
            return future.complete(value);
        }

        public boolean setException(Throwable t) {
            return future.completeExceptionally(t);
        }
    }

    static final class SettableFuture<T> extends CompletableFuture<T> implements ListenableFuture<T> {
        @Override
        public void addListener(Runnable listener, Executor executor) {
            whenComplete((value, error) -> executor.execute(listener));
        }
    }
}
