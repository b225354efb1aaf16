/*
 * Response type for the plugin-list request; isValid returns false and storeResponse stores
 * nothing.
 */
package plugin.manager;

import android.content.Context;

public class NoOpPluginHook implements beans.BeanResponse {

    @Override
    public boolean isValid() {
        return false;
    }
    
    @Override
    public void storeResponse(Context context) {
        // do nothing
    }
}
