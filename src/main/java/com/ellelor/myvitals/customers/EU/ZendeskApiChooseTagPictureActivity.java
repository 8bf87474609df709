/*
 * Lets the user pick a product from a list of pictures and returns the chosen product name to the
 * calling activity. The intent supplies parallel arrays of display names and short product values,
 * a field position, a title, the currently chosen product name and a header colour. onCreate keeps
 * only the values that contain am, bp, hs or po, excluding bp5_abi, and maps each one to a
 * drawable. classifyDevicesByType then regroups the list by family and finds the row to scroll to,
 * and the unknown-product entry is added last. A tap returns RESULT_OK with that row's product
 * name and the echoed field position; cancel finishes without a result, and the back key is
 * ignored.
 */
package com.ellelor.myvitals.customers.EU;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import prireVel.V2.R;

import java.util.ArrayList;

public class ZendeskApiChooseTagPictureActivity extends Activity {

	// Custom Message Tag
	String[] mTagsNames;
	/**
	 * Read in step with mTagsNames: entry i of each array describes the same product, and the loop
	 * indexes mTagsNames up to this array's length.
	 */
	String[] mTagsValues;
	private ListView zendeskTagList;
	private ZendeskApiPictureAdapter mZendeskApiTagAdapter;
	private ArrayList<ZendeskApiPictureData> tagArr;
	private String TAG = "ZApiChooseTagPicture";
	private String mTagValue = "";
	private RelativeLayout zendesk_rl;
	/**
	 * This activity never interprets the value; it is returned unchanged so the caller knows which
	 * field the choice belongs to.
	 */
	private int mItemPosition = 0;
	private String mTagChooseTitle = "";

	private static final String DEVICE_NAME_AM = "am";
	private static final String DEVICE_NAME_BP = "bp";
	private static final String DEVICE_NAME_HS = "hs";
	private static final String DEVICE_NAME_PO = "po";
	private TextView mTextView;
	private String mTagChoosedProductName = "";

	private Button btnCancel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zendesk_listview_picture);
		setFinishOnTouchOutside(false);
		zendesk_rl = (RelativeLayout) findViewById(R.id.title_rel);
		btnCancel = (Button)findViewById(R.id.btn_zendesk_select_product_cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		mTextView = (TextView) findViewById(R.id.chooseTag_title);
		zendeskTagList = (ListView) findViewById(R.id.list_customfield_picture);
		tagArr = new ArrayList<ZendeskApiPictureData>();
		Intent intent = getIntent();
		mTagsNames = intent.getStringArrayExtra("mTagsNames");
		mTagsValues = intent.getStringArrayExtra("mTagsValues");
		mItemPosition = intent.getIntExtra("mItemPosition", 0);
		mTagChooseTitle = intent.getStringExtra("mTagChooseTitle");
		mTagChoosedProductName = intent.getStringExtra("mTagProductName");
		// The header colour comes from the caller, with a fixed default when the extra is absent.
		zendesk_rl.setBackgroundColor(intent.getIntExtra("backgroundColor", -12017444));
		// Without names the title is not set, and no adapter or click listener is attached.
		if (mTagsNames == null) {
			return;
		}
		mTextView.setText(mTagChooseTitle);
		// Entry for the unknown product, appended after the sorted list
		ZendeskApiPictureData unknownPictureData = new ZendeskApiPictureData();
		for (int i = 0; i < mTagsValues.length; i++) {
			String productName = mTagsValues[i];
			String mProductName = mTagsNames[i];
			// bp5_abi is excluded even though it contains bp. A ref._unknown value passes this
			// filter but is diverted into the unknown entry below instead of joining the list.
			if (!productName.equals("bp5_abi") && (productName.contains(DEVICE_NAME_AM)
					|| productName.contains(DEVICE_NAME_BP) || productName.contains(DEVICE_NAME_HS)
					|| productName.contains(DEVICE_NAME_PO) || productName.contains("ref._unknown"))) {
				ZendeskApiPictureData apiPictureData = new ZendeskApiPictureData();
				apiPictureData.setProductShortName(productName);
				Log.i("zendesk", productName);
				// The first matching branch wins. bp5s and hs4s match by substring and all other
				// names match exactly; any admitted value without its own branch falls through to
				// the generic unknown picture.
				if (productName.equals("am3")) {
					apiPictureData.setDrawableId(R.drawable.zendesk_am3);
				}else if (productName.equals("am3s")) {
					apiPictureData.setDrawableId(R.drawable.zendesk_am3s);
				} else if (productName.equals("am4")) {
					apiPictureData.setDrawableId(R.drawable.zendesk_am3s);
				} else if (productName.equals("bp3")) {
					apiPictureData.setDrawableId(R.drawable.zendesk_bp3);
				} else if (productName.equals("bp3l")){
					apiPictureData.setDrawableId(R.drawable.device_guide_v_bp3l_press);
				} else if (productName.equals("bp5")) {
					apiPictureData.setDrawableId(R.drawable.zendesk_bp5);
				} else if (productName.equals("bp7")) {
					apiPictureData.setDrawableId(R.drawable.zendesk_bp7);
				} else if (productName.equals("bp_track")) {
					apiPictureData.setDrawableId(R.drawable.device_guide_550bt_press);
				} else if(productName.equals("bp-push")) {
					apiPictureData.setDrawableId(R.drawable.device_guide_push_press);
				} else if (productName.contains("bp5s")) {
					apiPictureData.setDrawableId(R.drawable.zendesk_bp5s);
				} else if (productName.equals("bp7s")) {
					apiPictureData.setDrawableId(R.drawable.device_guide_v_bp7s_press);
				} else if (productName.equals("bpm1")) {
					apiPictureData.setDrawableId(R.drawable.device_guide_v_bpm1_press);
				} else if (productName.equals("hs2")) {
					apiPictureData.setDrawableId(R.drawable.device_guide_v_hs2_press);
				} else if (productName.equals("hs2s")) {
					apiPictureData.setDrawableId(R.drawable.zendesk_hs2s);
				} else if (productName.equals("hs3")) {
					apiPictureData.setDrawableId(R.drawable.zendesk_hs3);
				} else if (productName.contains("hs4s")) {
					apiPictureData.setDrawableId(R.drawable.zendesk_hs4);
				} else if (productName.equals("hs5")) {
					apiPictureData.setDrawableId(R.drawable.zendesk_hs5);
				} else if (productName.equals("hs6")) {
					apiPictureData.setDrawableId(R.drawable.zendesk_hs6);
				} else if (productName.equals("po3")) {
					apiPictureData.setDrawableId(R.drawable.zendesk_po3);
				} else if (productName.equals("ref._unknown")) {
					unknownPictureData.setDrawableId(R.drawable.zendesk_unknow);
					unknownPictureData.setProductName(mTagsNames[i]);
					// Skipping the add means the unknown entry never enters the list inside the
					// loop. If several ref._unknown values arrive, the last one sets its name.
					continue;
				} else {
					apiPictureData.setDrawableId(R.drawable.zendesk_unknow);
				}
				apiPictureData.setProductName(mTagsNames[i]);
				tagArr.add(apiPictureData);
			}
		}
		//指定是选择的产品
		int selectedPosition = classifyDevicesByType(mTagChoosedProductName);
		// Added even when no ref._unknown value arrived, in which case it holds only the defaults
		// of a new ZendeskApiPictureData.
		tagArr.add(unknownPictureData);
		mZendeskApiTagAdapter = new ZendeskApiPictureAdapter(
				ZendeskApiChooseTagPictureActivity.this, tagArr);
		zendeskTagList.setAdapter(mZendeskApiTagAdapter);
		zendeskTagList.setSelection(selectedPosition);
		zendeskTagList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// tagArr is the same reordered list the adapter shows, so the tapped position maps
				// to the right entry.
				mTagValue = tagArr.get(position).getProductName();
		        Intent intent = new Intent();  
		        intent.putExtra("mTagValue", mTagValue);
		        intent.putExtra("mItemPosition", mItemPosition);
		        setResult(RESULT_OK, intent);
		        finish();  
			}
		});

	}

	/**
	 * Rebuilds tagArr in four passes, one each for am, bp, hs and po, keeping input order within
	 * each group. It returns the last index whose display name (getProductName) equals shortName,
	 * or 0 when none does. For example, values bp3, am3, hs2 become am3, bp3, hs2, and a shortName
	 * equal to bp3's display name gives 1.
	 */
	public int  classifyDevicesByType(String shortName) {
		ArrayList<ZendeskApiPictureData> mPictureDatas = new ArrayList<>();
		for (ZendeskApiPictureData data:tagArr
		) {
			if (data.getProductShortName().contains(DEVICE_NAME_AM)) {
				mPictureDatas.add(data);
			}
		}
		for (ZendeskApiPictureData data:tagArr
		) {
			if (data.getProductShortName().contains(DEVICE_NAME_BP)) {
				mPictureDatas.add(data);
			}
		}
		for (ZendeskApiPictureData data:tagArr
		) {
			if (data.getProductShortName().contains(DEVICE_NAME_HS)) {
				mPictureDatas.add(data);
			}
		}
		for (ZendeskApiPictureData data:tagArr
		) {
			if (data.getProductShortName().contains(DEVICE_NAME_PO)) {
				mPictureDatas.add(data);
			}
		}

		// Replaces the field itself, so every later reader of tagArr sees the new order.
		tagArr = mPictureDatas;
		int result = 0;
		for (int i = 0 ; i < tagArr.size() ; i ++) {
			if (shortName.equals(tagArr.get(i).getProductName())) {
				result = i;
			}
		}
		return result;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Swallowing back, with finish-on-outside-touch turned off, leaves the cancel button and a
		// row tap as the only ways to close.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
