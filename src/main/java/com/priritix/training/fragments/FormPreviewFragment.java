/*
 * Shows a list of OptionsValues in a dialog, under a title, with a button that closes it. onCreate
 * reads the list from the "FormData" argument and the title from "Title". onViewCreated then binds
 * the list to a FormPreviewAdapter, and onResume sizes and centres the dialog window.
 */
package com.priritix.training.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;

import com.priritix.training.R;
import com.priritix.training.adapter.FormPreviewAdapter;
import com.priritix.training.model.OptionsValues;

import java.util.ArrayList;

public class FormPreviewFragment extends DialogFragment {


    private ArrayList<OptionsValues> previewData;
    private String title;
    private ListView previewList;
    private  FormPreviewAdapter mAdapter;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null) {
            if(getArguments().containsKey("FormData")){
                previewData = (ArrayList<OptionsValues>) getArguments().getSerializable("FormData");
            }
            title = getArguments().getString("Title");
        }
        // With no "FormData" argument the list falls back to an empty one, so the adapter always
        // gets a list and the dialog just shows no rows.
        if(previewData==null) {
            previewData = new ArrayList<>();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_form_preview, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDialog().setTitle(title);

        previewList = (ListView) view.findViewById(R.id.preview_list);
        Button dismissBtn = (Button)view.findViewById(R.id.dismiss_btn);
        dismissBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        mAdapter = new FormPreviewAdapter(getActivity(),previewData);
        previewList.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        try {
            // This runs in onResume, after the dialog has been shown, so the window wraps its
            // content and sits centred. The try covers getDialog() returning null, which happens
            // when the fragment is not shown as a dialog.
            Window window = getDialog().getWindow();
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
        } catch (Exception e){
            e.printStackTrace();
        }
        super.onResume();
    }
}
