/*
 * Shows the 5th-generation scale's details and manages the users stored on the scale. The
 * controller supplies the device info and the user list, and it reports changes through
 * onUserChanged, which bindData registers. Deleting a user takes three steps: the user list
 * dialog, a confirmation dialog, then controller.deleteUserInScale with a loading indicator. That
 * indicator stays up until onUserChanged. Forgetting works only while disconnected. Deleting users
 * works only while connected.
 */
package com.ellelor.mydevice.hs.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ellelor.db.ormlite.ormbean.TBDevice;
import com.ellelor.log.LogUtils;
import com.ellelor.mydevice.hs.controller.Hs5DetailsFragmentController;
import com.ellelor.mydevice.hs.controller.adapter.Hs5ScaleUserAdapter;
import com.ellelor.mydevice.hs.controller.callback.OnHs5UserChangedListener;
import com.ellelor.mydevice.hs.model.Hs5ScaleUserItem;
import com.ellelor.widget_view.dialog.ListViewDialog;
import com.ellelor.widget_view.dialog.SetListViewHeight;

import prireVel.V2.R;

/**
 * 5代秤的详情界面
 * 
 */
public class Hs5DetailsFragment extends DeviceDetailsFragment<Hs5DetailsFragmentController>
		implements View.OnClickListener, OnHs5UserChangedListener {

	/**
	 * Views cached by findView; bindData and the connection callbacks rely on them being set
	 * first.
	 */
	private TextView productTextView;
	private TextView hardwareVersionTextView;
	private TextView firmwareVersionTextView;
	private TextView forgetTextView;

	// 用户位置,Delete users，需要点击后打开删除用户列表
	private TextView userPositionTextView;
	private TextView deleteUserTextView;

	private SetListViewHeight setHeight;

	/**
	 * Created once in findView and reused by every user list dialog; refreshUserPosition replaces
	 * its data.
	 */
	private Hs5ScaleUserAdapter scaleUserAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.device_details_hs5_layout);
	}

	@Override
	public Hs5DetailsFragmentController createDetailsController(TBDevice device) {
		// Unlike the 4-series screens, this controller is given the activity rather than
		// getContext().
		return new Hs5DetailsFragmentController(getActivity(), device);
	}

	@Override
	public void findView() {
		productTextView = (TextView) findViewById(R.id.product_id_content_text_view);
		hardwareVersionTextView = (TextView) findViewById(R.id.detail_hardware_version_content_text_view);
		firmwareVersionTextView = (TextView) findViewById(R.id.detail_firmware_version_content_text_view);
		forgetTextView = (TextView) findViewById(R.id.hs5_details_forget);

		userPositionTextView = (TextView) findViewById(R.id.detail_user_position_text);
		deleteUserTextView = (TextView) findViewById(R.id.hs5_details_delete_user);

		scaleUserAdapter = new Hs5ScaleUserAdapter(getActivity());
	}

	@Override
	public void bindData() {
		setHeight = new SetListViewHeight();
		productTextView.setText(getDetailsController().getDeviceNormalName() + " "
				+ getDetailsController().getDeviceNormalMac());

		if (!TextUtils.isEmpty(getDetailsController().getDevice().getDeviceHwver())) {
			hardwareVersionTextView.setText(getDetailsController().getDevice().getDeviceHwver());
		}
		if (!TextUtils.isEmpty(getDetailsController().getDevice().getDeviceFwver())) {
			firmwareVersionTextView.setText(getDetailsController().getDevice().getDeviceFwver());
		}

		forgetTextView.setOnClickListener(this);
		// Both listeners are attached before resetButtonState, because attaching one sets the view
		// clickable again.
		deleteUserTextView.setOnClickListener(this);

		resetButtonState(getDetailsController().isDeviceConnected());

		// The adapter and the position label are filled before the change listener is registered.
		// The first display therefore does not depend on a callback.
		refreshUserPosition();

		getDetailsController().setOnHs5UserChangedListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hs5_details_delete_user:
			createUserListDialog();
			LogUtils.e(this, "userList size:" + scaleUserAdapter.getCount());
			break;

		case R.id.hs5_details_forget:
				// The activity finishes at once after forgetting; no result is awaited.
				getDetailsController().forgetDevice();

			getActivity().finish();
			break;
		}
	}

	@Override
	public void onConnected(String deviceMac, String msg) {
		resetButtonState(true);
	}

	@Override
	public void onDisconnected(String deviceMac, String msg) {
		resetButtonState(false);
	}

	/**
	 * The enabled states are opposite. While connected, forget is greyed and blocked and delete is
	 * enabled. While disconnected, the reverse holds.
	 */
	public void resetButtonState(boolean flag) {
		// Connection callbacks can arrive after the fragment is detached, when getResources would
		// not be usable, so updates are skipped then.
		if(!isAdded()){
			return;
		}
		if (flag) {
			forgetTextView.setTextColor(Color.rgb(153, 153, 153));
			forgetTextView.setClickable(false);

			// The literal int is an ARGB color used to mark delete as active.
			deleteUserTextView.setTextColor(-65536);
			deleteUserTextView.setClickable(true);

		} else {
			forgetTextView.setTextColor(getResources().getColor(R.color.blue));
			forgetTextView.setClickable(true);

			deleteUserTextView.setTextColor(Color.rgb(153, 153, 153));
			deleteUserTextView.setClickable(false);

		}
	}

	/**
	 * Builds a new dialog on each click, backed by the shared scaleUserAdapter, so it shows the
	 * list from the latest refresh.
	 */
	public void createUserListDialog() {
		final ListViewDialog userListDialog = new ListViewDialog(getActivity());

		userListDialog.setCancelable(true);
		userListDialog.SetTitle(getString(R.string.hs5_delete_users));
		userListDialog.setLayoutParams();
		userListDialog.getTvCancle().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				userListDialog.dismiss();
			}
		});
		userListDialog.getmListView().setAdapter(scaleUserAdapter);
		userListDialog.getmListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TextView textView = (TextView) view.findViewById(R.id.tv_shortcut_text);
				// The name comes from the clicked row's text view, and the item comes from the
				// adapter list at the same position. The two must share the same order.
				deleteUserDialog(userListDialog, textView.getText().toString(), (Hs5ScaleUserItem) scaleUserAdapter.getList().get(position));
			}
		});
		userListDialog.show();
	}

	/**
	 * Passes the list dialog in so that confirming closes it along with this one; cancelling
	 * closes only the confirmation and leaves the list open.
	 */
	private void deleteUserDialog(final Dialog userListDialog, String userName, final Hs5ScaleUserItem item) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(getResources().getString(R.string.user_userinfo_proDia_title))
				.setMessage(String.format(getResources().getString(R.string.hs5_delete_user_confirm), userName)).setCancelable(false)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The loading indicator is closed in onUserChanged once the controller
						// reports the deletion.
						showLoading();
						dialog.dismiss(); userListDialog.dismiss();
						getDetailsController().deleteUserInScale(item);
					}
				}).setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();
	}

	@Override
	public void onUserChanged() {
		closeLoading();
		refreshUserPosition();
	}

	/**
	 * Positions are stored zero-based and shown one-based: position 0 displays ":1". With no
	 * current user the label shows ":--".
	 */
	public void refreshUserPosition() {
		scaleUserAdapter.setList(((Hs5DetailsFragmentController) getDetailsController()).getUserList());
		scaleUserAdapter.notifyDataSetChanged();
		
		Hs5ScaleUserItem currentUserItem = getDetailsController().getCurrentUserItem();
		if(currentUserItem == null){
			userPositionTextView.setText(":--");
		}else{
			userPositionTextView.setText(":" + (currentUserItem.getPosition()+1));	
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// The controller's cleanup runs after the fragment's own onDestroy.
		getDetailsController().onDestroy();
	}
}
