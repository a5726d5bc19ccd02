/*
 * Loads display preferences once into a process-wide Settings object and turns stored values into
 * page-layout and sort strategy objects. load reads each key from the default SharedPreferences,
 * using resource strings as keys and fixed or resource defaults, then caches the result.
 * createLayoutStrategy maps a mode number to a page view, and createSortStrategy maps the stored
 * sort order string to a ThemeColors sort object.
 */
package app.media;

import pages.ColumnPageView;
import pages.CompactPageView;
import pages.GridPageView;
import pages.ListPageView;
import pages.StylePageView;

import sorting.CustomSortOrder;
import sorting.DefaultSortOrder;

import app.ui.util.ThemeColors;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.preference.PreferenceManager;

public final class Settings {
    public static Settings instance;
    public String sortOrder;
    public boolean showThumbnails;
    public int columnCount;
    public int thumbnailSize;
    public int spanCount;
    public int viewMode;
    public boolean showHidden;
    public boolean hiddenFolders;
    public boolean showFileSize;
    public boolean showDates;
    public boolean sortDescending;
    public boolean showFolderCounts;
    public boolean confirmDelete;
    public Uri cameraFolderUri;


    /**
     * Returns the cached instance whenever one exists and ignores ctx, so preference changes made
     * after the first call are not seen while instance stays set.
     */
    public static Settings load(Context ctx) {
        if (instance != null) {
            return instance;
        }
        Settings s = new Settings();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);

        s.sortOrder = prefs.getString(ctx.getString(2131952137),
                ctx.getString(2131951619));
        s.showThumbnails = prefs.getBoolean(ctx.getString(2131952130), false);
        // The default comes from the same resource integer that createLayoutStrategy tests first.
        s.columnCount = prefs.getInt(ctx.getString(2131952135),
                ctx.getResources().getInteger(2131427336));
        s.thumbnailSize = prefs.getInt(ctx.getString(2131952127), 4);
        s.spanCount = prefs.getInt(ctx.getString(2131952134), 2);
        s.viewMode = prefs.getInt(ctx.getString(2131952133), 1);
        s.showHidden = prefs.getBoolean(ctx.getString(2131952132), true);
        s.hiddenFolders = prefs.getBoolean("HIDDEN_FOLDERS", false);
        s.showFileSize = prefs.getBoolean(ctx.getString(2131952124), true);
        s.showDates = prefs.getBoolean(ctx.getString(2131952126), false);
        String cam = prefs.getString(ctx.getString(2131952131), "");
        s.cameraFolderUri = Uri.parse(cam);
        s.sortDescending = prefs.getBoolean(ctx.getString(2131952138), true);
        s.showFolderCounts = prefs.getBoolean(ctx.getString(2131952125), true);
        s.confirmDelete = prefs.getBoolean(ctx.getString(2131952129), false);
        instance = s;
        return s;
    }

    public static StylePageView createLayoutStrategy(Context ctx, int mode) {
        StylePageView strategy;
        // Branches are tried in order, so if two resource integers were equal the earlier one
        // would win. A mode that matches none returns null, which callers must handle.
        if (mode == ctx.getResources().getInteger(2131427336)) {
            strategy = new ListPageView(1);
        } else if (mode == ctx.getResources().getInteger(2131427331)) {
            strategy = new ListPageView(0);
        } else if (mode == ctx.getResources().getInteger(2131427329)) {
            strategy = new GridPageView();
        } else if (mode == ctx.getResources().getInteger(2131427334)) {
            strategy = new ColumnPageView();
        } else if (mode != ctx.getResources().getInteger(2131427332)) {
            return null;
        } else {
            strategy = new CompactPageView();
        }
        return strategy;
    }

    public ThemeColors createSortStrategy(Context ctx) {
        String s = this.sortOrder;
        Resources resources = ctx.getResources();
        // Needs sortOrder to be set, as load does. A string that matches neither resource value
        // falls back to DefaultSortOrder(0).
        if (s.equals(resources.getString(2131951621))) {
            return new DefaultSortOrder(1);
        }
        if (s.equals(resources.getString(2131951617))) {
            return new CustomSortOrder(0);
        }
        return new DefaultSortOrder(0);
    }

    /** The theme createSortStrategy picks, as dialogs ask it for their colours. */
    public DefaultSortOrder getAppearance(Context ctx) {
        return (DefaultSortOrder) createSortStrategy(ctx);
    }
}
