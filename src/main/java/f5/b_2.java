package f5;

/**
 * Execution hook. The default changes nothing.
 */
public class b_2 {
}
