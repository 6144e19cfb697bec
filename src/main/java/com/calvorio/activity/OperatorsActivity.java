/*
 * Shows a grid of operators for one service type and, when one is tapped, opens that service's
 * payment screen with the operator's code, icon and name. onCreate reads the service type from the
 * launching intent into title. loadOperators filters the shared AppData.operatorList by that type
 * and by the enabled flag into operators, and the adapter shows that list in the grid. The click
 * handler reads the tapped entry through the position getters, stores it in the selected fields,
 * then picks the target activity by comparing title against the AppStrings labels. Setup and
 * lookup errors are printed and sent to Crashlytics instead of being thrown.
 */
package com.calvorio.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.OperatorAdapter;

import app.common.AppStrings;

import data.AppData;

import session.SessionManager;

import com.calvorio.R;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import androidx.appcompat.app.AppCompatDelegate;

import app.common.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import model.FormField;
import model.OperatorRecord;

public class OperatorsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Used as the Crashlytics log message in every catch block of this class.
     */
    public static final String TAG = OperatorsActivity.class.getSimpleName();
    public Context context;
    /**
     * Compared with each record's enabled flag using equals, so only records whose flag is exactly
     * the string "true" are listed.
     */
    public String activeFilter = "true";
    public SessionManager session;
    public CoordinatorLayout coordinatorLayout;
    public Toolbar toolbar;
    public GridView gridView;
    public RecyclerView recyclerView;
    public OperatorAdapter adapter;
    /**
     * title stays "Recharge" only until onCreate reads the intent extras. category is passed
     * unchanged to the adapter and is never reassigned in this class.
     */
    public String title = "Recharge", category = "Prepaid";
    /**
     * Raw list of FormField objects built by loadOperators. The adapter shows it and the position
     * getters index into it, so grid position n is element n.
     */
    public List operators;
    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Hold the last tapped operator. They stay empty strings until the first click and are
     * overwritten on each click.
     */
    public String selectedCode = "", selectedIcon = "", selectedName = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the screen opens, since the screen only shows a
        // grid.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_operators);

        // A separate SessionManager built on this activity is used only to style the window. The
        // session field below is built on the application context.
        new SessionManager(this).applyWindowStyle(getWindow(), getWindow().getDecorView());

        // Keeps the activity itself. The click handler casts it back to Activity for startActivity
        // and the transition, which works because it is this instance.
        context = OperatorsActivity.this;
        session = new SessionManager(getApplicationContext());
        coordinatorLayout = findViewById(R.id.coordinator);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        // The back arrow goes through onBackPressed, which finishes this activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        gridView = findViewById(R.id.gridview);
        recyclerView = findViewById(R.id.recycler_view);


        // If reading extras, loading or binding the adapter throws, the error is recorded and the
        // screen stays with whatever had been set up so far.
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // This one string is the toolbar title, the filter key in loadOperators and the
                // selector in the click handler. It must therefore equal both a record's provider
                // type and one of the AppStrings labels.
                title = (String) bundle.get(AppStrings.typeLowerKey);
            }
            toolbar.setTitle(title);
            // Must run before the adapter is created, because it assigns the operators field that
            // the adapter receives. The returned list is the same object, so the return value is
            // not needed here.
            loadOperators(title);
            adapter = new OperatorAdapter(context, operators, category);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                    // The grid's adapter holds the same list these getters read, so position maps
                    // directly to an index. Each getter returns an empty string when the list is
                    // empty.
                    selectedCode = getOperatorCode(position);
                    selectedIcon = getOperatorIcon(position);
                    selectedName = getOperatorName(position);

                    // The labels are tested in order and the first match wins. If title matches
                    // none of them, the tap does nothing. Prepaid, DTH and DTH connection open
                    // their own activities, while every other type shares DyanmicActivity and
                    // differs only in the titleKey text.
                    if (getTitleText().equals(AppStrings.prepaidLabel)) {
                        Intent intent = new Intent(context, PrepaidActivity.class);
                        intent.putExtra(AppStrings.typeLowerKey, getTitleText());
                        intent.putExtra(AppStrings.opcodeKey, getSelectedCode());
                        intent.putExtra(AppStrings.opIconKey, getSelectedIcon());
                        intent.putExtra(AppStrings.opNameKey, getSelectedName());
                        ((Activity) context).startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    } else if (getTitleText().equals(AppStrings.postpaidLabel)) {
                        // Besides the shared extras, DyanmicActivity gets a heading string
                        // resource under titleKey that tells it which bill screen to show.
                        Intent intent = new Intent(context, DyanmicActivity.class);
                        intent.putExtra(AppStrings.typeLowerKey, getTitleText());
                        intent.putExtra(AppStrings.opcodeKey, getSelectedCode());
                        intent.putExtra(AppStrings.opIconKey, getSelectedIcon());
                        intent.putExtra(AppStrings.opNameKey, getSelectedName());
                        intent.putExtra(AppStrings.titleKey, context.getResources().getString(R.string.TITLE_POSTPAID_HOME));
                        ((Activity) context).startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    } else if (getTitleText().equals(AppStrings.landlineLabel)) {
                        Intent intent = new Intent(context, DyanmicActivity.class);
                        intent.putExtra(AppStrings.typeLowerKey, getTitleText());
                        intent.putExtra(AppStrings.opcodeKey, getSelectedCode());
                        intent.putExtra(AppStrings.opIconKey, getSelectedIcon());
                        intent.putExtra(AppStrings.opNameKey, getSelectedName());
                        intent.putExtra(AppStrings.titleKey, context.getResources().getString(R.string.TITLE_LANDLINE_HOME));
                        ((Activity) context).startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    } else if (getTitleText().equals(AppStrings.dataCardLabel)) {
                        Intent intent = new Intent(context, DyanmicActivity.class);
                        intent.putExtra(AppStrings.typeLowerKey, getTitleText());
                        intent.putExtra(AppStrings.opcodeKey, getSelectedCode());
                        intent.putExtra(AppStrings.opIconKey, getSelectedIcon());
                        intent.putExtra(AppStrings.opNameKey, getSelectedName());
                        intent.putExtra(AppStrings.titleKey, context.getResources().getString(R.string.TITLE_DATACARD_HOME));
                        ((Activity) context).startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    } else if (getTitleText().equals(AppStrings.dthKey)) {
                        // DTH is matched against dthKey, not a label constant, so the intent extra
                        // for this type must carry that exact value.
                        Intent intent = new Intent(context, DthActivity.class);
                        intent.putExtra(AppStrings.typeLowerKey, getTitleText());
                        intent.putExtra(AppStrings.opcodeKey, getSelectedCode());
                        intent.putExtra(AppStrings.opIconKey, getSelectedIcon());
                        intent.putExtra(AppStrings.opNameKey, getSelectedName());
                        ((Activity) context).startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    } else if (getTitleText().equals(AppStrings.electricityLabel)) {
                        Intent intent = new Intent(context, DyanmicActivity.class);
                        intent.putExtra(AppStrings.typeLowerKey, getTitleText());
                        intent.putExtra(AppStrings.opcodeKey, getSelectedCode());
                        intent.putExtra(AppStrings.opIconKey, getSelectedIcon());
                        intent.putExtra(AppStrings.opNameKey, getSelectedName());
                        intent.putExtra(AppStrings.titleKey, context.getResources().getString(R.string.TITLE_ELECTRICITY_HOME));
                        ((Activity) context).startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    } else if (getTitleText().equals(AppStrings.gasLabel)) {
                        Intent intent = new Intent(context, DyanmicActivity.class);
                        intent.putExtra(AppStrings.typeLowerKey, getTitleText());
                        intent.putExtra(AppStrings.opcodeKey, getSelectedCode());
                        intent.putExtra(AppStrings.opIconKey, getSelectedIcon());
                        intent.putExtra(AppStrings.opNameKey, getSelectedName());
                        intent.putExtra(AppStrings.titleKey, context.getResources().getString(R.string.TITLE_GAS_HOME));
                        ((Activity) context).startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    } else if (getTitleText().equals(AppStrings.dthConnectionLabel)) {
                        // A DTH connection opens DTHCActivity, which, like the prepaid and DTH
                        // branches, gets no titleKey extra.
                        Intent intent = new Intent(context, DTHCActivity.class);
                        intent.putExtra(AppStrings.typeLowerKey, getTitleText());
                        intent.putExtra(AppStrings.opcodeKey, getSelectedCode());
                        intent.putExtra(AppStrings.opIconKey, getSelectedIcon());
                        intent.putExtra(AppStrings.opNameKey, getSelectedName());
                        ((Activity) context).startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    } else if (getTitleText().equals(AppStrings.insurancePaymentApiLabel)) {
                        // Insurance reuses DyanmicActivity with the insurance heading.
                        Intent intent = new Intent(context, DyanmicActivity.class);
                        intent.putExtra(AppStrings.typeLowerKey, getTitleText());
                        intent.putExtra(AppStrings.opcodeKey, getSelectedCode());
                        intent.putExtra(AppStrings.opIconKey, getSelectedIcon());
                        intent.putExtra(AppStrings.opNameKey, getSelectedName());
                        intent.putExtra(AppStrings.titleKey, context.getResources().getString(R.string.TITLE_INSURANCE_HOME));
                        ((Activity) context).startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    } else if (getTitleText().equals(AppStrings.waterBillLabel)) {
                        Intent intent = new Intent(context, DyanmicActivity.class);
                        intent.putExtra(AppStrings.typeLowerKey, getTitleText());
                        intent.putExtra(AppStrings.opcodeKey, getSelectedCode());
                        intent.putExtra(AppStrings.opIconKey, getSelectedIcon());
                        intent.putExtra(AppStrings.opNameKey, getSelectedName());
                        intent.putExtra(AppStrings.titleKey, context.getResources().getString(R.string.TITLE_WATER_HOME));
                        ((Activity) context).startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    } else if (getTitleText().equals(AppStrings.broadbandLabel)) {
                        // Broadband is the last branch, and any title after it falls through with
                        // no navigation.
                        Intent intent = new Intent(context, DyanmicActivity.class);
                        intent.putExtra(AppStrings.typeLowerKey, getTitleText());
                        intent.putExtra(AppStrings.opcodeKey, getSelectedCode());
                        intent.putExtra(AppStrings.opIconKey, getSelectedIcon());
                        intent.putExtra(AppStrings.opNameKey, getSelectedName());
                        intent.putExtra(AppStrings.titleKey, context.getResources().getString(R.string.TITLE_BROADBAND_HOME));
                        ((Activity) context).startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    }

                }
            });
        } catch (Exception e) {
            // Failures are recorded, not rethrown, so the activity stays open even with an empty
            // or unbound grid.
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    // Collects the enabled operators whose type matches the given title
    public List loadOperators(String title) {
        // Replaced with a new list on every call, so calling it again never adds to earlier
        // results.
        operators = new ArrayList();
        try {
            // A null or empty shared list leaves the result empty, and the grid shows nothing.
            if (AppData.operatorList != null && AppData.operatorList.size() > 0) {
                for (int i = 0; i < AppData.operatorList.size(); i++) {
                    // For example, if the records are Prepaid/"true", DTH/"true" and
                    // Prepaid/"false" and the title is Prepaid, only the first record is kept.
                    // Because equals is called on the record's fields, a record with a null type
                    // or null flag throws. The catch below records it and keeps the entries
                    // gathered before that record.
                    if (((OperatorRecord) AppData.operatorList.get(i)).getProviderType().equals(title)
                            && ((OperatorRecord) AppData.operatorList.get(i)).getIsEnabled().equals(activeFilter)) {
                        // Each matching record is copied into a new FormField (code, name, icon,
                        // label, enabled flag, type) that the adapter and getters read.
                        FormField operator = new FormField();
                        operator.setCode(((OperatorRecord) AppData.operatorList.get(i)).getProviderCode());
                        operator.setName(((OperatorRecord) AppData.operatorList.get(i)).getProviderName());
                        operator.setIcon(((OperatorRecord) AppData.operatorList.get(i)).getProviderIcon());
                        operator.setLabel(((OperatorRecord) AppData.operatorList.get(i)).getProviderLabel());
                        operator.setIsEnabled(((OperatorRecord) AppData.operatorList.get(i)).getIsEnabled());
                        operator.setType(((OperatorRecord) AppData.operatorList.get(i)).getProviderType());
                        operators.add(operator);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        // Returns the same list now stored in the operators field.
        return operators;
    }

    /**
     * Returns an empty string when the list is null or empty. An out-of-range position throws, is
     * caught and recorded, and also yields an empty string.
     */
    public String getOperatorCode(int position) {
        try {
            if (operators != null && operators.size() > 0) {
                return ((FormField) operators.get(position)).getCode();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return "";
    }

    /**
     * Same guards and fallback as getOperatorCode, returning the icon value stored by
     * loadOperators.
     */
    public String getOperatorIcon(int position) {
        try {
            if (operators != null && operators.size() > 0) {
                return ((FormField) operators.get(position)).getIcon();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return "";
    }

    /**
     * Same guards and fallback as getOperatorCode, returning the operator's display name.
     */
    public String getOperatorName(int position) {
        try {
            if (operators != null && operators.size() > 0) {
                return ((FormField) operators.get(position)).getName();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return "";
    }

    /**
     * Returns the current title, the value the click handler dispatches on.
     */
    public String getTitleText() {
        return title;
    }

    /**
     * The selected getters return the fields last set by the click handler, which places them in
     * the outgoing intent.
     */
    public String getSelectedCode() {
        return selectedCode;
    }

    public String getSelectedIcon() {
        return selectedIcon;
    }

    public String getSelectedName() {
        return selectedName;
    }

    @Override
    public void onBackPressed() {
        // Finishes without calling super. The toolbar back arrow uses this same path.
        finish();
    }

    /**
     * Present to satisfy View.OnClickListener. The body is empty, so any view given this activity
     * as its listener does nothing on click.
     */
    @Override
    public void onClick(View view) {

    }
}
