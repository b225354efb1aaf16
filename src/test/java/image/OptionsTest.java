/*
 * Checks Options as a map from Option keys to values. get falls back to the option's default until
 * a value is set, and an explicit null then overrides that default. putAll copies the entries.
 * updateDiskCacheKey feeds only options that have an updater into the digest.
 */
package image;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.junit.Test;

public class OptionsTest {

    @Test
    public void getFallsBackToDefaultUntilSetAndPutAllCopies() {
        Option<Integer> size = Option.memory("size", 3);
        Options options = new Options();
        assertEquals(Integer.valueOf(3), options.get(size));
        options.set(size, 5);
        assertEquals(Integer.valueOf(5), options.get(size));
        // A second Option built with the same key "size" addresses the same entry, so this null
        // hides the default 3 of the first.
        options.set(Option.<Integer>memory("size"), null);
        assertNull(options.get(size));
        Options copy = new Options();
        copy.putAll(options);
        assertEquals(options, copy);
    }

    @Test
    public void cacheKeyFeedsKeyAndValueThroughUpdater() throws Exception {
        Option<String> name = Option.create("name", null, (keyBytes, value, digest) -> {
            digest.update(keyBytes);
            digest.update(value.getBytes(StandardCharsets.UTF_8));
        });
        MessageDigest actual = MessageDigest.getInstance("SHA-256");
        // The memory option has no updater, so the digest must match one fed only "name" and then
        // "x", in that order.
        new Options().set(name, "x").set(Option.memory("memory", 1), 2).updateDiskCacheKey(actual);
        MessageDigest expected = MessageDigest.getInstance("SHA-256");
        expected.update("name".getBytes(StandardCharsets.UTF_8));
        expected.update("x".getBytes(StandardCharsets.UTF_8));
        assertArrayEquals(expected.digest(), actual.digest());
    }
}
