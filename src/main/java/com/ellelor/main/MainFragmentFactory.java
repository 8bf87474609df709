/*
 * Builds and switches the main screen's fragments by index, keeping one cached instance per index
 * from 0 to 9 and showing one of them inside R.id.main_content. createFragment creates an instance
 * on its first request, records in Constants.isCreated whether it was reused, appends new
 * instances to the fragments list, and hands the target to replaceFragment, which attaches any
 * unattached list entries and shows the target while hiding the rest. clearFragment removes the
 * attached fragments in one transaction, then onDestory drops every cache so later requests build
 * fresh instances. The activity reference is a static field, overwritten on each createFragment
 * call and shared by all instances.
 */
package com.ellelor.main;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ellelor.baseclass.Constants;
import com.ellelor.connect.DialogDeviceList.controller.ConnectDeviceDialogController;
import com.ellelor.faq.Act_FAQ;
import com.ellelor.log.LogUtils;
import com.ellelor.mydevice.SettingMyDeviceFragment;
import com.ellelor.myvitals.MyVitalsFragment;
import com.ellelor.setting.SettingFragment;
import com.ellelor.shop.User_Shop;
import com.ellelor.widget_view.SlidingDrawLayout;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainFragmentFactory {
	private static HashMap<Integer,Fragment> mFragments=new HashMap<>() ;
	static AppCompatActivity activity;
	List<Fragment> fragments=new ArrayList<>();
	Fragment replaceCenter=null;
	FrameCenter replaceCenter1=null;
    FrameCenter replaceCenter2=null;
	FrameCenter replaceCenter3=null;
    FrameCenter replaceCenter4=null;
	FrameCenter replaceCenter5=null;
	Fragment myVitalsFragment=null;
	Fragment settingMyDeviceActivity=null;
	Fragment user_Shop=null;
	Fragment act_FAQ=null;
	Fragment settingFragment=null;
	Fragment googleFitFragment =null;
	/**
	 * The return value is always null; the effect is the transaction committed by replaceFragment.
	 * Indexes outside 0 to 9 reach default, which commits nothing and leaves Constants.isCreated
	 * unchanged.
	 */
	public Fragment createFragment(AppCompatActivity activity, int index){
		this.activity =activity ;
		// The list is null after onDestory, so it is rebuilt here before any case appends to it.
		if (fragments==null)
			fragments=new ArrayList<Fragment>() ;
		// Constants.isCreated tells whether the requested fragment already existed
		switch (index){
			// Every case follows one pattern. For example, the first call with index 2 creates a
			// FrameCenter, appends it, sets isCreated to false, and replaceFragment attaches and
			// shows it. A second call with index 2 only sets isCreated to true and shows the same
			// instance again.
			case 0:
				if (myVitalsFragment==null) {
					myVitalsFragment = new MyVitalsFragment() ;
					fragments.add(myVitalsFragment);
					Constants.isCreated = false;
				}else {
					Constants.isCreated = true;
				}
				replaceFragment(myVitalsFragment);
				break;

			case 1:
				if (settingMyDeviceActivity==null) {
					settingMyDeviceActivity = new SettingMyDeviceFragment();
					fragments.add(settingMyDeviceActivity);
					Constants.isCreated = false;
				}else {
					Constants.isCreated = true;
				}
				replaceFragment(settingMyDeviceActivity);
				break;
			// Indexes 2 to 6 each keep their own FrameCenter, so up to five separate FrameCenter
			// instances can be in the list at once.
			case 2:
				if (replaceCenter1==null) {
					replaceCenter1 = new FrameCenter() ;
					fragments.add(replaceCenter1);
					Constants.isCreated = false;
				}else {
					Constants.isCreated = true;
				}
				replaceFragment(replaceCenter1);
				break ;
			case 3 :
				if (replaceCenter2==null) {
					replaceCenter2 = new FrameCenter() ;
					fragments.add(replaceCenter2);
					Constants.isCreated = false;
				}else {
					Constants.isCreated = true;
				}
				replaceFragment(replaceCenter2);
				break;
			case 4:
				if (replaceCenter3==null) {
					replaceCenter3 = new FrameCenter() ;
					fragments.add(replaceCenter3);
					Constants.isCreated = false;
				}else {
					Constants.isCreated = true;
				}
				replaceFragment(replaceCenter3);
				break;
			case 5:
				if (replaceCenter4==null) {
					replaceCenter4 = new FrameCenter() ;
					fragments.add(replaceCenter4);
					Constants.isCreated = false;
				}else {
					Constants.isCreated = true;
				}
				replaceFragment(replaceCenter4);
				break ;
			case  6:
				if (replaceCenter5==null) {
					replaceCenter5 = new FrameCenter() ;
					fragments.add(replaceCenter5);
					Constants.isCreated = false;
				}else {
					Constants.isCreated = true;
				}
				replaceFragment(replaceCenter5);
				break ;
            case 7:
                if (user_Shop==null) {
                    user_Shop = new User_Shop() ;
                    fragments.add(user_Shop);
					Constants.isCreated = false;
				}else {
					Constants.isCreated = true;
				}
                replaceFragment(user_Shop);
                break ;
			case 8:
				if (act_FAQ==null) {
					act_FAQ = new Act_FAQ() ;
					fragments.add(act_FAQ);
					Constants.isCreated = false;
				}else {
					Constants.isCreated = true;
				}
				replaceFragment(act_FAQ);
				break ;
			case 9:
				if (settingFragment==null) {
					settingFragment = new SettingFragment();
					fragments.add(settingFragment);
					Constants.isCreated = false;
				}else {
					Constants.isCreated = true;
				}
				replaceFragment(settingFragment);
				break;
			default :
                break ;
		}
		return null;
	}

	/**
	 * Only fragments that are currently attached are queued for removal. The list is cleared after
	 * the transaction is committed.
	 */
	public void clearFragment(){
		FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
		for (int i=0;i<fragments.size();i++){
			Fragment fragment = fragments.get(i);
			if(fragment!=null){
				if(!fragment.isAdded()) {
				}else{
					ft.remove(fragment);
				}
			}
		}
		ft.commitAllowingStateLoss();
		if(fragments!=null)
			fragments.clear();

		// onDestory then nulls the list, the cached fragments and the activity, so another
		// createFragment call must come before clearFragment can run again.
		onDestory();
	}

	/** Adds every fragment not yet attached, then shows the given one and hides the others. */
	private void replaceFragment(Fragment fragment) {
		FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
		LogUtils.i("replaceCenter instanceof FrameCenter"+":"+fragments.size());
		// A FrameCenter target turns the device-connect dialog flag on and blocks touch on the
		// sliding drawer. Any other target does the reverse.
		if(!(fragment instanceof FrameCenter)){
			ConnectDeviceDialogController.SHOW_DIALOG_ENABLE_FLAG= false;
			SlidingDrawLayout.ENABLE_TOUCH = true;
			LogUtils.i("MainFragmentFactory   SlidingDrawLayout.ENABLE_TOUCH1:"+ SlidingDrawLayout.ENABLE_TOUCH);
		} else {
			ConnectDeviceDialogController.SHOW_DIALOG_ENABLE_FLAG= true;
			SlidingDrawLayout.ENABLE_TOUCH = false;
			LogUtils.i("MainFragmentFactory   SlidingDrawLayout.ENABLE_TOUCH2:"+ SlidingDrawLayout.ENABLE_TOUCH);
			fragment.setUserVisibleHint(true);
		}

		// Every list entry not yet attached is added in this same transaction, each with its own
		// back-stack entry. Fragments created earlier but never attached are attached here as
		// well.
		for (int i=0;i<fragments.size();i++){
			Fragment fragment_add = fragments.get(i);
			if(fragment_add!=null){
				if(!fragment_add.isAdded()) {
					ft.add(R.id.main_content, fragment_add);
					ft.addToBackStack(null);
				}
			}
		}
		// Each entry is compared with equals against the target. The target is shown and every
		// other list entry is hidden, so only the target stays visible.
		for (int i=0;i<fragments.size();i++){
			Fragment fragmentShow = fragments.get(i);
			if(fragmentShow!=null){
				if(fragmentShow.equals(fragment)){
					ft.show(fragmentShow);
				}else{
					ft.hide(fragmentShow);
				}
			}
		}
		LogUtils.i("replaceCenter instanceof Frame_Center2："+fragments.size());
		// commitAllowingStateLoss lets the transaction run after the activity has saved its state
		// instead of throwing.
		ft.commitAllowingStateLoss();
	}

	/**
	 * Clears the list and the cached fragments for indexes 0–9, so the next createFragment builds
	 * new ones for those indexes.
	 */
	public void onDestory() {
		// The list is set to null rather than cleared, and createFragment recreates it on the next
		// call.
		fragments=null;
		replaceCenter1=null;
        replaceCenter2=null;
		replaceCenter3=null;
		replaceCenter4=null;
        replaceCenter5=null;
		myVitalsFragment=null;
		settingMyDeviceActivity=null;
		user_Shop=null;
		act_FAQ=null;
		settingFragment=null;
		activity=null;
	}
}
