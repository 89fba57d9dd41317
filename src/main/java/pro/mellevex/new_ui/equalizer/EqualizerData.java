/*
 * Holds one equalizer level, which Gson serializes under the key "level".
 */
package pro.mellevex.new_ui.equalizer;

import com.google.gson.annotations.SerializedName;

public class EqualizerData {
    @SerializedName("level") public short level;

    public EqualizerData(short level) {
        this.level = level;
    }
}
