/*
 * Empty abstract base for implementations of RequestInterceptor2.
 */
package unnamed;

public abstract class BaseRequestInterceptor implements RequestInterceptor2 {
}
