package s1;

/**
 * The manager's callback into a bar: a() dismisses it.
 */
public interface i_2 {
    void a();
}
