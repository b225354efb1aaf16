package z4;

/**
 * Action0: a callback taking no argument.
 */
public interface a_2 {
    void call();
}
