/*
 * Immutable wrapper around one untyped view; users cast it to what they stored.
 */
package web;

public final class ViewHolder {
    public final Object view;

    public ViewHolder(Object view) {
        this.view = view;
    }
}
