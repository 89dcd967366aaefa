/*
 * Lets a user pick or add a backend host from a list that also shows the app version. setData must
 * be called after construction. It merges the caller's entries with hosts saved in
 * SharedPreferences, then runs init, which binds views, attaches a new adapter and wires the add
 * button. Hosts typed into AddNewEnvironmentDialog go into the shared set and into preferences,
 * and are reported at once to OnSelectedNewHostListener. List rows report taps through that same
 * listener via SwitchEnvironmentLayout. The formal and current hosts are kept in static fields
 * that can be read without an instance.
 */
package com.lorrora.android.uitoolkit.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrora.android.uitoolkit.R;
import com.lorrora.android.uitoolkit.view.SwitchEnvironmentLayout;
import com.lorrora.android.uitoolkit.view.listview.BaseListAdapter;
import com.lorrora.android.uitoolkit.view.listview.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class SwitchEnvironmentDialog extends Dialog {


    /**
     * One list row: the host name and a type code taken from SwitchEnvironmentType.
     */
    public static class SwitchEnvironmentData {
        public String name;
        public String type;

        public SwitchEnvironmentData(String name, String type) {
            this.name = name;
            this.type = type;
        }
    }


    private OnSelectedNewHostListener listener;
    private ArrayList<SwitchEnvironmentData> mData;
    private ListView listView;
    private TextView versionNameTxt, versionCodeTxt, addTxt;
    /**
     * These are static, so each new dialog overwrites them, and the values stay readable after the
     * dialog is gone.
     */
    private static String mFormalHost, mCurrentHost;
    /**
     * An in-memory copy of the saved host set, used to skip duplicates and as the value written
     * back to preferences.
     */
    private HashSet<String> set;
    private static final String SP_HOST_KEY = "EnvironmentHostUrl";
    private static final String SP_KEY = "SwitchEnvironment";
    private EnvironmentAdapter adapter;
    private String customerUrlHead;
    private String customerUrlFoot;

    public interface SwitchEnvironmentType {
        public static final String TEST = "1";
        public static final String Other = "3";
    }

    /**
     * Only stores the hosts and content view; the list is not built until setData runs.
     */
    public SwitchEnvironmentDialog(Context context, String formalHost, String currentHost) {
        super(context, R.style.NormalDialogStyle);
        setContentView(R.layout.dialog_switch_environment);
        mFormalHost = formalHost;
        mCurrentHost = currentHost;
    }

    public void setCustomerUrlFoot(String customerUrlFoot) {
        this.customerUrlFoot = customerUrlFoot;
    }

    public void setCustomerUrlHead(String customerUrlHead) {
        this.customerUrlHead = customerUrlHead;
    }


    public static String getFormalHost() {
        return mFormalHost;
    }

    public static String getCurrentHost() {
        return mCurrentHost;
    }

    /**
     * mData is rebuilt on every call, and the caller's list is copied rather than kept.
     */
    public void setData(ArrayList<SwitchEnvironmentData> mListData) {
        mData = new ArrayList<>();
        if (mListData != null) {
            mData.addAll(mListData);
        }
        SharedPreferences sp = getContext().getSharedPreferences(SP_KEY, 0);
        if (set != null) {
            set.clear();
        }
        // The stored set is copied into a new HashSet, because the set returned by getStringSet
        // must not be modified; set is then edited and saved.
        set = new HashSet<>(sp.getStringSet(SP_HOST_KEY, new HashSet<String>()));
        if (set != null) {
            for (String str : set) {
                SwitchEnvironmentData dataEntity = new SwitchEnvironmentData(str, SwitchEnvironmentType.TEST);
                // Each saved host goes in at index 0, so saved hosts appear above the caller's
                // entries, all typed TEST. Their order among themselves follows HashSet iteration
                // and is not defined.
                mData.add(0, dataEntity);
            }
        }
        // init runs on every setData call, so views are looked up and a new adapter is attached
        // each time.
        init();
    }

    private void init() {
        addTxt = (TextView) findViewById(R.id.add);
        versionCodeTxt = (TextView) findViewById(R.id.version_code);
        versionNameTxt = (TextView) findViewById(R.id.version_name);
        listView = (ListView) findViewById(R.id.list);
        // If the version lookup fails, the error is only printed, and the labels keep their layout
        // text.
        try {
            PackageManager manager = getContext().getPackageManager();
            PackageInfo info = manager.getPackageInfo(getContext().getPackageName(), 0);
            versionNameTxt.setText("当前版本:" + info.versionName);
            versionCodeTxt.setText("当前版本号:" + info.versionCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        adapter = new EnvironmentAdapter(getContext(), mData);
        listView.setAdapter(adapter);
        addTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new input dialog is made on each click, with the head and foot as they are at
                // that moment.
                final AddNewEnvironmentDialog dialog = new AddNewEnvironmentDialog(getContext());
                dialog.setCustomerUrlFoot(customerUrlFoot);
                dialog.setCustomerUrlHead(customerUrlHead);
                dialog.setOnInputEnvironmentListener(new AddNewEnvironmentDialog.OnInputEnvironmentListener() {
                    @Override
                    public void getInputStr(String url) {
                        if (set == null) {
                            set = new HashSet<>();
                        }
                        // A duplicate host is not stored again, but it is still reported to the
                        // listener below.
                        if (!set.contains(url)) {
                            set.add(url);
                            SharedPreferences sp = getContext().getSharedPreferences(SP_KEY, 0);
                            SharedPreferences.Editor editor = sp.edit();
                            // Remove and commit, then put and commit again, so the stored value is
                            // replaced.
                            editor.remove(SP_HOST_KEY);
                            editor.commit();
                            editor.putStringSet(SP_HOST_KEY, set);
                            editor.commit();
                        }
                        // The new host is not added to mData, so it shows in the list only after
                        // the next setData call.
                        dialog.dismiss();
                        if (listener != null) {
                            // A host typed by hand is always reported with the TEST type.
                            listener.onSelected(SwitchEnvironmentType.TEST, url);
                        }

                    }
                });
                dialog.show();

            }
        });
    }


    private class EnvironmentHolder extends BaseViewHolder<SwitchEnvironmentData> {

        public EnvironmentHolder(View view, int viewType) {
            super(view, viewType);
        }

        /**
         * Casts the holder's view to SwitchEnvironmentLayout, so the root of
         * item_switch_environment has to be that type. The listener value at bind time is passed
         * on so a tapped row can report its selection.
         */
        @Override
        public void bindData(SwitchEnvironmentData data, int position) {
            ((SwitchEnvironmentLayout) mView).bindData(data, position, listener);
        }
    }

    /**
     * Supplies BaseListAdapter with row inflation and holder creation; binding is left to
     * EnvironmentHolder.
     */
    public class EnvironmentAdapter extends BaseListAdapter<SwitchEnvironmentData> {

        public EnvironmentAdapter(Context mContext, List<SwitchEnvironmentData> mList) {
            super(mContext, mList);
        }

        @Override
        public View createView(Context context, int viewType) {
            return View.inflate(context, R.layout.item_switch_environment, null);
        }

        @Override
        public BaseViewHolder<SwitchEnvironmentData> newViewHolder(View v, int viewType) {
            return new EnvironmentHolder(v, viewType);
        }
    }


    /**
     * Rows receive the listener when they are bound, so a listener set later reaches only rows
     * bound after that. The add button reads it on each callback.
     */
    public void setOnSelectedNewHostListener(OnSelectedNewHostListener listener) {
        this.listener = listener;
    }

    public interface OnSelectedNewHostListener {
        void onSelected(String type, String host);
    }


}
