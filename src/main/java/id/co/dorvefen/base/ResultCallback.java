/*
 * Callback for an asynchronous result: a failure with title and message, data, or completion.
 */
package id.co.dorvefen.base;

public interface ResultCallback<T> {

    void onFailure(String title, String message);

    void onData(T data);

    void onFinished();
}
