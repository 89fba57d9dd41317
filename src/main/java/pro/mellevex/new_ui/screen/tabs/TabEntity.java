package pro.mellevex.new_ui.screen.tabs;

/**
 * One page of the main tab pager: the title shown on its tab and the type that picks its page
 * (0 current, 1 playlists, 2 artists, 3 albums, 5 genre). The second constructor argument is not
 * kept; every caller passes null.
 */
public class TabEntity {

    private String title;
    private int type;

    public TabEntity(String title, Object unused, int type) {
        this.title = title;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }
}
