/*
 * Declares turning a throwable into crash text and sending that text.
 */
package app.bluetooth;

public interface CrashReporter {

    void report(Throwable throwable);

    void upload(String crashLog);
}
