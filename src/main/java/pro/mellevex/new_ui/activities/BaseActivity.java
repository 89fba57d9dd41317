package pro.mellevex.new_ui.activities;

import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;

import pro.mellevex.R;
import pro.mellevex.others.utils.DisplayUtils;

/**
 * Base of the app's activities, with helpers for a Toolbar already set as the support action bar.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * On KitKat and later the status bar is translucent and the content starts under it, so the
     * toolbar is moved down by the status bar height. On older versions it keeps its margin.
     */
    protected void setTopMarginToolbar(Toolbar toolbar) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
            params.topMargin = DisplayUtils.getStatusBarHeight(this);
            toolbar.setLayoutParams(params);
        }
    }

    /**
     * Shows the back arrow; tapping it closes this screen.
     */
    protected void addBackToolbar(Toolbar toolbar) {
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * The TextView the toolbar shows its title in. The toolbar creates it when it first gets a
     * non-empty title, which setSupportActionBar gives it from the activity label, so this is
     * null before that.
     */
    protected TextView getActionBarTextView(Toolbar toolbar) {
        TextView titleTextView = null;
        try {
            Field field = Toolbar.class.getDeclaredField("mTitleTextView");
            field.setAccessible(true);
            titleTextView = (TextView) field.get(toolbar);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
        return titleTextView;
    }
}
