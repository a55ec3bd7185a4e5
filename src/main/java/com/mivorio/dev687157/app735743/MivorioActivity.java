/*
 * Subclasses call initActivity or initContent from onCreate. That applies the theme, records a
 * failed licence check in LicenseChecker, builds the layout, and then sets the action-bar title.
 * It shows Up when ActivityLookup.findActivityIndex gives a position above zero. The options menu
 * inflates about_menu with white icons and passes item clicks to ActivityLookup before the
 * framework default.
 */
package com.mivorio.dev687157.app735743;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Base of the app's screens: theme, layout, action-bar title and Up, the About item and the
 * licence check. Methods with two names are one thing; each default calls the other name.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    protected boolean isBannerEnabled() {
        return isAdEnabled();
    }

    protected boolean isAdEnabled() {
        return true;
    }

    public abstract String[] getActivityClasses();

    protected abstract String getScreenName();

    protected String getActivityTitle() {
        return getActionBarTitle();
    }

    protected String getActionBarTitle() {
        return getTitle().toString();
    }

    protected boolean isLicensed() {
        // The default licence type is none, which AdHelper accepts, so a screen fails the check
        // only when it overrides this.
        return new AdHelper().check(this, "none");
    }

    protected void initLayout() {
        setContentLayout();
    }

    /**
     * Empty by default: a screen that overrides neither initLayout nor this sets no content view.
     */
    protected void setContentLayout() {
    }

    protected boolean isCaptionsToggleAllowed() {
        return false;
    }

    public int getThemeResId() {
        return AppConfig.getThemeId(this);
    }

    protected final void initActivity() {
        // The theme is set first because it must be in place before the content view is inflated.
        setTheme(getThemeResId());
        // A failure sets the flag, but a later success never clears it, so one failing screen
        // restricts every screen created afterwards.
        if (!isLicensed()) {
            LicenseChecker.setRestricted(true);
        }
        initLayout();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getActivityTitle());
            actionBar.setDisplayHomeAsUpEnabled(ActivityLookup.findActivityIndex(this) > 0);
        }
    }

    protected final void initContent() {
        initActivity();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.about_menu, menu);
        // Runs after the inflate, so the about item is tinted along with anything the menu already
        // held.
        for (int i = 0; i < menu.size(); i++) {
            MenuIconTinter.tintMenuItemIcon(menu.getItem(i), Color.WHITE);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // ActivityLookup gets the first claim; only an item it leaves unhandled reaches the
        // framework default.
        return ActivityLookup.handleOptionsItem(this, item) || super.onOptionsItemSelected(item);
    }

    /**
     * Licence and ad settings by type name. "none" needs no licence and shows no ads; no licence
     * service exists here, so any other licence type is refused.
     */
    public static class AdHelper {

        public boolean check(Context context, String licenceType) {
            // A null type is refused as well, since equals is called on the literal.
            return "none".equals(licenceType);
        }

        public boolean isEnabled(Context context, String adNetwork) {
            // A null network name counts as enabled, since only the exact string none turns ads
            // off.
            return !"none".equals(adNetwork);
        }
    }
}
