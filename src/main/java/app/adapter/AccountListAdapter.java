/*
 * Binds account ledger rows (credit, debit, balance, details, time) from AddressDetails entries
 * into a sticky-header list, and loads more pages as the user scrolls. getView fills each row.
 * When it draws the last row while paging is on and at least 50 rows exist, it calls
 * fetchTransactions, which shows the progress dialog and posts a request whose reply comes back to
 * onResult. onResult hides the dialog, appends AppData.accountList to both items and
 * originalItems, and sets the static AppStrings.pagingEnabled flag that gates the next load.
 * filter rebuilds items from originalItems by substring match on the amount strings.
 */
package app.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import app.auth.ApiClient;
import app.common.AppGlobals;
import app.common.AppStrings;
import android.widget.BaseAdapter;
import data.AppData;
import cn.pedant.SweetAlert.SweetAlertDialog;
import session.SessionManager;
import com.calvorio.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import model.AddressDetails;
import app.listener.ResponseListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AccountListAdapter extends BaseAdapter implements StickyListHeadersAdapter, View.OnClickListener, ResponseListener
{
	public final Context          context;
	public       List             items;
	public       List             originalItems;
	public       List             unfilteredItems;
	public       ResponseListener responseListener;
	/**
	 * Non-cancelable dialog shown while a page loads. getView checks whether it is showing, so it
	 * also marks a request in flight and blocks a second page request until onResult hides it.
	 */
	public       ProgressDialog   progressDialog;
	public       LayoutInflater   inflater;

	/**
	 * Kept from the constructor and resent with every page request that getView triggers.
	 */
	public       String accountId;
	public       String accountType;

	public SessionManager prefs;

	public static final String TAG = "AccountListAdapter";

	public AccountListAdapter(Context context, List accounts , String accountId , String accountType)
	{
		this.context = context;
		// items is the caller's list itself, so filter and onResult change it too.
		this.items = accounts;
		// Replies to fetchTransactions are routed to this same adapter's onResult.
		this.responseListener = this;
		this.accountId = accountId;
		this.accountType = accountType;

		this.prefs = new SessionManager(this.context);

		progressDialog = new ProgressDialog(this.context);
		progressDialog.setCancelable(false);

		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// filter rebuilds from this snapshot; onResult appends each later page to it.
		originalItems = new ArrayList();
		originalItems.addAll(items);

		unfilteredItems = new ArrayList();
		unfilteredItems.addAll(items);
	}

	@Override
	public int getCount()
	{
		return this.items.size();
	}

	@Override
	public Object getItem(int position)
	{
		return items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public boolean hasStableIds()
	{
		return true;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		AccountHolder holder;

		// Only a new row view is inflated and gets its five TextViews cached in a holder. A
		// recycled view reuses the holder from its tag, so each bind must overwrite every field or
		// the previous row's text would remain.
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.list_account, parent, false);

			holder = new AccountHolder();
			holder.creditView = convertView.findViewById(R.id.cr);
			holder.debitView = convertView.findViewById(R.id.dr);
			holder.balanceView = convertView.findViewById(R.id.bal);
			holder.infoView = convertView.findViewById(R.id.info);
			holder.timeView = convertView.findViewById(R.id.time);

			convertView.setTag(holder);
		}
		else
		{
			holder = (AccountHolder) convertView.getTag();
		}

		try
		{
			if (items.size() > 0 && items != null)
			{
				// The amount strings are parsed and printed back as doubles, so "1500" shows as
				// "1500.0". A string that does not parse throws; the outer catch logs it, later
				// fields keep the recycled view's text, and the paging check below is skipped for
				// that call.
				holder.creditView.setText(Double.valueOf(((AddressDetails) items.get(position)).getCredit()).toString());
				holder.debitView.setText(Double.valueOf(((AddressDetails) items.get(position)).getDebit()).toString());
				holder.balanceView.setText(Double.valueOf(((AddressDetails) items.get(position)).getBalance()).toString());
				holder.infoView.setText(((AddressDetails) items.get(position)).getDetails());

				try
				{
					// A literal "null" string is shown unchanged. Otherwise the value is read as
					// yyyy-MM-dd'T'HH:mm:ss and shown on a 12-hour clock with its AM/PM marker, so
					// 14:05:09 shows as 02:05:09 PM. Text after the seconds is ignored by the parse.
					if(!((AddressDetails)items.get(position)).getTimestamp().equals("null")) {
						Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(((AddressDetails) items.get(position)).getTimestamp());
						DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss aa");

						holder.timeView.setText(dateFormat.format(date));
					}else{
						holder.timeView.setText(((AddressDetails)items.get(position)).getTimestamp());
					}
				}
				catch (Exception e)
				{
					// A timestamp that fails to parse, or is null, lands here and its raw text is
					// shown.
					holder.timeView.setText(((AddressDetails)items.get(position)).getTimestamp());
					FirebaseCrashlytics.getInstance().log(TAG);
					FirebaseCrashlytics.getInstance().recordException(e);
					e.printStackTrace();
				}
			}

			// Only binding the last row can trigger paging. The offset is the current row count,
			// so with 50 rows, drawing position 49 requests from offset "50".
			if (position == getCount() - 1)
			{
				String offset = Integer.toString(getCount());

				// Load more data
				if (AppStrings.pagingEnabled && getCount() >= 50 && !progressDialog.isShowing())
				{
					// A redraw of the last row while a page is still loading (its dialog showing)
					// sends nothing.
					fetchTransactions(offset,AppStrings.fiftyValue , accountId,accountType);
				}
			}
		}
		catch (Exception e)
		{
			FirebaseCrashlytics.getInstance().log(TAG);
			FirebaseCrashlytics.getInstance().recordException(e);
			e.printStackTrace();
		}

		return convertView;
	}

	@Override
	public long getHeaderId(int position)
	{
		// Groups rows into blocks of 100 under one header id: positions 0 to 99 get id 0, and
		// positions 100 to 199 get id 1.
		return position / 100;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent)
	{
		AccountHeaderHolder holder;

		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.list_header, parent, false);

			holder = new AccountHeaderHolder();


			convertView.setTag(holder);
		}
		else
		{
			holder = (AccountHeaderHolder) convertView.getTag();
		}


		return convertView;
	}

	@Override
	public void onClick(View v)
	{
		try
		{
			int listIndex = (Integer) v.getTag();
		}
		catch (Exception e)
		{
			FirebaseCrashlytics.getInstance().log(TAG);
			FirebaseCrashlytics.getInstance().recordException(e);
			e.printStackTrace();
		}
	}


	public static class AccountHolder
	{
		public TextView creditView;
		public TextView debitView;
		public TextView balanceView;
		public TextView infoView;
		public TextView timeView;
	}

	public static class AccountHeaderHolder
	{
	}

	public void filter(String charText)
	{
		try
		{
			// The query is lowercased with the default locale and matched as a substring of the
			// raw credit, then debit, then balance string, so "15" matches "1500". Each entry is
			// added at most once. A null query throws before items is cleared, so the list stays
			// as it was.
			charText = charText.toLowerCase(Locale.getDefault());
			items.clear();
			// An empty query restores every entry in originalItems, including pages appended by
			// onResult since construction.
			if (charText.length() == 0)
			{
				items.addAll(originalItems);
			}
			else
			{
				for (Object item : originalItems)
				{
					if (((AddressDetails) item).getCredit().toLowerCase(Locale.getDefault()).contains(charText))
					{
						items.add(item);
					}
					else if (((AddressDetails) item).getDebit().toLowerCase(Locale.getDefault()).contains(charText))
					{
						items.add(item);
					}
					else if (((AddressDetails) item).getBalance().toLowerCase(Locale.getDefault()).contains(charText))
					{
						items.add(item);
					}
				}
			}
			notifyDataSetChanged();
		}
		catch (Exception e)
		{
			FirebaseCrashlytics.getInstance().log(TAG);
			FirebaseCrashlytics.getInstance().recordException(e);
			e.printStackTrace();
		}
	}

	/**
	 * Requests one page of account entries from offset, limit entries long, both as strings.
	 */
	public final void fetchTransactions(String offset, String limit , String accountId , String accountType)
	{
		try
		{
			// When offline, only the warning dialog appears and no request is sent. The progress
			// dialog stays hidden, so the next draw of the last row can try again.
			if (AppGlobals.sessionManager.isConnected(context))
			{
				progressDialog.setMessage("Please wait loading...");
				// Shows the loading dialog at the bottom of the screen rather than centred.
				progressDialog.getWindow().setGravity(Gravity.BOTTOM);
				showProgress();

				Map<String, String> request = new HashMap();
				request.put(prefs.getUserIdKey(), prefs.getUsername());
				request.put(prefs.getAccountIdKey(), accountId);
				request.put(prefs.getAccountTypeKey(), accountType);
				request.put(prefs.getOffsetKey(), offset);
				request.put(prefs.getLimitKey(), limit);
				request.put(prefs.getTokenKey(), prefs.getToken());

				// The endpoint is prefix + method + account suffix from prefs. The reply comes to
				// onResult.
				ApiClient.getInstance(context).sendRequest(responseListener, prefs.getBaseUrl() + prefs.getApiPath() + prefs.getAccountFillsPath(), request);
			}
			else
			{
				new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText(context.getString(R.string.oops)).setContentText(context.getString(R.string.network_conn)).show();
			}
		}
		catch (Exception e)
		{
			FirebaseCrashlytics.getInstance().log(TAG);
			FirebaseCrashlytics.getInstance().recordException(e);
			e.printStackTrace();
		}
	}

	@Override
	public void onResult(String statuscode , String message)
	{
		try
		{
			// The dialog is hidden before any branch runs, so every reply, errors included, clears
			// the in-flight state that getView checks.
			hideProgress();

			if (statuscode.equals("PAYMENT"))
			{
				// Appends only when AppData.accountList holds at least AppStrings.minPageRows
				// entries. It then turns paging on whatever the page size; only "ELSE" turns it
				// off.
				if (AppData.accountList.size() >= AppStrings.minPageRows)
				{
					this.items.addAll(AppData.accountList);
					this.originalItems.addAll(AppData.accountList);
					AppStrings.pagingEnabled = true;
					this.notifyDataSetChanged();
				}
			}
			else if (statuscode.equals("ELSE"))
			{
				AppStrings.pagingEnabled = false;
			}
			else if (statuscode.equals("ERROR"))
			{
				new SweetAlertDialog(this.context, SweetAlertDialog.WARNING_TYPE).setTitleText(context.getString(R.string.oops)).setContentText(message).show();
			}
			else
			{
				// Any unrecognised statuscode string shows the generic server dialog.
				new SweetAlertDialog(this.context, SweetAlertDialog.WARNING_TYPE).setTitleText(context.getString(R.string.oops)).setContentText(context.getString(R.string.server)).show();
			}
		}
		catch (Exception e)
		{
			FirebaseCrashlytics.getInstance().log(TAG);
			FirebaseCrashlytics.getInstance().recordException(e);
			e.printStackTrace();
		}
	}

	/**
	 * The guards make repeated calls harmless: show runs only when the dialog is hidden, and
	 * dismiss only when it is showing.
	 */
	public final void showProgress()
	{
		if (!progressDialog.isShowing())
			progressDialog.show();
	}

	public final void hideProgress()
	{
		if (progressDialog.isShowing())
			progressDialog.dismiss();
	}
}
