/*
 * Lists device names and, when a row is tapped, opens a guide screen picked by that row's index,
 * then closes the current screen with a slide transition. The row index alone picks the target, so
 * the order of the name array must match the cases in OnItemClickListener. The context passed in
 * must be an Activity, because it is used both to start the new screen and to finish itself.
 */
package com.ellelor.faq.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellelor.faq.ActBp3GuideActivity;
import com.ellelor.faq.ActBp550btGuideActivity;
import com.ellelor.faq.ActBp5GuideActivity;
import com.ellelor.faq.ActBp5sLeftAndRightArmsGuideActivity;
import com.ellelor.faq.ActBp7GuideActivity;
import com.ellelor.faq.ActBp7sGuideActivity;
import com.ellelor.utils.Method;

import prireVel.V2.R;

public class ActBpGuideRecyclerViewAdapter extends RecyclerView.Adapter<ActBpGuideRecyclerViewAdapter.ViewHolder> {
    private String[] deviceNameArray;
    private Context context;
    private Activity activity;

    public ActBpGuideRecyclerViewAdapter(Context context, String[] deviceNameArray) {
        this.context = context;
        // The cast throws ClassCastException for a non-Activity context; the Activity reference is
        // needed for finish and overridePendingTransition.
        activity = (Activity) context;
        this.deviceNameArray = deviceNameArray;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.act_bp_guide_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.deviceNameTextView.setText(deviceNameArray[position]);
        // A new listener is made on every bind so a recycled holder always routes taps by the row
        // it now shows, not the one it was created for.
        holder.itemLayout.setOnClickListener(new OnItemClickListener(position));
    }

    @Override
    public int getItemCount() {
        return deviceNameArray.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView deviceNameTextView;
        LinearLayout itemLayout;

        public ViewHolder(View view) {
            super(view);
            deviceNameTextView = (TextView) view.findViewById(R.id.device_name_text_view);
            itemLayout = (LinearLayout) view.findViewById(R.id.act_bp_guide_item_layout);
        }
    }

    /**
     * Finishing the host after starting the target means Back does not return to this list; the
     * transition call comes after startActivity and finish so it applies to this switch.
     */
    private void goToActivity(Class classname) {
        Intent intent = new Intent(context, classname);
        context.startActivity(intent);
        activity.finish();
        activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    private class OnItemClickListener implements View.OnClickListener {
        private int position;

        public OnItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Index 4 depends on Method.isLocalUR: when it is false, index 4 opens the same guide
            // as index 5. An index of 6 or more matches no case, so the tap does nothing.
            switch (position) {
                case 0:
                    goToActivity(ActBp3GuideActivity.class);
                    break;
                case 1:
                    goToActivity(ActBp5GuideActivity.class);
                    break;
                case 2:
                    goToActivity(ActBp7GuideActivity.class);
                    break;
                case 3:
                    goToActivity(ActBp7sGuideActivity.class);
                    break;
                case 4:
                    if (Method.isLocalUR(context)) {
                        goToActivity(ActBp550btGuideActivity.class);
                    } else {
                        goToActivity(ActBp5sLeftAndRightArmsGuideActivity.class);
                    }
                    break;
                case 5:
                    goToActivity(ActBp5sLeftAndRightArmsGuideActivity.class);
                    break;
            }
        }
    }
}
