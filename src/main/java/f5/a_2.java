package f5;

/**
 * Error handler: receives errors that have no subscriber to go to. The default ignores them.
 */
public class a_2 {

    public void a(Throwable e) {
    }
}
