/*
 * Builds modal wheel-picker dialogs for numeric readings (three-digit whole values or values with
 * one decimal), a time of day and a date. Each public method parses the current value from a
 * string, preselects the digit wheels and attaches one scroll listener to all of them. When
 * scrolling stops, that listener pulls the selection back into range. On the positive button the
 * chosen value is posted to the caller's Handler as a String in Message.obj, with one of the class
 * constants as Message.what. Every "now" limit comes from the single Calendar captured when the
 * manager is constructed.
 */
package com.ellelor.widget_view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ellelor.utils.UIUtils;
import com.fennovo.wheelpicker.core.AbstractWheel;
import com.fennovo.wheelpicker.core.adapters.NumericWheelAdapter;
import com.fennovo.wheelpicker.core.OnWheelScrollListener;

import prireVel.V2.R;

import java.util.Calendar;

public class BPWheelManager {
    /**
     * Values placed in Message.what by the positive buttons, so one Handler can tell which picker
     * produced the String in Message.obj. BP_TIME is sent both by the time picker and, as a
     * correction, by the date picker.
     */
    public static final int BP_DATE = 20001, BP_TIME = 20002,
            BP_SYS = 20003, BP_SYSKPA = 20004,
            BP_DIA = 20005, BP_DIAKPA = 20006,
            BP_PLUSE = 20007;
    /**
     * Used to build every NumericWheelAdapter and also as the AlertDialog.Builder context for each
     * dialog.
     */
    private Context context;
    /**
     * Snapshot of the clock, taken once in the constructor and never refreshed here. The time and
     * date pickers compare against it, so an instance kept for a long time limits selections to
     * that earlier moment.
     */
    private Calendar calendar;


    /**
     * Every dialog opened through one instance shares the same calendar snapshot.
     */
    public BPWheelManager(Context context) {
        this.context = context;
        calendar = Calendar.getInstance();
    }

    /**
     * 脉搏弹框
     */
    public void setBpPluseWheel(String pulse_str, final Handler mHandle) {
        // Opens a picker with wheels for hundreds, tens and units and reports the result as
        // BP_PLUSE. The digits are read from pulse_str, e.g. "72" gives 0,7,2 and "120" gives
        // 1,2,0.
        final int bai_num;
        final int shi_num;
        final int ge_num;
        // Any length other than 3 is read as a two-digit value from its first two characters. A
        // string shorter than two characters throws from substring, and a non-digit throws
        // NumberFormatException before any dialog is shown.
        if (pulse_str.length() == 3) {
            bai_num = Integer.valueOf(pulse_str.substring(0, 1));
            shi_num = Integer.valueOf(pulse_str.substring(1, 2));
            ge_num = Integer.valueOf(pulse_str.substring(2, 3));
        } else {
            bai_num = Integer.valueOf("0");
            shi_num = Integer.valueOf(pulse_str.substring(0, 1));
            ge_num = Integer.valueOf(pulse_str.substring(1, 2));
        }
        View vPlusechooser = UIUtils.inflate(R.layout.wheelview_bpplusechooser);
        final AbstractWheel bai = (AbstractWheel) vPlusechooser.findViewById(R.id.pluse_bai);
        final AbstractWheel shi = (AbstractWheel) vPlusechooser.findViewById(R.id.pluse_shi);
        final AbstractWheel ge = (AbstractWheel) vPlusechooser.findViewById(R.id.pluse_ge);
        // Each adapter starts at 0, so an item index is the digit itself and setCurrentItem can
        // take the parsed digit directly. The hundreds wheel offers only 0 and 1.
        bai.setViewAdapter(new NumericWheelAdapter(context, 0, 1, "%01d"));
        shi.setViewAdapter(new NumericWheelAdapter(context, 0, 9, "%01d"));
        ge.setViewAdapter(new NumericWheelAdapter(context, 0, 9, "%01d"));
        bai.setCurrentItem(bai_num);
        shi.setCurrentItem(shi_num);
        ge.setCurrentItem(ge_num);
        // One listener is shared by all three wheels, so the limits are reapplied whichever wheel
        // stops last.
        OnWheelScrollListener l = new OnWheelScrollListener(){

            @Override
            public void onScrollingStarted(AbstractWheel wheel) {

            }

            @Override
            public void onScrollingFinished(AbstractWheel wheel) {
                // With hundreds 0, tens are raised to at least 4 (0,2,5 becomes 0,4,5). With
                // hundreds 1 the value is capped at 180: 1,9,5 becomes 1,8,0, and 1,8,3 becomes
                // 1,8,0 through the third check.
                if(bai.getCurrentItem() == 0 && shi.getCurrentItem()<4)
                    shi.setCurrentItem(4);
                if(bai.getCurrentItem() == 1 && shi.getCurrentItem()>8){
                    shi.setCurrentItem(8);
                    ge.setCurrentItem(0);
                }
                if(bai.getCurrentItem() == 1 && shi.getCurrentItem()==8 && ge.getCurrentItem()>0)
                    ge.setCurrentItem(0);
            }
        };
        bai.addScrollingListener(l);
        shi.addScrollingListener(l);
        ge.addScrollingListener(l);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        AlertDialog dialog = builder.setView(vPlusechooser)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int current_bai = bai.getCurrentItem();
                        int current_shi = shi.getCurrentItem();
                        int current_ge = ge.getCurrentItem();
                        // A zero hundreds digit is dropped, so 0,7,2 is sent as "72" and 1,2,0 as
                        // "120", the same shapes the method accepts as input.
                        String current = "";
                        if(current_bai == 0)
                            current = current + current_shi + current_ge;
                        else
                            current = current + current_bai + current_shi + current_ge;
                        // obtainMessage sets this Handler as the target, so sendToTarget delivers
                        // the String on that Handler's thread. Nothing is sent when the dialog is
                        // cancelled.
                        Message message = mHandle.obtainMessage(BP_PLUSE, current);
                        message.sendToTarget();
                    }
                }).setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        dialog.show();
    }

    /**
     * 血压收缩弹框
     */
    public void setBpSysWheel(String bp_str, final Handler mHandle) {
        // Three-digit picker reported as BP_SYS, built the same way as the previous one but with
        // the hundreds wheel running 0..2. For example, "135" preselects 1,3,5.
        final int bai_num;
        final int shi_num;
        final int ge_num;
        // Same length rule: anything but three characters is read as two digits from the start of
        // the string.
        if (bp_str.length() == 3) {
            bai_num = Integer.valueOf(bp_str.substring(0, 1));
            shi_num = Integer.valueOf(bp_str.substring(1, 2));
            ge_num = Integer.valueOf(bp_str.substring(2, 3));
        } else {
            bai_num = Integer.valueOf("0");
            shi_num = Integer.valueOf(bp_str.substring(0, 1));
            ge_num = Integer.valueOf(bp_str.substring(1, 2));
        }
        View vSyschooser = UIUtils.inflate(R.layout.wheelview_bpsyschooser);
        final AbstractWheel bai = (AbstractWheel) vSyschooser.findViewById(R.id.sys_bai);
        final AbstractWheel shi = (AbstractWheel) vSyschooser.findViewById(R.id.sys_shi);
        final AbstractWheel ge = (AbstractWheel) vSyschooser.findViewById(R.id.sys_ge);
        bai.setViewAdapter(new NumericWheelAdapter(context, 0, 2, "%01d"));
        shi.setViewAdapter(new NumericWheelAdapter(context, 0, 9, "%01d"));
        ge.setViewAdapter(new NumericWheelAdapter(context, 0, 9, "%01d"));
        bai.setCurrentItem(bai_num);
        shi.setCurrentItem(shi_num);
        ge.setCurrentItem(ge_num);
        OnWheelScrollListener l = new OnWheelScrollListener(){

            @Override
            public void onScrollingStarted(AbstractWheel wheel) {

            }

            @Override
            public void onScrollingFinished(AbstractWheel wheel) {
                // With hundreds 0, tens are raised to 6, so 0,4,5 becomes 0,6,5 (65). With
                // hundreds 2, a tens digit above 6 resets to 2,6,0, e.g. 2,8,1 becomes 260. The
                // units wheel is reset only in that second case.
                if(bai.getCurrentItem() == 0 && shi.getCurrentItem()<6)
                    shi.setCurrentItem(6);
                if(bai.getCurrentItem() == 2 && shi.getCurrentItem()>6){
                    shi.setCurrentItem(6);
                    ge.setCurrentItem(0);
                }
            }
        };
        bai.addScrollingListener(l);
        shi.addScrollingListener(l);
        ge.addScrollingListener(l);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        AlertDialog dialog = builder.setView(vSyschooser)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int current_bai = bai.getCurrentItem();
                        int current_shi = shi.getCurrentItem();
                        int current_ge = ge.getCurrentItem();
                        String current = "";
                        // The zero hundreds digit is dropped here as well, giving "65" rather than
                        // "065".
                        if(current_bai == 0)
                            current = current + current_shi + current_ge;
                        else
                            current = current + current_bai + current_shi + current_ge;
                        Message message = mHandle.obtainMessage(BP_SYS, current);
                        message.sendToTarget();
                    }
                }).setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        dialog.show();
    }

    /**
     * 血压收缩KPA弹框
     */
    public void setBpSysKpaWheel(String bp_str, final Handler mHandle) {
        // One-decimal picker with two integer wheels, a fixed separator label and a tenths wheel,
        // reported as BP_SYSKPA. A four-character string such as "12.5" gives 1,2,'.',5. Any other
        // length is read in the shorter form, e.g. "9.5" gives 0,9,'.',5, and fewer than three
        // characters throws from substring.
        final int bai_num;
        final int shi_num;
        final int ge_num;
        String point_num;
        if (bp_str.length() == 4) {
            bai_num = Integer.valueOf(bp_str.substring(0, 1));
            shi_num = Integer.valueOf(bp_str.substring(1, 2));
            point_num = bp_str.substring(2, 3);
            ge_num = Integer.valueOf(bp_str.substring(3, 4));
        } else {
            bai_num = Integer.valueOf("0");
            shi_num = Integer.valueOf(bp_str.substring(0, 1));
            point_num = bp_str.substring(1, 2);
            ge_num = Integer.valueOf(bp_str.substring(2, 3));
        }
        View vSyschooser = UIUtils.inflate(R.layout.wheelview_bpsyskpachooser);
        final AbstractWheel bai = (AbstractWheel) vSyschooser.findViewById(R.id.syskpa_bai);
        final AbstractWheel shi = (AbstractWheel) vSyschooser.findViewById(R.id.syskpa_shi);
        TextView point = (TextView) vSyschooser.findViewById(R.id.textViewPoint);
        final AbstractWheel ge = (AbstractWheel) vSyschooser.findViewById(R.id.syskpa_ge);
        // Here the first wheel is the tens of the value and runs 0..3. The second wheel holds
        // units and the last holds tenths.
        bai.setViewAdapter(new NumericWheelAdapter(context, 0, 3, "%01d"));
        shi.setViewAdapter(new NumericWheelAdapter(context, 0, 9, "%01d"));
        ge.setViewAdapter(new NumericWheelAdapter(context, 0, 9, "%01d"));
        bai.setCurrentItem(bai_num);
        shi.setCurrentItem(shi_num);
        // The label shows the input character at the separator position, but the confirmed result
        // always uses a literal '.'.
        point.setText(point_num);
        ge.setCurrentItem(ge_num);
        OnWheelScrollListener l = new OnWheelScrollListener(){

            @Override
            public void onScrollingStarted(AbstractWheel wheel) {

            }

            @Override
            public void onScrollingFinished(AbstractWheel wheel) {
                // With first wheel 0, the second is raised to at least 8, so 0,5,3 becomes 0,8,3
                // (8.3). With first wheel 3, the integer part is capped at 34, and at 3,4 the
                // tenths are capped at 7, so 3,9,9 becomes 3,4,9 and then 3,4,7 within the same
                // call.
                if(bai.getCurrentItem() == 0 && shi.getCurrentItem()<8)
                    shi.setCurrentItem(8);
                if(bai.getCurrentItem() == 3 && shi.getCurrentItem()>4)
                    shi.setCurrentItem(4);
                if(bai.getCurrentItem() == 3 && shi.getCurrentItem()==4 &&
                        ge.getCurrentItem()>7)
                    ge.setCurrentItem(7);
            }
        };
        bai.addScrollingListener(l);
        shi.addScrollingListener(l);
        ge.addScrollingListener(l);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        AlertDialog dialog = builder.setView(vSyschooser)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int current_bai = bai.getCurrentItem();
                        int current_shi = shi.getCurrentItem();
                        int current_ge = ge.getCurrentItem();
                        String current = "";
                        // Produces "9.5" or "12.5": a zero first wheel is dropped and the dot is
                        // inserted before the tenths.
                        if(current_bai == 0)
                            current = current + current_shi + "." + current_ge;
                        else
                            current = current + current_bai + current_shi + "." + current_ge;
                        Message message = mHandle.obtainMessage(BP_SYSKPA, current);
                        message.sendToTarget();
                    }
                }).setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        dialog.show();
    }

    /**
     * 血压舒张弹框
     */
    public void setBpDiaWheel(String bp_str, final Handler mHandle) {
        // Three-digit picker reported as BP_DIA with the hundreds wheel running 0..1. Parsing and
        // output follow the same rules as the other whole-value pickers.
        final int bai_num;
        final int shi_num;
        final int ge_num;
        if (bp_str.length() == 3) {
            bai_num = Integer.valueOf(bp_str.substring(0, 1));
            shi_num = Integer.valueOf(bp_str.substring(1, 2));
            ge_num = Integer.valueOf(bp_str.substring(2, 3));
        } else {
            bai_num = Integer.valueOf("0");
            shi_num = Integer.valueOf(bp_str.substring(0, 1));
            ge_num = Integer.valueOf(bp_str.substring(1, 2));
        }
        View vDiachooser = UIUtils.inflate(R.layout.wheelview_bpdiachooser);
        final AbstractWheel bai = (AbstractWheel) vDiachooser.findViewById(R.id.dia_bai);
        final AbstractWheel shi = (AbstractWheel) vDiachooser.findViewById(R.id.dia_shi);
        final AbstractWheel ge = (AbstractWheel) vDiachooser.findViewById(R.id.dia_ge);
        bai.setViewAdapter(new NumericWheelAdapter(context, 0, 1, "%01d"));
        shi.setViewAdapter(new NumericWheelAdapter(context, 0, 9, "%01d"));
        ge.setViewAdapter(new NumericWheelAdapter(context, 0, 9, "%01d"));
        bai.setCurrentItem(bai_num);
        shi.setCurrentItem(shi_num);
        ge.setCurrentItem(ge_num);
        OnWheelScrollListener l = new OnWheelScrollListener(){

            @Override
            public void onScrollingStarted(AbstractWheel wheel) {

            }

            @Override
            public void onScrollingFinished(AbstractWheel wheel) {
                // Only a lower bound is enforced here: hundreds 0 raises tens to 4, so 0,2,7
                // becomes 0,4,7 (47).
                if(bai.getCurrentItem() == 0 && shi.getCurrentItem()<4)
                    shi.setCurrentItem(4);
            }
        };
        bai.addScrollingListener(l);
        shi.addScrollingListener(l);
        ge.addScrollingListener(l);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        AlertDialog dialog = builder.setView(vDiachooser)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int current_bai = bai.getCurrentItem();
                        int current_shi = shi.getCurrentItem();
                        int current_ge = ge.getCurrentItem();
                        String current = "";
                        if(current_bai == 0)
                            current = current + current_shi + current_ge;
                        else
                            current = current + current_bai + current_shi + current_ge;
                        Message message = mHandle.obtainMessage(BP_DIA, current);
                        message.sendToTarget();
                    }
                }).setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        dialog.show();
    }

    /**
     * 血压舒张KPA弹框
     */
    public void setBpDiaKpaWheel(String bp_str, final Handler mHandle) {
        // One-decimal picker reported as BP_DIAKPA with the first wheel running 0..2. It is parsed
        // and formatted like the other one-decimal picker, including the literal '.' in the
        // result.
        final int bai_num;
        final int shi_num;
        final int ge_num;
        String point_num;
        if (bp_str.length() == 4) {
            bai_num = Integer.valueOf(bp_str.substring(0, 1));
            shi_num = Integer.valueOf(bp_str.substring(1, 2));
            point_num = bp_str.substring(2, 3);
            ge_num = Integer.valueOf(bp_str.substring(3, 4));
        } else {
            bai_num = Integer.valueOf("0");
            shi_num = Integer.valueOf(bp_str.substring(0, 1));
            point_num = bp_str.substring(1, 2);
            ge_num = Integer.valueOf(bp_str.substring(2, 3));
        }
        View vDiachooser = UIUtils.inflate(R.layout.wheelview_bpdiakpachooser);
        final AbstractWheel bai = (AbstractWheel) vDiachooser.findViewById(R.id.diakpa_bai);
        final AbstractWheel shi = (AbstractWheel) vDiachooser.findViewById(R.id.diakpa_shi);
        TextView point = (TextView) vDiachooser.findViewById(R.id.textViewPoint);
        final AbstractWheel ge = (AbstractWheel) vDiachooser.findViewById(R.id.diakpa_ge);
        bai.setViewAdapter(new NumericWheelAdapter(context, 0, 2, "%01d"));
        shi.setViewAdapter(new NumericWheelAdapter(context, 0, 9, "%01d"));
        ge.setViewAdapter(new NumericWheelAdapter(context, 0, 9, "%01d"));
        bai.setCurrentItem(bai_num);
        shi.setCurrentItem(shi_num);
        point.setText(point_num);
        ge.setCurrentItem(ge_num);
        OnWheelScrollListener l = new OnWheelScrollListener(){

            @Override
            public void onScrollingStarted(AbstractWheel wheel) {

            }

            @Override
            public void onScrollingFinished(AbstractWheel wheel) {
                // The checks run in order within one call, so 0,2,8 first becomes 0,5,8 and then
                // 0,5,3 (5.3). Separately, at 2,6 the tenths are capped at 5, so 2,6,9 becomes
                // 2,6,5 (26.5).
                if(bai.getCurrentItem() == 0 && shi.getCurrentItem()<5)
                    shi.setCurrentItem(5);
                if(bai.getCurrentItem() == 0 && shi.getCurrentItem()==5 &&
                        ge.getCurrentItem()>3)
                    ge.setCurrentItem(3);
                if(bai.getCurrentItem() == 2 && shi.getCurrentItem()==6 &&
                        ge.getCurrentItem()>5)
                    ge.setCurrentItem(5);
            }
        };
        bai.addScrollingListener(l);
        shi.addScrollingListener(l);
        ge.addScrollingListener(l);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        AlertDialog dialog = builder.setView(vDiachooser)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int current_bai = bai.getCurrentItem();
                        int current_shi = shi.getCurrentItem();
                        int current_ge = ge.getCurrentItem();
                        String current = "";
                        if(current_bai == 0)
                            current = current + current_shi + "." + current_ge;
                        else
                            current = current + current_bai + current_shi + "." + current_ge;
                        Message message = mHandle.obtainMessage(BP_DIAKPA, current);
                        message.sendToTarget();
                    }
                }).setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        dialog.show();
    }


    /**
     * 时间弹框
     */
    public void setBpTimeWheel(String date_str, String time_str, final Handler mHandle) {
        // Opens an hour/minute picker preset from time_str ("HH:mm") and reports "HH:mm" as
        // BP_TIME. date_str ("yyyy-MM-dd") only decides whether the future-time limit applies.
        String[] from_date = date_str.split("-");
        String[] from_time = time_str.split(":");
        // date_str needs at least three '-'-separated parts and time_str at least two
        // ':'-separated parts, each a valid integer, or parsing throws before the dialog exists.
        final int current_year = Integer.valueOf(from_date[0]);
        final int current_month = Integer.valueOf(from_date[1]);
        final int current_day = Integer.valueOf(from_date[2]);
        final int current_hour = Integer.valueOf(from_time[0]);
        final int current_minuts = Integer.valueOf(from_time[1]);
        View vTimechooser = UIUtils.inflate(R.layout.wheelview_bptimechooser);
        final AbstractWheel time_hour = (AbstractWheel) vTimechooser.findViewById(R.id.time_hour);
        final AbstractWheel time_minute = (AbstractWheel) vTimechooser.findViewById(R.id.time_minute);
        // Both adapters start at 0, so the hour and minute can be used directly as item indexes.
        time_hour.setViewAdapter(new NumericWheelAdapter(context, 0, 23, "%02d"));
        time_minute.setViewAdapter(new NumericWheelAdapter(context, 0, 59, "%02d"));
        time_hour.setCurrentItem(current_hour);
        time_minute.setCurrentItem(current_minuts);
        OnWheelScrollListener l = new OnWheelScrollListener(){

            @Override
            public void onScrollingStarted(AbstractWheel wheel) {

            }

            @Override
            public void onScrollingFinished(AbstractWheel wheel) {
                // Although these are read on every scroll stop, they come from the
                // construction-time snapshot, not the live clock.
                int now_year = calendar.get(Calendar.YEAR);
                int now_month = calendar.get(Calendar.MONTH)+1;
                int now_day = calendar.get(Calendar.DAY_OF_MONTH);
                int now_hour = calendar.get(Calendar.HOUR_OF_DAY);
                int now_minuts = calendar.get(Calendar.MINUTE);
                // Limits apply only when the given date equals the snapshot's date; earlier dates
                // allow any time. With now 14:30, a choice of 16:45 is pulled back to 14:30: the
                // hour is clamped first, then the minute.
                if(current_year == now_year && current_month == now_month && current_day == now_day){
                    if(time_hour.getCurrentItem() > now_hour){
                        time_hour.setCurrentItem(now_hour);
                        if(time_minute.getCurrentItem() > now_minuts)
                            time_minute.setCurrentItem(now_minuts);
                    }
                    // Covers a minute beyond now while the hour already equals the current hour,
                    // e.g. 14:50 becomes 14:30 with now 14:30.
                    if(time_hour.getCurrentItem() == now_hour && time_minute.getCurrentItem() > now_minuts)
                        time_minute.setCurrentItem(now_minuts);
                }

            }
        };
        time_hour.addScrollingListener(l);
        time_minute.addScrollingListener(l);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        AlertDialog dialog = builder.setView(vTimechooser)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String current = "";

                        // Each part is padded to two digits by hand, matching the "%02d" shown on
                        // the wheels, so hour 7 and minute 5 give "07:05".
                        if(time_hour.getCurrentItem() < 10)
                            current = "0" + time_hour.getCurrentItem();
                        else
                            current = String.valueOf(time_hour.getCurrentItem());
                        if(time_minute.getCurrentItem() < 10)
                            current = current +":"+ "0" + time_minute.getCurrentItem();
                        else
                            current = current + ":" + String.valueOf(time_minute.getCurrentItem());
                        Message message = mHandle.obtainMessage(BP_TIME, current);
                        message.sendToTarget();
                    }
                }).setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        dialog.show();
    }

    /**
     * 日期弹框
     */
    public void setBpDateWheel(String date_str, String time_str, final Handler mHandle) {
        // Opens a year/month/day picker preset from date_str and reports "yyyy-MM-dd" as BP_DATE.
        // time_str is only used on confirmation to pull a future time back to the snapshot's time.
        String[] from_date = date_str.split("-");
        String[] from_time = time_str.split(":");
        // These two are used only for the initial selection, so unlike the day and time values
        // they need not be final for the listeners.
        int current_year_int = Integer.valueOf(from_date[0]);
        int current_month_int = Integer.valueOf(from_date[1]);
        final int current_day = Integer.valueOf(from_date[2]);
        final int current_hour = Integer.valueOf(from_time[0]);
        final int current_minute = Integer.valueOf(from_time[1]);
        View vDatechooser = UIUtils.inflate(R.layout.wheelview_datechooser);
        final AbstractWheel month = (AbstractWheel) vDatechooser.findViewById(R.id.wv_month);
        final AbstractWheel day = (AbstractWheel) vDatechooser.findViewById(R.id.wv_day);
        final AbstractWheel year = (AbstractWheel) vDatechooser.findViewById(R.id.wv_year);
        // Years run from 2011 to the snapshot year, so the year index is year minus 2011 (index 3
        // is 2014). A date_str year outside that span yields an index outside the adapter's range.
        // Month and day indexes are the value minus 1.
        year.setViewAdapter(new NumericWheelAdapter(context, 2011, calendar.get(Calendar.YEAR), "%04d"));
        month.setViewAdapter(new NumericWheelAdapter(context, 1, 12, "%02d"));
        day.setViewAdapter(new NumericWheelAdapter(context, 1, 31, "%02d"));
        year.setCurrentItem(current_year_int - 2011);
        month.setCurrentItem(current_month_int - 1);
        day.setCurrentItem(current_day - 1);
        OnWheelScrollListener l = new OnWheelScrollListener(){
            @Override
            public void onScrollingStarted(AbstractWheel wheel) {

            }

            @Override
            public void onScrollingFinished(AbstractWheel wheel) {
                // Indexes are converted back to calendar values. n_day is read before the
                // month-length clamps below, so the future check further down compares the day as
                // the user left it.
                int n_year = 2011 + year.getCurrentItem();
                int n_month = month.getCurrentItem() + 1;
                int n_day = day.getCurrentItem() + 1;
                // The day adapter is replaced on every stop to match the chosen month's length.
                // For 31-day months no reselection is done because every index 0..30 fits.
                if (n_month == 1 || n_month == 3 || n_month == 5 || n_month == 7
                        || n_month == 8 || n_month == 10 || n_month == 12) {
                    day.setViewAdapter(new NumericWheelAdapter(context, 1, 31, "%02d"));
                }
                // Index 29 is the 30th, so a selected 31st moves to the 30th when a 30-day month
                // is chosen.
                if (n_month == 4 || n_month == 6 || n_month == 9 || n_month == 11) {
                    day.setViewAdapter(new NumericWheelAdapter(context, 1, 30, "%02d"));
                    if (day.getCurrentItem() > 29){
                        day.setCurrentItem(29);
                    }else {
                        // Reapplies the existing index after the adapter has been replaced.
                        day.setCurrentItem(day.getCurrentItem());
                    }
                }
                if (n_month == 2) {
                    // Gregorian leap rule: a year divisible by 4 but not by 100, or divisible by
                    // 400, gets 29 days, e.g. 2024 gives 29 and 2023 gives 28. The
                    // non-short-circuit & and | give the same result because every operand is a
                    // plain comparison.
                    boolean is_leap_year = ((n_year % 4 == 0) & (n_year % 100 != 0)) | (n_year % 400 == 0);
                    if (is_leap_year) {
                        day.setViewAdapter(new NumericWheelAdapter(context, 1, 29, "%02d"));
                        // Index 28 is the 29th and index 27 the 28th, so an out-of-range day falls
                        // to February's last day.
                        if (day.getCurrentItem() > 28){
                            day.setCurrentItem(28);
                        }else {
                            day.setCurrentItem(day.getCurrentItem());
                        }
                    } else {
                        day.setViewAdapter(new NumericWheelAdapter(context, 1, 28, "%02d"));
                        if (day.getCurrentItem() > 27){
                            day.setCurrentItem(27);
                        }else {
                            day.setCurrentItem(day.getCurrentItem());
                        }
                    }
                }
                // Future dates in the snapshot year are pulled back. With now on month 5, day 10,
                // choosing month 8 day 20 becomes month 5 day 10, while month 8 day 3 becomes
                // month 5 day 3. Earlier years are not limited, and the year wheel cannot pass the
                // snapshot year.
                int now_year = calendar.get(Calendar.YEAR);
                int now_month = calendar.get(Calendar.MONTH) + 1;
                int now_day = calendar.get(Calendar.DAY_OF_MONTH);

                    if (n_year == now_year) {
                        if (n_month > now_month) {
                            month.setCurrentItem(now_month - 1);
                            if (n_day > now_day){
                                day.setCurrentItem(now_day - 1);
                            }
                        }
                        if (n_month == now_month && n_day > now_day) {
                            day.setCurrentItem(now_day - 1);
                        }
                    }

            }
        };
        year.addScrollingListener(l);
        month.addScrollingListener(l);
        day.addScrollingListener(l);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        AlertDialog dialog = builder.setView(vDatechooser)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int now_year = calendar.get(Calendar.YEAR);
                        int now_month = calendar.get(Calendar.MONTH) + 1;
                        int now_day = calendar.get(Calendar.DAY_OF_MONTH);
                        int now_hour = calendar.get(Calendar.HOUR_OF_DAY);
                        int now_minute = calendar.get(Calendar.MINUTE);
                        int n_year = 2011 + year.getCurrentItem();
                        int n_month = month.getCurrentItem() + 1;
                        int n_day = day.getCurrentItem() + 1;
                        // Month and day are zero-padded, so month 3 and day 7 append "-03-07"
                        // after the year.
                        String current = String.valueOf(n_year)+"-";
                        if(n_month<10)
                            current = current + "0" + n_month +"-";
                        else
                            current = current + n_month +"-";
                        if(n_day<10)
                            current = current + "0" + n_day;
                        else
                            current = current + n_day;
                        // Applies when the chosen date is the snapshot's date and the hour in
                        // time_str is later than now; only a later hour triggers it. With now
                        // 10:20, "12:15" is corrected to "10:15" and "12:40" to "10:20", each sent
                        // as BP_TIME.
                        if(n_year == now_year && n_month == now_month && n_day == now_day){
                            if(current_hour > now_hour && current_minute <= now_minute){
                                String hour_str = now_hour < 10 ? "0" + now_hour : String.valueOf(now_hour);
                                String minute_str = current_minute < 10 ? "0" + current_minute
                                        : String.valueOf(current_minute);
                                Message m = mHandle.obtainMessage(BP_TIME,
                                        hour_str +":"+ minute_str);
                                m.sendToTarget();
                            }
                            if(current_hour > now_hour && current_minute > now_minute){
                                String hour_str = now_hour < 10 ? "0" + now_hour : String.valueOf(now_hour);
                                String minute_str = now_minute < 10 ? "0" + now_minute
                                        : String.valueOf(now_minute);
                                Message m = mHandle.obtainMessage(BP_TIME,
                                        hour_str +":"+ minute_str);
                                m.sendToTarget();
                            }
                        }
                        // BP_DATE is always sent, queued after any BP_TIME correction above, so
                        // that Handler receives the corrected time first.
                        Message msg = mHandle.obtainMessage(BP_DATE, current);
                        msg.sendToTarget();
                    }
                }).setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        dialog.show();
    }
}
