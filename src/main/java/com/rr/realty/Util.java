/*
 * Static helpers for emptiness checks, number, money and date formatting, string trimming,
 * dialing, simple feedback, list sizing, and team data kept in shared preferences. The emptiness
 * rules underlie much of the rest: blank text and the literal text "null" count as empty, and a
 * collection is empty when each of its elements is. updateMobileDeviceId pushes the device ID
 * through the remote DAO. fetchOwnerNamesTeamsWise builds on fetchGlobalTeamAssignees to turn a
 * stored JSON object into a name map.
 */
package com.rr.realty;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rr.androidbase.dao.IDao;
import com.rr.androidbase.dao.Parameters;
import com.rr.androidbase.dao.RemoteDao;
import com.rr.androidbase.service.remote.RemoteServiceCallback;
import com.rr.androidbase.utils.SharedPreferencesManager;
import com.rr.androidbase.utils.Utils;
import com.rr.realty.model.Assignee;
import com.rr.realty.model.User;

import hirondelle.date4j.DateTime;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Util {

	
	/**
	 * Read once when the class loads; setListBG compares it to pick a background setter.
	 */
	public static int getSDK = Build.VERSION.SDK_INT;
	/**
	 * Uses the telephony device ID, which needs the phone-state permission. It falls back to the
	 * ANDROID_ID secure setting when that ID is null, blank or "null".
	 */
	public static String getUniqueDeviceId(Context ctx) {
		TelephonyManager TelephonyMgr = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = TelephonyMgr.getDeviceId();
		if (Util.isEmpty(deviceId))
			deviceId = Settings.Secure.getString(ctx.getApplicationContext()
					.getContentResolver(), Settings.Secure.ANDROID_ID);
		return deviceId;
	}

	public static Float ifNull(Float toCheck, Float ifNull) {
		return toCheck != null ? toCheck : ifNull;
	}

	/**
	 * Like the Double and Integer versions, it replaces null with zero so the result can be
	 * unboxed without a NullPointerException.
	 */
	public static Float zeroIfNull(Float toCheck) {
		return ifNull(toCheck, Float.valueOf(0));
	}

	public static Double ifNull(Double toCheck, Double ifNull) {
		return toCheck != null ? toCheck : ifNull;
	}

	public static Double zeroIfNull(Double toCheck) {
		return ifNull(toCheck, Double.valueOf(0));
	}

	public static Integer ifNull(Integer toCheck, Integer ifNull) {
		return (toCheck != null) ? toCheck : ifNull;
	}

	public static Integer zeroIfNull(Integer toCheck) {
		return ifNull(toCheck, Integer.valueOf(0));
	}

	public static String ifNull(String toCheck, String ifNull) {
		return (toCheck != null) ? toCheck : ifNull;
	}

	public static Date ifNull(Date toCheck, Date ifNull) {
		return (toCheck != null) ? toCheck : ifNull;
	}

	public static String blankIfNull(String toCheck) {
		return ifNull(toCheck, "");
	}

    /**
     * Stops at the first empty argument. With no arguments the loop never runs and the result is
     * true. A Double passed here is empty only when null, because isEmpty(Object) has no numeric
     * rule.
     */
    public static boolean isNotEmpty(Object... toCheck) {
        boolean t = false;
        for (Object o : toCheck) {
            t = !isEmpty(o);
            if (!t) return false;
        }
        return true;
    }

    /**
     * Numeric version where zero counts as empty, so isNotEmpty(1.0, 0.0) is false.
     */
    public static boolean isNotEmpty(Double... toCheck) {
        boolean t = false;
        for (Double o : toCheck) {
            t = !isEmpty(o);
            if (!t) return false;
        }
        return true;
    }

    public static boolean isEmpty(Double toCheck) {
        return (toCheck == null || toCheck.doubleValue() == 0);
    }

    /**
     * Dispatches on the runtime type so values declared as Object still get the string, array,
     * collection or map rule.
     */
    public static boolean isEmpty(Object toCheck) {
        if (toCheck instanceof String) {
            return isEmpty((String) toCheck);
        } else if (toCheck instanceof String[]) {
            return isEmpty((String[]) toCheck);
        } else if (toCheck instanceof Collection<?>) {
            return isEmpty((Collection) toCheck);
        } else if (toCheck instanceof Map<?, ?>) {
            return isEmpty((Map) toCheck);
        } else return (toCheck == null);
    }

    /**
     * Case-sensitive: "  " and "null" are empty, but "Null" is not.
     */
    public static boolean isEmpty(String toCheck) {
        return (toCheck == null || (toCheck.trim().length() == 0 || toCheck.equals("null")));
    }

    public static boolean isEmpty(String[] toCheck) {
        return (toCheck == null || toCheck.length == 0);
    }

    /**
     * Checks elements recursively through isEmpty(Object), so a list holding "" and null is empty,
     * while one holding "a" is not.
     */
    public static boolean isEmpty(Collection<?> toCheck) {
        Boolean t = (toCheck == null || toCheck.size() == 0);

        if (!t) {
            boolean allEmpty = true;
            Iterator<?> itr = toCheck.iterator();
            while (itr.hasNext()) {
                Object check = itr.next();
                if (!isEmpty(check)) {
                    allEmpty = false;
                    break;
                }
            }
            t = allEmpty;
        }

        return t;
    }

    /**
     * Entries are not inspected, so any entry makes the map non-empty.
     */
    public static boolean isEmpty(Map<?, ?> toCheck) {
        return (toCheck == null || toCheck.size() == 0);
    }

	/**
	 * Sends a User carrying only the device ID and filtered by login. The login comes from the
	 * stored "username" preference unless creds are given, in which case the password is passed
	 * too. The result only reaches the callback, which logs it.
	 */
	public static void updateMobileDeviceId(final String id, Context ctx,
			Map<String, String> creds) {
		IDao<User> userDao = new RemoteDao<User>(User.class, ctx
				.getApplicationContext());
		User user = new User();
		user.setMobileDeviceID(id);
		Parameters params;
		if (Util.isEmpty(creds)) {
			String login = SharedPreferencesManager.getInstance(
					ctx.getApplicationContext()).getValue("username");
			// escape quotes so the login stays inside the query literal
			if (login != null)
				login = login.replace("'", "''");
			params = new Parameters("where e.login='" + login + "'", "user",
					"false");
		} else {
			String login = creds.get("username");
			if (login != null)
				login = login.replace("'", "''");
			params = new Parameters("where e.login='" + login + "'", "user",
					null, null, null, null, creds.get("username"),
					creds.get("password"), "false");
		}
		userDao.update(user, params, new RemoteServiceCallback() {
			@Override
			public void error(Throwable response) {
				Log.d("reset", "Error updating mobile device Id");
			}

			@Override
			public void callback(Object response) {
				if (Util.isNotEmpty(response))
					Log.d("login", "Success updating mobile device Id");
			}
		});
	}

	/**
	 * Divides by the largest threshold the value reaches: at least 10,000,000 gives "Cr", at least
	 * 100,000 gives "L", at least 1,000 gives "Th". For example, 25,000,000 gives "2.5 Cr" and
	 * 150,000 gives "1.5 L". At most two decimals are kept. Zero returns "".
	 */
	public static String getShortMoneyFormat(double money) {
		String s = "";
		if (isEmpty(money))
			return s;
		NumberFormat nf = new DecimalFormat();
		nf.setMaximumFractionDigits(2);

		int temp = (int) (money / (1000.0 * 1000.0 * 10));
		if (temp == 0) {
			temp = (int) (money / (1000.0 * 100));
			if (temp == 0) {
				temp = (int) (money / 1000);
				if (temp == 0)
					s += nf.format(money);
				else {
					s = nf.format(money / 1000);
					s += " Th";
				}
			} else {
				s = nf.format(money / (1000 * 100));
				s += " L";
			}
		} else {
			s = nf.format(money / (1000 * 1000 * 10));
			s += " Cr";
		}

		return s;
	}

	/**
	 * Drops one leading toSearch, then replaces only the first character of each run of toSearch.
	 * For "a,,b" with ',' and ";" the result is "a;,b". Because last starts as toSearch, a
	 * toSearch left at index 0 is copied, not replaced.
	 */
	public static String replaceOnce(String str, char toSearch,
			String toReplaceWith) {
		if (str == null || toReplaceWith == null)
			return null;
		if (str.indexOf(toSearch) == 0)
			str = str.substring(1);
		StringBuffer bfr = new StringBuffer();
		char last = toSearch;
		for (int i = 0; i < str.length(); i++) {
			char tmp = str.charAt(i);
			if (tmp == toSearch && last != toSearch)
				bfr.append(toReplaceWith);
			else
				bfr.append(tmp);
			last = tmp;
		}
		return bfr.toString();
	}

	public static String subStringTwentyCharacters(String s) {
		if (isNotEmpty(s) && s.length() > 20)
			return s.substring(0, 20);
		return s;
	}

	/**
	 * Uses StringBuilder.append, so concatenate("a", 1, null) gives "a1null".
	 */
	public static String concatenate(Object... stringsToConcatenate) {
		if (stringsToConcatenate == null || stringsToConcatenate.length == 0)
			return "";
		StringBuilder result = new StringBuilder();

		for (int i = 0; i < stringsToConcatenate.length; i++)
			result.append(stringsToConcatenate[i]);
		return result.toString();
	}

	/**
	 * Trims whitespace, then strips whole copies of trim from the front and then the back.
	 * "--ab--" with "-" gives "ab". Both loops share start and end, so "aaa" with "aa" gives "a".
	 */
	public static String trim(String string, String trim) {
		if (string == null) {
			return null;
		}
		string = string.trim();
		if (trim.length() == 0) {
			return string;
		}
		int start = 0;
		int end = string.length();
		int length = trim.length();
		while ((start + length <= end)
				&& string.substring(start, start + length).equals(trim)) {
			start += length;
		}
		while ((start + length <= end)
				&& string.substring(end - length, end).equals(trim)) {
			end -= length;
		}
		return string.substring(start, end);
	}

	/**
	 * A non-empty country code gets a "+" prefix, so "7" and "123" give "tel:+7123". ACTION_DIAL
	 * only fills in the dialer and places no call. A toast shows when no app handles the intent.
	 */
	public static void callDialer(Context mContext,
			String mCountryCode, String mNumber) {
		String countryCode = "";
		if (isNotEmpty(mCountryCode) && mCountryCode.length() > 0) {
			countryCode = "+" + mCountryCode;
		}
			
		String dialedNumber = "tel:" + countryCode + mNumber;

		Log.i("Call:CountryCode", "-" + mCountryCode);
		Log.i("Call:Number", mNumber);
		Log.i("Call:DialedNumber::", dialedNumber);
		Util.vibratePhone(mContext);

		
		Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
		phoneIntent.setData(Uri.parse(dialedNumber));
		try {
			mContext.startActivity(phoneIntent);
		} catch (ActivityNotFoundException activityException) {
			Toast.makeText(mContext,
					mContext.getResources().getString(R.string.call_failed),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * No tel: prefix is added; the string is parsed as the URI exactly as given.
	 */
	public static void callDialer(Context mContext, String mNumber) {

		String dialedNumber = mNumber;

		System.out.println("NIMBER::" + dialedNumber);

		Util.vibratePhone(mContext);

		Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
		phoneIntent.setData(Uri.parse(dialedNumber));
		try {
			mContext.startActivity(phoneIntent);
		} catch (ActivityNotFoundException activityException) {
			Toast.makeText(mContext,
					mContext.getResources().getString(R.string.call_failed),
					Toast.LENGTH_SHORT).show();
		}

	}

	public static void vibratePhone(Context mContext) {
		Vibrator vibe = (Vibrator) mContext
				.getSystemService(Context.VIBRATOR_SERVICE);
		vibe.vibrate(20);
	}

	/**
	 * Fourteen digits from year down to seconds, with no separators, in the device time zone.
	 */
	public static String getCurrentDateAndTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		return sdf.format(new Date());
	}

	/**
	 * Sync and bgLinearLayout may be null; the other views may not. INVISIBLE keeps the button's
	 * space in the layout.
	 */
	public static void setListBG(LinearLayout enableVisiblity,
			LinearLayout bgLinearLayout, Context mContext, TextView tv,
			String tvMsg, Button Sync, boolean syncVis) {
		
		if (Sync != null) {
			if (syncVis) {
				Sync.setVisibility(View.VISIBLE);
			} else {
				Sync.setVisibility(View.INVISIBLE);
			}
		}

		enableVisiblity.setVisibility(View.VISIBLE);
		tv.setText(tvMsg);
		if (bgLinearLayout != null) {

			// setBackground exists only from JELLY_BEAN on, so older SDKs use
			// setBackgroundDrawable.
			if (getSDK < Build.VERSION_CODES.JELLY_BEAN) {
				bgLinearLayout.setBackgroundDrawable(mContext.getResources()
						.getDrawable(R.drawable.list_bg));
			} else {
				bgLinearLayout.setBackground(mContext.getResources()
						.getDrawable(R.drawable.list_bg));
			}
		}
	}

	/**
	 * Returns "Hidden" when the value equals the fixed value checked for its type, and its text
	 * otherwise. Null becomes "". For example, 5.0 gives "5.0" but 12345.2 gives "Hidden". Types
	 * with no check use toString.
	 */
	public static String getFudgeDisplayValue(Object obj) {
		String displayVal = "Hidden";

		if (obj == null) {
			displayVal = "";
		} else if (obj instanceof String) {
			if (!obj.equals("Hidden")) {
				displayVal = (String) obj;
			}

		} else if (obj instanceof Double) {

			if (((Double) obj).compareTo(Double.valueOf(12345.2)) != 0) {
				Double d = (Double) obj;
				displayVal = d.toString();
			}

		} else if (obj instanceof Integer) {
			if (((Integer) obj).compareTo(Integer.valueOf(123456789)) != 0) {
				Integer ii = (Integer) obj;
				displayVal = ii.toString();
			}

		} else if (obj instanceof Date) {
			// The reference date is parsed in the device time zone, so only that local instant
			// matches.
			if (((Date) obj).compareTo(convertStringToDate("1900-01-01 00:00:00")) != 0) {
				Date d = (Date) obj;
				displayVal = d.toString();
			}

		} else if (obj instanceof DateTime) {

			if (((DateTime) obj).compareTo(new DateTime("1900-01-01 00:00:00")) != 0) {
				DateTime dt = (DateTime) obj;
				displayVal = dt.toString();
			}

		} else {
			displayVal = obj.toString();
		}

		return displayVal;
	}

	/**
	 * Text that does not match "yyyy-MM-dd HH:mm:ss" logs a stack trace and yields null.
	 */
	public static Date convertStringToDate(String mDate) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			date = formatter.parse(mDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	public static void showToast(Context mContext, String strMessage) {
		Toast.makeText(mContext, strMessage, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Case-insensitive; returns 0 both for a match at index 0 and for no match.
	 */
	public static int getPositionForMatchingString(List<String> arrString,
			String matchStr) {

		for (int pos = 0; pos < arrString.size(); pos++) {
			if (arrString.get(pos).equalsIgnoreCase(matchStr)) {
				return pos;
			}
		}
		return 0;
	}

	/**
	 * Case-sensitive: "Developer" maps to "builder", "Broker" to "broker", and "Client" or any
	 * other text to "client".
	 */
	static String getQueryModule(String type) {
		String module = "client";
		switch (type) {
		case "Client":
			module = "client";
			break;
		case "Broker":
			module = "broker";
			break;
		case "Developer":
			module = "builder";
			break;
		}
		return module;
	}

	public static String getCurrentTime(String mFormat) {
		SimpleDateFormat sdf = new SimpleDateFormat(mFormat);
		return sdf.format(new Date());
	}

	/**
	 * Sets the height to the sum of the measured rows plus one divider between each pair. For
	 * example, three 40 px rows with a 2 px divider give 124.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			// pre-condition
			return;
		}

		int totalHeight = 0;
		int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
				View.MeasureSpec.UNSPECIFIED);
		View view = null;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			view = listAdapter.getView(i, view, listView);
			if (i == 0)
				view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth,
						ViewGroup.LayoutParams.WRAP_CONTENT));

			view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
			totalHeight += view.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
		listView.requestLayout();
	}

	public static List<Assignee> fetchAssigneeTeamWise(Context mContext,
			String fieldName, String teamName) {

		SharedPreferencesManager.getInstance(mContext)
				.getValue("realvalueteam");
		return null;
	}

	/**
	 * Each key of the stored JSON object becomes an Assignee with its string value. The result is
	 * null when nothing is stored or the text is not valid JSON, since the parse fails before the
	 * list exists.
	 */
	public static List<Assignee> fetchGlobalTeamAssignees(Context mcontext) {
		String storedTeam = SharedPreferencesManager.getInstance(mcontext).getValue(
				"realvalueteam1");
		if (storedTeam != null) {

			List<Assignee> assigneesList = null;
			JSONObject assigneesJson;
			try {
				assigneesJson = new JSONObject(storedTeam);
				assigneesList = new ArrayList<>();
				Iterator<String> keys = assigneesJson.keys();

				while (keys.hasNext()) {

					String key = keys.next();

					Assignee singleAssignee = new Assignee();
					singleAssignee.setAssigneeKeys(key);
					singleAssignee.setAssigneeValues(assigneesJson.optString(key));

					assigneesList.add(singleAssignee);

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return assigneesList;
		}
		return null;
	}

	/**
	 * Skips entries whose key or value is empty, including the text "null". Returns an empty map,
	 * never null, when nothing is stored.
	 */
	public static HashMap<String, String> fetchOwnerNamesTeamsWise(
			Context mContext, String fieldName) {

		List<Assignee> globalAssignee = fetchGlobalTeamAssignees(mContext);

		HashMap<String, String> assignToNames = new HashMap<>();

		if (isNotEmpty(globalAssignee) && globalAssignee.size() > 0) {

			for (int i = 0; i < globalAssignee.size(); i++) {

				if (isNotEmpty(globalAssignee.get(i).getAssigneeKeys())
						&& isNotEmpty(globalAssignee.get(i).getAssigneeValues())) {
					String key = globalAssignee.get(i).getAssigneeKeys();
					String value = globalAssignee.get(i).getAssigneeValues();

					assignToNames.put(key, value);
				}
			}
		}

		return assignToNames;
	}
	
	public static void showSnakBar(View v, String strMessage) {
		
		Snackbar.make(v, strMessage, Snackbar.LENGTH_SHORT).show();
	}
	
	public static void showSnakBar(View v, String strMessage,int duration) {
		
		Snackbar.make(v, strMessage, duration).show();
	}

    public static void navigateToSyncMngr(Context mContext) {
    }
	
	/**
	 * Always prints exactly two decimals and no grouping separators, so 1234.5 reaching the
	 * formatter prints "1234.50".
	 */
	public static String getDecimalFormat(double money) {
		NumberFormat nf1 = new DecimalFormat();
		nf1.setMaximumFractionDigits(2);
		nf1.setMinimumFractionDigits(2);
		nf1.setGroupingUsed(false);
		return nf1.format(Utils.truncateDouble(money));
	}

	/**
	 * The caller supplies a DecimalFormat pattern; an invalid pattern throws
	 * IllegalArgumentException.
	 */
	public static String getDecimalFormat(String format, double money) {
		NumberFormat nf1 = new DecimalFormat(format);
		
		return nf1.format(money);
	}
	
}
