/*
 * Binds UserItem rows (username, name, balance, optional DMR balance) into a sticky-header list
 * and turns row taps into actions. Each row's three buttons use this adapter as their click
 * listener and carry the row position as their tag, which onClick uses to find the user. The
 * forgot button confirms and then calls sendRequest, add/reverse opens CreditAndDebitNewActivity,
 * and the FOS report button stores the user in prefs and opens FosReportActivity. sendRequest
 * shows the progress dialog and posts to the forgot endpoint. onResult hides the dialog and then
 * either appends a page from AppData.userList or shows a result dialog.
 */
package app.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import app.auth.ApiClient;
import app.common.AppGlobals;
import app.common.AppStrings;
import data.AppData;
import cn.pedant.SweetAlert.SweetAlertDialog;
import session.SessionManager;
import com.calvorio.R;
import com.calvorio.activity.CreditAndDebitNewActivity;
import com.calvorio.activity.FosReportActivity;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import model.UserItem;
import app.listener.ResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Row adapter for the user list. Each row carries add/reverse, FOS report and forgot actions, and
 * this adapter's own requests come back through onResult.
 */
public class UserListAdapter extends BaseAdapter implements StickyListHeadersAdapter, View.OnClickListener, ResponseListener
{
	public final Context                    context;
	public       List                       items;
	public       List                       originalItems;
	public       List                       unfilteredItems;
	public       ResponseListener           responseListener;
	public       ProgressDialog             progressDialog;
	public       LayoutInflater             inflater;
	public       int pageIndex = 0;

	public       SessionManager             prefs;

	public static final String TAG    = "UserListAdapter";

	public UserListAdapter(Context context, List users, ResponseListener responseListener)
	{
		this.context = context;
		// items is the caller's list itself, not a copy, so filter and onResult also change the
		// caller's list.
		this.items = users;
		// Replies to this adapter's own requests always go to this instance's onResult.
		this.responseListener = this;


		this.prefs = new SessionManager(this.context);

		progressDialog = new ProgressDialog(this.context);
		progressDialog.setCancelable(false);

		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// This snapshot is taken at construction. filter always rebuilds items from it, and
		// onResult appends each later page to it.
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
		return this.items.get(position);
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
		UserHolder holder;

		// Click listeners are attached once, when a row view is first inflated. Recycled views
		// keep them and only get fresh position tags in the bind below.
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.list_user, parent, false);

			holder = new UserHolder();
			holder.usernameView = convertView.findViewById(R.id.list_username);
			holder.nameView = convertView.findViewById(R.id.list_name);
			holder.balanceView = convertView.findViewById(R.id.list_balance);
			holder.dmrBalanceView = convertView.findViewById(R.id.list_dmrbalance);

			holder.addReverseButton = convertView.findViewById(R.id.list_add_reverse);
			holder.fosReportButton = convertView.findViewById(R.id.list_fos_report);
			// The credit setting is read only when a row view is created. The button is hidden
			// when credit is "false", and nothing in this adapter makes it visible again.
			if (prefs.getCreditEnabled().equals("false"))
				holder.addReverseButton.setVisibility(View.GONE);


			holder.forgotButton = convertView.findViewById(R.id.liner_forgot);

			holder.addReverseButton.setOnClickListener(this);
			holder.fosReportButton.setOnClickListener(this);
			holder.forgotButton.setOnClickListener(this);

			convertView.setTag(holder);
		}
		else
		{
			holder = (UserHolder) convertView.getTag();
		}

		try
		{
			if (items.size() > 0 && items != null)
			{
				holder.usernameView.setText(((UserItem) items.get(position)).getUsername());
				holder.nameView.setText(((UserItem) items.get(position)).getName());
				holder.balanceView.setText(((UserItem) items.get(position)).getBalance());

				// The DMR balance is shown only when prefs hold exactly "true". No bind hides it
				// again, so the layout's own visibility decides what rows show when DMR is off.
				if (prefs.getDmrEnabled().equals("true"))
				{
					holder.dmrBalanceView.setVisibility(View.VISIBLE);
					holder.dmrBalanceView.setText(((UserItem) items.get(position)).getDmrBalance());
				}

				// The FOS report button is visible only for role "MDealer" with the FOS flag
				// "true". In every other case INVISIBLE keeps its space in the row.
				if (prefs.getUserRole().equals("MDealer"))
				{
					if (prefs.getFosReportFlag().equals("true"))
						holder.fosReportButton.setVisibility(View.VISIBLE);
					else
						holder.fosReportButton.setVisibility(View.INVISIBLE);
				}
				else
					holder.fosReportButton.setVisibility(View.INVISIBLE);

				// Tagging each button with the bound position lets onClick find the row's user;
				// for example, tapping forgot on the fourth row reads index 3 from items. After a
				// filter, the index refers to the filtered items, the same list getView drew from.
				holder.addReverseButton.setTag(position);
				holder.fosReportButton.setTag(position);
				holder.forgotButton.setTag(position);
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
		return position/100;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent)
	{
		UserHeaderHolder holder;

		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.list_header, parent, false);

			holder = new UserHeaderHolder();


			convertView.setTag(holder);
		}
		else
		{
			holder = (UserHeaderHolder) convertView.getTag();
		}


		return convertView;
	}

	@Override
	public void onClick(View v)
	{
		try
		{
			// A view without an Integer tag fails the unboxing here. The catch logs it and no
			// action runs.
			int listIndex = (Integer) v.getTag();

			int id = v.getId();
			if (id == R.id.liner_forgot)
			{
				final String username = ((UserItem) items.get(listIndex)).getUsername();

				// Usernames of 10 or more characters get a yes/no confirmation, so "9876543210"
				// passes while "user123" shows the invalid-name dialog. Only Yes sends the
				// request, and it closes the dialog first.
				if(username.length() >= 10){
					new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText(context.getResources().getString(R.string.are)).setContentText(context.getResources().getString(R.string.forgot_send)).setCancelText(context.getResources().getString(R.string.no)).setConfirmText(context.getResources().getString(R.string.yes)).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog dialog)
						{
							dialog.dismiss();
						}
					}).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog dialog)
						{
							dialog.dismiss();
							sendRequest(username);
						}
					}).show();
				}else {
					new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE).setTitleText(context.getResources().getString(R.string.oops)).setContentText("User Name Not Valid!").show();
				}
			}
			else if (id == R.id.list_add_reverse)
			{
				// Both branches open CreditAndDebitNewActivity and pass the username under the key from
				// prefs. A context that is not an Activity throws, and the throw is caught and logged.
				if(prefs.getUserRole().equals("Dealer")) {
					Intent addCreditIntent = new Intent(context, CreditAndDebitNewActivity.class);
					addCreditIntent.putExtra(prefs.getUsernameKey(), ((UserItem) items.get(listIndex)).getUsername());
					((Activity) context).startActivity(addCreditIntent);
					((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
				}else {
					Intent addCreditIntent = new Intent(context, CreditAndDebitNewActivity.class);
					addCreditIntent.putExtra(prefs.getUsernameKey(), ((UserItem) items.get(listIndex)).getUsername());
					((Activity) context).startActivity(addCreditIntent);
					((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
				}
			}
			else if (id == R.id.list_fos_report)
			{
				// Role and flag are checked again at tap time, the same test getView uses for the
				// button's visibility.
				if (prefs.getUserRole().equals("MDealer") && prefs.getFosReportFlag().equals("true"))
				{
					Intent i = new Intent(context, FosReportActivity.class);
					// The chosen username is stored in prefs rather than passed as an Intent
					// extra.
					prefs.setSelectedUser(((UserItem) items.get(listIndex)).getUsername());
					((Activity) context).startActivity(i);
					((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
				}
			}
		}
		catch (Exception e)
		{
			FirebaseCrashlytics.getInstance().log(TAG);
			FirebaseCrashlytics.getInstance().recordException(e);
			e.printStackTrace();
		}
	}


	public static class UserHolder
	{
		public TextView usernameView;
		public TextView nameView;
		public TextView balanceView;
		public TextView dmrBalanceView;
		public CardView addReverseButton;
		public CardView fosReportButton;
		public LinearLayout forgotButton;
	}

	public static class UserHeaderHolder
	{
	}

	public void filter(String charText)
	{
		try
		{
			// Matches lowercased substrings of username, then balance, then name, adding each
			// entry once at its first match. For example, "ra" keeps a user named "Ravi" even when
			// the username lacks it. A null query throws before clear, so the list stays
			// unchanged.
			charText = charText.toLowerCase(Locale.getDefault());
			items.clear();
			// An empty query restores every entry in originalItems, including pages appended since
			// construction.
			if (charText.length() == 0)
			{
				items.addAll(originalItems);
			}
			else
			{
				for (Object item : originalItems)
				{
					if (((UserItem) item).getUsername().toLowerCase(Locale.getDefault()).contains(charText))
					{
						items.add(item);
					}
					else if (((UserItem) item).getBalance().toLowerCase(Locale.getDefault()).contains(charText))
					{
						items.add(item);
					}
					else if (((UserItem) item).getName().toLowerCase(Locale.getDefault()).contains(charText))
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
	 * Sends the request for one username. The progress dialog stays up until onResult hides it.
	 */
	public final void sendRequest(final String username)
	{
		try
		{
			// When offline, only the warning dialog appears. No request is sent and the progress
			// dialog is not shown.
			if (AppGlobals.sessionManager.isConnected(context))
			{
				progressDialog.setMessage(AppStrings.pleaseWaitMessage);
				showProgress();

				// The request carries only the username and the session token, under keys read
				// from prefs.
				Map<String, String> request = new HashMap();
				request.put(prefs.getUsernameKey(), username);
				request.put(prefs.getTokenKey(), prefs.getToken());


				// The endpoint is prefix + method + suffix, all read from prefs. The reply comes
				// to this adapter's onResult.
				ApiClient.getInstance(context).sendRequest(responseListener, prefs.getBaseUrl() + prefs.getApiPath() + prefs.getForgotPath(), request);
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
			// Hidden first, so every reply, failures included, ends the wait started in
			// sendRequest.
			hideProgress();

			// "USER" appends AppData.userList only when it holds at least AppStrings.minUserPageRows
			// entries.
			if (statuscode.equals("USER"))
			{
				// append the next page of users
				if (AppData.userList.size() >= AppStrings.minUserPageRows)
				{
					this.items.addAll(AppData.userList);
					this.originalItems.addAll(AppData.userList);
					// AppStrings.pagingEnabled is a static flag that AccountListAdapter also
					// reads for paging. Here it stays true only when exactly pageSize entries
					// arrive, since a full page means another may follow.
					if (AppData.userList.size() == AppStrings.pageSize)
					{
						AppStrings.pagingEnabled = true;
					}
					else
					{
						AppStrings.pagingEnabled = false;
					}
					this.notifyDataSetChanged();
				}
			}
			else if (statuscode.equals("ELSE"))
			{
				// "ELSE" turns paging off and leaves the list unchanged.
				AppStrings.pagingEnabled = false;
			}
			else if (statuscode.equals("SUCCESS"))
			{
				new SweetAlertDialog(this.context, SweetAlertDialog.SUCCESS_TYPE).setTitleText(context.getString(R.string.success)).setContentText(message).show();
			}
			else if (statuscode.equals("FAILED"))
			{
				new SweetAlertDialog(this.context, SweetAlertDialog.ERROR_TYPE).setTitleText(context.getString(R.string.oops)).setContentText(message).show();
			}
			else if (statuscode.equals("ERROR"))
			{
				new SweetAlertDialog(this.context, SweetAlertDialog.WARNING_TYPE).setTitleText(context.getString(R.string.oops)).setContentText(message).show();
			}
			else
			{
				// Any unrecognised statuscode string shows the generic server dialog. A null
				// statuscode throws, and the throw is logged.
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
	private void showProgress()
	{
		if (!progressDialog.isShowing())
			progressDialog.show();
	}

	private void hideProgress()
	{
		if (progressDialog.isShowing())
			progressDialog.dismiss();
	}
}
