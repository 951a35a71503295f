package ads;

import android.view.View;

import talnelio.CalendarNotes.CalendarNotes_Activity;

public final class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    @Override
    public final void onSystemUiVisibilityChange(int visibility) {
        // Only the static settings are read. A visibility change has no other effect.
        AppConfigManager appSettings = CalendarNotes_Activity.appSettings;
    }
}
