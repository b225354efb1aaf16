package image;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.Preconditions;

/**
 * A keyed option with a default value and an updater that feeds
 * option values into a message digest.
 *
 * @param <T> The type of the option's value.
 */
public final class Option<T> {
  private final T defaultValue;
  private final String key;
  private final Updater<T> updater;
  /**
   * Cached lazily; two threads may both compute the bytes, but they get equal arrays.
   */
  private volatile byte[] keyBytes;
  
  private static final Updater<Object> DEFAULT_UPDATER = new Updater<Object>() {
    @Override
    public void update(byte[] keyBytes, Object value, MessageDigest messageDigest) {
      // Do nothing.
    }
  };
  
  /**
   * Feeds a value of an {@link Option} into a message digest.
   *
   * @param <T> The type of Object this Option modifies.
   */
  public interface Updater<T> {
    /**
     * @param keyBytes      The bytes of the option's key.
     * @param value         The value to add to the digest.
     * @param messageDigest The message digest to update.
     */
    void update(byte[] keyBytes, T value,
        MessageDigest messageDigest);
  }
  private Option(String key, T defaultValue, Updater<T> updater) {
    this.key = Preconditions.checkNotEmpty(key);
    this.defaultValue = defaultValue;
    this.updater = Preconditions.checkNotNull(updater);
  }
  
  public static <T> Option<T> create(String key, T defaultValue, Updater<T> updater) {
    return new Option<>(key, defaultValue, updater);
  }
  
  private static <T> Updater<T> emptyUpdater() {
    // The cast cannot fail at use, because the shared updater ignores all its arguments.
    return (Updater<T>) DEFAULT_UPDATER;
  }
  
  private byte[] getKeyBytes() {
    if (keyBytes == null) {
      keyBytes = key.getBytes(Key.CHARSET);
    }
    return keyBytes;
  }
  
  /**
   * Creates an {@link Option} with no default value and an updater that does nothing.
   */
  public static <T> Option<T> memory(String key) {
    // The default value is null, so Options.get returns null unless a value was set.
    return new Option<>(key, null /*defaultValue*/,
        Option.<T>emptyUpdater());
  }
  
  /**
   * Creates an {@link Option} with the given default value and an updater that does nothing.
   */
  public static <T> Option<T> memory(String key, T defaultValue) {
    return new Option<>(key, defaultValue, Option.<T>emptyUpdater());
  }
  
  public T getDefaultValue() {
    return defaultValue;
  }
  
  @Override
  public boolean equals(Object o) {
    // Equality and hash use only the key, so options with the same key but different defaults or
    // updaters are equal and share one slot in Options.
    if (o instanceof Option) {
      Option<?> other = (Option<?>) o;
      return key.equals(other.key);
    }
    return false;
  }
  
  public void updateDigest(T value, MessageDigest messageDigest) {
    // The key bytes are passed along, so an updater can tie the value to its key in the digest.
    updater.update(getKeyBytes(), value, messageDigest);
  }
  
  @Override
  public int hashCode() {
    return key.hashCode();
  }
  
  @Override
  public String toString() {
    return "Option{"
        + "key='" + key + '\''
        + '}';
  }
}
