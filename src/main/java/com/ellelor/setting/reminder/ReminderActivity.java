/*
 * Shows the reminder task list, opens AddTaskActivity to add a task or edit a tapped one, and
 * switches the list into a multi-select edit mode for deleting tasks. onCreate runs findView and
 * then bindView, because bindView reads the viewController that findView creates. Edit mode is
 * held in four places at once: the adapter's flag, the add button's enabled state and the
 * visibility of two toolbar menu items. setEditState keeps all four in step. The list is reloaded
 * from the controller in onResume and after any result from a started activity.
 */
package com.ellelor.setting.reminder;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.ellelor.baseclass.BaseActivity;
import com.ellelor.setting.reminder.adapter.ReminderTaskAdapter;
import com.ellelor.setting.reminder.controller.ReminderViewController;
import com.ellelor.setting.reminder.model.ReminderTaskCheckItem;
import com.ellelor.utils.UIUtils;
import com.ellelor.widget_view.CustomToolBar;

import prireVel.V2.R;

public class ReminderActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for every AddTaskActivity launch; onActivityResult does not check it and
     * refreshes the list for any result.
     */
    public static final int REQUEST_CODE = 10088;

    /**
     * These are positional indexes into the menu built from R.menu.menu_main. initCustomToolBar
     * fetches items by these positions, so reordering that menu resource changes which item each
     * field holds.
     */
    public static final int ACTION_SHARE = 0;
    public static final int ACTION_DELETE = 1;
    public static final int ACTION_DONE = 2;
    public static final int ACTION_EDIT = 3;

    private Button addButton;

    private ReminderViewController viewController;

    private ListView listView;

    private ReminderTaskAdapter adapter;

    private CustomToolBar customToolBar;

    /**
     * Cached in initCustomToolBar so that setEditState can toggle their visibility; they stay null
     * until bindView has run.
     */
    private MenuItem menuItemShare;
    private MenuItem menuItemDelete;
    private MenuItem menuItemDone;
    private MenuItem menuItemEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before content is added, so this must
        // precede setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.setting_reminder_act);
        findView();
        bindView();
    }

    public void findView() {
        addButton = (Button) findViewById(R.id.add_button);
        listView = (ListView) findViewById(R.id.task_list);
        customToolBar = (CustomToolBar) findViewById(R.id.custom_toolbar);
        viewController = new ReminderViewController(this);
    }

    public void bindView() {
        adapter = new ReminderTaskAdapter(this);
        adapter.setList(viewController.getReminderTaskCheckItem());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final ReminderTaskCheckItem item = (ReminderTaskCheckItem) parent.getItemAtPosition(position);
                // In edit mode a tap only toggles the row's selection; otherwise it opens
                // AddTaskActivity on this task, passing the item's core data under
                // "reminder_data".
                if (adapter.isEditState()) {
                    item.setChecked(!item.isChecked());
                    adapter.notifyDataSetChanged();
                } else {
                    Intent intent = new Intent(ReminderActivity.this, AddTaskActivity.class);
                    intent.putExtra("reminder_data", item.getCoreData());
                    startActivityForResult(intent, REQUEST_CODE);
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A long press in normal mode ticks the pressed row and enters edit mode,
                // returning true to consume the event; in edit mode it returns false and leaves
                // the event unconsumed.
                if (!adapter.isEditState()) {
                    ReminderTaskCheckItem item = (ReminderTaskCheckItem) parent.getItemAtPosition(position);
                    // The item is ticked before openEditState so that the redraw inside
                    // setEditState already shows it checked.
                    item.setChecked(true);
                    openEditState();
                    return true;
                }
                return false;
            }
        });
        initCustomToolBar();
        addButton.setOnClickListener(this);
    }

    private void initCustomToolBar() {
        customToolBar.setNavigationIcon(R.drawable.back);
        customToolBar.setTitle(UIUtils.getString(R.string.reminder_top_bar_title));
        customToolBar.setMenu(R.menu.menu_main);
        // The menu exists only after setMenu, so items are looked up here by their ACTION_*
        // positions.
        Menu menu = customToolBar.getMenu();
        menuItemShare = menu.getItem(ACTION_SHARE);
        menuItemDelete = menu.getItem(ACTION_DELETE);
        menuItemDone = menu.getItem(ACTION_DONE);
        menuItemEdit = menu.getItem(ACTION_EDIT);
        // Starting state: only Edit is shown. Share is hidden here and setEditState never changes
        // it.
        menuItemShare.setVisible(false);
        menuItemDelete.setVisible(false);
        menuItemDone.setVisible(false);
        menuItemEdit.setVisible(true);
        menuItemEdit.setTitle(UIUtils.getString(R.string.common_edit));
        menuItemDelete.setTitle(UIUtils.getString(R.string.common_delete));
        menuItemDone.setTitle(UIUtils.getString(R.string.common_done));
        menuItemEdit.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                openEditState();
                return false;
            }
        });
        menuItemDelete.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The controller deletes first; then edit mode is left and the list is reloaded
                // from the controller so the removed rows disappear.
                viewController.deleteCheckItem();
                setEditState(false);
                refreshListView();
                return false;
            }
        });
        menuItemDone.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Leaves edit mode without deleting; the items' checked flags are not cleared
                // here.
                setEditState(false);
                return false;
            }
        });
        customToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.add_button) {
            Intent intent = new Intent(ReminderActivity.this, AddTaskActivity.class);
            startActivityForResult(intent, REQUEST_CODE);
        }
    }

    /**
     * Entering edit mode is refused on a null or empty list, so tapping Edit with no tasks does
     * nothing.
     */
    public void openEditState() {
        if (adapter.getList() == null || adapter.getList().size() == 0) {
            return;
        }
        setEditState(true);
    }

    public void setEditState(boolean isEditState) {
        // The add button is disabled while editing, Delete and Done are shown only while editing,
        // and Edit is shown only outside it; notifyDataSetChanged then redraws the rows to show or
        // hide their checkboxes.
        addButton.setEnabled(!isEditState);
        menuItemDelete.setVisible(isEditState);
        menuItemDone.setVisible(isEditState);
        menuItemEdit.setVisible(!isEditState);
        adapter.setEditState(isEditState);
        adapter.notifyDataSetChanged();
    }

    public void refreshListView() {
        // Replaces the adapter's list with whatever the controller now returns, instead of
        // patching the old list.
        adapter.setList(viewController.getReminderTaskCheckItem());
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up changes made on any screen the user returns from.
        refreshListView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes regardless of request and result code.
        refreshListView();
    }
}
