/*
 * Shows a PDF from a file path passed in the fragment arguments, opening at a stored page and
 * tracking the current page through the page-change callback. The page number that onPageChanged
 * writes into startCountTxt is shared state: the bookmark button and onPause both parse it to save
 * a page through DataBaseFunctions. bookMarked holds 0 or 1, starts from the arguments and is
 * flipped by each button press. Arguments must be set before the view is created, since
 * onCreateView reads them without a null check.
 */
package com.priritix.training.fragments;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.priritix.training.MyGkApplication;
import com.priritix.training.R;
import com.priritix.training.db.DataBaseFunctions;
import com.priritix.training.listeners.GeneralEventListeners;
import com.priritix.training.utils.Utility;
import com.joanzapata.pdfview.PDFView;
import com.joanzapata.pdfview.listener.OnLoadCompleteListener;
import com.joanzapata.pdfview.listener.OnPageChangeListener;

import java.io.File;

public class PDFViewer extends Fragment implements OnPageChangeListener, OnLoadCompleteListener {
    private PDFView pdfView;
    private Context mContext;
    /**
     * Replaced by getArguments() in onCreateView, so the empty bundle made by the constructor is
     * never the one read.
     */
    private Bundle args = null;
    private String mFilePath;
    private int bookMarkPage = 1;
    private int previousYearPaperId;
    private int bookMarked;
    private DataBaseFunctions dff;
    private ImageView bookMarkBtn = null;
    private TextView startCountTxt = null, endCountTxt;
    private SeekBar mySeekBar;

    /**
     * Passed to the message dialog; both callbacks are empty, so closing the dialog triggers
     * nothing further.
     */
    private GeneralEventListeners mListeners = new GeneralEventListeners() {

        @Override
        public void okListener(int tag, Bundle bundle) {
        }

        @Override
        public void cancelListener(int tag) {

        }
    };

    public PDFViewer() {
        args = new Bundle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_pdfviewer, container, false);
        mContext = getActivity();
        args = getArguments();
        mFilePath = args.getString("filepath");
        // getInt yields 0 for a missing key, so absent values read as page 0, not bookmarked and
        // paper id 0.
        bookMarkPage = args.getInt("BookMarkPage");
        bookMarked = args.getInt("BookMarked");
        previousYearPaperId = args.getInt("PreviousYearPaperId");
        dff = new DataBaseFunctions();


        ((MyGkApplication) getActivity().getApplication()).showEventInGA("PDF Viewer");

        TextView pageCountTitle = (TextView) rootView.findViewById(R.id.page_no_title);
        pageCountTitle.setTypeface(MyGkApplication.ROBOTO_MEDIUM);

        startCountTxt = (TextView) rootView.findViewById(R.id.start_count);
        startCountTxt.setTypeface(MyGkApplication.ROBOTO_REGULAR);

        endCountTxt = (TextView) rootView.findViewById(R.id.end_count);
        endCountTxt.setTypeface(MyGkApplication.ROBOTO_REGULAR);

        mySeekBar = (SeekBar) rootView.findViewById(R.id.pdfProgSeekBar);

        bookMarkBtn = (ImageView) rootView.findViewById(R.id.book_mark_btn);

        bookMarkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bookMarked == 0) {
                    bookMarked = 1;
                    bookMarkBtn.setBackgroundResource(R.drawable.ic_bookmark_sel);
                    try {
                        if (bookMarked == 1) {
                            // Stores the shown page minus one, so with "5" on screen the saved
                            // value is 4; onPause instead saves the shown number unchanged. If the
                            // text is not a number, the exception is caught here and the popup
                            // below is still shown.
                            dff.changeStatusOfPreviousPapers(previousYearPaperId, bookMarked, Integer.valueOf(startCountTxt.getText().toString()) - 1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    showingMsgPopup("1. Bookmark feature is active now. \n\n" +
                            "2. When you comeback you can continue from the same page.");
                } else {
                    bookMarked = 0;
                    bookMarkBtn.setBackgroundResource(R.drawable.ic_bookmark);
                    // Unmarking resets the saved page to 0 along with the flag.
                    dff.changeStatusOfPreviousPapers(previousYearPaperId, bookMarked, 0);
                    showingMsgPopup("You have unmarked bookmarking option.");
                }
            }
        });

        // Sets the icon to match the flag read from the arguments, before any click can change it.
        if (bookMarked == 1) {
            bookMarkBtn.setBackgroundResource(R.drawable.ic_bookmark_sel);
        } else {
            bookMarkBtn.setBackgroundResource(R.drawable.ic_bookmark);
        }
        try {
            pdfView = (PDFView) rootView.findViewById(R.id.pdf_view);
            File mFile = new File(mFilePath);
            // Registering this fragment for page changes is what keeps the page counter, and so
            // the page later saved, current.
            pdfView.fromFile(mFile)
                    .defaultPage(bookMarkPage)
                    .onPageChange(this)
                    .onLoad(this)
                    .showMinimap(false)
                    .load();
        } catch (Exception e) {
            // Any exception while finding the view or starting the load records status 1 for this
            // paper id.
            dff.updatePreviousYearPaperStatus(previousYearPaperId, 1);
            e.printStackTrace();
        }

        return rootView;
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        // The counter text doubles as the stored current page; for page 3 of 10 it reads "3" and "
        // / 10".
        startCountTxt.setText("" + page);
        endCountTxt.setText(" / " + pageCount);
    }

    @Override
    public void loadComplete(int pageCount) {
        Log.d("Load Complete:", bookMarkPage + "," + pageCount);
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Saves only while bookmarked, so pausing without a bookmark leaves the stored page as
            // it was; a parse failure is caught and printed.
            if (bookMarked == 1) {
                dff.changeStatusOfPreviousPapers(previousYearPaperId, bookMarked, Integer.valueOf(startCountTxt.getText().toString()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showingMsgPopup(String msg) {
        try {
            // Tag 1 and the empty listener go to the dialog, so it only informs and its buttons
            // have no follow-up action.
            new Utility().showMessageDialog(getActivity(), "Alert", msg, mListeners, 1, true, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
