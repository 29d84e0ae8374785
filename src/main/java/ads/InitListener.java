/*
 * Receives the result of LevelPlay.init. A failure is logged with the SDK's error message, and
 * success takes no action, so nothing here waits for initialization before ads are created or
 * loaded.
 */
package ads;

import android.app.Activity;
import android.util.Log;

import com.unity3d.mediation.LevelPlayConfiguration;
import com.unity3d.mediation.LevelPlayInitError;
import com.unity3d.mediation.LevelPlayInitListener;

public class InitListener implements LevelPlayInitListener {

    private final String tag = InitListener.class.getSimpleName();
    private final Activity activity;
    public InitListener(Activity activity){
        this.activity = activity;
    }
    @Override
    public void onInitFailed(LevelPlayInitError error) {
        Log.e("IronsourceManager","onInitFailed: " + error.getErrorMessage());
    }

    @Override
    public void onInitSuccess(LevelPlayConfiguration configuration) {
    }

}
