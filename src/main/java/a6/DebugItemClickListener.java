package a6;

import android.app.Activity;

import com.jalrenia.hotspot.helper.PreferenceHelper;

import java.io.File;
import java.io.IOException;

import p9.DebugMenuAdapter;
import p9.DebugMenuItem;

/** Stores a debug toggle: 1 = force logout (a preference), 2 = mock notifications (a marker file). */
public class DebugItemClickListener implements DebugMenuAdapter.OnItemToggledListener {
    private final Activity activity;

    /** kind is the caller's number for this listener (the debug menu passes 28); it selects nothing. */
    public DebugItemClickListener(Activity activity, int kind) {
        this.activity = activity;
    }

    @Override
    public void onItemToggled(DebugMenuItem item) {
        if (item.id == 1) {
            PreferenceHelper.setDebugForceLogout(activity, item.checked);
        } else if (item.id == 2) {
            File mock = new File(activity.getFilesDir(), "bc_notification_mock");
            try {
                if (!item.checked) {
                    mock.delete();
                } else {
                    mock.createNewFile();
                }
            } catch (IOException e) {
                item.checked = false;
            }
        }
    }
}
