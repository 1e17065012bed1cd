package web;

/**
 * Takes the back key before the page does.
 */
public interface h0_2 {
}
