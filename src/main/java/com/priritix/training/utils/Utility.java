/*
 * Gathers static and instance helpers for the app's screens. They cover a connectivity check,
 * toasts, creating capture files, converting date and time strings between a few fixed patterns,
 * month names, wrapping HTML, sizing a ListView to its content, custom dialogs that report back
 * through GeneralEventListeners, share intents, and loading images into answer options. Most
 * helpers catch their own exceptions and log them, then return an empty string, false, null or
 * nothing, so callers must check for those results rather than expect an exception. The non-static
 * methods need a Utility instance, and the notification-time check on an instance shares that
 * instance's single time parser.
 */
package com.priritix.training.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.priritix.training.MyGkApplication;
import com.priritix.training.R;
import com.priritix.training.listeners.GeneralEventListeners;
import com.priritix.training.model.QuestionList;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class Utility {

    /**
     * Pattern for the instance's inputParser: a 24-hour hour and minute, so "14:30" parses and so
     * does an unpadded "9:5".
     */
    private static final String inputFormat = "HH:mm";
    public static final String FACEBOOK_APPID = "YOUR_FACEBOOK_APP_ID";
    /**
     * Built once when the class loads from the external storage root; the leading dot in the
     * folder name makes it a hidden folder.
     */
    public static final String GALLERY_FOLDER_PATH = Environment.getExternalStorageDirectory().getPath() + "/.GKApp/";
    /**
     * One parser per Utility instance, used by parseDate. SimpleDateFormat keeps mutable state, so
     * a single instance should not parse on several threads at once.
     */
    private SimpleDateFormat inputParser = new SimpleDateFormat(inputFormat, Locale.US);

    /**
     * To check mobile device has connectivity to access internet
     *
     * @param context
     * @return Boolean value
     */
    public static boolean isOnline(Context context) {
        // A network that is still connecting counts as online. Any exception, such as a missing
        // service, gives false.
        boolean isOnline = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnectedOrConnecting()) {
                isOnline = true;
            } else {
                isOnline = false;
            }
        } catch (Exception e) {
            isOnline = false;
        }
        return isOnline;
    }

    /**
     * To show long length toast with a customizable message
     *
     * @param msg String
     */
    public static void showToast(Context context, String msg) {
        // A null message shows nothing. Failures while showing the toast are logged, not thrown.
        if (msg != null) {
            try {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Wraps getOutputMediaFile, so each call creates a new, empty file on disk before the Uri is
     * built.
     */
    public static Uri getOutputMediaFileUri() {
        return Uri.fromFile(getOutputMediaFile());
    }

    public static File getOutputMediaFile() {
        // The current time in milliseconds becomes the file name, for example 1700000000000.jpg.
        // Two calls in the same millisecond get the same name.
        long tsLong = System.currentTimeMillis();
        File folderDirectory = new File(GALLERY_FOLDER_PATH);
        // Creates the whole folder chain on first use. If that fails, the exists check below skips
        // file creation and null is returned.
        if (!folderDirectory.exists()) {
            folderDirectory.mkdirs();
        }
        File mediaFile = null;
        if (folderDirectory.exists()) {
            try {
                mediaFile = new File(GALLERY_FOLDER_PATH + tsLong + ".jpg");
                // An existing file of the same name is deleted and recreated, so the caller always
                // receives a new, empty file.
                if (mediaFile.exists()) {
                    mediaFile.delete();
                }
                mediaFile.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mediaFile;
    }

    /**
     * To Obtain the details of the users' device
     */
    public static String getDeviceDetails() {
        String deviceDetails = "";
        try {
            // Appends the name of the VERSION_CODES field found at index SDK_INT in reflection
            // order. Any exception, such as an index past the end, leaves the result as the empty
            // string, because the assignment never completes.
            deviceDetails = Build.MANUFACTURER + " " + Build.MODEL + " "
                    + Build.VERSION.RELEASE + " " + Build.VERSION_CODES.class.getFields()[Build.VERSION.SDK_INT].getName();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return deviceDetails;
    }

    /**
     * To check whether a string matches the e-mail regular expression
     *
     * @param test    String
     * @param context Context
     * @return Boolean value
     */
    public static boolean isValidEmail(String test, Context context) {
        // The pattern comes from the email_val string resource, and String.matches requires the
        // whole input to match it. A null test throws before the pattern is read.
        Boolean result = test.matches(context.getResources().getString(R.string.email_val));
        System.out.println("is e-mail: " + test + " :Valid = "+ result);
        return result;
    }

    /**
     * Shows the time if the given millis fall on today, otherwise the date.
     */
    public static String displayDateAndTime(String displayDate) {
        // Any failure, such as a non-numeric input, is logged and leaves the empty string.
        String formattedDate = "";
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat(
                    "MMM dd, yyyy");
            // Built but not used below. Only dateFormat and timeFormat shape the output.
            SimpleDateFormat fullDateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd hh:mm:ss a", Locale.ENGLISH);
            SimpleDateFormat timeFormat = new SimpleDateFormat(
                    "hh:mm a");
            String currentDate = dateFormat.format(new Date());
            Long time;
            // The input is milliseconds since the epoch as text. Null stands for the current
            // moment, which always falls on today and so shows as a time.
            if (displayDate != null)
                time = new Long(displayDate);
            else
                time = new Date().getTime();
            // Both dates are formatted with the same day-level pattern, so equal strings mean the
            // same calendar day in the default time zone. A match shows "hh:mm a", and anything
            // else shows "MMM dd, yyyy".
            if (currentDate != null
                    && currentDate.equalsIgnoreCase(dateFormat.format(time))) {
                formattedDate = timeFormat.format(time);
            } else {
                formattedDate = dateFormat.format(time);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (formattedDate);
    }

    /**
     * Turns a yyyy-MM-dd string into the long US date style, which spells out the month.
     */
    public static String getDisplayFromDb(String dbDate){
        String strTime = "";
        SimpleDateFormat dbFormat = new SimpleDateFormat("yyyy-MM-dd",Locale.US);
        DateFormat dispFormat = DateFormat.getDateInstance(DateFormat.LONG,Locale.US);
        Date date = new Date();
        try {
            // On a ParseException the date keeps its initial value, so the current day is shown
            // instead of an error.
            date = dbFormat.parse(dbDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        strTime = dispFormat.format(date);
        return strTime;
    }


    /**
     * The reverse of getDisplayFromDb: parses the long US date style and writes yyyy-MM-dd.
     * Unparseable input gives today's date in yyyy-MM-dd.
     */
    public static String getDBToDisplay(String displayDate) {
        String strTime = "";
        SimpleDateFormat dbFormat = new SimpleDateFormat("yyyy-MM-dd",Locale.US);
        DateFormat dispFormat = DateFormat.getDateInstance(DateFormat.LONG,Locale.US);
        Date date = new Date();
        try {
            date = dispFormat.parse(displayDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        strTime = dbFormat.format(date);
        return strTime;
    }

    /**
     * Unlike getDisplayFromDb, both parse and format sit inside the try, so bad or null input
     * returns the empty string instead of today.
     */
    public static String getDBToExpDisplay(String dbDate) {
        String strTime = "";
        SimpleDateFormat dbFormat = new SimpleDateFormat("yyyy-MM-dd",Locale.US);
        SimpleDateFormat dispFormat = new SimpleDateFormat("MMMM dd, yyyy",Locale.US);
        Date date = new Date();
        try {
            date = dbFormat.parse(dbDate);
            strTime = dispFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strTime;
    }

    /**
     * The reverse of getDBToExpDisplay: parses "MMMM dd, yyyy" and writes yyyy-MM-dd. Failure
     * gives the empty string.
     */
    public static String getDateForStandardFormat(String displayDate) {
        String strTime = "";
        SimpleDateFormat dispFormat = new SimpleDateFormat("MMMM dd, yyyy",Locale.US);
        SimpleDateFormat dbFormat = new SimpleDateFormat("yyyy-MM-dd",Locale.US);
        Date date = new Date();
        try {
            date = dispFormat.parse(displayDate);
            strTime = dbFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strTime;
    }


    /**
     * Produces a short month, a literal period and a two-digit day from yyyy-MM-dd. An unparseable
     * input falls back to the current day.
     */
    public static String getDateWithMMM(String dbDate){
        String strTime = "";
        SimpleDateFormat dbFormat = new SimpleDateFormat("yyyy-MM-dd",Locale.US);
        SimpleDateFormat dispFormat = new SimpleDateFormat("MMM. dd",Locale.US);
        Date date = new Date();
        try {
            date = dbFormat.parse(dbDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        strTime = dispFormat.format(date);
        return strTime;
    }




    /**
     * To convert InputStream to string
     *
     * @param is InputStream
     * @return String
     */
    public static String getString(InputStream is) {
        // Reads the stream line by line and joins the lines with no separator, so "a\nb" becomes
        // "ab". A read error is logged, and the text read so far is returned.
        StringBuilder sb = null;
        try {
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            sb = new StringBuilder();
            String line;
            while ((line = rd.readLine()) != null) {
                sb.append(line);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Replaces every non-overlapping occurrence of from, scanning left to right. For example,
     * replace("a-b-c", "-", "+") appends "a", then "+", moves past the match to 2, then finds the
     * next match at 3, appends "b" and "+", and finally appends the tail "c", giving "a+b+c".
     */
    public static String replace(String string, String from, String to) {
        // Create a string buffer's to hold this.
        StringBuffer result = new StringBuffer();
        int index = string.indexOf(from);
        // Only proceed if the from string occurred.
        if (index != -1) {
            // Get the length of the from string.
            int fromLength = from.length();
            int indexFrom = 0;
            // From the original string.
            while (index != -1) {
                // Append to values to replace.
                result.append(string.substring(indexFrom, index));
                result.append(to);
                // Reset indeces to start at next point.
                indexFrom = index + fromLength;
                // The search resumes after the whole match, so replaced text is never searched
                // again and matches cannot overlap.
                index = string.indexOf(from, indexFrom);
            }

            // Append end of string.
            result.append(string.substring(indexFrom, string.length()));

            return result.toString();
        } else {
            // With no occurrence, the same string object is returned unchanged.
            return string;
        }
    }

    /**
     * Method to display a time in seconds as hh:mm a if it is today, otherwise as yyyy-MM-dd
     */
    public static String convertTimeToDisplay(String msgDateTime) {
        // Null or empty input returns the empty string.
        String strDisplayDate = "";
        if (msgDateTime != null && !msgDateTime.equalsIgnoreCase("")) {
            // The value is seconds since the epoch. It is multiplied by 1000 below, so
            // "1700000000" becomes 1700000000000 milliseconds.
            Long time = new Long(msgDateTime);
            Calendar calendar = Calendar.getInstance();
            TimeZone tz = TimeZone.getDefault();
            calendar.setTimeInMillis(time * 1000L);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String messageDate = sdf.format(calendar.getTime());
            // Only messageDate decides the result: getCDate returns a non-null value only when
            // this yyyy-MM-dd string equals today's.
            String cDate = getCDate(time, tz, messageDate, calendar);
            // Today's messages switch to the "hh:mm a" time of day. Older ones keep the yyyy-MM-dd
            // date.
            if (cDate != null) {
                sdf = new SimpleDateFormat("hh:mm a");
                messageDate = sdf.format(calendar.getTime());
            }
            strDisplayDate = messageDate;
        }
        return strDisplayDate;
    }
    /**
     * Returns "" when messageDate is today in yyyy-MM-dd and null otherwise, so callers test for
     * null rather than reading the value.
     */
    private static String getCDate(Long time, TimeZone tz, String messageDate,
                                   Calendar calendar) {
        if (messageDate.equalsIgnoreCase(getCurrentDate(new SimpleDateFormat("yyyy-MM-dd"))))
            return "";
        else
            return null;
    }

    /**
     * Converts a 24-hour HH:mm time to hh:mm a, or null if it can't be parsed.
     */
    public static String getMyTimeToDisplay(String time24){
        // Example: "14:30" parses as 24-hour time and is formatted as "02:30 PM" in the default
        // locale's AM/PM text.
        String strTime = "";
        String displayFormat = "hh:mm a";
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "HH:mm");
        SimpleDateFormat timeFormat = new SimpleDateFormat(displayFormat);
        Date date = null;
        try {
            date = dateFormat.parse(time24);
            strTime = timeFormat.format(date);
        } catch (Exception exception) {
            // Failure returns null, not the empty string, unlike most helpers here. Callers must
            // handle null.
            strTime = null;
            exception.printStackTrace();
        }
        return strTime;
    }
    /**
     * returns the current date in the format of the given formatter
     *
     * @return
     */
    private static String getCurrentDate(SimpleDateFormat sdf) {
        // The formatter decides the pattern, and today is taken in the formatter's time zone.
        return sdf.format(new Date());
    }

    /**
     * Expects exactly two parts split on "-", with the month number first. Type 1 gives the month
     * name, a space and the second part unchanged; any other type gives only the month name. A
     * different part count or a non-numeric month gives the empty string.
     */
    public static String getMonth(String strDate, int type) {
        String month = "";
        if (strDate != null) {
            try {
                String[] date = strDate.split("-");
                if (date != null && date.length == 2) {
                    if (type == 1) {
                        month = getMonthName(Integer.valueOf(date[0].trim()));
                        month += " " + date[1];
                    } else
                        month = getMonthName(Integer.valueOf(date[0].trim()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return month;
    }
    /**
     * Expects exactly three parts split on "-". Type 1 gives the third part, a space and the month
     * name of the second part, so "x-3-y" gives "y March". Any other type reads the first part as
     * the month number.
     */
    public static String getDayMonth(String strDate, int type) {
        String date = "";
        if (strDate != null) {
            try {
                String[] dateArray = strDate.split("-");
                if (dateArray != null && dateArray.length == 3) {
                    if (type == 1) {
                        date = dateArray[2];
                        date += " " + getMonthName(Integer.valueOf(dateArray[1].trim()));
                    } else
                        date = getMonthName(Integer.valueOf(dateArray[0].trim()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return date;
    }

    /**
     * Same result as getMonth with type 1: the month name, a space and the second part.
     */
    public static String getMonthWithoutBreak(String strDate) {
        String month = "";
        if (strDate != null) {
            try {
                String[] date = strDate.split("-");
                if (date != null && date.length == 2) {
                    month = getMonthName(Integer.valueOf(date[0].trim()));
                    month += " " + date[1];
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return month;
    }

    /**
     * Returns only the month name of a two-part string. There is no try here, so a non-numeric
     * first part throws NumberFormatException to the caller.
     */
    public static String getMonthName(String strDate) {
        String month = "";
        if (strDate != null) {
            String[] date = strDate.split("-");
            if (date != null && date.length == 2) {
                month = getMonthName(Integer.valueOf(date[0].trim()));
            }
        }
        return month;
    }

    /**
     * The Integer is unboxed for the switch. Numbers outside 1 to 12 fall to default and give the
     * empty string.
     */
    private static String getMonthName(Integer month) {
        String fullMonth = "";
        switch (month) {
            case 1:
                fullMonth = "January";
                break;
            case 2:
                fullMonth = "February";
                break;
            case 3:
                fullMonth = "March";
                break;
            case 4:
                fullMonth = "April";
                break;
            case 5:
                fullMonth = "May";
                break;
            case 6:
                fullMonth = "June";
                break;
            case 7:
                fullMonth = "July";
                break;
            case 8:
                fullMonth = "August";
                break;
            case 9:
                fullMonth = "September";
                break;
            case 10:
                fullMonth = "October";
                break;
            case 11:
                fullMonth = "November";
                break;
            case 12:
                fullMonth = "December";
                break;
            default:
                break;
        }
        return fullMonth;
    }

    /**
     * Puts a viewport meta tag in front of the given HTML so the page fits the device width and
     * can be zoomed, then appends closing body and html tags. No opening html or body tag is
     * added.
     */
    public static String changedHeaderHtml(String html) {
        String changedHtml = "<head><meta name=\"viewport\" content=\"width=device-width, user-scalable=yes\" /></head>"
                + html + "</body></html>";
        return changedHtml;
    }

    /**
     * Wraps the text in an h3 styled with the Roboto-Light font from the app's assets. The text is
     * inserted as is, so any markup in it is treated as HTML.
     */
    public static String applyFontFile(String html) {
        String changedHtml = "<html>\n" +
                "    <head>\n" +
                "        <meta http-equiv=\"content-type\" content=\"text/html;\" charset=\"UTF-8\">\n" +
                "            <style>\n" +
                "                /** Specify a font named \"MyFont\",\n" +
                "                and specify the URL where it can be found: */\n" +
                "                @font-face {\n" +
                "                    font-family: \"MyFont\";\n" +
                "                    src: url('file:///android_asset/Roboto-Light.ttf');\n" +
                "                }\n" +
                "                h3 { font-family:\"MyFont\"}\n" +
                "            </style>\n" +
                "    </head>\n" +
                "    <body>\n" +
                "        <h3>\n" + html + "</h3>\n" +
                "    </body>\n" +
                "</html>";
        return changedHtml;
    }

    /**
     * The window token comes from the given EditText, so that field must be attached to a window.
     * Errors are logged.
     */
    public static void hideKeyboard(Context context, EditText edit) {
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sets the ListView's height so that every row is shown, for example when the list sits inside
     * a scrolling parent.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();

        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        View view = null;
        // Built from the list's current width, so calling this before layout gives a width of 0.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
                View.MeasureSpec.UNSPECIFIED);
        for (int index = 0; index < listAdapter.getCount(); index++) {
            // The previous row is passed back as the convertView, so the adapter may reuse one
            // view for measuring every row.
            view = listAdapter.getView(index, view, listView);
            // Only the first row gets explicit layout params. Reused views keep them.
            if (index == 0)
                view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();

        // Adds dividers between rows plus 120 extra pixels. For 3 rows of 100 px with a 2 px
        // divider, the height is 300 + 2*2 + 120 = 424. With no rows, the divider term is -1 times
        // the divider height.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1))+120;
        listView.setLayoutParams(params);
    }
    /**
     * Shows a camera-or-gallery picker. Either listener may be null.
     */
    public static void showPictureDialog(Context context,View.OnClickListener cameraListener,View.OnClickListener galleryListener){
        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_dialog_gallery_picker);
        if(dialog.getWindow() != null){
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        TextView txtCamera = (TextView) dialog.findViewById(R.id.txtCamera);
        TextView txtGallery = (TextView) dialog.findViewById(R.id.txtGallery);
        txtCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes before the caller's listener runs, so the listener can open a
                // new screen without the picker still showing.
                dialog.dismiss();
                if(cameraListener != null){
                    cameraListener.onClick(view);
                }
            }
        });
        txtGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if(galleryListener != null){
                    galleryListener.onClick(view);
                }
            }
        });
        dialog.show();

    }

    /**
     * Gives the screen width divided by 30 and multiplied by 100, truncated to an int. For
     * example, a width of 1080 gives 36.0 * 100 = 3600.
     */
    public int getScale(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        // Get display width.
        int width = display.getWidth();

        // Retrieve the scale size based on the width of the screen.
        Double val = new Double(width) / new Double(30.0);
        val = val * 100.00d;
        return val.intValue();
    }
    /**
     * Sends the question text as plain text to the single app named by the package set on the
     * intent.
     */
    public void whatsAppShare(QuestionList item, Context context){
        try{
            String msg = "Question: "+item.getQuestion()+"\r\n\r\n";
            msg += "Answer: Do you know the answer?"+"";
            msg += "\r\n";
           msg += "\r\nDownload and find out... https://download.example/app";
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_TEXT, msg);
            share.setType("text/plain");
            share.setPackage("com.whatsapp");
            // NEW_TASK lets a non-Activity context start the share.
            share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(share);
        }catch(Exception e){
            // If no installed app accepts the intent, startActivity throws. The catch turns this
            // into a toast asking the user to install the app.
            Toast.makeText(context,"Install WhatsApp First",Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }
    /**
     * Same message as whatsAppShare, but no package is set, so the system picks the receiving app.
     * Failures are only logged.
     */
    public void allSocialShare(QuestionList item, Context context){
        try{
            String msg = "Question: "+item.getQuestion()+"\r\n\r\n";
            msg += "Answer: Do you know the answer?"+"";
            msg += "\r\n";
            msg += "\r\nDownload and find out... download.example/app";
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_TEXT, msg);
            share.setType("text/plain");
            share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(share);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Shows a custom dialog with OK and an optional Cancel. It cannot be dismissed with back or an
     * outside touch, so one of the buttons must be pressed. Any exception while building it is
     * logged and no dialog appears.
     */
    public void showMessageDialog(final Context context, String title, String msg, final GeneralEventListeners listener,
                                  final int requestCode, boolean isHideLater, final Bundle bundle){
        try {
            final Dialog dialog = new Dialog(context, android.R.style.Theme_Holo_Dialog_MinWidth);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            if(dialog.getWindow() != null){
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(R.layout.alert_ok_dialog);
            TextView txtTitle = (TextView) dialog.findViewById(R.id.submit_title);
            txtTitle.setTypeface(MyGkApplication.ROBOTO_MEDIUM);
            txtTitle.setText(title);
            TextView msgTitle = (TextView) dialog.findViewById(R.id.msg_title);
            msgTitle.setTypeface(MyGkApplication.ROBOTO_REGULAR);
            msgTitle.setText(msg);
            Button btnOk = (Button) dialog.findViewById(R.id.ok_btn);
            btnOk.setTypeface(MyGkApplication.ROBOTO_MEDIUM);
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // listener must be non-null. It gets the caller's bundle unchanged and runs
                    // before dismiss.
                    listener.okListener(requestCode,bundle);
                    dialog.dismiss();
                }
            });

            // A true "ShowNext" entry in the bundle relabels OK as "NEXT". A null bundle keeps the
            // layout's label.
            if(bundle != null){
                if(bundle.getBoolean("ShowNext",false)){
                    btnOk.setText("NEXT");
                }
            }
            Button btnCancel = (Button) dialog.findViewById(R.id.cancel_btn);
            btnCancel.setTypeface(MyGkApplication.ROBOTO_MEDIUM);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancel reports only the requestCode; the bundle is not passed.
                    listener.cancelListener(requestCode);
                    dialog.dismiss();
                }
            });

            // When isHideLater is true, OK is the only way to close the dialog.
            if(isHideLater){
                btnCancel.setVisibility(View.GONE);
            }
            dialog.show();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Shows a dialog with two labelled actions and an optional phone-number field controlled by
     * isEtShow. It cannot be cancelled by back or an outside touch, and errors while building it
     * are logged.
     */
    public void showEditFieldDialog(final Context context, String title,
                                    String msg, String nowLabel, String laterLabel,
                                    final GeneralEventListeners listener, final int requestCode,
                                    boolean isHideLater, final Bundle bundle, final boolean isEtShow){
        try {
            final Dialog dialog = new Dialog(context,android.R.style.Theme_Holo_Dialog_MinWidth);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            if(dialog.getWindow() != null){
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(R.layout.alert_phone_num);
            TextView txtTitle = (TextView) dialog
                    .findViewById(R.id.alert_title);
            txtTitle.setTypeface(MyGkApplication.ROBOTO_MEDIUM);
            txtTitle.setText(title);
            TextView msgTitle = (TextView) dialog
                    .findViewById(R.id.msg_title);
            msgTitle.setTypeface(MyGkApplication.ROBOTO_REGULAR);
            if (msg != null) {
                msgTitle.setText(Html.fromHtml(msg));
            }
            final EditText etPhoneNo = (EditText) dialog.findViewById(R.id.phone_no);
            etPhoneNo.setTypeface(MyGkApplication.ROBOTO_REGULAR);
            if(isEtShow){
                etPhoneNo.setVisibility(View.VISIBLE);
            }else{
                etPhoneNo.setVisibility(View.GONE);
            }
            // The now_btn view shows nowLabel and calls listener.okListener. The later_btn view
            // shows laterLabel and calls cancelListener.
            TextView txNow = (TextView) dialog.findViewById(R.id.now_btn);
            txNow.setText(nowLabel);
            txNow.setTypeface(MyGkApplication.ROBOTO_MEDIUM);
            txNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if(isEtShow){
                        // When the field is shown, an empty entry or one shorter than 10
                        // characters shows a toast and returns early, so the dialog stays open.
                        // Only the length is checked here.
                        if(etPhoneNo.getText().toString().equalsIgnoreCase("")){
                            Utility.showToast(context, "Please enter mobile number.");
                            return;
                        }else if(etPhoneNo.getText().toString().length() < 10){
                            Utility.showToast(context, "Telephone must be of 10 digits.");
                            return;
                        }else{
                            // A valid number replaces the caller's bundle: the listener receives a
                            // new Bundle holding only "PhoneNo".
                            Bundle b = new Bundle();
                            b.putString("PhoneNo",etPhoneNo.getText().toString());
                            listener.okListener(requestCode,b);
                        }
                    }else{
                        listener.okListener(requestCode,bundle);
                    }
                    // This runs once the listener has been called.
                    dialog.dismiss();
                }
            });

            // This runs after nowLabel is set, so a true "ShowNext" entry wins and the button
            // reads "NEXT".
            if(bundle != null){
                if(bundle.getBoolean("ShowNext",false)){
                    txNow.setText("NEXT");
                }
            }
            TextView txtLater = (TextView) dialog.findViewById(R.id.later_btn);
            txtLater.setText(laterLabel);
            txtLater.setTypeface(MyGkApplication.ROBOTO_MEDIUM);
            txtLater.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.cancelListener(requestCode);
                    dialog.dismiss();
                }
            });
            // When isHideLater is true, the later button is gone and the dialog closes only after
            // a successful now action.
            if(isHideLater){
                txtLater.setVisibility(View.GONE);
            }
            dialog.show();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**** Shows an HTML message in an alert with a title and an OK button ****/
    public void showMessageWithTitle(Context context, String title, String message) {
        // The message is parsed as HTML, so tags in it are rendered. OK only dismisses, and no
        // result is reported to the caller.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(Html.fromHtml(message))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                })

                .setIcon(R.mipmap.ic_launcher).show();
    }

    /***
     * To check whether the current time lies outside the start and end time
     * provided.
     *
     * @param startTime (HH:mm)
     * @param endTime   (HH:mm)
     * @return
     */
    public boolean isValidTimeForNotification(String startTime, String endTime) {
        // Returns false only while the current time lies strictly between start and end. Times
        // equal to either bound return true. The window must not cross midnight: for 22:00 to
        // 06:00 the test never holds, and the result is always true.
        boolean isValid;
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // The current hour and minute are rebuilt as a string and parsed by the same parser as the
        // bounds, so all three dates fall on the same base day and only the time of day is
        // compared.
        Date currentTime = parseDate(hour + ":" + minute);
        Date start = parseDate(startTime);
        Date end = parseDate(endTime);
        /**
         * If current time lies between start and end time, notifications are
         * not allowed, otherwise they are.
         */
        if (start.before(currentTime) && end.after(currentTime)) {
            isValid = false;
        } else {
            isValid = true;
        }
        return isValid;
    }

    /**
     * *
     * Parse time from 24-hour HH:mm format string.
     *
     * @param input
     * @return
     */
    private Date parseDate(String input) {
        try {
            // Uses the shared instance parser with the HH:mm pattern.
            return inputParser.parse(input);
        } catch (java.text.ParseException e) {
            // An unparseable bound becomes Date(0), the epoch instant, instead of an exception.
            return new Date(0);
        }
    }




    /**
     * Shows the image at url to the left of an answer option once it has loaded in the background;
     * a null url clears it. The button's tag holds the url last asked for, so a late image of an
     * earlier question is not shown.
     */
    public static void loadOptionImage(ImageLoader imageLoader, DisplayImageOptions options, final RadioButton button, final String url) {
        // Clearing first means a reused button shows no image from an earlier question while the
        // new one loads.
        button.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        // The tag is set even for a null url, so a pending load for an earlier url finds a
        // different tag and is ignored.
        button.setTag(url);
        if (url == null) {
            return;
        }
        imageLoader.loadImage(url, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The load finishes on a later callback, so the button may already hold a
                // different url by then. Only a matching tag and a non-null bitmap are shown,
                // placed at the left.
                if (url.equals(button.getTag()) && loadedImage != null) {
                    button.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(button.getResources(), loadedImage), null, null, null);
                }
            }
        });
    }
}
