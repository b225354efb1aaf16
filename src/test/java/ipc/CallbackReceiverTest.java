/*
 * Checks that a CallbackReceiver survives a Parcel round trip: the copy read back through CREATOR
 * forwards sendResult to the original's onResult.
 */
package ipc;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CallbackReceiverTest {

    @Test
    public void receiverReadBackFromParcelSendsResultToOriginalOnResult() {
        final List<String> received = new ArrayList<>();
        // The constructor reads from a Parcel, so one holding only a null binder is written and
        // rewound to position 0 before it is handed over.
        Parcel empty = Parcel.obtain();
        empty.writeStrongBinder(null);
        empty.setDataPosition(0);
        CallbackReceiver original = new CallbackReceiver(empty) {
            @Override
            protected void onResult(int resultCode, Bundle resultData) {
                received.add(resultCode + ":" + resultData.getString("k"));
            }
        };
        empty.recycle();

        Parcel parcel = Parcel.obtain();
        original.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // readBack is read from the parcel, yet the assertions show its sendResult reaches the
        // original's onResult exactly once, with code 7 and the bundle value "v".
        CallbackReceiver readBack = CallbackReceiver.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        Bundle data = new Bundle();
        data.putString("k", "v");
        readBack.sendResult(7, data);

        assertEquals(1, received.size());
        assertEquals("7:v", received.get(0));
    }
}
