package app.session;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class SessionInfoTest {

    @Test
    public void sharedSessionInfoStartsAfreshAfterReset() {
        SessionInfo info = SessionInfo.getInstance();
        assertSame(info, SessionInfo.getInstance());
        info.setExtra("cashier");
        info.reset();
        assertNull(info.getValue());
    }
}
