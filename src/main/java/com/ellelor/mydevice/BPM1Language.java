/*
 * Lets the user pick one of eight languages for a blood-pressure device and writes the choice to
 * the cloud device configuration. onCreate pairs the display names in list with the codes in
 * languages by position and marks the entry matching the incoming language_name. A row tap only
 * moves the mark and records the choice. Leaving through the back image or the back key calls
 * check(), which either finishes, asks to turn the voice off, or starts BPM1SetConfig. That task
 * mutates the shared systemSetModel, sends it, and on code 100 returns the choice to the caller;
 * other codes show an error dialog that closes the screen.
 */
package com.ellelor.mydevice;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ellelor.cloud.dao.BPM1.SystemSetModel;
import com.ellelor.cloud.tools.CommCloudBPM1V5;
import com.ellelor.cloud.tools.SpCloudUtil;
import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.utils.DialogUtil;
import com.ellelor.utils.Method;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.List;

public class BPM1Language extends Activity implements View.OnClickListener {
	private ImageView back_Img;
	private ListView listView;
	/**
	 * Display names shown in the list; each position must match the code at the same position in
	 * languages.
	 */
	private List<String> list;
	/**
	 * Language codes written to systemSetModel; kept in the same order as list so one position
	 * indexes both.
	 */
	private List<String> languages;
	private LanguageAdaper adaper;
	/**
	 * Position of the language the screen opened with; check() compares it with the adapter's
	 * marked position to see whether the user changed anything.
	 */
	private int index = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_mydevice_bpm1_language);

		Intent intent = getIntent();
		mac = intent.getStringExtra("mac");
		type = intent.getStringExtra("type");
		// isUSorCA and isChecked together decide whether picking a language other than en or fr
		// needs a voice-off confirmation; isWantToOpenSpeech lets en or fr restore the default
		// volume.
		isUSorCA = intent.getBooleanExtra("isUSorCA", false);
		isChecked = intent.getBooleanExtra("isChecked", false);
		isWantToOpenSpeech = intent.getBooleanExtra("isWantToOpenSpeech", false);

		language_name = intent.getStringExtra("language_name");
		// This model is changed in place by the voice-off confirmation and by BPM1SetConfig before
		// it is sent.
		systemSetModel = (SystemSetModel) intent.getParcelableExtra("systemSetModel");

		back_Img = (ImageView) this.findViewById(R.id.bpm1_language_title_back);
		back_Img.setOnClickListener(this);
		listView = (ListView) this.findViewById(R.id.listView);
		list = new ArrayList<String>();
		list.add("English");
		list.add("Français");
		list.add("Deutsch");
		list.add("Italiano");
		list.add("Español");
		list.add("Português");
		list.add("Nederlandse");
		list.add("Ελληνικά");

		languages = new ArrayList<String>();
		languages.add("en");
		languages.add("fr");
		languages.add("de");
		languages.add("it");
		languages.add("es");
		languages.add("pt");
		languages.add("nl");
		languages.add("el");

		// Matches the incoming display name, e.g. "Deutsch" gives index 2; if nothing matches,
		// index stays 0 and English is marked.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).equals(language_name)) {
				index = i;
				break;
			}
		}

		commCloudBPM1V5 = new CommCloudBPM1V5(this);
		adaper = new LanguageAdaper();
		listView.setAdapter(adaper);
		// Sets the initially marked row; until a tap, adapter index equals index, so check() just
		// finishes.
		adaper.setIndex(index);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// language is only assigned here, so it stays empty until a tap; check() only
				// reads it once a tap has moved the adapter index away from index.
				language = languages.get(position);
				language_name = list.get(position);
				// clear() resets the mark to -1 and redraws before the new position is set and
				// redrawn again.
				adaper.clear();
				adaper.setIndex(position);
				adaper.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bpm1_language_title_back:
			check();
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// The back key goes through check() like the back image and is consumed, so the activity
		// does not close without the save step.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			check();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
	/**
	 * Volume values written into systemSetModel: 0 when the voice is turned off, 50 when en or fr
	 * reopens speech.
	 */
	private static final int VOLUME_NONE = 0;
	private static final int VOLUME_DEFAULT = 50;

	private boolean isUSorCA = false;
	private boolean isChecked = false;

	/**
	 * Shows the message with the code appended in parentheses, e.g. "(211)"; pressing OK finishes
	 * the activity without setting a result.
	 */
	private void dialogShow(String msg, int errorCode){
		if (!isFinishing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(getResources().getDrawable(android.R.drawable.ic_dialog_info));
			builder.setTitle(getResources().getString(R.string.user_login_proDia_title));
			builder.setMessage(msg+"（"+errorCode+")");
			builder.setNegativeButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
			builder.create().show();
		}
	}

	private boolean isWantToOpenSpeech = false;

	/**
	 * Example: with isUSorCA and isChecked true and "de" chosen, the user is asked first; Cancel
	 * leaves the screen open with "de" still marked, while OK sets volume 0, sets shouldClose and
	 * saves. Choosing "fr" in the same case, or any language when either flag is false, saves at
	 * once with shouldClose false.
	 */
	private void check(){
		if (index == adaper.getIndex()) {
			finish();
		} else {
			if (isUSorCA && isChecked) {
				if (language.equals("en") || language.equals("fr")) {
					shouldClose = false;
					new BPM1SetConfig().execute();
				} else {
					// Languages other than English and French turn the voice off after confirmation
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setMessage(R.string.setting_mydevice_speech_language_modify2);
					builder.setCancelable(false);
					builder.setNegativeButton(R.string.open_gps_message_cancle, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.setPositiveButton(R.string.numberpicker_ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							shouldClose = true;
							systemSetModel.setVolume(VOLUME_NONE);
							new BPM1SetConfig().execute();
						}
					});
					builder.show();

				}
			} else {
				shouldClose = false;
				new BPM1SetConfig().execute();
			}
		}
	}

	/**
	 * Sends the updated system settings off the main thread and turns the numeric reply into a
	 * result or an error dialog.
	 */
	class BPM1SetConfig extends AsyncTask<Void, Integer, Integer> {

		@Override
		protected void onPreExecute() {
			// dialogUtil is only created when the activity is not finishing; onPostExecute makes
			// the same check before closing it.
			if (!isFinishing()) {
				dialogUtil = new DialogUtil();
				dialogUtil.showLoadingDialog(BPM1Language.this);
			}
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			// Stays 0 if anything throws, which ends in the generic network_error dialog showing
			// "(0)".
			int ret = 0;
			try {
				systemSetModel.setLanguage(language);
				// Volume is raised to 50 only for en or fr when the caller asked to open speech;
				// other languages keep whatever volume the model holds.
				if ((language.equals("en") || language.equals("fr")) && isWantToOpenSpeech) {
					systemSetModel.setVolume(VOLUME_DEFAULT);
				}
				// The model timestamp is refreshed on every send.
				systemSetModel.setSysTS(Method.getTS());
				ret = commCloudBPM1V5.setDeviceConfigSys(
						AppsDeviceParameters.CurrentUser_Name,
						SpCloudUtil.getAccessToken(AppsDeviceParameters.CurrentUser_Name), mac, type, systemSetModel);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return ret;
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (!isFinishing()) {
				dialogUtil.closeLoadingDialog();
			}
			// 100 is the only success code: the caller receives the code, the display name and
			// shouldClose with RESULT_OK.
			if (result == 100) {
				Intent intent = new Intent();
				intent.putExtra("language", language);
				intent.putExtra("language_name", language_name);
				intent.putExtra("shouldClose", shouldClose);
				setResult(RESULT_OK, intent);
				finish();
			} else if (result == 101) {
				if (!isFinishing()) {
					dialogShow(getResources().getString(R.string.user_login_signin_toast_902), result);
				}
			} else if (result == 102) {
				if (!isFinishing()) {
					dialogShow(getResources().getString(R.string.user_login_signin_toast_901), result);
				}
			} else if (result == 200) {
				if (!isFinishing()) {
					dialogShow(getResources().getString(R.string.bpm1_network_error200), result);
				}
			} else if (result == 211) {
				if (!isFinishing()) {
					dialogShow(getResources().getString(R.string.bpm1_network_error211), result);
				}
			} else if (result == 235) {
				if (!isFinishing()) {
					dialogShow(getResources().getString(R.string.bpm1_network_error235), result);
				}
			} else if (result == 236) {
				if (!isFinishing()) {
					dialogShow(getResources().getString(R.string.bpm1_network_error236), result);
				}
			} else if (result == 237) {
				if (!isFinishing()) {
					dialogShow(getResources().getString(R.string.bpm1_network_error237), result);
				}
			} else if (result == 238) {
				if (!isFinishing()) {
					dialogShow(getResources().getString(R.string.bpm1_network_error238), result);
				}
			} else if (result == 239) {
				if (!isFinishing()) {
					dialogShow(getResources().getString(R.string.bpm1_network_error239), result);
				}
			} else if (result == 240) {
				if (!isFinishing()) {
					dialogShow(getResources().getString(R.string.bpm1_network_error240), result);
				}
			} else if (result == 243) {
				if (!isFinishing()) {
					dialogShow(getResources().getString(R.string.bpm1_network_error243), result);
				}
			} else if (result == 247) {
				if (!isFinishing()) {
					dialogShow(getResources().getString(R.string.bpm1_network_error247), result);
				}
			} else if (result == 248) {
				if (!isFinishing()) {
					dialogShow(getResources().getString(R.string.bpm1_network_error248), result);
				}
			} else if (result == 250) {
				if (!isFinishing()) {
					dialogShow(getResources().getString(R.string.bpm1_network_error250), result);
				}
			} else if (result == 251) {
				if (!isFinishing()) {
					dialogShow(getResources().getString(R.string.bpm1_network_error251), result);
				}
			} else if (result == 252) {
				if (!isFinishing()) {
					dialogShow(getResources().getString(R.string.bpm1_network_error252), result);
				}
			} else {
				if (!isFinishing()) {
					dialogShow(getResources().getString(R.string.network_error), result);
				}
			}
			super.onPostExecute(result);
		}
	}

	private CommCloudBPM1V5 commCloudBPM1V5;
	private String mac = "";
	private String type = "";
	private String language = "";
	private String language_name = "";
	private SystemSetModel systemSetModel;
	private DialogUtil dialogUtil;
	/**
	 * True only after the user confirmed a language other than en or fr and the volume was set to
	 * 0; passed back to the caller on success.
	 */
	private boolean shouldClose = false;

	/**
	 * Draws each language row and keeps the single marked position, which check() reads to detect
	 * a change.
	 */
	private class LanguageAdaper extends BaseAdapter
	{
		/**
		 * -1 means no row is marked.
		 */
		private int index = -1;

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		public void setIndex(int index)
		{
			this.index = index;
		}
		
		public int getIndex()
		{
			return index;
		}
		
		public void clear()
		{
			this.index = -1;
			this.notifyDataSetChanged();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// convertView is ignored, so every call inflates a fresh row.
			View view = LayoutInflater.from(BPM1Language.this).inflate(R.layout.bpm1_language_item, null);
			TextView language = (TextView) view.findViewById(R.id.language_tv);
			ImageView mark = (ImageView)view.findViewById(R.id.mark_img);
			// Only the row at the marked index shows the check image; INVISIBLE keeps the row
			// layout the same width for all rows.
			if (index == position) {
				mark.setVisibility(View.VISIBLE);
			} else {
				mark.setVisibility(View.INVISIBLE);
			}
			language.setText(list.get(position));
			language.setTypeface(AppsDeviceParameters.typeFace_light);
			return view;
		}
	}
}
