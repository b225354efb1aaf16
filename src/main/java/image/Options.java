/*
 * Holds option values keyed by Option, whose equality is its key string. As a Key, it feeds each
 * stored value through its option's updater into a digest. Reads fall back to the option's default
 * when no value is set.
 */
package image;

import java.security.MessageDigest;

import android.support.v4.util.ArrayMap;
import android.support.v4.util.SimpleArrayMap;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.CachedHashCodeArrayMap;

/**
 * A set of option values; each value is fed into a digest through its option's updater.
 */
public final class Options implements Key {
  /**
   * This map caches its hash code; two Options are equal when their maps hold equal entries.
   */
  private final ArrayMap<Option<?>, Object> values = new CachedHashCodeArrayMap<>();
  
  private static <T> void updateOption(Option<T> option, Object value, MessageDigest messageDigest) {
    option.updateDigest((T) value, messageDigest);
  }
  
  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest) {
    // Entries are fed in the map's index order; an option whose updater does nothing leaves the
    // digest unchanged.
    for (int i = 0; i < values.size(); i++) {
      updateOption(values.keyAt(i), values.valueAt(i), messageDigest);
    }
  }
  
  public <T> T get(Option<T> option) {
    // containsKey is used rather than a null check, so an explicitly stored null is returned as
    // null instead of the default.
    return (values.containsKey(option))
        ? (T) values.get(option) : option.getDefaultValue();
  }
  
  public void putAll(Options options) {
    // Entries from the other set replace any entries here that have an equal key.
    values.putAll((SimpleArrayMap<Option<?>, Object>) options.values);
  }
  
  public <T> Options set(Option<T> option, T value) {
    // Setting an option again replaces its value; returning this lets calls be chained.
    values.put(option, value);
    return this;
  }
  
  @Override
  public boolean equals(Object o) {
    if (o instanceof Options) {
      Options other = (Options) o;
      return values.equals(other.values);
    }
    return false;
  }
  
  @Override
  public int hashCode() {
    return values.hashCode();
  }
  
  @Override
  public String toString() {
    return "Options{"
        + "values=" + values
        + '}';
  }
}
