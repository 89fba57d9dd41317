/*
 * Lets the user set or cancel a sleep timer on a circular SeekArc whose progress counts minutes.
 * SleepTimerHelper supplies the remaining time, where a negative value means no timer, and that
 * answer sets both the arc's start value and whether the action button sets or removes. The action
 * stores or clears the deadline through the helper, then notifies the hosting MainActivity.
 */
package pro.mellevex.dialogs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.triggertrap.seekarc.SeekArc;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import pro.mellevex.R;
import pro.mellevex.helpers.SleepTimerHelper;
import pro.mellevex.new_ui.main.MainActivity;

public class SleepTimerDialog extends DialogFragment implements View.OnClickListener, SeekArc.OnSeekArcChangeListener{
    TextView txt_sleep_timer;
    SeekArc mSeekArc;
    SleepTimerHelper helper;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_dialog_sleep_timer, container, false);
        txt_sleep_timer = v.findViewById(R.id.txt_sleep_timer);
        mSeekArc = v.findViewById(R.id.seekArc);
        mSeekArc.setOnSeekArcChangeListener(this);

        TextView btn_cancel = v.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);

        TextView btn_set_or_remove = v.findViewById(R.id.btn_set_or_remove);
        btn_set_or_remove.setOnClickListener(this);

        // Asking for a title-less window can throw here, so the failure is only printed and the
        // view is still built and returned.
        try {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }catch (Exception e){
            e.printStackTrace();
        }

        helper = new SleepTimerHelper(getContext());

        int intervalToSet = helper.restoreIntervalInMinutes();
        // No active timer, so start from the last saved interval, which is 30 minutes if none was
        // ever saved.
        if (intervalToSet<0){
            intervalToSet = helper.lastIntervalInMinutes();
            btn_set_or_remove.setText(R.string.btn_set);
        }else{
            btn_set_or_remove.setText(R.string.btn_remove);
        }

        mSeekArc.setProgress(intervalToSet);
        return v;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_set_or_remove:
                // Re-reads the stored deadline at click time, so the action follows the current
                // state rather than the button's label; the host activity must be a MainActivity
                // for the cast.
                int intervalToSet = helper.restoreIntervalInMinutes();
                MainActivity mainActivity = (MainActivity) getActivity();
                if (intervalToSet<0) {
                    helper.saveInMinutes(mSeekArc.getProgress());
                    mainActivity.setSleepTimer();
                }else{
                    helper.remove();
                    mainActivity.removeSleepTimer(true);
                }
                dismiss();
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser) {
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
        timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        // Progress is minutes turned into milliseconds and formatted in GMT so the epoch offset
        // reads as a duration: 90 gives 5,400,000 ms, shown as 01:30.
        Date date = new Date(progress * 60 * 1000);
        Log.d("DATE", " " + date.getTime());
        txt_sleep_timer.setText(timeFormat.format(date));

    }

    @Override
    public void onStartTrackingTouch(SeekArc seekArc) {

    }

    @Override
    public void onStopTrackingTouch(SeekArc seekArc) {

    }

}
