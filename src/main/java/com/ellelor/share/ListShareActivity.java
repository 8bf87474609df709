/*
 * Lets the user pick an export file format and a date range, then gathers the stored data for that
 * range on a background thread and shares it through ListAmShareController. onCreate runs
 * instanceObjects, initData and initUIComponents in that order, because each step uses objects
 * made by the one before. The chosen range lives in calendarStartDate and calendarEndDate; the
 * spinner and the date picker rewrite it and GetAmShareContentsAsyncTask reads it. shareFileType
 * holds the format set by the three format icons, and a progress dialog covers the screen while
 * the task runs.
 */
package com.ellelor.share;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ellelor.share.utils.ListAmShareController;
import com.ellelor.share.view.ListShareSpinnerAdapter;
import com.ellelor.test.am.bean.AmDetailBean;
import com.ellelor.utils.TimeUtil;
import com.ellelor.widget_view.BaseDialog;
import com.fennovo.wheelpicker.dialog.date.DatePickerDialog;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * share activity for list
 */
public class ListShareActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Intent extra naming the data kind. Callers must supply it: a missing extra leaves
     * shareDeviceType null, and the equals calls in initUIComponents then throw
     * NullPointerException.
     */
    private final String KEY_DEVICE_TYPE = "key_device_type";
    /**
     * Picker modes passed to openDatePickerDialog; they only select which end of the range is
     * edited.
     */
    private final int SHARE_DATE_TYPE_START_DATE = 101;
    private final int SHARE_DATE_TYPE_END_DATE = 102;
    /**
     * Spinner positions handled in setStartEndDateTextView and onItemSelected; they follow the
     * order of the share_date_items labels in the adapter.
     */
    private final int SHARE_DATE_TYPE_WEEK = 0;
    private final int SHARE_DATE_TYPE_MONTH = 1;
    private final int SHARE_DATE_TYPE_3_MONTH = 2;
    private final int SHARE_DATE_TYPE_ALL_RESULTS = 3;
    private final int SHARE_DATE_TYPE_OTHER = 4;
    /**
     * Format codes stored in shareFileType and passed to ListAmShareController.shareEntry.
     */
    private final int SHARE_FILE_TYPE_CSV = 201;
    private final int SHARE_FILE_TYPE_XLS = 202;
    private final int SHARE_FILE_TYPE_PDF = 203;

    private Context mContext;
    private ImageView ivShareBack;
    private TextView tvShareTypeContent;

    private ImageView ivShareViaCsv;
    private ImageView ivShareViaXls;
    private ImageView ivShareViaPdf;
    private TextView tvShareViaCsv;
    private TextView tvShareViaXls;
    private TextView tvShareViaPdf;

    private Spinner spinnerShareSelectDate;
    private TextView tvShareStartDate;
    private TextView tvShareEndDate;

    private Button btnShareDone;

    /**
     * Runs GetAmShareContentsAsyncTask through executeOnExecutor and is shut down in onDestroy.
     */
    private ExecutorService taskCache;
    /**
     * Set by the format icons and read by the background task when sharing; it stays CSV until
     * another icon is tapped.
     */
    private int shareFileType = SHARE_FILE_TYPE_CSV;
    private String shareDeviceType = "am";
    /**
     * Selected share range, read by the background task; the preset ranges start at 00:00:00 and
     * end at 23:59:59.
     */
    private Calendar calendarStartDate;
    private Calendar calendarEndDate;
    /**
     * Time span of the stored data from queryOldestAndLatestDataTime, used for the all-results
     * range.
     */
    private Calendar calendarDataStart;
    private Calendar calendarDataEnd;
    /**
     * Text colors marking the active format label and, for the custom range, the editable dates.
     */
    private int colorSelected;
    private int colorUnselected;
    private ListAmShareController listAmShareController;
    private boolean hasData = false;
    private ListShareSpinnerAdapter spinnerAdapter;
    /**
     * Latest progress dialog, null until the first share starts.
     */
    private Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView adds content, or Android
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_am_list_share);

        // initData needs the controller made here, and initUIComponents needs the adapter and
        // calendars made in initData.
        instanceObjects();
        initData();
        initUIComponents();
    }

    private void instanceObjects() {
        mContext = this;
        // In a cached pool a new thread is created for a task when none is idle, and idle threads
        // are reused.
        taskCache = Executors.newCachedThreadPool();
        listAmShareController = new ListAmShareController(mContext);
        colorSelected = getResources().getColor(R.color.zendesk_text_color);
        colorUnselected = getResources().getColor(R.color.hintcolor);
    }

    private void initData() {
        shareDeviceType = getIntent().getStringExtra(KEY_DEVICE_TYPE);

        // The default range is the last seven days including today: on the 10th it runs from the
        // 4th at 00:00:00 to the 10th at 23:59:59.
        calendarEndDate = Calendar.getInstance();
        calendarEndDate.set(Calendar.HOUR_OF_DAY, 23);
        calendarEndDate.set(Calendar.MINUTE, 59);
        calendarEndDate.set(Calendar.SECOND, 59);

        calendarStartDate = Calendar.getInstance();
        calendarStartDate.add(Calendar.DATE, -6);
        calendarStartDate.set(Calendar.HOUR_OF_DAY, 0);
        calendarStartDate.set(Calendar.MINUTE, 0);
        calendarStartDate.set(Calendar.SECOND, 0);

        // Element 0 is the oldest and element 1 the latest data time, both in seconds, hence the
        // multiplication by 1000 for Calendar's milliseconds; for example, 1600000000 becomes
        // 1600000000000.
        long[] bmDates = listAmShareController.queryOldestAndLatestDataTime();
        long firstBmDate = bmDates[0];
        long lastBmDate = bmDates[1];

        calendarDataStart = Calendar.getInstance();
        calendarDataEnd = Calendar.getInstance();
        calendarDataStart.setTimeInMillis(firstBmDate * 1000);
        calendarDataEnd.setTimeInMillis(lastBmDate * 1000);

        List<String> dateRanges = Arrays.asList(getResources().getStringArray(R.array.share_date_items));
        spinnerAdapter = new ListShareSpinnerAdapter(dateRanges, mContext);
    }

    private void initUIComponents() {
        ivShareBack = findViewById(R.id.iv_share_back);
        tvShareTypeContent = findViewById(R.id.tv_share_type_content);
        // Only am, hs, bp and po set a header text; any other value leaves the layout's own text.
        if (shareDeviceType.equals("am")) {
            tvShareTypeContent.setText(getResources().getString(R.string
                    .share_am_datas));
        } else if (shareDeviceType.equals("hs")) {
            tvShareTypeContent.setText(getResources().getString(R.string
                    .share_hs_datas));
        } else if (shareDeviceType.equals("bp")) {
            tvShareTypeContent.setText(getResources().getString(R.string
                    .share_bp_datas));
        } else if (shareDeviceType.equals("po")) {
            tvShareTypeContent.setText(getResources().getString(R.string
                    .share_po_datas));
        }

        ivShareViaCsv = findViewById(R.id.iv_share_via_csv);
        ivShareViaXls = findViewById(R.id.iv_share_via_xls);
        ivShareViaPdf = findViewById(R.id.iv_share_via_pdf);
        tvShareViaCsv = findViewById(R.id.tv_share_via_csv);
        tvShareViaXls = findViewById(R.id.tv_share_via_xls);
        tvShareViaPdf = findViewById(R.id.tv_share_via_pdf);

        spinnerShareSelectDate = findViewById(R.id.spinner_share_select_date);
        spinnerShareSelectDate.setAdapter(spinnerAdapter);
        spinnerShareSelectDate.setDropDownVerticalOffset((int) getResources().getDimension(R.dimen
                .y90));
        tvShareStartDate = findViewById(R.id.tv_share_start_date);
        tvShareEndDate = findViewById(R.id.tv_share_end_date);

        // TimeUtil.L2String is given seconds, so the millisecond times are divided by 1000.
        tvShareStartDate.setText(TimeUtil.L2String(calendarStartDate.getTimeInMillis() / 1000));
        tvShareEndDate.setText(TimeUtil.L2String(calendarEndDate.getTimeInMillis() / 1000));
        btnShareDone = findViewById(R.id.btn_share_done);

        // The activity handles all of these clicks itself in onClick, switching on the view id.
        ivShareBack.setOnClickListener(this);
        ivShareViaCsv.setOnClickListener(this);
        ivShareViaXls.setOnClickListener(this);
        ivShareViaPdf.setOnClickListener(this);

        spinnerShareSelectDate.setOnItemSelectedListener(new AdapterView
                .OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Each selection rebuilds the range and its texts before enabling or disabling the
                // date fields.
                setStartEndDateTextView(pos);

                // Only the custom option leaves the date texts enabled; a disabled view gets no
                // clicks, so the preset ranges cannot be edited by hand.
                if (pos == SHARE_DATE_TYPE_OTHER) {
                    tvShareStartDate.setEnabled(true);
                    tvShareEndDate.setEnabled(true);
                } else {
                    tvShareStartDate.setEnabled(false);
                    tvShareEndDate.setEnabled(false);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        tvShareStartDate.setOnClickListener(this);
        tvShareEndDate.setOnClickListener(this);
        btnShareDone.setOnClickListener(this);
    }

    /**
     * Sets calendarStartDate and calendarEndDate for a spinner position and redraws the two date
     * texts. The preset spans count today, so -6, -29, -89 and -364 days give 7, 30, 90 and 365
     * days.
     */
    private void setStartEndDateTextView(int pos) {
        switch (pos) {
            case SHARE_DATE_TYPE_WEEK:
                // The presets build fresh Calendar objects, leaving calendarDataStart and
                // calendarDataEnd untouched.
                calendarEndDate = Calendar.getInstance();
                calendarEndDate.set(Calendar.HOUR_OF_DAY, 23);
                calendarEndDate.set(Calendar.MINUTE, 59);
                calendarEndDate.set(Calendar.SECOND, 59);
                calendarStartDate = Calendar.getInstance();
                calendarStartDate.add(Calendar.DATE, -6);
                calendarStartDate.set(Calendar.HOUR_OF_DAY, 0);
                calendarStartDate.set(Calendar.MINUTE, 0);
                calendarStartDate.set(Calendar.SECOND, 0);
                break;
            case SHARE_DATE_TYPE_MONTH:
                //30 days
                calendarEndDate = Calendar.getInstance();
                calendarEndDate.set(Calendar.HOUR_OF_DAY, 23);
                calendarEndDate.set(Calendar.MINUTE, 59);
                calendarEndDate.set(Calendar.SECOND, 59);
                calendarStartDate = Calendar.getInstance();
                calendarStartDate.add(Calendar.DATE, -29);
                calendarStartDate.set(Calendar.HOUR_OF_DAY, 0);
                calendarStartDate.set(Calendar.MINUTE, 0);
                calendarStartDate.set(Calendar.SECOND, 0);
                break;
            case SHARE_DATE_TYPE_3_MONTH:
                //3 months
                calendarEndDate = Calendar.getInstance();
                calendarEndDate.set(Calendar.HOUR_OF_DAY, 23);
                calendarEndDate.set(Calendar.MINUTE, 59);
                calendarEndDate.set(Calendar.SECOND, 59);
                calendarStartDate = Calendar.getInstance();
                calendarStartDate.add(Calendar.DATE, -89);
                calendarStartDate.set(Calendar.HOUR_OF_DAY, 0);
                calendarStartDate.set(Calendar.MINUTE, 0);
                calendarStartDate.set(Calendar.SECOND, 0);

                break;
            case SHARE_DATE_TYPE_ALL_RESULTS:
                //from beginning to last
                calendarEndDate = calendarDataEnd;
                calendarStartDate = calendarDataStart;

                break;
            case SHARE_DATE_TYPE_OTHER:
                // The custom option starts from the last 365 days until the user picks other
                // dates.
                calendarEndDate = Calendar.getInstance();
                calendarEndDate.set(Calendar.HOUR_OF_DAY, 23);
                calendarEndDate.set(Calendar.MINUTE, 59);
                calendarEndDate.set(Calendar.SECOND, 59);
                calendarStartDate = Calendar.getInstance();
                calendarStartDate.add(Calendar.DATE, -364);
                calendarStartDate.set(Calendar.HOUR_OF_DAY, 0);
                calendarStartDate.set(Calendar.MINUTE, 0);
                calendarStartDate.set(Calendar.SECOND, 0);
                break;
            // Any other position falls back to the whole data span, as all results does.
            default:
                calendarEndDate = calendarDataEnd;
                calendarStartDate = calendarDataStart;
                break;
        }

        // The dates show in the selected color only when they are editable.
        if (pos == SHARE_DATE_TYPE_OTHER) {
            tvShareStartDate.setTextColor(colorSelected);
            tvShareEndDate.setTextColor(colorSelected);
        } else {
            tvShareStartDate.setTextColor(colorUnselected);
            tvShareEndDate.setTextColor(colorUnselected);
        }

        tvShareStartDate.setText(TimeUtil.L2String(calendarStartDate.getTimeInMillis() / 1000));
        tvShareEndDate.setText(TimeUtil.L2String(calendarEndDate.getTimeInMillis() / 1000));
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_share_back:
                finish();
                break;
            case R.id.iv_share_via_csv:
                shareFileType = SHARE_FILE_TYPE_CSV;
                changeShareFileType(shareFileType);
                break;
            case R.id.iv_share_via_xls:
                shareFileType = SHARE_FILE_TYPE_XLS;
                changeShareFileType(shareFileType);
                break;
            case R.id.iv_share_via_pdf:
                shareFileType = SHARE_FILE_TYPE_PDF;
                changeShareFileType(shareFileType);
                break;
            case R.id.tv_share_start_date:
                openDatePickerDialog(SHARE_DATE_TYPE_START_DATE);
                break;
            case R.id.tv_share_end_date:
                openDatePickerDialog(SHARE_DATE_TYPE_END_DATE);
                break;
            // The format code is passed as a string parameter, but doInBackground reads
            // shareFileType and the range fields directly, so their values when the task runs are
            // what count.
            case R.id.btn_share_done:
                new GetAmShareContentsAsyncTask().executeOnExecutor(taskCache, String.valueOf
                        (shareFileType));
                break;
        }
    }

    /**
     * Marks exactly one format as chosen: its icon gets the pressed drawable and its label
     * colorSelected, while the other two get the unpressed look; an unknown code changes nothing.
     */
    private void changeShareFileType(int shareFileType) {
        switch (shareFileType) {
            case SHARE_FILE_TYPE_CSV:
                ivShareViaCsv.setBackgroundDrawable(getResources().getDrawable(R.drawable
                        .share_cvs_pressed));
                ivShareViaXls.setBackgroundDrawable(getResources().getDrawable(R.drawable
                        .share_xls_unpressed));
                ivShareViaPdf.setBackgroundDrawable(getResources().getDrawable(R.drawable
                        .share_pdf_unpressed));
                tvShareViaCsv.setTextColor(colorSelected);
                tvShareViaXls.setTextColor(colorUnselected);
                tvShareViaPdf.setTextColor(colorUnselected);
                break;
            case SHARE_FILE_TYPE_XLS:
                ivShareViaCsv.setBackgroundDrawable(getResources().getDrawable(R.drawable
                        .share_cvs_unpressed));
                ivShareViaXls.setBackgroundDrawable(getResources().getDrawable(R.drawable
                        .share_xls_pressed));
                ivShareViaPdf.setBackgroundDrawable(getResources().getDrawable(R.drawable
                        .share_pdf_unpressed));
                tvShareViaCsv.setTextColor(colorUnselected);
                tvShareViaXls.setTextColor(colorSelected);
                tvShareViaPdf.setTextColor(colorUnselected);
                break;
            case SHARE_FILE_TYPE_PDF:
                ivShareViaCsv.setBackgroundDrawable(getResources().getDrawable(R.drawable
                        .share_cvs_unpressed));
                ivShareViaXls.setBackgroundDrawable(getResources().getDrawable(R.drawable
                        .share_xls_unpressed));
                ivShareViaPdf.setBackgroundDrawable(getResources().getDrawable(R.drawable
                        .share_pdf_pressed));
                tvShareViaCsv.setTextColor(colorUnselected);
                tvShareViaXls.setTextColor(colorUnselected);
                tvShareViaPdf.setTextColor(colorSelected);
                break;
        }

    }

    /**
     * open pick date dialog
     *
     * @param dateType date start or end date
     */
    private void openDatePickerDialog(int dateType) {
        DatePickerDialog.Builder builder = new DatePickerDialog.Builder(mContext);

        // The picker allows days from 1 January 2012 up to now; minDate keeps the current time of
        // day because only the year, month and day are set.
        Calendar maxDate = Calendar.getInstance();
        Calendar minDate = Calendar.getInstance();
        minDate.set(Calendar.YEAR, 2012);
        minDate.set(Calendar.MONTH, Calendar.JANUARY);
        minDate.set(Calendar.DAY_OF_MONTH, 1);

        // The picker opens on the date currently held for the end being edited.
        final Calendar initialDate = dateType == SHARE_DATE_TYPE_START_DATE ? calendarStartDate
                : calendarEndDate;

        builder.setStartDate(minDate).setEndDate(maxDate).setSelectedDate(initialDate)
                .setListener(new com.fennovo.wheelpicker.dialog.date.OnDateSelectedListener() {
                    @Override
                    public void onSelected(DialogInterface dialog, Calendar selectedDate) {
                        // Both kinds of pick are moved to 23:59:59 of the chosen day before being
                        // checked.
                        selectedDate.set(Calendar.HOUR_OF_DAY, 23);
                        selectedDate.set(Calendar.MINUTE, 59);
                        selectedDate.set(Calendar.SECOND, 59);

                        if (dateType == SHARE_DATE_TYPE_START_DATE) {
                            // cal is the same object as calendarEndDate, so these set calls change
                            // the stored end time itself.
                            Calendar cal = calendarEndDate;
                            cal.set(Calendar.HOUR_OF_DAY, 23);
                            cal.set(Calendar.MINUTE, 59);
                            cal.set(Calendar.SECOND, 59);

                            // A start after the end is refused with a toast and the dialog stays
                            // open. With the end on the 10th, picking the 11th gives 11th 23:59:59
                            // > 10th 23:59:59 and is refused, while picking the 10th is equal and
                            // accepted.
                            if (cal.getTimeInMillis() < selectedDate.getTimeInMillis()) {
                                Toast.makeText(mContext, getResources().getString(R.string
                                        .error_title), Toast.LENGTH_SHORT).show();
                            } else {
                                tvShareStartDate.setText(TimeUtil.L2String(selectedDate
                                        .getTimeInMillis() / 1000));
                                // The picker's own Calendar becomes the start, and the dialog
                                // closes only on an accepted pick.
                                calendarStartDate = selectedDate;
                                dialog.dismiss();
                            }

                        } else {
                            // cal is the same object as calendarStartDate, so the stored start is
                            // moved to midnight before the comparison.
                            Calendar cal = calendarStartDate;
                            cal.set(Calendar.HOUR_OF_DAY, 0);
                            cal.set(Calendar.MINUTE, 0);
                            cal.set(Calendar.SECOND, 0);

                            // An end earlier than the start's midnight is refused; an end on the
                            // start's own day passes, since 23:59:59 is later than 00:00:00.
                            if (selectedDate.getTimeInMillis() < cal.getTimeInMillis()) {
                                Toast.makeText(mContext, getResources().getString(R.string
                                        .error_title), Toast.LENGTH_SHORT).show();
                            } else {
                                tvShareEndDate.setText(TimeUtil.L2String(selectedDate
                                        .getTimeInMillis() / 1000));
                                calendarEndDate = selectedDate;
                                dialog.dismiss();
                            }

                        }
                    }

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                }).build().showDialog();

    }

    /**
     * Not cancelable, so it stays until onPostExecute or onDestroy dismisses it. Each call
     * replaces progressDialog, so only the newest one is dismissed.
     */
    private void showProgressDialog(String message) {
        progressDialog = new BaseDialog(this);
        View contentView = LayoutInflater.from(this).inflate(R.layout
                .dialog_zendesk_progress, null);
        TextView progressText = (TextView) contentView.findViewById(R.id
                .tv_zendesk_progress_text);
        progressText.setText(message);
        progressDialog.setContentView(contentView);

        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    private void dismissProgressDialog() {
        // progressDialog is null when no share has run yet, as when the screen closes without Done
        // being tapped.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }


    /**
     * shutdown stops new tasks; shutdownNow then also interrupts a share still running. Its
     * progress dialog goes with the screen.
     */
    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
        taskCache.shutdown();
        taskCache.shutdownNow();
    }


    /**
     * The progress dialog is shown on the main thread before the work and dismissed after it,
     * whether data was found or the result was empty, or when the screen is destroyed first.
     */
    public class GetAmShareContentsAsyncTask extends AsyncTask<String, Void, ArrayList<AmDetailBean>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog(getResources().getString(R.string.share_progressDialog_title));
        }

        @Override
        protected ArrayList<AmDetailBean> doInBackground(String... params) {
            // Runs on a taskCache thread; the range is read from the activity fields at this
            // moment.
            ArrayList<AmDetailBean> mDataList = listAmShareController.assembleAmDataForShare(calendarStartDate, calendarEndDate);
            // An empty result is not shared, but it is still returned so onPostExecute can show
            // the no-data toast.
            if (mDataList.size() != 0) {
                listAmShareController.shareEntry(shareFileType, mDataList);
            }
            return mDataList;
        }

        @Override
        protected void onPostExecute(ArrayList<AmDetailBean> mDataList) {
            super.onPostExecute(mDataList);
            // A screen destroyed meanwhile (e.g. turned) shows nothing more.
            if (isDestroyed()) {
                return;
            }
            // The toast appears only when nothing was found; after a successful share the dialog
            // just closes.
            if (mDataList.size() == 0) {
                Toast.makeText(mContext, getResources().getString(R.string.list_no_sharedata),
                        Toast.LENGTH_SHORT).show();
            }
            dismissProgressDialog();
        }
    }

}
