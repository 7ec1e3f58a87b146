/*
 * Supplies one result per load through an ErrorCallback, with factories for an empty result, a
 * fixed value and a Callable. Each instance gets a lazily assigned id that drives toString and
 * hashCode. PagesRequester keys its workers on these instances, so blocks that hold the same
 * source share one request.
 */
package com.selberix.library.paging;

import com.selberix.library.concurrent.ErrorCallback;
import java.util.concurrent.Callable;

public abstract class DataSource<R> {

    /**
     * Shared counter, so ids run #0, #1 and so on in the order of the first getId call, not in the
     * order of construction.
     */
    private static int nextId = -1;

    String getId() {
        if (id == null) {
            id = generateId();
        }
        return id;
    }

    public String generateId() {
        ++nextId;
        StringBuilder sb = new StringBuilder();
        sb.append("#").append(nextId);
        return sb.toString();
    }

    private String id;

    @Override
    public String toString() {
        String id = getId();
        return "DataSource{" +
                id +
                '}';
    }

    /**
     * equals remains Object identity, so only the same instance matches as a set or map key. The
     * id hash only spreads the instances.
     */
    @Override
    public int hashCode() {
        return getId().hashCode();
    }

    /**
     * Reports a null result at once on the calling thread. With the default SingletonConverter, a
     * block using this source gets an empty item list.
     */
    public static DataSource<Void> empty() {
        return new DataSource<Void>() {
            @Override
            public void load(ErrorCallback<Void> resultCallback, boolean retry) {
                resultCallback.onResult(null);
            }
        };
    }

    /**
     * Every load reports the same value, whatever the retry flag.
     */
    public static <R> DataSource<R> of(R result) {
        return new ValueDataSource<R>(result);
    }

    public static <R> DataSource<R> fromCallable(Callable<R> callable) {
        return new CallableDataSource<>(callable);
    }

    public abstract void load(ErrorCallback<R> resultCallback, boolean retry);

    private static class ValueDataSource<R> extends DataSource<R> {

        private R value;

        ValueDataSource(R value) {
            this.value = value;
        }

        @Override
        public void load(ErrorCallback<R> resultCallback, boolean retry) {
            resultCallback.onResult(value);
        }
    }

    private static class CallableDataSource<R> extends DataSource<R> {

        private Callable<R> callable;

        CallableDataSource(Callable<R> callable) {
            this.callable = callable;
        }

        @Override
        public void load(ErrorCallback<R> resultCallback, boolean retry) {
            // Runs on the calling thread. Any exception from the callable is reported as error
            // code 1 with the exception's message, which may be null.
            R r;
            try {
                r = callable.call();
            } catch (Exception ex) {
                resultCallback.onError(1, ex.getMessage());
                return;
            }
            resultCallback.onResult(r);
        }
    }

}
