package pro.mellevex.new_ui.menu;

import android.support.annotation.DrawableRes;

/**
 * One entry of the drawer menu. The id tells the entries apart (0 play now, 1 settings, 2 sleep
 * timer); icon is a drawable resource id.
 */
public class MenuEntity {

    private int id;
    private String title;
    private int icon;

    public MenuEntity(int id, String title, @DrawableRes int icon) {
        this.id = id;
        this.title = title;
        this.icon = icon;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    @DrawableRes
    public int getIcon() {
        return icon;
    }
}
