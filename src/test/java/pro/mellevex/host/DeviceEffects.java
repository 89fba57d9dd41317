/*
 * Fake device audio effects for Robolectric tests, with an equalizer holding per-band levels and
 * presets and a bass boost and virtualizer each holding one strength. Every shadow decodes the
 * framework's parameter byte arrays: an int parameter id at offset 0 and, where needed, a band or
 * preset index at offset 4. Results are written into the value array, and the byte count written
 * is returned. An effect joins LIVE when it is first queried and leaves it when released, so tests
 * can see which effects are still open.
 */
package pro.mellevex.host;

import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioEffect;
import org.robolectric.shadows.ShadowEqualizer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the device's audio effects under Robolectric, whose own have no band levels nor
 * presets: an equalizer, a bass boost and a virtualizer, registered for every run in
 * robolectric.properties.
 */
public final class DeviceEffects {
    /** The effects in use, oldest first; a released one leaves the list. */
    public static final List<AudioEffect> LIVE = new ArrayList<>();
    /**
     * Indexed by preset number, in step with the rows of LEVELS.
     */
    static final String[] NAMES = {"Normal", "Rock", "Vocal"};
    /**
     * One row per preset with one level per band, in the equalizer's millibel units. Normal is
     * flat.
     */
    static final short[][] LEVELS = {{0, 0, 0, 0, 0}, {500, 300, -200, 300, 500}, {-300, 0, 400, 0, -300}};

    /**
     * Wraps the array without copying, so writes through the buffer land in the array the
     * framework reads back.
     */
    static ByteBuffer buf(byte[] b) {
        return ByteBuffer.wrap(b).order(ByteOrder.nativeOrder());
    }

    /** Stands in for the device's equalizer (Robolectric's shadow has no band levels nor presets): 5 bands, -15..15 dB, 3 presets. */
    @Implements(Equalizer.class)
    public static class Eq extends ShadowEqualizer {
        @RealObject Equalizer real;
        /**
         * Starts at preset 0 with all levels 0, the same as the Normal row.
         */
        short preset;
        short[] levels = new short[5];

        @Implementation
        protected int native_setParameter(int psize, byte[] param, int vsize, byte[] value) {
            // The param packs the id at offset 0 and a band index at offset 4; value holds the new
            // short at offset 0.
            ByteBuffer p = buf(param), v = buf(value);
            if (p.getInt(0) == Equalizer.PARAM_BAND_LEVEL) levels[p.getInt(4)] = v.getShort(0);
            // Cloned so that later band-level writes leave the LEVELS table unchanged; a preset
            // outside 0..2 throws ArrayIndexOutOfBoundsException.
            if (p.getInt(0) == Equalizer.PARAM_CURRENT_PRESET) levels = LEVELS[preset = v.getShort(0)].clone();
            // Layout: short preset, short band count (skipped), then five shorts, so band i sits
            // at byte 4 + 2i.
            if (p.getInt(0) == 9) { // properties: preset, band count, levels
                preset = v.getShort(0);
                for (int i = 0; i < 5; i++) levels[i] = v.getShort(4 + 2 * i);
            }
            return 0;
        }

        @Implementation
        protected int native_getParameter(int psize, byte[] param, int vsize, byte[] value) {
            // Effects enter LIVE on their first get, and the contains check keeps each object
            // listed once.
            if (!LIVE.contains(real)) LIVE.add(real);
            ByteBuffer p = buf(param), v = buf(value);
            switch (p.getInt(0)) {
                case Equalizer.PARAM_NUM_BANDS: v.putShort((short) 5); return 2;
                case Equalizer.PARAM_LEVEL_RANGE: v.putShort((short) -1500).putShort((short) 1500); return 4;
                case Equalizer.PARAM_BAND_LEVEL: v.putShort(levels[p.getInt(4)]); return 2;
                // Quadruples per band, in milliHertz: band 0 is 60 Hz, band 2 is 60000 << 4 =
                // 960000 (960 Hz), and band 4 is 15.36 kHz.
                case Equalizer.PARAM_CENTER_FREQ: v.putInt(60000 << (2 * p.getInt(4))); return 4;
                case Equalizer.PARAM_CURRENT_PRESET: v.putShort(preset); return 2;
                case Equalizer.PARAM_GET_NUM_OF_PRESETS: v.putShort((short) 3); return 2;
                // The name is followed by a zero terminator; the whole buffer size is reported as
                // written.
                case Equalizer.PARAM_GET_PRESET_NAME: v.put(NAMES[p.getInt(4)].getBytes()).put((byte) 0); return vsize;
                // Any other id gets the properties layout: 2 + 2 + 5 × 2 = 14 bytes.
                default: v.putShort(preset).putShort((short) 5); // properties
                    for (short l : levels) v.putShort(l);
                    return 14;
            }
        }

        @Implementation
        protected void native_release() {
            LIVE.remove(real);
        }
    }

    /** Bass boost and virtualizer engines: strength 0..1000. */
    public static class Strength extends ShadowAudioEffect {
        @RealObject AudioEffect real;
        short strength;

        @Implementation
        protected int native_setParameter(int psize, byte[] param, int vsize, byte[] value) {
            // Any parameter id sets the strength from the value's first short.
            strength = buf(value).getShort(0);
            return 0;
        }

        @Implementation
        protected int native_getParameter(int psize, byte[] param, int vsize, byte[] value) {
            if (!LIVE.contains(real)) LIVE.add(real);
            // Every id other than 0 returns the current strength.
            if (buf(param).getInt(0) == 0) { // strength supported
                buf(value).putInt(1);
                return 4;
            }
            buf(value).putShort(strength);
            return 2;
        }

        @Implementation
        protected void native_release() {
            LIVE.remove(real);
        }
    }

    /**
     * Inherits the strength behaviour; the annotation binds it to BassBoost alone.
     */
    @Implements(BassBoost.class)
    public static class Bass extends Strength {
    }

    @Implements(Virtualizer.class)
    public static class Virt extends Strength {
    }

    private DeviceEffects() {
    }
}
