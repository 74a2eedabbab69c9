/*
 * Immutable holder that pairs a result with its load state, created only through the Companion
 * factory methods because the constructor is private. error carries only an exception, while
 * loading and success carry only data, so the unused field is null.
 */
package id.co.dorvefen.api;

public final class DataWrapper<T> {

    /**
     * Single shared factory instance, used as DataWrapper.Companion.success(value) and similar.
     */
    public static final Companion Companion = new Companion();
    private final Status status;
    private final T data;
    private final Exception exception;

    private DataWrapper(Status status, T data, Exception exception) {
        this.status = status;
        this.data = data;
        this.exception = exception;
    }

    public final T getData() {
        return this.data;
    }

    public final Exception getException() {
        return this.exception;
    }

    public final Status getStatus() {
        return this.status;
    }

    public static final class Companion {
        private Companion() {
        }

        public final <T> DataWrapper<T> error(Exception exception) {
            return new DataWrapper<>(Status.ERROR, null, exception);
        }

        public final <T> DataWrapper<T> loading(T data) {
            return new DataWrapper<>(Status.LOADING, data, null);
        }

        public final <T> DataWrapper<T> success(T data) {
            return new DataWrapper<>(Status.SUCCESS, data, null);
        }
    }

    public enum Status {
        SUCCESS,
        ERROR,
        LOADING
    }
}
