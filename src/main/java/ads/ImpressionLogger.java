/*
 * Receives each IronSource impression-data callback and writes its string form to the error log,
 * skipping null data.
 */
package ads;

import android.util.Log;

import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;

public class ImpressionLogger implements ImpressionDataListener {
    @Override
    public void onImpressionSuccess(ImpressionData impressionData) {
        if (impressionData != null) {
            Log.e("IronSourceManager", "impressionData = " + impressionData);
        }
    }
}
