/*
 * Lets a conversion step be passed around as a value and applied with call.
 */
package function;

/**
 * Func1: turns one value into a result.
 */
public interface ResultConverter<T, R> {
    R call(T t);
}
