/*
 * Store details form of eight text fields that can be switched between enabled and disabled.
 * onCreateView looks the fields up and rebuilds the list that setEditable walks, so setEditable
 * reaches only the fields of the most recent view. Called before any view exists, it only stores
 * the flag.
 */
package com.mitefen.store.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.mitefen.store.R;

import java.util.ArrayList;
import java.util.List;

public class StoreManageFragment extends Fragment {

    private EditText etName, etAddress, etArea, etDays, etIntro,
            etOpenTime, etOpenState, etPhone;;

    /**
     * Follows the last setEditable call and starts false, but the fields are not disabled until
     * setEditable(false) actually runs.
     */
    private boolean editable = false;
    private List<EditText> editTexts = new ArrayList<EditText>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stote_manage, container, false);

        etName = (EditText) view.findViewById(R.id.et_mgr_name);
        etAddress = (EditText) view.findViewById(R.id.et_mgr_address);
        etArea = (EditText) view.findViewById(R.id.et_mgr_area);
        etDays = (EditText) view.findViewById(R.id.et_mgr_days);
        etIntro = (EditText) view.findViewById(R.id.et_mgr_intro);
        etOpenTime = (EditText) view.findViewById(R.id.et_mgr_open_time);
        etOpenState = (EditText) view.findViewById(R.id.et_mgr_open_state);
        etPhone = (EditText) view.findViewById(R.id.et_mgr_phone);

        // a new view replaces the fields of the old one
        editTexts.clear();
        editTexts.add(etName);
        editTexts.add(etAddress);
        editTexts.add(etArea);
        editTexts.add(etDays);
        editTexts.add(etIntro);
        editTexts.add(etOpenTime);
        editTexts.add(etOpenState);
        editTexts.add(etPhone);

        for (EditText editText : editTexts) {
            // Every field starts with the same fixed text; nothing here loads real store data.
            editText.setText("测试测试测试");
        }

        return view;
    }

    public void setEditable(boolean isEditable){
        this.editable = isEditable;
        for (EditText editText : editTexts) {
            // Skips a field whose id was not found in the layout, because findViewById then
            // returned null.
            if(editText != null){
                if(isEditable){
                    editText.setEnabled(true);
                }else{
                    editText.setEnabled(false);
                }
            }
        }
    }
}
