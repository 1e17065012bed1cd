package androidx.fragment.app;

public class q_2 extends RuntimeException {
    public q_2(String message) {
        super(message);
    }
}
