package web;

/**
 * Shows a page's full-screen video.
 */
public interface Video {
}
