/*
 * Tests the equalizer settings screen and how the playback service applies stored effects. Helpers
 * open the screen, reach band bars through the equalizer box, open and lay out the presets dialog,
 * save a preset through its name dialog, and delete one after confirming. Effect objects are read
 * from DeviceEffects.LIVE, scanning from its end for the final instance of a type. Band bars carry
 * an offset of 1500, so a level L shows as progress 1500 + L (600 is 2100). settle lets the
 * screen's debounced save reach AudioSettings before a setting is read back or the screen is
 * reopened.
 */
package pro.mellevex;

import android.content.DialogInterface;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import io.realm.Realm;
import pro.mellevex.host.Host;
import pro.mellevex.new_ui.equalizer.EqualizerSettingsActivity;
import pro.mellevex.new_ui.equalizer.Preset;
import pro.mellevex.settings.AudioSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pro.mellevex.host.DeviceEffects.LIVE;

/** The equalizer screen and the effects the play service applies. */
@RunWith(RobolectricTestRunner.class)
public class EqualizerTest {
    EqualizerSettingsActivity activity;

    @Before
    public void setUp() {
        Host.fresh();
    }

    static <T> T last(Class<T> type) {
        // Scans LIVE from its end and returns the final entry of the type, or null when there is
        // none. Tests that reopen the screen or play a song read the effect found last.
        for (int i = LIVE.size() - 1; i >= 0; i--) if (type.isInstance(LIVE.get(i))) return type.cast(LIVE.get(i));
        return null;
    }

    EqualizerSettingsActivity open() {
        // Each call builds another activity and replaces the field, so every helper acts on the
        // newest screen; earlier screens are not destroyed.
        activity = Robolectric.buildActivity(EqualizerSettingsActivity.class).setup().get();
        return activity;
    }

    SeekBar band(int i) {
        // Child i of the equalizer box is band i's row; its seek bar holds the band level plus
        // 1500.
        return ((ViewGroup) activity.findViewById(R.id.equalizer_box)).getChildAt(i).findViewById(R.id.seek_bar);
    }

    String title() {
        return ((TextView) activity.findViewById(R.id.selected_preset)).getText().toString();
    }

    /** Lets the screen's 500 ms save debounce pass. */
    static void settle() {
        // Idling 600 ms runs past the 500 ms debounce, so the pending save runs within this one
        // call.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
    }

    /** A user's drag (the screen ignores other changes of these bars). */
    void drag(int id, int progress) {
        SeekBar bar = activity.findViewById(id);
        bar.setProgress(progress);
        // setProgress alone reports fromUser as false, so the listener is called again by hand
        // with fromUser true.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, progress, true);
    }

    /** Opens the presets list and lays its rows out. */
    RecyclerView presets() {
        activity.findViewById(R.id.selected_preset).performClick();
        ShadowLooper.idleMainLooper();
        // The presets dialog is the fragment under the empty tag, and its list lives in the
        // dialog's window.
        DialogFragment list = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("");
        RecyclerView rv = list.getDialog().findViewById(R.id.recycler_view);
        rv.measure(0, 0);
        // Measuring and laying the list out at 1000 by 2000 creates the row view holders that
        // findViewHolderForAdapterPosition needs.
        rv.layout(0, 0, 1000, 2000);
        return rv;
    }

    void pickPreset(int row) {
        presets().findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.root).performClick();
        ShadowLooper.idleMainLooper();
    }

    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        // The ViewGroup test sits in the loop condition, so a plain view skips the loop and null
        // is returned.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), type);
            if (t != null) return t;
        }
        return null;
    }

    @Test
    public void equalizerOnOff() {
        open().findViewById(R.id.switch_equalizer).performClick();
        // Each open() makes a new screen whose switch is clicked once. The setting is read back
        // without settle, so it is stored right away.
        assertTrue(last(Equalizer.class).getEnabled());
        assertTrue(AudioSettings.load().isEqualizerIsEnabled());
        open().findViewById(R.id.switch_equalizer).performClick();
        assertFalse(last(Equalizer.class).getEnabled());
        assertFalse(AudioSettings.load().isEqualizerIsEnabled());
    }

    @Test
    public void screenReleasesItsEffects() {
        ActivityController<EqualizerSettingsActivity> c = Robolectric.buildActivity(EqualizerSettingsActivity.class).setup();
        // While the screen is up, three effects are live; destroying it must release all of them
        // from LIVE.
        assertEquals(3, LIVE.size());
        c.pause().stop().destroy();
        assertTrue(LIVE.isEmpty());
    }

    @Test
    public void bandLevels() {
        open();
        // A band bar set directly, without the drag helper, still applies its level (2100 − 1500 =
        // 600) and turns the title to Custom.
        band(2).setProgress(1500 + 600);
        assertEquals(600, last(Equalizer.class).getBandLevel((short) 2));
        assertEquals("Custom", title());
        assertTrue(activity.findViewById(R.id.save_preset).isEnabled());
        assertTrue(activity.findViewById(R.id.cancel_preset).isEnabled());
        settle();
        // After settle, a new screen restores the unsaved curve: band 2 shows 2100 and the new
        // equalizer has level 600.
        open(); // the curve is kept for the next visit
        assertEquals(1500 + 600, band(2).getProgress());
        assertEquals(600, last(Equalizer.class).getBandLevel((short) 2));
    }

    @Test
    public void choosePreset() {
        open();
        assertEquals("Normal", title());
        // Presets row 1 is Rock, which selects device preset 1; that preset's band 1 level is 300,
        // shown as 1800.
        pickPreset(1);
        assertEquals("Rock", title());
        assertEquals(1, last(Equalizer.class).getCurrentPreset());
        assertEquals(1500 + 300, band(1).getProgress());
        settle();
        open();
        assertEquals("Rock", title());
    }

    /** Saves the bands as a preset through Save and its name dialog. */
    void save(String name) {
        activity.findViewById(R.id.save_preset).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), EditText.class).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void saveBandsAsPreset() {
        open();
        band(0).setProgress(1500 - 700);
        // The name is typed with surrounding spaces and is looked up below trimmed, as Mine.
        save(" Mine ");
        Preset p = Realm.getDefaultInstance().where(Preset.class).equalTo("name", "Mine").findFirst();
        assertTrue(p.isCustom());
        // Preset data is a JSON array with one level object per band, band 0 first at −700.
        assertTrue(p.getData().startsWith("[{\"level\":-700}"));
        assertEquals("Mine", title());
        // After saving, the bands match the saved preset, so Save is disabled.
        assertFalse(activity.findViewById(R.id.save_preset).isEnabled());
        settle();
        AudioSettings s = AudioSettings.load();
        assertTrue(s.isEqualizerIsCustom());
        assertEquals(p.getDbId(), s.getEqualizerID());
        // Saving as a preset leaves no unsaved curve stored, and the custom preset's dbId becomes
        // the stored equalizer ID.
        assertNull(s.getTempEqualizer());
    }

    /** Deletes the preset on the list's row, confirming. */
    void delete(int row) {
        presets().findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.close).performClick();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void deleteCustomPreset() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        Preset p = realm.createObject(Preset.class);
        p.setDbId(1);
        p.setCustom(true);
        p.setName("Mine");
        // A custom preset with dbId 1 and every band at 100 is stored before opening. delete(3)
        // finds it at row 3, after the device presets.
        p.setData(curve(100));
        realm.commitTransaction();
        open();
        // Row 0 is a device preset, so its delete button is hidden.
        assertEquals(View.INVISIBLE, presets().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.close).getVisibility());
        delete(3);
        assertEquals(0, realm.where(Preset.class).count());
        // After deleting, the open list holds only the three device presets.
        assertEquals(3, presets().getAdapter().getItemCount()); // no longer offered on this visit
    }

    @Test
    public void presetIdsAndThePresetInUseAfterDeletion() {
        open();
        band(0).setProgress(1500 - 700);
        save("Warm");
        band(0).setProgress(1500 - 600);
        // Warm and Thin are saved at rows 3 and 4. Deleting Warm leaves Thin at 3, so Punch is
        // saved at row 4.
        save("Thin");
        delete(3); // Warm
        band(0).setProgress(1500 - 500);
        save("Punch");
        Realm realm = Realm.getDefaultInstance();
        assertEquals(2, realm.where(Preset.class).count());
        // Thin still holds its own −600 curve after Warm was deleted and Punch saved.
        assertTrue(realm.where(Preset.class).equalTo("name", "Thin").findFirst().getData().startsWith("[{\"level\":-600}"));
        // deleting the preset in use puts the device's first one in its place
        delete(4); // Punch
        // After the preset in use is deleted, Normal, the device preset at index 0, becomes the
        // one in use.
        assertEquals("Normal", title());
        settle();
        assertFalse(AudioSettings.load().isEqualizerIsCustom());
        assertEquals(0, AudioSettings.load().getEqualizerID());
    }

    @Test
    public void resetToSelectedPreset() {
        open();
        pickPreset(1);
        // Band 1 at progress 0 is level −1500, off the Rock curve, so the title turns Custom.
        // Cancel then restores Rock's 300 and disables itself.
        band(1).setProgress(0);
        assertEquals("Custom", title());
        activity.findViewById(R.id.cancel_preset).performClick();
        assertEquals("Rock", title());
        assertEquals(300, last(Equalizer.class).getBandLevel((short) 1));
        assertEquals(1500 + 300, band(1).getProgress());
        assertFalse(activity.findViewById(R.id.cancel_preset).isEnabled());
        settle();
        assertNull(AudioSettings.load().getTempEqualizer());
    }

    @Test
    public void bassBoost() {
        open();
        drag(R.id.sb_bass_boost, 700);
        // The bass boost's rounded strength equals the dragged progress of 700.
        assertEquals(700, last(BassBoost.class).getRoundedStrength());
        settle();
        assertEquals(700, ((SeekBar) open().findViewById(R.id.sb_bass_boost)).getProgress());
    }

    @Test
    public void virtualizer() {
        open();
        drag(R.id.sb_virtualizer, 400);
        assertEquals(400, last(Virtualizer.class).getRoundedStrength());
        settle();
        assertEquals(400, ((SeekBar) open().findViewById(R.id.sb_virtualizer)).getProgress());
    }

    @Test
    public void storedEffectsAppliedWhenSongPlays() {
        open().findViewById(R.id.switch_equalizer).performClick();
        drag(R.id.sb_bass_boost, 300);
        drag(R.id.sb_virtualizer, 200);
        band(3).setProgress(1500 + 900);
        // The equalizer is switched on, with bass 300, virtualizer 200 and band 3 at 900. settle
        // stores them before any song plays.
        settle();
        Host.song("A", "Ar", "Al", "G", 200000);
        // Pressing play on a newly launched main screen makes the service's effects, which are
        // then the last ones in LIVE.
        Host.launch().get().findViewById(R.id.btn_play).performClick();
        Host.run();
        assertTrue(Host.service.isPlaying());
        Equalizer eq = last(Equalizer.class);
        assertTrue(eq.getEnabled());
        assertEquals(900, eq.getBandLevel((short) 3));
        assertEquals(300, last(BassBoost.class).getRoundedStrength());
        assertEquals(200, last(Virtualizer.class).getRoundedStrength());
    }

    /** The service's order: unsaved curve, else the custom preset by dbId, else the system preset by index. */
    @Test
    public void serviceCurveBeforeCustomBeforeSystemPreset() {
        Host.song("A", "Ar", "Al", "G", 200000);
        Host.song("B", "Ar", "Al", "G", 200000);
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        Preset p = realm.createObject(Preset.class);
        p.setDbId(4);
        p.setCustom(true);
        // The custom preset (dbId 4) sets every band to +100 and the unsaved curve sets −100. Band
        // 4's level therefore shows which source the service used at each step.
        p.setData(curve(100));
        realm.commitTransaction();
        AudioSettings s = AudioSettings.load();
        s.setEqualizerIsCustom(true);
        s.setEqualizerID((short) 4);
        s.setTempEqualizer(curve(-100));
        s.save();
        // Launching alone applies the effects, and −100 shows that the unsaved curve wins over the
        // custom preset.
        View next = Host.launch().get().findViewById(R.id.next_track);
        assertEquals(-100, last(Equalizer.class).getBandLevel((short) 4));
        s.setTempEqualizer(null);
        s.save();
        // Each press of next applies the stored settings again. With no unsaved curve, the custom
        // preset's +100 is used.
        next.performClick();
        assertEquals(100, last(Equalizer.class).getBandLevel((short) 4));
        s.setEqualizerIsCustom(false);
        // With custom off, ID 2 is read as a system preset index, and that preset's band 2 level
        // is 400.
        s.setEqualizerID((short) 2);
        s.save();
        next.performClick();
        assertEquals(2, last(Equalizer.class).getCurrentPreset());
        assertEquals(400, last(Equalizer.class).getBandLevel((short) 2));
    }

    static String curve(int level) {
        // Builds a JSON array of five band objects all at the given level. For example, curve(100)
        // repeats {"level":100} five times, joined by commas.
        return "[" + String.join(",", Collections.nCopies(5, "{\"level\":" + level + "}")) + "]";
    }
}
