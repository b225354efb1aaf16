/*
 * Carries a channel name and id from a response; it is always valid and storing it does nothing.
 */
package app.pay;

import android.content.Context;

import beans.BeanResponse;

public class ChannelInfo implements BeanResponse {

    public String channelName;
    public String channelId;

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public void storeResponse(Context context) {
    }
}
