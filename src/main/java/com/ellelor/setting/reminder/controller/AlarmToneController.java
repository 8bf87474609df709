/*
 * Wraps a RingtoneManager limited to notification sounds, created in init, whose cursor supplies
 * the ordered list that positions, titles and URIs all refer to. Callers either pick tones by
 * cursor position or map a URI to a position and back. Static RingtoneManager calls handle the
 * system default tones instead. The manager remembers the last tone it played, so playRingtone and
 * onPause stop that tone.
 */
package com.ellelor.setting.reminder.controller;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.ellelor.baseclass.controller.BaseController;
import com.ellelor.setting.reminder.model.AlarmToneCheckItem;

import java.util.ArrayList;
import java.util.List;

public class AlarmToneController extends BaseController {

    private RingtoneManager manager;

    private Ringtone currentTone;

    public AlarmToneController(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        manager = new RingtoneManager(getContext());
        manager.setType(RingtoneManager.TYPE_NOTIFICATION);
    }

    /**
     * id is a position in the manager's cursor and selects the tone to play; path is only used for
     * the permission grant. Stopping the previous ringtone first keeps previews from overlapping.
     */
    public void playRingtone(int id, Uri path) {
        manager.stopPreviousRingtone();

        // 授予 systemui 读取该 URI 的权限
        getContext().grantUriPermission("com.android.systemui", path, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        currentTone = manager.getRingtone(id);
        currentTone.play();
    }

    public Ringtone getDefaultRingtone(int type) {
        Ringtone defaultRingtone = RingtoneManager.getRingtone(getContext(), RingtoneManager.getActualDefaultRingtoneUri(getContext(), type));
        return defaultRingtone;
    }

    /**
     * Resolves the concrete tone currently set as default for type, whereas getDefaultRingtoneUri
     * returns the settings URI that follows whichever tone is the default.
     */
    public Uri getActualDefaultRingtongUri(int type) {
        Uri defaultUri = RingtoneManager.getActualDefaultRingtoneUri(getContext(), type);
        return defaultUri;
    }

    public Uri getDefaultRingtoneUri(int type) {
        Uri defaultUri = RingtoneManager.getDefaultUri(type);
        return defaultUri;
    }

    public Uri getRingtoneContentUri(String path) {
        if (!(TextUtils.isEmpty(path) || !path.contains("audio/"))) {

            Uri ringtoneUri = Uri.parse(path);

            if (!ringtoneUri.getScheme().equals(ContentResolver.SCHEME_FILE))

                return null;

            else

            {

                StringBuffer where = new StringBuffer().append("(").append(MediaStore.MediaColumns.DATA).append("=").append(
                        "'" + ringtoneUri.getEncodedPath() + "'").append(")");

                Cursor cursor
                        = getContext().getContentResolver().query(
                        MediaStore.Audio.Media.INTERNAL_CONTENT_URI, new String[]{MediaStore.MediaColumns._ID},
                        where.toString(), null, null);
                // 没有匹配的记录时按 -1 处理
                int id = cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID)) : -1;
                cursor.close();
                if (id == -1) {

                    return null;

                } else {

                    return Uri.parse("content://media/internal/audio/media/" + id);

                }

            }
        }
        return null;
    }

    /**
     * Builds one Ringtone per cursor row in cursor order, so a list index equals the position used
     * by the other methods.
     */
    public List<Ringtone> getRingtoneList(int type) {
        List<Ringtone> list = new ArrayList<>();
        int count = manager.getCursor().getCount();
        for (int i = 0; i < count; i++) {
            list.add(manager.getRingtone(i));
        }
        return list;
    }

    public Ringtone getRingtone(int id) {
        return manager.getRingtone(id);
    }

    /**
     * The URI is first turned into its cursor position, then the title is read from the Ringtone
     * at that position.
     */
    public String getRingtoneNameByUri(Uri uri) {
        int position = manager.getRingtonePosition(uri);
        Ringtone ringtone = manager.getRingtone(position);
        return ringtone.getTitle(getContext());
    }

    public List<String> getRingtoneTitleList() {
        List<String> strList = new ArrayList<>();
        Cursor cursor = manager.getCursor();
        if (cursor.moveToFirst()) {
            do {
                strList.add(cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX));
            } while (cursor.moveToNext());
        }
        return strList;
    }

    /**
     * Falls back to orignPath when the manager has no URI for the position.
     */
    public String getRingtoneUriPath(int type, int position, String orignPath) {
        Uri path = manager.getRingtoneUri(position);
        return path != null ? path.toString() : orignPath;
    }

    public Ringtone getRingtoneByUriPath(int type, String path) {

        Uri mUri = Uri.parse(path);

        Ringtone mRingtone = RingtoneManager.getRingtone(getContext(), mUri);

        return mRingtone;

    }

    /**
     * Produces one item per cursor row carrying its URI and title. An item is checked when its URI
     * path equals currentUri's path, ignoring case, so passing null leaves every item unchecked.
     */
    public List<AlarmToneCheckItem> getToneCheckItemList(Uri currentUri) {
        List<AlarmToneCheckItem> checkItemList = new ArrayList<>();
        Cursor cursor = manager.getCursor();
        if (cursor.moveToFirst()) {
            do {
                AlarmToneCheckItem item = new AlarmToneCheckItem();
                item.setUri(manager.getRingtoneUri(cursor.getPosition()));
                if (currentUri != null) {
                    if (item.getUri().getPath().equalsIgnoreCase(currentUri.getPath())) {
                        item.setChecked(true);
                    }
                }
                item.setItemLabel(cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX));
                checkItemList.add(item);
            } while (cursor.moveToNext());
        }
        return checkItemList;
    }

    /**
     * Stops any preview tone when the host pauses; the null check covers a manager that was never
     * created.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (manager != null) {
            manager.stopPreviousRingtone();
        }
    }
}
