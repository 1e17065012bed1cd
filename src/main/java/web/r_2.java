package web;

public final class r_2 {
    public final Object b;

    public r_2(Object b) {
        this.b = b;
    }
}
