/*
 * Binds each TBUserInfo to a row showing its avatar, display name and a check mark, and sends row
 * taps to a GoogleFitListItemClick callback with that row's userName, plus a toast. The list and
 * the selected email are set from outside through the constructor, setData and
 * setPositionFromUserClick. Neither setter refreshes the view, so the caller must call
 * notifyDataSetChanged afterward, as GoogleFitActivity does.
 */
package com.ellelor.googlefit;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.ellelor.db.ormlite.ormbean.TBUserInfo;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.ImageUtils;
import com.ellelor.utils.ListUtils;
import com.ellelor.widget_view.RoundImageView;

import prireVel.V2.R;

import java.util.List;

/**
 * One row per local user. The check mark follows the selected user, or the signed-in user until one is selected.
 */
public class GoogleFitFragmentListAdapter extends RecyclerView.Adapter<GoogleFitFragmentListAdapter.ViewHolder> {
    private static final String TAG = GoogleFitFragmentListAdapter.class.getSimpleName();

    private List<TBUserInfo> userList;
    private Context context;
    /**
     * Holds only the row most recently inflated; each onCreateViewHolder overwrites it.
     */
    private View view;
    private GoogleFitListItemClick changeHeadPortrait;
    private String selectUserEmail;

    public GoogleFitFragmentListAdapter(Context context, List<TBUserInfo> list, GoogleFitListItemClick changeHeadPortrait) {
        this.context = context;
        this.userList = list;
        this.changeHeadPortrait = changeHeadPortrait;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(context).inflate(R.layout.google_fit_fragment_list_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (ListUtils.isAvailableList(userList)) {
            // Each bind reads the row through getAdapterPosition rather than the position
            // parameter.
            ImageUtils.showUserImage(userList.get(holder.getAdapterPosition()).getLogo(), holder.userHeadImage);
            holder.nameTextView.setText(userList.get(holder.getAdapterPosition()).getName());

            // The userName field serves as the row's email for both matching and the tap callback.
            String currentPositionEmail = userList.get(holder.getAdapterPosition()).getUserName();
            showCheck(holder, currentPositionEmail);
            // The lambda captures this bind's email, so a recycled row reports the user it now
            // shows.
            holder.googleFitFragmentItemLayout.setOnClickListener(v -> {
                changeHeadPortrait.googleFitListItemClick(currentPositionEmail);
                Toast.makeText(context, currentPositionEmail, Toast.LENGTH_SHORT).show();
            });
        }
    }

    private void showCheck(ViewHolder holder, String currentPositionEmail) {
        Log.i(TAG, "currentPositionEmail: " + currentPositionEmail + " selectUserEmail: " + selectUserEmail);

        // Marks the selected user, or the signed-in user until one is selected; then CurrentUser_Name must be non-null or equals throws.
        String checkedEmail = selectUserEmail != null ? selectUserEmail : AppsDeviceParameters.CurrentUser_Name;
        // The match is an exact, case-sensitive string compare. INVISIBLE rather than GONE keeps
        // the mark's space, so row layout does not shift as the selection moves.
        if (checkedEmail.equals(currentPositionEmail)){
            holder.checkImageView.setVisibility(View.VISIBLE);
        } else {
            holder.checkImageView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // Zero rows whenever ListUtils.isAvailableList rejects the list, for example before the
        // user query has returned.
        if (ListUtils.isAvailableList(userList)) {
            return userList.size();
        } else {
            return 0;
        }
    }

    public void setData(List<TBUserInfo> list) {
        // Stores the given list reference, replacing the old one, without notifying the
        // RecyclerView.
        this.userList = list;
    }

    public void setPositionFromUserClick(String selectUserEmail) {
        // A null value makes showCheck fall back to the signed-in user; no redraw happens until
        // the caller notifies.
        this.selectUserEmail = selectUserEmail;
    }

    /**
     * Caches the four row views found once per inflated row so binds skip findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView nameTextView;
        private RoundImageView userHeadImage;
        private LinearLayout googleFitFragmentItemLayout;
        private ImageView checkImageView;

        public ViewHolder(View itemView) {
            super(itemView);
            nameTextView = (TextView) itemView.findViewById(R.id.nick_name);
            userHeadImage = (RoundImageView) itemView.findViewById(R.id.user_head_image);
            googleFitFragmentItemLayout = (LinearLayout) itemView.findViewById(R.id.google_fit_fragment_item_layout);
            checkImageView = (ImageView) itemView.findViewById(R.id.check_image_view);
        }
    }
}
