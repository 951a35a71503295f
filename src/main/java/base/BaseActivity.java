/*
 * Gives pager code one method that returns the support fragment manager, shared by every activity
 * extending this class.
 */
package base;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

/** The app's activities: an AppCompatActivity with the support fragment manager for pagers. */
public class BaseActivity extends AppCompatActivity {

    public FragmentManager getPagerFragmentManager() {
        return getSupportFragmentManager();
    }
}
