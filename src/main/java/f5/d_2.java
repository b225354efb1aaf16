package f5;

/**
 * Plugin registry: b() is the one instance, a() its error handler, c() its execution hook.
 */
public final class d_2 {

    private static final d_2 INSTANCE = new d_2();

    private final a_2 errorHandler = new a_2();
    private final b_2 executionHook = new b_2();

    public static d_2 b() {
        return INSTANCE;
    }

    public a_2 a() {
        return errorHandler;
    }

    public b_2 c() {
        return executionHook;
    }
}
