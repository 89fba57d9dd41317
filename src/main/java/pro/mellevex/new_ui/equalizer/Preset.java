package pro.mellevex.new_ui.equalizer;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Equalizer preset stored in Realm, keyed by dbId rather than id.
 */
public class Preset extends RealmObject {

    public String name;
    /**
     * Stays -1 until set. It is separate from the primary key dbId.
     */
    public short id=-1;
    public String data;
    /**
     * Only custom presets get a delete button in PresetsAdapter.
     */
    public boolean custom;
    @PrimaryKey
    public long dbId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public short getId() {
        return id;
    }

    public void setId(short id) {
        this.id = id;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public boolean isCustom() {
        return custom;
    }

    public void setCustom(boolean custom) {
        this.custom = custom;
    }

    public long getDbId() {
        return dbId;
    }

    public void setDbId(long dbId) {
        this.dbId = dbId;
    }

}
