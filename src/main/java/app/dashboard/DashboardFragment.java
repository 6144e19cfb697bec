/*
 * Builds a role-dependent dashboard as a grid of menu tiles, opens a screen for each tapped tile,
 * and can log the user out through an API call. The user's role and feature flags come from the
 * session: buildMenuItems turns them into an ordered list of MenuItem2 entries, each with a string
 * code, and setupMenuGrid shows that list and routes taps by code. Code "20" runs sendRequest, and
 * its reply comes back to onResult because the fragment registers itself as the response listener.
 * onCreate must run before onCreateView, since the session it creates is read while the view is
 * built. A floating button opens a separate report screen.
 */
package app.dashboard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.GridAdapter;
import app.auth.ApiClient;
import app.common.AppGlobals;
import app.common.AppStrings;
import app.common.AppUtils;
import app.listener.ResponseListener;
import session.SessionManager;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import com.calvorio.R;
import com.calvorio.activity.AccountFillsActivity;
import com.calvorio.activity.BankDetailsActivity;
import com.calvorio.activity.CommActivity;
import com.calvorio.activity.CreateUsersActivity;
import com.calvorio.activity.CreditAndDebitNewActivity;
import com.calvorio.activity.DMRAccountFillsActivity;
import com.calvorio.activity.DMRHistoryActivity;
import com.calvorio.activity.DownActivity;
import com.calvorio.activity.DownlineOutActivity;
import com.calvorio.activity.HistoryActivity;
import com.calvorio.activity.LoginActivity;
import com.calvorio.activity.OutActivity;
import com.calvorio.activity.PaymentRequestActivity;
import com.calvorio.activity.FosReportActivity;
import com.calvorio.activity.UserListActivity;
import com.calvorio.activity.UserPaymentRequestActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.MenuItem2;

/**
 * Implements ResponseListener so it can pass itself to ApiClient, and View.OnClickListener so it
 * can handle the floating button.
 */
public class DashboardFragment extends Fragment implements View.OnClickListener,ResponseListener {
	public static final String TAG = "DashboardFragment";
	/**
	 * Created in onCreate and null before then, so every method that reads it depends on the
	 * fragment already being created.
	 */
	public SessionManager session;
	public AppUtils dataStore;
	public View rootView;
	public ResponseListener responseListener;
	/**
	 * Both are looked up in onCreateView. buildMenuItems writes panelTitle, so the view must exist
	 * before the menu is built.
	 */
	public TextView marqueeText,panelTitle;
	public GridView gridView;
	public RecyclerView recyclerView;
	/**
	 * Stays empty and is passed to the grid adapter unchanged.
	 */
	public String menuTitle = "";
	public GridAdapter menuAdapter;

	static {
		// Runs once when the class loads, so AppCompat can load vector drawables referenced from
		// resources, such as tile icons, on older platform versions.
		AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
	}

	/**
	 * No arguments bundle is set. Everything the fragment shows comes from the session when it is
	 * created.
	 */
	public static DashboardFragment newInstance() {
		return new DashboardFragment();
	}

	public DashboardFragment() {
		// Required empty public constructor
	}

	/**
	 * Sends the logout call. The session's username and token are sent as parameters under the
	 * session's own key names, to the base URL joined with the API path and the logout key. The
	 * reply reaches onResult through responseListener. With no connection, only a warning dialog
	 * appears and no request is made. Any exception is logged to Crashlytics and swallowed.
	 */
	public void sendRequest() {
		try {
			if (AppGlobals.connectivityChecker.isConnected(getActivity())) {
				Map<String, String> params = new HashMap<String, String>();
				params.put(session.getUsernameKey(), session.getUsername());
				params.put(session.getTokenKey(), session.getToken());
				ApiClient.getInstance(getActivity()).sendRequest(responseListener, session.getBaseUrl() + session.getApiPath() + AppStrings.logoutKey, params);
			} else {
				new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
						.setTitleText(getString(R.string.oops))
						.setContentText(getString(R.string.network_conn))
						.show();
			}
		} catch (Exception e) {
			FirebaseCrashlytics.getInstance().log(TAG);
			FirebaseCrashlytics.getInstance().recordException(e);
			e.printStackTrace();
		}
	}

	/**
	 * The menu is built once to test that it is non-empty, again for the adapter, and again on
	 * every tap. Each build sets panelTitle again as a side effect. An empty list hides the whole
	 * panel container instead of showing an empty grid.
	 */
	public final void setupMenuGrid() {
		try {
			if (buildMenuItems().size() > 0) {
				menuAdapter = new GridAdapter(getActivity(), buildMenuItems(), menuTitle);
				gridView.setAdapter(menuAdapter);
				// The tapped position indexes into a freshly built list. This relies on
				// buildMenuItems giving the same order as when the adapter was set, which holds
				// while the session's role and flags are unchanged.
				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// The menu is rebuilt to look up the code of the tapped item
						String mCode = ((MenuItem2) buildMenuItems().get(position)).getCode();

						// Codes, not positions, pick the target. Example: an SDealer with credit
						// on, debit off and every other flag off gets codes 1, 2, 14, 11, 13, 15,
						// 16, 20. Tapping position 3 gives code "11" and opens HistoryActivity. A
						// code with no branch here does nothing.
						if (mCode.equals("1")) {
							Intent intent = new Intent(getActivity(), CreateUsersActivity.class);
							startActivity(intent);
							// overridePendingTransition has to follow startActivity to apply the
							// slide animation to that launch, which is why every branch repeats
							// this pair.
							getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
						} else if (mCode.equals("2")) {
							Intent intent = new Intent(getActivity(), CreditAndDebitNewActivity.class);
							startActivity(intent);
							getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
						} else if (mCode.equals("3")) {
							Intent intent = new Intent(getActivity(), UserListActivity.class);
							// Codes 3, 4 and 5 all open the same list screen. An extra under the
							// session's user-type key tells it which user type to show.
							intent.putExtra(session.getUserTypeKey(),"MDealer");
							startActivity(intent);
							getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
						} else if (mCode.equals("4")) {
							Intent intent = new Intent(getActivity(), UserListActivity.class);
							intent.putExtra(session.getUserTypeKey(),"Dealer");
							startActivity(intent);
							getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
						} else if (mCode.equals("5")) {
							Intent intent = new Intent(getActivity(), UserListActivity.class);
							intent.putExtra(session.getUserTypeKey(), "Vendor");
							startActivity(intent);
							getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
						} else if (mCode.equals("11")) {
							Intent intent = new Intent(getActivity(), HistoryActivity.class);
							startActivity(intent);
							getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);

						}else if (mCode.equals("12")) {
							Intent intent = new Intent(getActivity(), DMRHistoryActivity.class);
							startActivity(intent);
							getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);

						}else if (mCode.equals("13")) {
							Intent intent = new Intent(getActivity(), DownActivity.class);
							startActivity(intent);
							getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);

						}else if (mCode.equals("14")) {
							Intent intent = new Intent(getActivity(), CommActivity.class);
							startActivity(intent);
							getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);

						}else if (mCode.equals("15")) {
							Intent intent = new Intent(getActivity(), BankDetailsActivity.class);
							startActivity(intent);
							getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);

						}else if (mCode.equals("16")) {
							Intent intent = new Intent(getActivity(), AccountFillsActivity.class);
							startActivity(intent);
							getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);

						}else if (mCode.equals("17")) {
							Intent intent = new Intent(getActivity(), DMRAccountFillsActivity.class);
							startActivity(intent);
							getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);

						}else if (mCode.equals("18")) {
							Intent intent = new Intent(getActivity(), PaymentRequestActivity.class);
							startActivity(intent);
							getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);

						}else if (mCode.equals("19")) {
							Intent intent = new Intent(getActivity(), UserPaymentRequestActivity.class);
							startActivity(intent);
							getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);

						}else if (mCode.equals("20")) {
							// Code 20 starts logout instead of opening a screen. Navigation
							// happens later, in onResult, once the reply arrives.
							sendRequest();

						}else if (mCode.equals("21")) {
							Intent intent = new Intent(getActivity(), OutActivity.class);
							startActivity(intent);
							getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);

						}else if (mCode.equals("22")) {
							Intent intent = new Intent(getActivity(), DownlineOutActivity.class);
							startActivity(intent);
							getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);

						}

					}
				});
			}else {
				// Reached when no role branch matched, or when the build threw before adding any
				// item.
				rootView.findViewById(R.id.panelliner).setVisibility(View.GONE);
			}

		}catch (Exception e){
			// The grid keeps whatever adapter it had before the failure.
			e.printStackTrace();
			FirebaseCrashlytics.getInstance().log(TAG);
			FirebaseCrashlytics.getInstance().recordException(e);
		}
	}

	/**
	 * Returns a raw List whose elements are all MenuItem2, which is why the click handler casts.
	 * The role string picks one of five fixed layouts, compared exactly and case-sensitively; any
	 * other role yields an empty list. A flag counts only when it equals the string "true". A null
	 * role or flag throws inside the try, and the catch returns the items added up to that point.
	 */
	public List buildMenuItems() {

		List<MenuItem2> menuItems = new ArrayList<>();
		try {
			// API Member leaves panelTitle untouched, unlike the three dealer roles, which set it,
			// and Vendor, which hides it.
			if (
					session.getUserRole().equals("API Member")
			) {

				menuItems.add(new MenuItem2(0, R.drawable.ic_hours_new, AppStrings.rechargeTransactionsLabel, "11"));
				// The DMR flag gates two tiles in every role: DMR transactions (12) and DMR
				// account fills (17).
				if(session.getDmrEnabled().equals("true")) {
					menuItems.add(new MenuItem2(0, R.drawable.ic_money_new, AppStrings.dmrTransactionsLabel, "12"));

				}
				menuItems.add(new MenuItem2(0, R.drawable.ic_bank_new, AppStrings.bankDetailsLabel, "15"));
				menuItems.add(new MenuItem2(0, R.drawable.ic_account_fill, AppStrings.accountFillsLabel, "16"));
				if(session.getDmrEnabled().equals("true")) {
					menuItems.add(new MenuItem2(0, R.drawable.ic_account_fill, AppStrings.dmrAccountFillsLabel, "17"));

				}
				if(session.getPaymentRequestEnabled().equals("true")) {
					menuItems.add(new MenuItem2(0, R.drawable.ic_payment_req, AppStrings.paymentRequestLabel, "18"));

				}
				menuItems.add(new MenuItem2(0, R.drawable.ic_logout, AppStrings.logoutLabel, "20"));

			}else if (
					session.getUserRole().equals("SDealer")
			) {
				panelTitle.setText(AppStrings.superDistributorPanelLabel);
				menuItems.add(new MenuItem2(0, R.drawable.ic_adduser_new, AppStrings.addUsersLabel, "1"));
				// Code 2 appears only with credit on. The debit flag then only picks the label,
				// combined credit/debit or credit-only.
				if(session.getCreditEnabled().equals("true")) {
					if(session.getDebitEnabled().equals("true")) {
						// The credit tile passes 1 as the first MenuItem2 argument, and the three
						// list tiles pass 2, 3 and 4. Every other tile passes 0.
						menuItems.add(new MenuItem2(1, R.drawable.ic_credit_debit_new, AppStrings.creditDebitLabel, "2"));
					}else {
						menuItems.add(new MenuItem2(1, R.drawable.ic_credit_debit_new, AppStrings.creditLabel, "2"));
					}
				}
				menuItems.add(new MenuItem2(0, R.drawable.ic_commission_new, AppStrings.commissionLabel, "14"));
				if(session.getMDealerListEnabled().equals("true")) {
					menuItems.add(new MenuItem2(2, R.drawable.ic_userlist_new, AppStrings.masterDistributorListLabel, "3"));
				}
				if(session.getDealerListEnabled().equals("true")) {
					menuItems.add(new MenuItem2(3, R.drawable.ic_userlist_new, AppStrings.distributorListLabel, "4"));
				}
				if(session.getVendorListEnabled().equals("true")) {
					menuItems.add(new MenuItem2(4, R.drawable.ic_userlist_new, AppStrings.retailerListLabel, "5"));
				}
				menuItems.add(new MenuItem2(0, R.drawable.ic_hours_new, AppStrings.rechargeTransactionsLabel, "11"));
				if(session.getDmrEnabled().equals("true")) {
					menuItems.add(new MenuItem2(0, R.drawable.ic_money_new, AppStrings.dmrTransactionsLabel, "12"));

				}
				menuItems.add(new MenuItem2(0, R.drawable.ic_downline_new, AppStrings.downlineTransactionsLabel, "13"));
				// For the dealer roles the outstanding flag adds two tiles together, own (21) and
				// downline (22). Vendor gets only its own.
				if(session.getOutstandingEnabled().equals("true")) {
					menuItems.add(new MenuItem2(0, R.drawable.ic_outstanding, AppStrings.myOutstandingsLabel, "21"));
					menuItems.add(new MenuItem2(0, R.drawable.ic_laptop, AppStrings.downlineOutstandingsLabel, "22"));
				}
				menuItems.add(new MenuItem2(0, R.drawable.ic_bank_new, AppStrings.bankDetailsLabel, "15"));
				menuItems.add(new MenuItem2(0, R.drawable.ic_account_fill, AppStrings.accountFillsLabel, "16"));
				if(session.getDmrEnabled().equals("true")) {
					menuItems.add(new MenuItem2(0, R.drawable.ic_account_fill, AppStrings.dmrAccountFillsLabel, "17"));

				}
				if(session.getPaymentRequestEnabled().equals("true")) {
					menuItems.add(new MenuItem2(0, R.drawable.ic_payment_req, AppStrings.paymentRequestLabel, "18"));

				}
				if(session.getUserPaymentRequestEnabled().equals("true")) {
					menuItems.add(new MenuItem2(0, R.drawable.ic_user_request_new, AppStrings.userPaymentRequestLabel, "19"));

				}
				// Every role branch ends with logout, so it always takes the last grid cell.
				menuItems.add(new MenuItem2(0, R.drawable.ic_logout, AppStrings.logoutLabel, "20"));

			}else if (
					session.getUserRole().equals("MDealer")
			) {
				// MDealer offers the same codes as SDealer in a different order, so a given
				// position maps to a different screen here.
				panelTitle.setText(AppStrings.masterDistributorPanelLabel);
				menuItems.add(new MenuItem2(0, R.drawable.ic_adduser_new, AppStrings.addUsersLabel, "1"));
				if(session.getCreditEnabled().equals("true")) {
					if(session.getDebitEnabled().equals("true")) {
						menuItems.add(new MenuItem2(1, R.drawable.ic_credit_debit_new, AppStrings.creditDebitLabel, "2"));
					}else {
						menuItems.add(new MenuItem2(1, R.drawable.ic_credit_debit_new, AppStrings.creditLabel, "2"));
					}
				}
				if(session.getMDealerListEnabled().equals("true")) {
					menuItems.add(new MenuItem2(2, R.drawable.ic_userlist_new, AppStrings.masterDistributorListLabel, "3"));
				}
				if(session.getDealerListEnabled().equals("true")) {
					menuItems.add(new MenuItem2(3, R.drawable.ic_userlist_new, AppStrings.distributorListLabel, "4"));
				}
				if(session.getVendorListEnabled().equals("true")) {
					menuItems.add(new MenuItem2(4, R.drawable.ic_userlist_new, AppStrings.retailerListLabel, "5"));
				}
				menuItems.add(new MenuItem2(0, R.drawable.ic_commission_new, AppStrings.commissionLabel, "14"));
				menuItems.add(new MenuItem2(0, R.drawable.ic_bank_new, AppStrings.bankDetailsLabel, "15"));
				menuItems.add(new MenuItem2(0, R.drawable.ic_hours_new, AppStrings.rechargeTransactionsLabel, "11"));
				if(session.getDmrEnabled().equals("true")) {
					menuItems.add(new MenuItem2(0, R.drawable.ic_money_new, AppStrings.dmrTransactionsLabel, "12"));

				}
				menuItems.add(new MenuItem2(0, R.drawable.ic_downline_new, AppStrings.downlineTransactionsLabel, "13"));
				if(session.getOutstandingEnabled().equals("true")) {
					menuItems.add(new MenuItem2(0, R.drawable.ic_outstanding, AppStrings.myOutstandingsLabel, "21"));
					menuItems.add(new MenuItem2(0, R.drawable.ic_laptop, AppStrings.downlineOutstandingsLabel, "22"));
				}
				menuItems.add(new MenuItem2(0, R.drawable.ic_account_fill, AppStrings.accountFillsLabel, "16"));
				if(session.getDmrEnabled().equals("true")) {
					menuItems.add(new MenuItem2(0, R.drawable.ic_account_fill, AppStrings.dmrAccountFillsLabel, "17"));

				}
				if(session.getPaymentRequestEnabled().equals("true")) {
					menuItems.add(new MenuItem2(0, R.drawable.ic_payment_req, AppStrings.paymentRequestLabel, "18"));

				}
				if(session.getUserPaymentRequestEnabled().equals("true")) {
					menuItems.add(new MenuItem2(0, R.drawable.ic_user_request_new, AppStrings.userPaymentRequestLabel, "19"));

				}
				menuItems.add(new MenuItem2(0, R.drawable.ic_logout, AppStrings.logoutLabel, "20"));

			}else if (
					session.getUserRole().equals("Dealer")
			) {
				// Dealer has the same code set again, in a third order.
				panelTitle.setText(AppStrings.distributorPanelLabel);
				menuItems.add(new MenuItem2(0, R.drawable.ic_adduser_new, AppStrings.addUsersLabel, "1"));
				if(session.getCreditEnabled().equals("true")) {
					if(session.getDebitEnabled().equals("true")) {
						menuItems.add(new MenuItem2(1, R.drawable.ic_credit_debit_new, AppStrings.creditDebitLabel, "2"));
					}else {
						menuItems.add(new MenuItem2(1, R.drawable.ic_credit_debit_new, AppStrings.creditLabel, "2"));
					}
				}
				if(session.getMDealerListEnabled().equals("true")) {
					menuItems.add(new MenuItem2(2, R.drawable.ic_userlist_new, AppStrings.masterDistributorListLabel, "3"));
				}
				if(session.getDealerListEnabled().equals("true")) {
					menuItems.add(new MenuItem2(3, R.drawable.ic_userlist_new, AppStrings.distributorListLabel, "4"));
				}
				if(session.getVendorListEnabled().equals("true")) {
					menuItems.add(new MenuItem2(4, R.drawable.ic_userlist_new, AppStrings.retailerListLabel, "5"));
				}
				menuItems.add(new MenuItem2(0, R.drawable.ic_hours_new, AppStrings.rechargeTransactionsLabel, "11"));
				if(session.getDmrEnabled().equals("true")) {
					menuItems.add(new MenuItem2(0, R.drawable.ic_money_new, AppStrings.dmrTransactionsLabel, "12"));

				}
				menuItems.add(new MenuItem2(0, R.drawable.ic_downline_new, AppStrings.downlineTransactionsLabel, "13"));
				if(session.getOutstandingEnabled().equals("true")) {
					menuItems.add(new MenuItem2(0, R.drawable.ic_outstanding, AppStrings.myOutstandingsLabel, "21"));
					menuItems.add(new MenuItem2(0, R.drawable.ic_laptop, AppStrings.downlineOutstandingsLabel, "22"));
				}
				menuItems.add(new MenuItem2(0, R.drawable.ic_commission_new, AppStrings.commissionLabel, "14"));
				menuItems.add(new MenuItem2(0, R.drawable.ic_bank_new, AppStrings.bankDetailsLabel, "15"));
				menuItems.add(new MenuItem2(0, R.drawable.ic_account_fill, AppStrings.accountFillsLabel, "16"));
				if(session.getDmrEnabled().equals("true")) {
					menuItems.add(new MenuItem2(0, R.drawable.ic_account_fill, AppStrings.dmrAccountFillsLabel, "17"));

				}
				if(session.getPaymentRequestEnabled().equals("true")) {
					menuItems.add(new MenuItem2(0, R.drawable.ic_payment_req, AppStrings.paymentRequestLabel, "18"));
				}
				if(session.getUserPaymentRequestEnabled().equals("true")) {
					menuItems.add(new MenuItem2(0, R.drawable.ic_user_request_new, AppStrings.userPaymentRequestLabel, "19"));
				}
				menuItems.add(new MenuItem2(0, R.drawable.ic_logout, AppStrings.logoutLabel, "20"));

			}else if (
					session.getUserRole().equals("Vendor")
			) {
				// Vendor has no panel title: the text is cleared and the view is removed from
				// layout.
				panelTitle.setText("");
				panelTitle.setVisibility(View.GONE);
				// Vendor gets no add-user, credit, user-list, downline or user payment request
				// tiles.
				menuItems.add(new MenuItem2(0, R.drawable.ic_hours_new, AppStrings.rechargeTransactionsLabel, "11"));
				if(session.getDmrEnabled().equals("true")) {
					menuItems.add(new MenuItem2(0, R.drawable.ic_money_new, AppStrings.dmrTransactionsLabel, "12"));

				}
				menuItems.add(new MenuItem2(0, R.drawable.ic_commission_new, AppStrings.commissionLabel, "14"));
				if(session.getOutstandingEnabled().equals("true")) {
					menuItems.add(new MenuItem2(0, R.drawable.ic_outstanding, AppStrings.myOutstandingsLabel, "21"));
				}
				menuItems.add(new MenuItem2(0, R.drawable.ic_bank_new, AppStrings.bankDetailsLabel, "15"));
				menuItems.add(new MenuItem2(0, R.drawable.ic_account_fill, AppStrings.accountFillsLabel, "16"));
				if(session.getDmrEnabled().equals("true")) {
					menuItems.add(new MenuItem2(0, R.drawable.ic_account_fill, AppStrings.dmrAccountFillsLabel, "17"));

				}
				if(session.getPaymentRequestEnabled().equals("true")) {
					menuItems.add(new MenuItem2(0, R.drawable.ic_payment_req, AppStrings.paymentRequestLabel, "18"));
				}
				menuItems.add(new MenuItem2(0, R.drawable.ic_logout, AppStrings.logoutLabel, "20"));

			}
		}catch (Exception e){
			e.printStackTrace();
			FirebaseCrashlytics.getInstance().log(TAG);
			FirebaseCrashlytics.getInstance().recordException(e);
		}

		// A new list is returned on every call, so each caller gets its own instance.
		return menuItems;

	}

	/**
	 * Only the floating button registers this listener, in onCreateView. Any other id falls
	 * through without effect.
	 */
	@Override
	public void onClick(View view) {
		try {
			if (view.getId() == R.id.fab) {
				try {
					Intent intent = new Intent(getActivity(), FosReportActivity.class);
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
				} catch (Exception e) {
					e.printStackTrace();
					FirebaseCrashlytics.getInstance().log(TAG);
					FirebaseCrashlytics.getInstance().recordException(e);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			FirebaseCrashlytics.getInstance().log(TAG);
			FirebaseCrashlytics.getInstance().recordException(e);
		}
	}


	/**
	 * Only forwards to the superclass. The session is not created until onCreate.
	 */
	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Keeps the soft keyboard hidden when the dashboard appears. onCreateView sets the same
		// mode again.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		super.onCreate(savedInstanceState);
		session = new SessionManager(getActivity());
		dataStore = new AppUtils(getActivity());
		// Stored so sendRequest can hand this fragment to ApiClient as the callback.
		responseListener = this;
		ImageLoader imageLoader = ImageLoader.getInstance();

		// The image loader is a process-wide singleton. The guard applies default settings only on
		// first use, so a configuration set earlier elsewhere is kept.
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Inflate the layout for this fragment
		rootView = inflater.inflate(R.layout.fragment_mores, container, false);

		// The marquee text is read from the session once per view creation and is not refreshed
		// afterwards.
		marqueeText = rootView.findViewById(R.id.marqueetext);

		// Text of one character or less, including empty text, hides the marquee. Longer text is
		// parsed as HTML.
		if (session.getMarqueeText().length() > 1) {
			marqueeText.setText(Html.fromHtml(session.getMarqueeText()));
			// On a TextView with marquee ellipsizing, a single line and the selected state are
			// both needed for the text to scroll.
			marqueeText.setSingleLine(true);
			marqueeText.setSelected(true);
		}else {
			marqueeText.setVisibility(View.GONE);
		}
		// These lookups must come before setupMenuGrid, which sets the adapter on gridView and,
		// through buildMenuItems, writes panelTitle.
		panelTitle = rootView.findViewById(R.id.panel);
		gridView = rootView.findViewById(R.id.gridview);
		recyclerView = rootView.findViewById(R.id.recycler_view);
		setupMenuGrid();
		// Hands the fab's taps to onClick, which checks the view id.
		rootView.findViewById(R.id.fab).setOnClickListener(this);

		return rootView;
	}
	@Override
	public void onResult(String statuscode, String status) {
		try {
			// A successful logout and a failed one both reset the session and return to the login
			// screen, finishing this activity so Back cannot reopen the dashboard. Only a
			// successful logout shows the server text, and a null status shows as the string "null".
			if (statuscode.equals("LOGOUT")) {
				session.saveSession(AppStrings.logoutKey, AppStrings.zeroCode, AppStrings.zeroCode);
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
				getActivity().finish();
				getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
				Toast.makeText(getActivity(),"" + status,Toast.LENGTH_LONG).show();
			} else if (statuscode.equals("FAILED")) {
				session.saveSession(AppStrings.logoutKey, AppStrings.zeroCode, AppStrings.zeroCode);
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
				getActivity().finish();
				getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
			} else if (statuscode.equals("ERROR")) {
				// ERROR shows the server's status text in the dialog. Any other code falls through
				// to the generic server message below.
				new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
						.setTitleText(getString(R.string.oops))
						.setContentText(status)
						.show();
			} else {
				new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
						.setTitleText(getString(R.string.oops))
						.setContentText(getString(R.string.server))
						.show();
			}
		} catch (Exception e) {
			// A null statuscode throws on equals and ends here, so the user sees nothing.
			FirebaseCrashlytics.getInstance().log(TAG);
			FirebaseCrashlytics.getInstance().recordException(e);
			e.printStackTrace();
		}
	}

}
