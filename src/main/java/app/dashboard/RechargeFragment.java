/*
 * Builds a grid of service tiles from on/off flags held in the session and, when a tile is tapped,
 * opens the screen for that tile's code. `onCreate` creates `prefs` before `onCreateView` calls
 * `populateGrid`, which needs `prefs` because `buildMenuItems` reads it. `populateGrid` calls
 * `buildMenuItems` several times: for the size check, for the adapter, for the tap lookup and for
 * the background choice. Each call rebuilds a new list from the current flags. Tap handling
 * matches the tile's string code against fixed values; some codes open an activity with extras,
 * while others only show a "coming soon" toast. Exceptions in either method are printed and
 * recorded in Crashlytics, not rethrown.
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
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.RechargeGridAdapter;
import app.common.AppStrings;
import app.common.AppUtils;

import com.calvorio.R;
import com.calvorio.activity.JioBookingActivity;
import com.calvorio.activity.LoadMoneyActivity;
import com.calvorio.activity.OperatorsActivity;
import com.calvorio.activity.PancardActivity;
import com.calvorio.activity.ScanPayActivity;
import com.calvorio.eko.activity.MoneyEkoActivity;
import com.calvorio.ipaydmr.activity.MoneyIPayActivity;
import com.calvorio.rbldmr.activity.MoneyRBLActivity;
import com.calvorio.spdmr.sptransfer.MoneySPaisaActivity;
import com.calvorio.usingupi.activity.UsingMobRobUPIActivity;

import session.SessionManager;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import androidx.appcompat.app.AppCompatDelegate;
import model.MenuItem2;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class RechargeFragment extends Fragment implements View.OnClickListener {

    // ─── Static Members ────────────────────────────────────────────────────
    public static final String TAG = "RechargeFragment";

    static {
        // Runs once when the class loads, before any instance exists, so that AppCompat can load
        // vector drawables from resources for the tile icons and other images.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Returns a plain instance with no arguments bundle; all state comes from the session when the
     * fragment is created.
     */
    public static RechargeFragment newInstance() {
        return new RechargeFragment();
    }

    // ─── Instance Fields ───────────────────────────────────────────────────
    public View rootView;
    /**
     * The views below are looked up in `onCreateView`; `populateGrid` relies on `rootView` being
     * set, because it finds the empty-state containers through it.
     */
    public TextView         marqueeText;
    public GridView         gridView;
    public RecyclerView     recyclerView;
    /**
     * Passed to `RechargeGridAdapter` unchanged; nothing in this class reassigns it.
     */
    public String    operatorType = "OP";
    public RechargeGridAdapter    menuAdapter;
    /**
     * Source of every feature flag and label that `buildMenuItems` reads; it must be set in
     * `onCreate` before any view or grid work happens.
     */
    public SessionManager prefs;
    public AppUtils localStore;

    // ─── Fragment Lifecycle ────────────────────────────────────────────────

    @Override
    public void onAttach(@NonNull Context context) {
        // Only delegates to the framework; the activity-dependent setup waits until `onCreate`.
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the soft keyboard hidden while this fragment is shown; `getActivity()` is usable
        // here because `onCreate` runs after the fragment is attached.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        // Both helpers are built from the hosting activity, so they are recreated each time the
        // fragment is created.
        prefs      = new SessionManager(getActivity());
        localStore = new AppUtils(getActivity());

        // The image loader is a process-wide singleton; the `isInited` check means only the first
        // fragment instance gives it the default configuration, and later instances reuse it.
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Repeated in `onCreateView` because the view can be recreated without `onCreate` running
        // again, and the keyboard should stay hidden in that case too.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        rootView   = inflater.inflate(R.layout.fragment_recharges, container, false);
        marqueeText = rootView.findViewById(R.id.marqueetext);

        // The banner is shown only when the stored text is longer than one character; an empty or
        // one-character value hides the view entirely.
        if (prefs.getMarqueeText().length() > 1) {
            // The stored text is parsed as HTML, so tags in it are rendered as formatting and not
            // shown as literal text.
            marqueeText.setText(Html.fromHtml(prefs.getMarqueeText()));
            // A `TextView` scrolls its text as a marquee only when it is single-line and selected;
            // without `setSelected(true)` the text would sit still.
            marqueeText.setSingleLine(true);
            marqueeText.setSelected(true);
        } else {
            marqueeText.setVisibility(View.GONE);
        }

        gridView     = rootView.findViewById(R.id.gridview);
        recyclerView = rootView.findViewById(R.id.recycler_view);

        // Must run after `gridView` and `rootView` are assigned, because `populateGrid` uses both.
        populateGrid();

        // The floating button in the layout is never used on this screen, so it is hidden as soon
        // as the view is built.
        View fab = rootView.findViewById(R.id.fab);
        fab.setVisibility(View.GONE);

        return rootView;
    }

    // ─── Grid Population ───────────────────────────────────────────────────

    public final void populateGrid() {
        try {
            // With no exception, the menu list always holds at least nine entries (the tiles with
            // codes 20, 17, 16, 14 and 15 plus four fillers). It can only be empty if reading the
            // session fails before the first add.
            if (buildMenuItems().size() > 0) {
                // A fresh list is passed to the adapter; it is not the same instance that the size
                // check or the tap handler uses.
                menuAdapter = new RechargeGridAdapter(getActivity(), buildMenuItems(), operatorType);
                gridView.setAdapter(menuAdapter);

                gridView.setOnItemClickListener((parent, view, position, id) -> {
                    // Rebuilds the list at tap time and indexes it by position, so the session
                    // flags must produce the same order as when the adapter was built for the tap
                    // to match the tile shown. The cast is needed because the list is a raw
                    // `List`.
                    String opId = ((MenuItem2) buildMenuItems().get(position)).getCode();
                    Intent intent;

                    // Codes 1–10 and 17 all open the operator picker; they differ only in the
                    // title string and the type value passed as extras. For example, tapping a
                    // tile with code "5" opens it with `TITLE_DTH_HOME` and `AppStrings.dthKey`.
                    if (opId.equals("1")) {
                        intent = new Intent(getActivity(), OperatorsActivity.class);
                        intent.putExtra(AppStrings.titleKey,
                                getActivity().getResources().getString(R.string.TITLE_MOBILE_HOME));
                        intent.putExtra(AppStrings.typeLowerKey, AppStrings.prepaidLabel);
                        getActivity().startActivity(intent);
                        // Each launch uses the same slide-in animation;
                        // `overridePendingTransition` must follow `startActivity` to apply to that
                        // transition.
                        getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

                    } else if (opId.equals("2")) {
                        intent = new Intent(getActivity(), OperatorsActivity.class);
                        intent.putExtra(AppStrings.titleKey,
                                getActivity().getResources().getString(R.string.TITLE_POSTPAID_HOME));
                        intent.putExtra(AppStrings.typeLowerKey, AppStrings.postpaidLabel);
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

                    } else if (opId.equals("3")) {
                        intent = new Intent(getActivity(), OperatorsActivity.class);
                        intent.putExtra(AppStrings.titleKey,
                                getActivity().getResources().getString(R.string.TITLE_LANDLINE_HOME));
                        intent.putExtra(AppStrings.typeLowerKey, AppStrings.landlineLabel);
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

                    } else if (opId.equals("4")) {
                        intent = new Intent(getActivity(), OperatorsActivity.class);
                        intent.putExtra(AppStrings.titleKey,
                                getActivity().getResources().getString(R.string.TITLE_DATACARD_HOME));
                        intent.putExtra(AppStrings.typeLowerKey, AppStrings.dataCardLabel);
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

                    } else if (opId.equals("5")) {
                        intent = new Intent(getActivity(), OperatorsActivity.class);
                        intent.putExtra(AppStrings.titleKey,
                                getActivity().getResources().getString(R.string.TITLE_DTH_HOME));
                        intent.putExtra(AppStrings.typeLowerKey, AppStrings.dthKey);
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

                    } else if (opId.equals("6")) {
                        intent = new Intent(getActivity(), OperatorsActivity.class);
                        intent.putExtra(AppStrings.titleKey,
                                getActivity().getResources().getString(R.string.TITLE_ELECTRICITY_HOME));
                        intent.putExtra(AppStrings.typeLowerKey, AppStrings.electricityLabel);
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

                    } else if (opId.equals("7")) {
                        intent = new Intent(getActivity(), OperatorsActivity.class);
                        intent.putExtra(AppStrings.titleKey,
                                getActivity().getResources().getString(R.string.TITLE_GAS_HOME));
                        intent.putExtra(AppStrings.typeLowerKey, AppStrings.gasLabel);
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

                    } else if (opId.equals("8")) {
                        intent = new Intent(getActivity(), OperatorsActivity.class);
                        intent.putExtra(AppStrings.titleKey,
                                getActivity().getResources().getString(R.string.TITLE_DTH_CONN_HOME));
                        intent.putExtra(AppStrings.typeLowerKey, AppStrings.dthConnectionLabel);
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

                    } else if (opId.equals("9")) {
                        intent = new Intent(getActivity(), OperatorsActivity.class);
                        intent.putExtra(AppStrings.titleKey,
                                getActivity().getResources().getString(R.string.TITLE_INSURANCE_HOME));
                        intent.putExtra(AppStrings.typeLowerKey, AppStrings.insurancePaymentApiLabel);
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

                    } else if (opId.equals("10")) {
                        intent = new Intent(getActivity(), OperatorsActivity.class);
                        intent.putExtra(AppStrings.titleKey,
                                getActivity().getResources().getString(R.string.TITLE_WATER_HOME));
                        intent.putExtra(AppStrings.typeLowerKey, AppStrings.waterBillLabel);
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

                    } else if (opId.equals("11")) {
                        // PAN application opens its own screen with no extras.
                        intent = new Intent(getActivity(), PancardActivity.class);
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

                    } else if (opId.equals("12")) {
                        // Codes 12, 14, 15 and 16 have tiles in the grid but only show a short
                        // "coming soon" toast.
                        Toast.makeText(getActivity(), getActivity().getString(R.string.coming_soon), Toast.LENGTH_SHORT).show();

                    } else if (opId.equals("13")) {
                        intent = new Intent(getActivity(), JioBookingActivity.class);
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

                    } else if (opId.equals("14")) {
                        Toast.makeText(getActivity(), getActivity().getString(R.string.coming_soon), Toast.LENGTH_SHORT).show();

                    } else if (opId.equals("15")) {
                        Toast.makeText(getActivity(), getActivity().getString(R.string.coming_soon), Toast.LENGTH_SHORT).show();

                    } else if (opId.equals("16")) {
                        Toast.makeText(getActivity(), getActivity().getString(R.string.coming_soon), Toast.LENGTH_SHORT).show();

                    } else if (opId.equals("17")) {
                        intent = new Intent(getActivity(), OperatorsActivity.class);
                        intent.putExtra(AppStrings.titleKey,
                                getActivity().getResources().getString(R.string.TITLE_BROADBAND_HOME));
                        intent.putExtra(AppStrings.typeLowerKey, AppStrings.broadbandLabel);
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

                    } else if (opId.equals("20")) {
                        // Codes 20 and 21 open the scan-and-pay and load-money screens without
                        // extras; code 21 is the tile added when the native UPI mode is active.
                        intent = new Intent(getActivity(), ScanPayActivity.class);
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

                    } else if (opId.equals("21")) {
                        intent = new Intent(getActivity(), LoadMoneyActivity.class);
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

                    } else if (opId.equals("51")) {
                        // Codes 51–54 each open a different money-transfer screen, and all four
                        // receive `prepaidLabel` as their type extra.
                        intent = new Intent(getActivity(), MoneySPaisaActivity.class);
                        intent.putExtra(AppStrings.typeLowerKey, AppStrings.prepaidLabel);
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

                    } else if (opId.equals("52")) {
                        intent = new Intent(getActivity(), MoneyEkoActivity.class);
                        intent.putExtra(AppStrings.typeLowerKey, AppStrings.prepaidLabel);
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

                    } else if (opId.equals("53")) {
                        intent = new Intent(getActivity(), MoneyRBLActivity.class);
                        intent.putExtra(AppStrings.typeLowerKey, AppStrings.prepaidLabel);
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

                    }else if (opId.equals("54")) {
                        intent = new Intent(getActivity(), MoneyIPayActivity.class);
                        intent.putExtra(AppStrings.typeLowerKey, AppStrings.prepaidLabel);
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

                    } else if (opId.equals("510")) {
                        // Code 510 is the tile added when the "mrobo" UPI mode is active. Filler
                        // tiles with code "1001" match no branch, so tapping them does nothing.
                        intent = new Intent(getActivity(), UsingMobRobUPIActivity.class);
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    }
                });

            } else {
                // hide the gridview container when list is empty
                rootView.findViewById(R.id.liner).setVisibility(View.GONE);
            }

            // `getEmptyList` always returns a new empty list, so this condition depends only on
            // whether `buildMenuItems` returns an empty list.
            if (buildMenuItems().size() <= 0 && getEmptyList().size() <= 0) {
                // An empty menu swaps the screen background for the "no records" image; otherwise
                // a light semi-transparent colour is used.
                rootView.findViewById(R.id.coordinator)
                        .setBackgroundResource(R.drawable.no_records);
            } else {
                rootView.findViewById(R.id.coordinator)
                        .setBackgroundResource(R.color.black_semi_transparent_10);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // The fragment's tag is logged before the exception so the Crashlytics report shows
            // which screen failed; whatever views were already set up stay visible.
            FirebaseCrashlytics.getInstance().log(RechargeFragment.TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    // ─── Menu Items ────────────────────────────────────────────────────────

    public List getEmptyList() {
        // Returns a new, empty, untyped list on every call; nothing is ever added to it.
        return new ArrayList();
    }

    /**
     * Tile order in the grid follows the order of the `add` calls below, not the numeric codes.
     * For example, with only prepaid and DTH enabled and UPI off, the list is 20, 1, 5, 17, 16,
     * 14, 15 followed by four fillers, so position 2 maps to code "5".
     */
    public List buildMenuItems() {
        List list = new ArrayList();
        try {
            // Each flag is enabled only when its stored value equals exactly the lowercase string
            // "true"; any other value, including "TRUE", leaves the tile out.
            if (prefs.getUpiEnabled().equals("true") && prefs.isUpiMode("mrobo")) {
                list.add(new MenuItem2(510L,
                        R.drawable.ic_mobrob,
                        getResources().getString(R.string.title_nav_money),
                        "510"));
            }
            // The two UPI checks are independent, so if the session reports both modes as active,
            // both UPI tiles appear, sharing the same title.
            if (prefs.getUpiEnabled().equals("true") && prefs.isUpiMode("native")) {
                list.add(new MenuItem2(21L,
                        R.drawable.ic_upi_icon,
                        getResources().getString(R.string.title_nav_money),
                        "21"));
            }
            // Scan-to-pay, broadband, railway, cash withdrawal and shopping tiles have no flag
            // check and are added on every successful build.
            list.add(new MenuItem2(20L, R.drawable.qr_code_pay, AppStrings.scanToPayLabel, "20"));

            if (prefs.getPrepaidEnabled().equals("true")) {
                list.add(new MenuItem2(1L, R.drawable.ic_prepaid, AppStrings.mobileRechargeLabel, "1"));
            }
            if (prefs.getPostpaidEnabled().equals("true")) {
                list.add(new MenuItem2(2L, R.drawable.ic_postpaid, AppStrings.postpaidBillPayLabel, "2"));
            }
            if (prefs.getDataCardEnabled().equals("true")) {
                list.add(new MenuItem2(4L, R.drawable.ic_datacard_icon, AppStrings.dataCardRechargeLabel, "4"));
            }
            if (prefs.getLandlineEnabled().equals("true")) {
                // Landline (code 3) is added after data card (code 4), so these two tiles appear
                // in the opposite order to their codes.
                list.add(new MenuItem2(3L, R.drawable.ic_telephone, AppStrings.landlineBillPayLabel, "3"));
            }
            if (prefs.getDthEnabled().equals("true")) {
                list.add(new MenuItem2(5L, R.drawable.ic_dishtv, AppStrings.dthRechargeLabel, "5"));
            }
            if (prefs.getElectricityEnabled().equals("true")) {
                list.add(new MenuItem2(6L, R.drawable.ic_elect, AppStrings.electricityBillPayLabel, "6"));
            }
            if (prefs.getGasEnabled().equals("true")) {
                list.add(new MenuItem2(7L, R.drawable.ic_gas_icon, AppStrings.gasBillPayLabel, "7"));
            }

            list.add(new MenuItem2(17L, R.drawable.ic_router, AppStrings.broadbandBillPayLabel, "17"));

            if (prefs.getDthConnectionEnabled().equals("true")) {
                list.add(new MenuItem2(8L, R.drawable.ic_dish_conn, AppStrings.newDthConnectionLabel, "8"));
            }
            if (prefs.getInsuranceEnabled().equals("true")) {
                list.add(new MenuItem2(9L, R.drawable.ic_umbrella, AppStrings.insurancePaymentLabel, "9"));
            }
            if (prefs.getWaterEnabled().equals("true")) {
                list.add(new MenuItem2(10L, R.drawable.ic_water, AppStrings.waterBillPayLabel, "10"));
            }
            if (prefs.getPancardEnabled().equals("true")) {
                list.add(new MenuItem2(11L, R.drawable.ic_pancard, AppStrings.panApplicationLabel, "11"));
            }
            if (prefs.getBusEnabled().equals("true")) {
                list.add(new MenuItem2(12L, R.drawable.ic_bus, AppStrings.busTicketLabel, "12"));
            }

            list.add(new MenuItem2(16L, R.drawable.ic_train, AppStrings.railwayTicketLabel, "16"));

            if (prefs.getJioBookingEnabled().equals("true")) {
                list.add(new MenuItem2(13L, R.drawable.jio_logo, AppStrings.jioPhoneBookingLabel, "13"));
            }

            list.add(new MenuItem2(14L, R.drawable.ic_atm, AppStrings.cashWithdrawalLabel, "14"));
            list.add(new MenuItem2(15L, R.drawable.ic_cart, AppStrings.shoppingMallLabel, "15"));

            if (prefs.getSPaisaEnabled().equals("true")) {
                // The money-transfer tiles take their labels from the session, not from fixed
                // strings, so the text shown can differ between sessions.
                list.add(new MenuItem2(51L, R.drawable.ic_money_one, prefs.getSPaisaName(), "51"));
            }
            if (prefs.getEkoEnabled().equals("true")) {
                list.add(new MenuItem2(52L, R.drawable.ic_money_two, prefs.getEkoName(), "52"));
            }
            if (prefs.getRblEnabled().equals("true")) {
                list.add(new MenuItem2(53L, R.drawable.ic_money_three, prefs.getRblName(), "53"));
            }
            if (prefs.getIPayEnabled().equals("true")) {
                list.add(new MenuItem2(54L, R.drawable.ic_money_four, prefs.getIPayName(), "54"));
            }

            // transparent filler items
            list.add(new MenuItem2(1001L, R.drawable.ic_transparent, "", "1001"));
            // The four filler tiles share the same id and code; they carry an empty label and a
            // transparent icon.
            list.add(new MenuItem2(1001L, R.drawable.ic_transparent, "", "1001"));
            list.add(new MenuItem2(1001L, R.drawable.ic_transparent, "", "1001"));
            list.add(new MenuItem2(1001L, R.drawable.ic_transparent, "", "1001"));

        } catch (Exception e) {
            // On failure, the tiles added before the exception are still returned, so the grid can
            // show a partial menu instead of nothing.
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(RechargeFragment.TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return list;
    }

    /**
     * The body is empty; the grid's taps are handled by the item click listener set in
     * `populateGrid`.
     */
    @Override
    public void onClick(View v) {
    }
}
