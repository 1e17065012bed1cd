package web;

/**
 * A load progress indicator.
 */
public interface o_2 {
}
