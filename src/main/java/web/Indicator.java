package web;

/**
 * A load progress indicator.
 */
public interface Indicator {
}
