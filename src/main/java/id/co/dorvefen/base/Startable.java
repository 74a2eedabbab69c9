/*
 * Contract for an object that can be told to start.
 */
package id.co.dorvefen.base;

public interface Startable {
    void start();
}
