package web;

/**
 * Takes the back key before the page does.
 */
public interface EventInterceptor {
}
