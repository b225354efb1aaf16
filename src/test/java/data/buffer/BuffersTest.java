/*
 * Checks that RewindableByteBuffer.Factory builds a DataRewinder that hands back the same buffer
 * object with its position reset and its limit kept.
 */
package data.buffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.bumptech.glide.load.data.DataRewinder;

import java.nio.ByteBuffer;

import org.junit.Test;

public class BuffersTest {

    @Test
    public void rewinderFromFactoryRewindsPositionAndKeepsLimit() throws Exception {
        ByteBuffer buffer = ByteBuffer.wrap(new byte[] {7, 8, 9, 10});
        // With limit 3 and two reads, position is 2. After the rewind, position is 0, the limit is
        // still 3, and get returns 7, the first byte.
        buffer.limit(3);
        buffer.get();
        buffer.get();
        RewindableByteBuffer.Factory factory = new RewindableByteBuffer.Factory();
        DataRewinder<ByteBuffer> rewinder = factory.build(buffer);
        ByteBuffer rewound = rewinder.rewindAndGet();
        assertSame(buffer, rewound);
        assertEquals(0, rewound.position());
        assertEquals(3, rewound.limit());
        assertEquals(7, rewound.get());
        assertEquals(ByteBuffer.class, factory.getDataClass());
    }
}
