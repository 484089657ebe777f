/*
 * Builds the settings screen from a preferences XML resource, fills each widget from the
 * "app_prefs" shared preferences, and writes every change back to that same file. At creation it
 * keeps a snapshot of the settings the host activity cares about. After each tracked change,
 * notifySettingsChanged compares the current widgets with that snapshot and sets the activity
 * result to RESULT_SETTINGS_CHANGED, with one boolean extra per setting. Backup copies the UniInfo
 * database file into the cache and shares it through FileProvider. Restore lets the user pick any
 * file and copies it to a temporary database in the background. The live database is overwritten
 * only if TestDatabaseHelper accepts that copy, and reminders are set again afterwards.
 * onCreatePreferences must run first, because every listener and notifySettingsChanged use the
 * fields it assigns.
 */
package leslie3141.android.studious;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.preference.ListPreference;
import android.support.v7.preference.Preference;
import android.support.v7.preference.Preference.OnPreferenceChangeListener;
import android.support.v7.preference.Preference.OnPreferenceClickListener;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.SwitchPreferenceCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import leslie3141.android.studious.database.DatabaseHelper;
import leslie3141.android.studious.database.Exam;
import leslie3141.android.studious.database.Homework;
import leslie3141.android.studious.database.TestDatabaseHelper;

/**
 * Preference fragment whose outputs are the shared preference writes and the result it sets on its
 * host activity.
 */
public class SettingsFragment extends PreferenceFragmentCompat {

	/**
	 * Keys for the boolean extras that notifySettingsChanged puts in the result intent, one per
	 * tracked setting; each is true when that setting differs from its value at creation.
	 */
	public static final String EXTRA_DATE_FORMAT_CHANGED = "dfc";
	public static final String EXTRA_TIME_INDICATOR_CHANGED = "tic";
	public static final String EXTRA_MAP_FRAGMENT_CHANGED = "mfc";
	public static final String EXTRA_WEEK_SETUP_CHANGED = "wsc";
	public static final String EXTRA_WEEKENDS_CHANGED = "wec";
	/**
	 * Result code passed to setResult, both by notifySettingsChanged and after a successful
	 * restore.
	 */
	public static final int RESULT_SETTINGS_CHANGED = 203;

	/**
	 * Written only by saveWeekSettings and derived from the parity of the current week of the
	 * year, so other screens can tell A and B weeks apart later.
	 */
	public static final String PREF_WEEK_A_ODD = "odd_start";
	/**
	 * Holds an index into the week_names array, defaulting to 0.
	 */
	public static final String PREF_THIS_WEEK = "this_week";
	public static final String PREF_WEEKENDS = "weekends";
	public static final String PREF_TWO_WEEKS = "two_weeks";
	public static final String PREF_DATE_FORMAT = "date_format";
	public static final String PREF_TIME_INDICATOR = "time_indicator";
	public static final String PREF_STICKY_TIMETABLE = "sticy_timetable";
	public static final String PREF_ADS_REMOVED = "lsp";
	public static final String PREF_MAP_FRAGMENT = "map_fragment";


	private ListPreference dateFormatPref;
	private SwitchPreferenceCompat twoWeeksPref;
	private SwitchPreferenceCompat timeIndicatorPref;
	private SwitchPreferenceCompat stickyTimetablePref;
	private ListPreference thisWeekPref;
	private SwitchPreferenceCompat weekendsPref;
	private SwitchPreferenceCompat mapFragmentPref;
	public static final String PREFS_NAME = "app_prefs";
	/**
	 * Set by both week listeners and never cleared, so once the week setup is touched it is
	 * reported as changed even if it is switched back.
	 */
	private boolean twoWeeksChanged = false;
	/**
	 * Snapshot of the values at creation, compared in notifySettingsChanged so that switching a
	 * setting back to its first value stops reporting it.
	 */
	private String initialDateFormat;
	private boolean initialWeekends;
	private boolean initialTimeIndicator;
	private boolean initialMapFragment;
	/**
	 * Matched in onActivityResult to recognise the file picked for a restore.
	 */
	private final int REQUEST_RESTORE_BACKUP = 5301;

	@Override
	public void onCreatePreferences(Bundle bundle, String rootKey) {
		// Load the preferences from an XML resource
		addPreferencesFromResource(R.xml.preferences);

		// The same preferences file that saveWeekSettings and the listeners write to, with the
		// defaults used when a key has never been saved.
		final SharedPreferences prefs = getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String currDateFormat = prefs.getString(PREF_DATE_FORMAT, "dd/MM/yyyy");
		boolean twoWeeks = prefs.getBoolean(PREF_TWO_WEEKS, false);
		final int currentWeek = prefs.getInt(PREF_THIS_WEEK, 0);
		boolean weekends = prefs.getBoolean(PREF_WEEKENDS, false);
		boolean timeIndicator = prefs.getBoolean(PREF_TIME_INDICATOR, false);
		boolean stickyTimetable = prefs.getBoolean(PREF_STICKY_TIMETABLE, false);
		boolean mapFragment = prefs.getBoolean(PREF_MAP_FRAGMENT, false);
		initialDateFormat = currDateFormat;
		initialWeekends = weekends;
		initialTimeIndicator = timeIndicator;
		initialMapFragment = mapFragment;


		dateFormatPref = (ListPreference) findPreference("pref_dateFormat");
		//select the current date format (the first entry if it is not in the list)
		String[] dateFormatValues = getActivity().getResources().getStringArray(R.array.date_format_values);
		// Stays 0 when the stored format is not among the resource values, so the list selects the
		// first entry while the summary still shows the stored string.
		int currentFormatIndex = 0;
		for( int i=0;i<dateFormatValues.length;i++){
			if(currDateFormat.equals(dateFormatValues[i])) {
				currentFormatIndex = i;
				break;
			}
		}
		dateFormatPref.setValueIndex(currentFormatIndex);
		dateFormatPref.setSummary(currDateFormat);
		dateFormatPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference pref, Object newValue) {
				// Writes to app_prefs explicitly, because onCreatePreferences reads the value from
				// there and not from the preference's own storage; returning true lets the list
				// accept the new value.
				prefs.edit().putString(PREF_DATE_FORMAT,newValue.toString()).apply();
				dateFormatPref.setValue(newValue.toString());
				dateFormatPref.setSummary(newValue.toString());
				// Runs after the write so the comparison sees the new value.
				notifySettingsChanged();
				return true;
			}
		});


		weekendsPref = (SwitchPreferenceCompat) findPreference("pref_weekends");
		weekendsPref.setChecked(weekends);
		weekendsPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference pref, Object newValue) {
				weekendsPref.setChecked((Boolean) newValue);
				prefs.edit().putBoolean(PREF_WEEKENDS, (Boolean) newValue).apply();
				notifySettingsChanged();
				return true;
			}
		});


		thisWeekPref = (ListPreference) findPreference("pref_thisWeek");
		// Index and value both equal the stored week, which works because the entry values set
		// below are "0", "1", … in the same order as the week names.
		thisWeekPref.setValueIndex(currentWeek);
		// Choosing the current week only means something when the two-week cycle is on, so the
		// list follows the switch.
		thisWeekPref.setEnabled(twoWeeks);
		thisWeekPref.setValue(Integer.toString(currentWeek));
		final String[] weekNames = getActivity().getResources().getStringArray(R.array.week_names);
		thisWeekPref.setSummary("It is currently " + weekNames[currentWeek]);
		thisWeekPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference pref, Object newValue) {
				// newValue is an entry value string, such as "1", which parses straight back to an
				// index into weekNames.
				pref.setSummary("It is currently " + weekNames[Integer.parseInt((String) newValue)]);
				twoWeeksChanged = true; //reported to the activity in the result
				// The two-weeks switch has not changed here, so its current state is saved
				// together with the new week.
				saveWeekSettings(twoWeeksPref.isChecked(), (String) newValue);
				notifySettingsChanged();
				return true;
			}
		});
		// Builds one entry value per week name; with two names this gives {"0", "1"}.
		String[] thisWeekEntries = new String[weekNames.length];
		for (int i = 0; i < thisWeekEntries.length; i++) {
			thisWeekEntries[i] = Integer.toString(i);
		}
		thisWeekPref.setEntryValues(thisWeekEntries);


		twoWeeksPref = (SwitchPreferenceCompat) findPreference("pref_twoWeeks");
		twoWeeksPref.setChecked(twoWeeks);
		twoWeeksPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference pref, Object newValue) {
				//Note that newValue holds the NEW state of the preference
				thisWeekPref.setEnabled((Boolean)newValue);
				twoWeeksChanged = true; //reported to the activity in the result
				// The week itself is unchanged, so the list's current value is saved again to
				// recompute the week parity under the new setting.
				saveWeekSettings((Boolean)newValue, thisWeekPref.getValue());
				notifySettingsChanged();
				return true;
			}
		});


		timeIndicatorPref = (SwitchPreferenceCompat) findPreference("pref_time_indicator");
		timeIndicatorPref.setChecked(timeIndicator);
		timeIndicatorPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference pref, Object newValue) {
				timeIndicatorPref.setChecked((Boolean) newValue);
				prefs.edit().putBoolean(PREF_TIME_INDICATOR, (Boolean) newValue).apply();
				notifySettingsChanged();
				return true;
			}
		});


		stickyTimetablePref = (SwitchPreferenceCompat) findPreference("pref_sticky_timetable");
		stickyTimetablePref.setChecked(stickyTimetable);
		stickyTimetablePref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// The change takes effect at once through the notification helper and is not one
				// of the settings that notifySettingsChanged reports.
				boolean notifyOn = (boolean) newValue;
				stickyTimetablePref.setChecked(notifyOn);
				prefs.edit().putBoolean(PREF_STICKY_TIMETABLE, notifyOn).apply();

				if(notifyOn) {
					TimetableNotificationHelper.updateNotification(getActivity());
				} else {
					TimetableNotificationHelper.cancelNotification(getActivity());
				}

				return true;
			}
		});


		mapFragmentPref = (SwitchPreferenceCompat) findPreference("pref_map_fragment");
		mapFragmentPref.setChecked(mapFragment);
		mapFragmentPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference pref, Object newValue) {
				mapFragmentPref.setChecked((Boolean) newValue);
				prefs.edit().putBoolean(PREF_MAP_FRAGMENT, (Boolean) newValue).apply();
				notifySettingsChanged();
				return true;
			}
		});


		Preference pref = findPreference("pref_backup");
		pref.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference pref) {
				showSaveDialog();
				return true;
			}
		});


		pref = findPreference("pref_restore");
		pref.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference pref) {
				// Accepts any type of file. The result arrives in onActivityResult, and the
				// contents are only checked later during the restore.
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("*/*");
				intent = Intent.createChooser(intent, "Choose backup file from");
				startActivityForResult(intent, REQUEST_RESTORE_BACKUP);
				return true;
			}
		});


		pref = findPreference("pref_licenses");
		pref.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference pref) {
				AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
				dialog.setTitle("Licenses");
				dialog.setView(getActivity().getLayoutInflater().inflate(R.layout.dialog_licenses, null, false));
				dialog.setNegativeButton("Close", null);
				dialog.show();
				return true;
			}
		});

	}

	@Override
	public void onStop() {
		super.onStop();
	}

	public void showSaveDialog() {
		//show the 'choose file name' dialog
		Calendar c = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("yyyy_MM_dd");
		// The default name is "backup_" followed by the current year, month and day with
		// underscores; it is kept final so the Save listener can fall back to it.
		final String NAME_DEFAULT = "backup_" + df.format(c.getTime());

		// Use the Builder class for convenient dialog construction
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_choose_name, null);
		builder.setView(dialogView);
		builder.setTitle("Choose name for backup file");
		final EditText nameEdit = (EditText) dialogView.findViewById(R.id.edit_name);
		nameEdit.setText(NAME_DEFAULT);
		builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				//save and return
				String name = nameEdit.getText().toString();
				//use default name if name text field is left blank
				name = (name.isEmpty() ? NAME_DEFAULT : name);
				saveBackup(name + ".studious");
			}
		});
		builder.setNegativeButton("Cancel", null);

		builder.show();
	}

	public void saveBackup(String filename) {
		File dir = Environment.getDataDirectory();
		// Resolves under the data directory to the app's databases folder, file UniInfo, the same
		// path that a restore overwrites.
		String tableFilePath = "//data//" + getActivity().getPackageName() + "//databases//UniInfo";
		File table = new File(dir, tableFilePath);

		//save in cache
		File save = new File(getActivity().getCacheDir(), filename);

		FileChannel src, dst;
		try {

			src = new FileInputStream(table).getChannel();
			dst = new FileOutputStream(save).getChannel();
			// Copies the whole database, from offset 0 to the source size, into the cache file.
			dst.transferFrom(src, 0, src.size());
			src.close();
			dst.close();
		} catch (Exception e) {
			Toast.makeText(getActivity(), "Error occurred while copying data", Toast.LENGTH_SHORT).show();
			return;
		}

		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("application/*");
		// The authority is the package name plus a fixed suffix, and it must match the
		// FileProvider the app declares, otherwise getUriForFile throws.
		Uri contentUri = FileProvider.getUriForFile(getActivity(),getActivity().getPackageName() + ".leslie3141.android.studious.provider", save);
		shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
		// Lets the app the user picks read the content URI without any storage permission.
		shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		startActivity(Intent.createChooser(shareIntent, "Save backup file using"));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Ignores other request codes and cancelled picks, so nothing changes when the user backs
		// out of the chooser.
		if (requestCode == REQUEST_RESTORE_BACKUP && resultCode == Activity.RESULT_OK) {
			//run the import backup method in the background
			RestoreBackupTask restore = new RestoreBackupTask();
			// The result intent carries the picked file's URI, which importBackup reads with
			// getData.
			restore.execute(data);
		}
	}

	/**
	 * onPreExecute and onPostExecute run on the UI thread around doInBackground, so the progress
	 * dialog covers the whole copy and is dismissed in showResult.
	 */
	private class RestoreBackupTask extends AsyncTask<Intent, Void, RestoreResult> {
		ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage("Restoring backup");
			// Not cancelable, so the user cannot leave the dialog while the database is being
			// replaced.
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected RestoreResult doInBackground(Intent... param) {
			return importBackup(param);
		}

		@Override
		protected void onPostExecute(RestoreResult result) {
			showResult(result);
		}

		/**
		 * Restores in two stages. The picked content is first copied to TestFile, which
		 * TestDatabaseHelper then checks. Only if it is valid is TestFile copied over UniInfo, so
		 * a rejected file leaves the live database as it was.
		 */
		protected RestoreResult importBackup(Intent... intent) {
			File dir = Environment.getDataDirectory();
			String tempFilePath = "//data//" + getActivity().getPackageName() + "//databases//TestFile";
			File temp = new File(dir, tempFilePath);
			String tableFilePath = "//data//" + getActivity().getPackageName() + "//databases//UniInfo";
			File table = new File(dir, tableFilePath);
			FileChannel src, dst;
			try {
				// The stream is cast to FileInputStream to get a channel; if the resolver returns
				// another stream type, the cast throws and the catch reports FAIL_IMPORT.
				src = ((FileInputStream) getActivity().getContentResolver().openInputStream(intent[0].getData())).getChannel();
				dst = new FileOutputStream(temp).getChannel();
				dst.transferFrom(src, 0, src.size());

				src.close();
				dst.close();

				TestDatabaseHelper test = new TestDatabaseHelper(getActivity());
				if (test.databaseIsValid()) {
					src = new FileInputStream(temp).getChannel();
					dst = new FileOutputStream(table).getChannel();
					src.transferTo(0, src.size(), dst);
					src.close();
					dst.close();
					temp.delete();
					return RestoreResult.SUCCESS;
				} else {
					return RestoreResult.FAIL_FILE_INVALID;
				}
			} catch (Exception e) {
				return RestoreResult.FAIL_IMPORT;
			}

		}

		protected void showResult(RestoreResult result) {
			switch (result) {
				case SUCCESS:
					Toast.makeText(getActivity(), "Backup restored successfully!", Toast.LENGTH_SHORT).show();

					//go through and set all alarms again
					DatabaseHelper dbHelper = new DatabaseHelper(getActivity());
					List<Homework> homeworks = dbHelper.getAllHomework();
					for(Homework homework:homeworks){
						if(homework.reminderIsSet()) {
							homework.setReminder(getActivity());
						}
					}
					List<Exam> exams = dbHelper.getAllExams();
					for(Exam exam:exams){
						if(exam.reminderIsSet()) {
							exam.setReminder(getActivity());
						}
					}
					// Rebuilds the sticky notification from the restored timetable, but only if
					// that setting is on.
					if(stickyTimetablePref.isChecked()) {
						TimetableNotificationHelper.updateNotification(getActivity());
					}
					// Sets the result without extras first; notifySettingsChanged then replaces it
					// with a result carrying extras if any tracked setting also differs.
					getActivity().setResult(RESULT_SETTINGS_CHANGED); //so that the app shows the restored data
					notifySettingsChanged(); //keeps what else changed in the result
					break;
				case FAIL_IMPORT:
					Toast.makeText(getActivity(), "Error occurred while importing file", Toast.LENGTH_SHORT).show();
					break;
				case FAIL_FILE_INVALID:
					Toast.makeText(getActivity(), "Error: Invalid backup file", Toast.LENGTH_SHORT).show();
					break;
			}
			// Runs for every result, so the dialog is always closed.
			progressDialog.dismiss();
		}
	}

	/**
	 * Outcome of importBackup: SUCCESS, a file TestDatabaseHelper rejects, or an exception during
	 * the import.
	 */
	enum RestoreResult {
		SUCCESS,
		FAIL_FILE_INVALID,
		FAIL_IMPORT
	}

	private void saveWeekSettings(boolean twoWeeks, String thisWeek) {
		//remember which week is a-week (odd or even) depending on which week number was selected
		SharedPreferences.Editor edit = getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
		edit.putBoolean(PREF_TWO_WEEKS, twoWeeks);
		int week = Integer.parseInt(thisWeek);
		edit.putInt(PREF_THIS_WEEK, week);
		// If the current week of the year is 10 (parity 0) and week 1 is selected, then 0 != 1
		// gives true, meaning A weeks are odd; selecting week 0 gives false.
		boolean weekAOdd = (Calendar.getInstance().get(Calendar.WEEK_OF_YEAR) % 2) != week;
		edit.putBoolean(PREF_WEEK_A_ODD, weekAOdd);
		edit.apply();
	}

	private void notifySettingsChanged() {
		// Each flag compares a live widget with the snapshot from onCreatePreferences, except the
		// week setup, which uses the flag the week listeners set.
		boolean dateFormatChanged = !initialDateFormat.equals(dateFormatPref.getValue());
		boolean weekSetupChanged = twoWeeksChanged; //this var is set when the pref changes
		boolean weekendsChanged = initialWeekends != weekendsPref.isChecked();
		boolean timeIndicatorChanged = initialTimeIndicator != timeIndicatorPref.isChecked();
		boolean mapFragmentChanged = initialMapFragment != mapFragmentPref.isChecked();
		boolean settingsChanged = dateFormatChanged || weekSetupChanged || weekendsChanged || timeIndicatorChanged || mapFragmentChanged;
		// When nothing differs from the snapshot, the activity result is not set here.
		if (settingsChanged) {
			Intent result = new Intent();
			result.putExtra(EXTRA_DATE_FORMAT_CHANGED,dateFormatChanged)
					.putExtra(EXTRA_WEEK_SETUP_CHANGED,weekSetupChanged)
					.putExtra(EXTRA_WEEKENDS_CHANGED,weekendsChanged)
					.putExtra(EXTRA_TIME_INDICATOR_CHANGED,timeIndicatorChanged)
					.putExtra(EXTRA_MAP_FRAGMENT_CHANGED,mapFragmentChanged);

			// The host activity receives RESULT_SETTINGS_CHANGED with all five flags, so it can
			// redo only the parts that changed.
			getActivity().setResult(RESULT_SETTINGS_CHANGED,result);
		}

	}
}
