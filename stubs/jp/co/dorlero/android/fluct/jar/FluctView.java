// Stand-in for the fluct ad SDK's banner view: an empty view that loads no ad. Only the members
// that the plug-in calls.
package jp.co.dorlero.android.fluct.jar;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class FluctView extends View {
    private final String mediaId;

    public FluctView(Context context, String mediaId) {
        super(context);
        this.mediaId = mediaId;
    }

    public void destroy() {
        Log.i("FluctView", "destroy " + mediaId);
    }
}
