/*
 * Shows a collapsible block of app and device details and gathers the app log for a feedback
 * report. bindView finds the label and text views, and enableExpansion makes the label toggle the
 * block; each expansion builds a new AsyncTask through refreshReporter and runs it. The task reads
 * the static fields of DeviceInfoCollector on a background thread, formats them with addInfo, and
 * onPostExecute puts the text into systemReportInfo, where getDeviceInfo later reads it. getLog
 * separately dumps logcat. Only the parent's fields are parceled, so the displayed info must be
 * rebuilt after a restore.
 */
package cz.obrirel.feedback.section;

import android.os.AsyncTask;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import cz.obrirel.feedback.DeviceInfoCollector;
import cz.obrirel.feedback.FeedbackActivity;
import cz.obrirel.feedback.R;
import cz.obrirel.feedback.util.TintUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;

public class SentInfoSection extends FeedbackSection implements Parcelable
{
	public static final Creator<SentInfoSection> CREATOR =
		new Creator<SentInfoSection>()
		{
			@Override
			public SentInfoSection createFromParcel(Parcel source)
			{
				return new SentInfoSection(source);
			}

			@Override
			public SentInfoSection[] newArray(int size)
			{
				return new SentInfoSection[size];
			}
		};

	/**
	 * getLog keeps at most this many lines, taken from the start of the logcat dump.
	 */
	private static final int MAX_LOG_LINES = 1000;

	private WeakReference<FeedbackActivity> mContextRef;

	/**
	 * A second copy of the same entries, built by addInfo as "key: value<br />" lines with an
	 * extra break after each group's last entry; it is replaced at the start of every background
	 * run.
	 */
	private StringBuilder mSystemInfoText = new StringBuilder();

	private TextView systemReportInfo;
	private TextView systemReportInfoExpand;

	/**
	 * Replaced by refreshReporter before every run, since an AsyncTask instance can be executed
	 * only once.
	 */
	private AsyncTask<Void, Void, String> mReporter;

	public SentInfoSection()
	{
		label = R.string.feedback_info_label;
	}

	protected SentInfoSection(Parcel source)
	{
		super(source);
	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.section_sent_info;
	}

	@Override
	public void bindView(View sectionView)
	{
		mContextRef = new WeakReference<>((FeedbackActivity) sectionView.getContext());

		systemReportInfo =  sectionView.findViewById(R.id.systemReportInfo);
		systemReportInfoExpand =  sectionView.findViewById(R.id.label);

		// Starts with the collapsed arrow; the listener set in enableExpansion swaps it as the
		// block is shown or hidden.
		systemReportInfoExpand.setCompoundDrawablesWithIntrinsicBounds(
			null, null, TintUtils.getTintedDrawable(mContextRef.get(), R.drawable.ic_expand,
				R.color.color_icon_gray), null);
	}

	/**
	 * Until this is called the label has no click listener, so clicking it does nothing.
	 */
	public void enableExpansion()
	{
		systemReportInfoExpand.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (systemReportInfo.getVisibility() == View.GONE)
				{
					systemReportInfo.setVisibility(View.VISIBLE);
					systemReportInfoExpand.setCompoundDrawablesWithIntrinsicBounds(
						null, null, TintUtils.getTintedDrawable(v.getContext(),
							R.drawable.ic_expand_up, R.color.color_icon_gray), null);

					// The info is rebuilt on every expansion, and collapsing the block does not
					// cancel a task that is still running.
					showReportInfo();
				}
				else
				{
					systemReportInfo.setVisibility(View.GONE);
					systemReportInfoExpand.setCompoundDrawablesWithIntrinsicBounds(
						null, null, TintUtils.getTintedDrawable(v.getContext(),
							R.drawable.ic_expand, R.color.color_icon_gray), null);
				}
			}
		});

	}

	/**
	 * cancel(true) may interrupt the background thread; a cancelled task skips onPostExecute, so
	 * the text view keeps its old content.
	 */
	public void cancelRefresh()
	{
		if (mReporter != null)
			mReporter.cancel(true);
	}

	public void showReportInfo()
	{
		refreshReporter();
		// refreshReporter must come first, because calling execute twice on one AsyncTask throws
		// IllegalStateException.
		mReporter.execute();
	}

	private void refreshReporter()
	{
		mReporter = new AsyncTask<Void, Void, String>()
		{
			@Override
			protected String doInBackground(Void... params)
			{
				StringBuilder info = new StringBuilder();

				// Cancellation is checked only here, before any field is read; a task cancelled
				// after this point still builds the whole text.
				if (!isCancelled())
				{
					mSystemInfoText = new StringBuilder();

					addInfo("appPackage", DeviceInfoCollector.ppackage, info, false);
					addInfo("appVersion", DeviceInfoCollector.appVersion, info, false);
					addInfo("lastUpdate", DeviceInfoCollector.lastUpdate, info, true);
					addInfo("manufacturer", DeviceInfoCollector.manufacturer, info, false);
					addInfo("model", DeviceInfoCollector.model, info, false);
					addInfo("systemName", DeviceInfoCollector.systemName, info, false);
					// The version and SDK level share one entry, separated by two spaces, for
					// example "13  33".
					addInfo("systemVersion", DeviceInfoCollector.systemVersion + "  " + DeviceInfoCollector.sdkInt, info, false);
					addInfo("serialNumber", DeviceInfoCollector.serial, info, false);
					addInfo("deviceId", DeviceInfoCollector.deviceId, info, false);
					addInfo("carrierName", DeviceInfoCollector.carrierName, info, false);
					addInfo("carrierISOCountryCode", DeviceInfoCollector.carrierISOCountryCode, info, false);
					addInfo("carrierNetworkCountryCode", DeviceInfoCollector.carrierNetworkCountryCode, info, false);
					addInfo("imei", DeviceInfoCollector.imei, info, false);
					addInfo("simCount", DeviceInfoCollector.simCount, info, false);
					addInfo("isConnectedViaWiFi", DeviceInfoCollector.isConnectedViaWiFi, info, false);
					addInfo("macAddress", DeviceInfoCollector.mac, info, false);
					addInfo("isConnectedViaCellular", DeviceInfoCollector.isConnectedViaCellular, info, false);
					addInfo("canConnectViaCellular", DeviceInfoCollector.canCoonectViaData, info, false);
					addInfo("locale", DeviceInfoCollector.locale, info, false);
					addInfo("currentLanguage", DeviceInfoCollector.currentLanguage, info, false);
					addInfo("currentTimeZone", DeviceInfoCollector.currentTimeZone, info, false);
					addInfo("currentTimeZoneName", DeviceInfoCollector.currentTimeZoneName, info, false);
					addInfo("currentCountry", DeviceInfoCollector.currentCountry, info, false);
					addInfo("currentCurrency", DeviceInfoCollector.currentCurrency, info, false);
					addInfo("currentCurrencySymbol", DeviceInfoCollector.currentCurrencySymbol, info, false);
					addInfo("decimalSeparator", DeviceInfoCollector.decimalSeparator, info, true);

					addInfo("processorArchitecture", DeviceInfoCollector.architecture, info, false);
					addInfo("processorsNumber", DeviceInfoCollector.processorsNumber, info, false);
					addInfo("physicalMemory", DeviceInfoCollector.physicalMemory, info, false);
					addInfo("totalSpace", DeviceInfoCollector.totalSpace, info, false);
					addInfo("freeSpace", DeviceInfoCollector.freeSpace, info, false);
					addInfo("usedSpace", DeviceInfoCollector.usedSpace, info, false);
					// External figures are added only when they differ from the internal ones:
					// with totals 64 and 64 but free 10 and 12, the second test differs, so all
					// three external lines appear. equals is called on the internal values, so
					// they must not be null here.
					if (!DeviceInfoCollector.totalSpace.equals(DeviceInfoCollector.totalSpaceExternal) || !DeviceInfoCollector.freeSpace.equals(DeviceInfoCollector.freeSpaceExternal))
					{
						addInfo("totalSpaceExternal", DeviceInfoCollector.totalSpaceExternal, info, false);
						addInfo("freeSpaceExternal", DeviceInfoCollector.freeSpaceExternal, info, false);
						addInfo("usedSpaceExternal", DeviceInfoCollector.usedSpaceExternal, info, false);
					}

					addInfo("bootTime", DeviceInfoCollector.bootTime, info, false);
					addInfo("level", DeviceInfoCollector.level, info, false);
					addInfo("state", DeviceInfoCollector.state, info, false);
					addInfo("voltage", DeviceInfoCollector.voltage, info, false);
					addInfo("temperature", DeviceInfoCollector.temperature, info, false);
					addInfo("health", DeviceInfoCollector.health, info, true);

					addInfo("orientation", DeviceInfoCollector.orientationName, info, false);
					addInfo("sizeClass", DeviceInfoCollector.sizeclass, info, false);
					addInfo("width", DeviceInfoCollector.width, info, false);
					addInfo("height", DeviceInfoCollector.height, info, false);
					addInfo("density", DeviceInfoCollector.density, info, false);
					addInfo("inches", DeviceInfoCollector.inches, info, false);
					addInfo("refreshRate", DeviceInfoCollector.refreshRate, info, false);
					addInfo("scale", DeviceInfoCollector.scale, info, true);
					addInfo("brightness", DeviceInfoCollector.brightness, info, true);

					addInfo("isAccelerometerAvailable", DeviceInfoCollector.isAccelerometerAvailable, info, false);
					addInfo("isGyroAvailable", DeviceInfoCollector.isGyroAvailable, info, false);
					addInfo("isMagnetometerAvailable", DeviceInfoCollector.isMagnetometerAvailable, info, false);
					addInfo("isBarometerAvailable", DeviceInfoCollector.baro, info, true);
				}

				return info.toString();
			}

			@Override
			protected void onPostExecute(String info)
			{
				super.onPostExecute(info);
				systemReportInfo.setText(info);
			}

		};
	}

	/**
	 * Writes one entry to both outputs. For key "model" and value "X1", the shown text gets "model
	 * : X1" plus a blank line, and mSystemInfoText gets "model: X1<br />", with one more "<br />"
	 * when addBreak is true. A null value becomes empty in the shown text but "null" in
	 * mSystemInfoText, as StringBuilder.append does with null.
	 */
	private void addInfo(String key, Object value, StringBuilder info, boolean addBreak)
	{
		// Any "<br />" inside a value is turned into a newline so the plain text keeps its line
		// breaks.
		info.append(key)
			.append(" : ")
			.append(value == null ? "" : value.toString().replace("<br />", "\n"))
			.append("\n\n");

		mSystemInfoText.append(key).append(": ").append(value).append("<br />");
		if (addBreak)
		{
			mSystemInfoText.append("<br />");
		}
	}

	/**
	 * Returns whatever the text view currently shows, so it holds the report only after a run has
	 * reached onPostExecute.
	 */
	public String getDeviceInfo()
	{
		return systemReportInfo.getText().toString();
	}

	public String getLog()
	{
		StringBuilder log = new StringBuilder();
		Process process = null;
		BufferedReader bufferedReader = null;

		try
		{
			// "-d" makes logcat print the buffered log and exit, so the read loop ends at end of
			// output instead of waiting for new lines.
			process = Runtime.getRuntime().exec("logcat -d");
			bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));

			String line;
			int count = 0;
			// readLine runs before the count test, so once 1000 lines are kept, one more line is
			// read and dropped before the loop stops.
			while ((line = bufferedReader.readLine()) != null && count < MAX_LOG_LINES)
			{
				log.append(line).append("\n");
				count++;
			}
		}
		catch (IOException e)
		{
			// Read errors are only printed; the lines read so far are still returned, possibly
			// none.
			e.printStackTrace();
		}
		finally
		{
			if (bufferedReader != null)
			{
				try
				{
					bufferedReader.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			if (process != null)
			{
				// Ends logcat if the line cap stopped the reading before its output was finished.
				process.destroy();
			}
		}

		return log.toString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Writes nothing of its own, matching the parcel constructor, which only calls super.
		super.writeToParcel(dest, flags);
	}

	@Override
	public int describeContents()
	{
		return 0;
	}
}
