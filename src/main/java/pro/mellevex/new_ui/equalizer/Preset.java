/*
 * Stores an equalizer preset as a Realm object: a display name, a short id, a data string and a
 * custom flag, keyed by dbId. The plain getters and setters and the realmGet$/realmSet$ pairs read
 * and write the same fields, so both paths see the same values.
 */
package pro.mellevex.new_ui.equalizer;

import io.realm.PresetRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Preset extends RealmObject implements PresetRealmProxyInterface {

    public String name;
    /**
     * Stays -1 until an id is set.
     */
    public short id=-1;
    public String data;
    /**
     * When true, PresetsAdapter shows a delete button for this preset.
     */
    public boolean custom;
    /**
     * Primary key, so no two stored presets can share a dbId.
     */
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

    public long realmGet$dbId() {
        return dbId;
    }

    public void realmSet$dbId(long value) {
        this.dbId = value;
    }

    public short realmGet$id() {
        return id;
    }

    public void realmSet$id(short value) {
        this.id = value;
    }

    public String realmGet$data() {
        return data;
    }

    public void realmSet$data(String value) {
        this.data = value;
    }

    public String realmGet$name() {
        return name;
    }

    public void realmSet$name(String value) {
        this.name = value;
    }

    public boolean realmGet$custom() {
        return custom;
    }

    public void realmSet$custom(boolean value) {
        this.custom = value;
    }
}
