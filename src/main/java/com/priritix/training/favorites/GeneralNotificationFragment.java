/*
 * Shows the notifications of one type, read from the local database, and routes a tapped item to a
 * screen chosen by its type: 3 opens exam details, 1 opens quiz selection, and 5 opens a
 * competition. A competition with no stored features is first fetched from the server and saved.
 * Every item action reaches this fragment through the listener handed to the adapter: open,
 * delete, add, share, or keep an item for the alarm. The server reply comes back through the
 * APIResponseHandler callbacks, which read the competition id stored just before the request. A
 * progress dialog built in onCreate is shown before that request and dismissed by either callback.
 */
package com.priritix.training.favorites;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.Toast;

import com.priritix.training.AlarmReceiver;
import com.priritix.training.MyGkApplication;
import com.priritix.training.R;
import com.priritix.training.adapter.MyNotificationAdapter;
import com.priritix.training.competition.MyCompetitionActivity;
import com.priritix.training.config.MConnection;
import com.priritix.training.db.DataBaseFunctions;
import com.priritix.training.exam.ExamDetailsActivity;
import com.priritix.training.exam.MyExamActivity;
import com.priritix.training.listeners.APIResponseHandler;
import com.priritix.training.listeners.JobEventListeners;
import com.priritix.training.model.CategoryList;
import com.priritix.training.model.Competition;
import com.priritix.training.model.News;
import com.priritix.training.model.NotificationData;
import com.priritix.training.selectquiz.SelectQuizActivity;
import com.priritix.training.utils.Constants;
import com.priritix.training.utils.Utility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class GeneralNotificationFragment extends Fragment implements APIResponseHandler {

	/**
	 * The same list instance is given to the adapter and is changed by position in the listener
	 * callbacks; onCreateView makes sure it is never null.
	 */
	private ArrayList<NotificationData> nListDetails = null;
	/**
	 * Written by setJobAlert and read by setAlarm.
	 */
	private NotificationData nData = null;
	private DataBaseFunctions dff = null;
	private MyGkApplication application;
	private ProgressDialog mProgress;
	/**
	 * Id of the most recently requested competition; getResponseData builds its intent from this
	 * field, so only one request's id is held at a time.
	 */
	private int competition_id;
	private MyNotificationAdapter mAdapter = null;
	/**
	 * Read from the "Type" argument; it stays 0 when the fragment has no arguments.
	 */
	private int nType;

	/**
	 * Returns a separate fragment carrying the type in its "Type" argument; the fragment it is
	 * called on is not changed.
	 */
	public GeneralNotificationFragment newInstance(int type) {
		GeneralNotificationFragment f = new GeneralNotificationFragment();
		Bundle args = new Bundle();
		args.putInt("Type", type);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			nType = getArguments().getInt("Type");
		}
		dff = new DataBaseFunctions();
		// The dialog is built here because onCreate runs before any request can start, so
		// showDialog always has a dialog to use.
		mProgress = new ProgressDialog(getActivity());
		mProgress.setMessage("Please wait...");
		mProgress.setIndeterminate(false);
		mProgress.setCancelable(true);
		mProgress.setCanceledOnTouchOutside(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.activity_notification_list,
				container, false);

		application = (MyGkApplication) getActivity().getApplication();
		// type 10 is the new updates list
		if (nType == 10) {
			application.showEventInGA("New Updates Screen");
		}
		else {
			application.showEventInGA("Notification Screen");
		}

		ListView lv = (ListView) v.findViewById(R.id.n_list);
		// A null result is replaced by an empty list, so the adapter and removeMyJob never receive
		// null.
		nListDetails = new DataBaseFunctions()
				.getNotificationData(nType, 0);
		if (nListDetails == null) {
			nListDetails = new ArrayList<>();
		}
		mAdapter = new MyNotificationAdapter(nListDetails,
				getActivity(), nType, myJobClickListener);
		lv.setAdapter(mAdapter);
		return v;
	}

	@Override
	public void onResume() {
		// Re-binds the current list after returning from a screen, so read flags set in
		// viewJobDetails show up; the null check covers a resume with no view created.
		if (mAdapter != null) {
			mAdapter.refreshData(nListDetails);
		}

		super.onResume();
	}

	/**
	 * The adapter calls back into this listener for every action on an item.
	 */
	private JobEventListeners myJobClickListener = new JobEventListeners() {

		@Override
		public void viewJobDetails(NotificationData jData, int notificationType,
				int position) {
			try {
				// items of the new updates list carry their own type
				if (notificationType == 10) {
					// For example, a type-10 item whose own type is 5 is handled by the
					// competition branch below.
					notificationType = jData.getnType();
				}
				// The exam details screen receives a News object built from the item's category id
				// and title.
				if (notificationType == 3) {
					application.updateAction("Notification", "JobDetails",
							jData.getnTitle());
					Intent jobDetails = new Intent(getActivity(),
							ExamDetailsActivity.class);
					News news = new News();
					news.setNewsId(jData.getCatId());
					news.setTitle(jData.getnTitle());
					jobDetails.putExtra("NewsData", news);
					jobDetails.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(jobDetails);
				}
				else if (notificationType == 1) {

					Intent subCat = new Intent(getActivity(),
							SelectQuizActivity.class);
					CategoryList qcat = new CategoryList();
					// When the item has no category title, the notification title is used instead.
					if (jData.getCatTitle() != null) {
						qcat.setqCTitle(jData.getCatTitle());
					} else {
						qcat.setqCTitle(jData.getnTitle());
					}
					qcat.setDiscription(jData.getnStmt());
					qcat.setqCId(jData.getCatId());
					qcat.setCatType(jData.getCatType());
					subCat.putExtra("CategoryData",
							qcat);
					subCat.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(subCat);
					application.updateAction("Notification", "SelectQuiz",
							qcat.getqCTitle());
				} else if (notificationType == 5) {
					application.updateAction("Notification", "SelectCompetition",
							jData.getnTitle());
					
					// When the stored competition or its features are missing, the details are
					// fetched online and the screen opens later from getResponseData. Otherwise
					// the screen opens at once with the stored details, which are read a second
					// time for the extra.
					Competition mCompetition = dff
							.getMyCompetitionDetails(jData.getCatId());
					if (mCompetition == null
							|| mCompetition.getFeatures() == null) {
						if (Utility.isOnline(getActivity())) {
							gettingCompetitionSectionData(jData.getCatId());
						} else {
							Utility.showToast(
									getActivity(),
									Constants.NETWORK_FAIl_MESSAGE);
						}

					} else {

						Intent myCompetition = new Intent(getActivity(),
								MyCompetitionActivity.class);
						myCompetition.putExtra("CompetitionData",
								dff.getMyCompetitionDetails(jData
										.getCatId()));
						myCompetition.putExtra("CompetitionId",
								jData.getCatId());
						myCompetition
								.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(myCompetition);
					}

				}
				// This runs for every type, including types with no branch, and marks the item as
				// read in the database and in memory. An exception in a branch, or a position
				// outside the list, is printed and skips this step.
				dff.updateNotificationStatus(jData.getnId(), 2);
				nListDetails.get(position)
						.setIsNew(2);

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		public void setJobAlert(NotificationData jobdata) {
			// Kept for setAlarm, which sends its id and title as a News in the "JobData" extra.
			// Before any call it is null.
			nData = jobdata;
		}

		@Override
		public void removeMyJob(int position, NotificationData jData) {
			try {
				// The database row is deleted first. The in-memory item is removed only when the
				// position is in range, but the adapter is refreshed either way, and the options
				// menu is rebuilt afterwards.
				dff.deleteNotification(jData.getnId());

				if (nListDetails != null && position < nListDetails.size()) {
					nListDetails.remove(position);
				}
				mAdapter.refreshData(nListDetails);
				getActivity().invalidateOptionsMenu();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		public void addIntoMyJobs(NotificationData jobs) {
			// Sets isNew to 2 for this nId, then shows a confirmation dialog that has a button
			// leading to MyExamActivity.
			ContentValues cv = new ContentValues();
			cv.put("isNew", 2);
			cv.put("nId", jobs.getnId());
			dff.ChangeNotifStatus(cv);
			jobAddedDialog(jobs, "Great ! Vacancy added to My Jobs.",
					true);
		}

		@Override
		public void WhatsAppShareJobs(NotificationData jData) {
			WhatsAppShare(jData);

		}
	};

	/**
	 * Builds a dialog that cannot be cancelled by tapping outside or pressing back. With
	 * viewPosBtn it shows a "View" button that opens MyExamActivity and a "Cancel" button; without
	 * it there is a single "Ok" button.
	 */
	public void jobAddedDialog(NotificationData jobs, String message,
			boolean viewPosBtn) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				getActivity());

		// set dialog message
		alertDialogBuilder.setCancelable(false).setMessage(message);
		String text = "Ok";

		if (viewPosBtn) {
			alertDialogBuilder
					.setPositiveButton("View",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
									Intent myexam = new Intent(getActivity(),
											MyExamActivity.class);
									myexam.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(myexam);

								}
							});
			text = "Cancel";
		}
		alertDialogBuilder.setNegativeButton(text,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();
	}

	/**
	 * The shared text is the title, the statement and a fixed trailer, sent as plain text to one
	 * named package. If starting the activity throws, for example because no activity handles the
	 * intent, a toast is shown.
	 */
	private void WhatsAppShare(NotificationData jData) {
		application.updateAction("Notification", "Share", "Job Share");
		try {

			String shareBody = jData.getnTitle()
					+ "\r\n"
					+ jData.getnStmt()
					+ "\r\n\r\nRead more details at...\r\n\r\nDownload the app now... app.example/download";
			Intent share = new Intent();
			share.setAction(Intent.ACTION_SEND);
			share.putExtra(Intent.EXTRA_TEXT, shareBody);
			share.setType("text/plain");
			share.setPackage("com.whatsapp");
			share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(share);

		} catch (Exception e) {
			Toast.makeText(getActivity(), "Install WhatsApp First",
					Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
	}

	/**
	 * An inner, non-static class, so it can call the enclosing fragment's setAlarm.
	 */
	@SuppressLint("ValidFragment")
	public class SelectDateFragment extends DialogFragment implements
			DatePickerDialog.OnDateSetListener {

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// Use the current date as the default date in the picker
			final Calendar c = Calendar.getInstance();
			int year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH);
			int day = c.get(Calendar.DAY_OF_MONTH);

			// Create a new instance of DatePickerDialog and return it
			return new DatePickerDialog(getActivity(), this, year, month, day);
		}

		public void onDateSet(DatePicker view, int year, int month, int day) {
			// The month from the picker is zero-based, as Calendar expects, so it is passed on
			// unchanged.
			populateSetDate(year, (month), day);
		}

		public void populateSetDate(int year1, int month, int day) {
			Calendar cl = Calendar.getInstance();
			// The alarm is set for 10:00:00 local time on the chosen day.
			cl.set(year1, month, day, 10, 0, 0);
			setAlarm(cl);
		}
	}

	/**
	 * The PendingIntent always uses request code 1 and FLAG_UPDATE_CURRENT, so a later call reuses
	 * the same PendingIntent with new extras and replaces the earlier alarm. RTC_WAKEUP fires at
	 * wall-clock time even while the device sleeps.
	 */
	public void setAlarm(Calendar time) {
		Intent myIntent = new Intent(getActivity().getBaseContext(),
				AlarmReceiver.class);
		News news = new News();
		news.setNewsId(nData.getCatId());
		news.setTitle(nData.getnTitle());
		myIntent.putExtra("JobData", news);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity()
				.getBaseContext(), 1, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		AlarmManager alarmManager = (AlarmManager) getActivity()
				.getSystemService(Context.ALARM_SERVICE);
		alarmManager.set(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(),
				pendingIntent);
	}

	/**
	 * Saves the raw response and, on success, opens the competition for competition_id using the
	 * details just stored. A null response skips both steps, and the progress dialog is dismissed
	 * in every case, including after a caught exception.
	 */
	@Override
	public void getResponseData(String response, String notificationApi,
			int requestCode) {

		if (response != null) {
			try {

				boolean isSaved = dff.saveCompetitionDetails(response);
				if (isSaved) {

					Intent myCompetition = new Intent(getActivity(),
							MyCompetitionActivity.class);
					myCompetition
							.putExtra("CompetitionData",
									dff.getMyCompetitionDetails(competition_id));
					myCompetition.putExtra("CompetitionId", competition_id);
					myCompetition.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(myCompetition);
				} else {
					Utility.showToast(getActivity(),
							Constants.GENERAL_MESSAGE);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		showDialog(false);
	}

	@Override
	public void getResponseError(String error, String notificationApi,
			int requestCode) {
		// On an error only the progress dialog is closed; no message is shown.
		showDialog(false);
	}

	/**
	 * The id is stored before the request so the response callback knows which competition to
	 * open. The request posts the id with language_id 1 under request code 101, and this fragment
	 * receives the result.
	 */
	private void gettingCompetitionSectionData(int CompetitionId) {
		competition_id = CompetitionId;
		showDialog(true);
		MConnection mc = new MConnection();
		Map<String, String> params = new HashMap<String, String>();
		params.put("competition_id", competition_id + "");
		params.put("language_id", 1 + "");
		mc.postRequestWithHttpHeaders(getActivity(),
				"service/competition.php?opt=detail", this, params, 101);
	}

	/**
	 * Both progress callbacks are left empty; showDialog handles progress around this fragment's
	 * own request.
	 */
	@Override
	public void startProgress() {
	}

	@Override
	public void dismissProgress() {
	}

	/**
	 * Errors from showing or dismissing the dialog, such as when its window is gone, are printed
	 * and ignored.
	 */
	private void showDialog(boolean show) {
		try {
			if (show) {
				mProgress.show();
			} else {
				mProgress.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
