/*
 * Runs the main signed-in screen once startup finishes: onStartActivity validates the theme,
 * builds the drawer and a tabbed ViewPager whose tabs come from the module builder's flags, and
 * observes the wallet view model to show the subscriber balance in the toolbar. Through
 * WalletProvider, tab fragments read balances from the last successful wallet or from the view
 * model's current value. EventBus listeners tie plan purchases to data saver mode: a paid plan
 * bought while the mode is off first enables it, and the later enabled event posts
 * InitPurchaseEvent. Listeners are registered in onStartActivity and unregistered in onDestroy
 * with the same objects.
 */
package com.belmelio.airfoxsdk;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.content.res.Resources;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belmelio.airfoxsdk.fragments.AccountFragment;
import com.belmelio.airfoxsdk.fragments.AirFoxFragmentFactory;
import com.belmelio.airfoxsdk.fragments.LoanFragment;
import com.belmelio.airfoxsdk.fragments.ManageFragment;
import com.belmelio.airfoxsdk.fragments.PurchaseFragment;
import com.belmelio.airfoxsdk.fragments.RefreshEvent;
import com.belmelio.airfoxsdk.fragments.TopupFragment;
import com.belmelio.datalayer.DataLayerModule;
import com.belmelio.datalayer.TrackingObserver;
import com.belmelio.datalayer.model.wallet.Balance;
import com.belmelio.datalayer.model.wallet.Wallet;
import com.belmelio.datalayer.viewmodel.Resource;
import com.belmelio.datalayer.viewmodel.WalletViewModel;
import com.belmelio.datalayer.wallet.WalletHelper;
import com.belmelio.datalayer.wallet.WalletProvider;
import com.belmelio.sdk.core.ui.BaseFragment;
import com.belmelio.sdk.core.ui.FragmentType;
import com.belmelio.sdk.core.util.Logger;
import com.belmelio.sdk.core.util.MainThreadUtil;
import com.belmelio.zero.events.DataSaverModeDisabledEvent;
import com.belmelio.zero.events.DataSaverModeEnabledEvent;
import com.belmelio.zero.events.InitPurchaseEvent;
import com.belmelio.zero.events.PlanType;
import com.belmelio.zero.events.ZeroPlanPurchaseEvent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AirFoxMainActivity extends AirFoxStartupActivity implements NavigationView.OnNavigationItemSelectedListener, SwipeRefreshLayout.OnRefreshListener, WalletProvider {
    /**
     * Static, so it is shared by every instance for the life of the process: after one successful
     * check, later instances skip validation, while a failed check leaves it false so the next
     * start checks again.
     */
    private static boolean themeValidated;

    /**
     * Dismisses the snackbar of the page being left; currentPosition starts at 0, the pager's
     * initial item.
     */
    protected static class PageChangeListener implements ViewPager.OnPageChangeListener {
        private final List<BaseFragment> fragments;
        private int currentPosition;

        public PageChangeListener(List<BaseFragment> fragments) {
            this.fragments = fragments;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Must run before the assignment, since the old index is lost afterwards; moving from
            // tab 0 to tab 2 dismisses tab 0's snackbar.
            fragments.get(currentPosition).dismissSnackBar();
            currentPosition = position;

        }
    }

    /**
     * Serves tabs from two parallel lists built in setupTabs, where index i in both refers to the
     * same tab, so the lists must stay the same length.
     */
    protected static class TabPagerAdapter extends FragmentStatePagerAdapter {
        private final List<BaseFragment> fragments;
        private final List<String> titles;

        public TabPagerAdapter(FragmentManager supportFragmentManager, List<BaseFragment> fragments, List<String> titles) {
            super(supportFragmentManager);
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Hands back the instance already created in setupTabs instead of creating a new one
            // per call.
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    /**
     * Cached from the last successful wallet update; getBalance prefers it over the view model's
     * value.
     */
    private Balance balance;
    /**
     * Makes the body of onStartActivity run at most once per instance, even if it is called again.
     */
    private AtomicBoolean started = new AtomicBoolean(false);
    /**
     * Stays null when the layout has no TextView with the token_balance id, and updateBalanceView
     * then does nothing.
     */
    private TextView tokenBalanceView;
    private ViewPager viewPager;
    private List<BaseFragment> fragments;
    private WalletViewModel walletViewModel;
    /**
     * Set when a paid plan had to turn data saver mode on first; DataSaverEnabledListener consumes
     * it to start the purchase.
     */
    private AtomicBoolean pendingPaidPlan = new AtomicBoolean(false);

    /**
     * Maps each of the three known types to its getter; any other type gives null, and a null
     * balance throws, which getBalance's fallback path catches.
     */
    private Double getBalanceOfType(Balance balance, Type type) {
        Double balanceAmount;
        switch (type) {
            case EARNED:
                balanceAmount = balance.getEarned();
                break;
            case CARRIER:
                balanceAmount = balance.getCarrier();
                break;
            case SUBSCRIBER:
                balanceAmount = balance.getSubscriber();
                break;
            default:
                balanceAmount = null;
                break;
        }
        return balanceAmount;
    }

    /**
     * Runs on the main thread, posted by walletObserver; it also refreshes the cached balance,
     * even when the subscriber amount is null and the text is left unchanged.
     */
    private void updateBalanceView(Wallet wallet) {
        if (tokenBalanceView != null && wallet != null && wallet.getBalance() != null) {
            balance = wallet.getBalance();

            String tokenAbbreviation = (balance != null) ? balance.getCurrencyShort() : "";

            if (wallet.getBalance().getSubscriber() != null) {
                Double subscriberBalance = wallet.getBalance().getSubscriber();
                String subscriberBalanceFormatted;

                // Amounts in the "AIR" token use formatAmountLocale; every other currency uses the
                // two-digit formatter.
                if ("AIR".equals(tokenAbbreviation)) {
                    subscriberBalanceFormatted = WalletHelper.formatAmountLocale(subscriberBalance, null);
                } else {
                    subscriberBalanceFormatted = WalletHelper.formatAmountLocaleTwoDigits(subscriberBalance, null);
                }

                tokenBalanceView.setText(subscriberBalanceFormatted);
            }
        }
    }

    /**
     * The same object is passed to registerEventListeners and unregisterEventListeners, so the bus
     * can match the registration it removes.
     */
    private Object planPurchaseListener = new PlanPurchaseListener();

    // Named and public: the event bus calls it by reflection, which a JVM allows only on a public class.
    public class PlanPurchaseListener {
        /**
         * Sticky, so on registration it also receives the most recent ZeroPlanPurchaseEvent posted
         * before this activity subscribed.
         */
        @org.greenrobot.eventbus.Subscribe(sticky = true)
        public void onEvent(ZeroPlanPurchaseEvent event) {

            // With the mode off, any plan turns it on and a paid plan's purchase waits for the
            // enabled event; with the mode already on, a paid plan posts InitPurchaseEvent at once
            // and a free plan does nothing more.
            if (!AirFoxModule.getInstance().isDataSaverModeEnabled()) {
                Logger.i("airfox", "About to call runAFZeroSavingMode(true) from planpurchaselistener");

                AirFoxMainActivity.this.setDataSaverMode(true);

                if (event.getPlanType() == PlanType.PAID_PLAN) {
                    // Read by DataSaverEnabledListener, which posts the purchase only once the
                    // enabled event arrives.
                    pendingPaidPlan.set(true);
                }
            } else {
                if (event.getPlanType()== PlanType.PAID_PLAN) {
                    EventBus.getDefault().post(new InitPurchaseEvent());
                }
            }
        }
    }

    private Object dataSaverEnabledListener = new DataSaverEnabledListener();

    // Named and public: the event bus calls it by reflection, which a JVM allows only on a public class.
    public class DataSaverEnabledListener {
        /**
         * Delivered on the main thread because it changes the navigation drawer's switch view.
         */
        @org.greenrobot.eventbus.Subscribe(sticky = true, threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
        public void onEvent(DataSaverModeEnabledEvent event) {
            refreshDataSaverSwitch();

            // getAndSet(false) clears the flag while reading it, so one pending paid plan gives
            // exactly one InitPurchaseEvent, even if the sticky event is delivered again.
            if (pendingPaidPlan.getAndSet(false)) {
                EventBus.getDefault().post(new InitPurchaseEvent());
            }
        }
    }

    private Object dataSaverDisabledListener = new DataSaverDisabledListener();

    // Named and public: the event bus calls it by reflection, which a JVM allows only on a public class.
    public class DataSaverDisabledListener {
        /**
         * Only updates the switch; the pending paid-plan flag is left as it is.
         */
        @org.greenrobot.eventbus.Subscribe(sticky = true, threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
        public void onEvent(DataSaverModeDisabledEvent event) {
            refreshDataSaverSwitch();
        }
    }

    private TrackingObserver<Resource<Wallet>> walletObserver = new TrackingObserver<Resource<Wallet>>() {
        public void handleWalletResource(@Nullable Resource<Wallet> resource) {
            switch (resource.getStatus()) {
                case SUCCESS:
                    // Posted to the main thread because updateBalanceView changes a view.
                    MainThreadUtil.post(() -> updateBalanceView(resource.getData()));

                    setHasChanged();
                    break;
                case ERROR:
                    // ERROR shows the localized request-failed message; any status not listed is
                    // ignored.
                    String errorMessage = getString(R.string.airfox_account_request_failed);
                    showErrorMessage(errorMessage);
                    break;
                case LOGGED_OUT:
                    // A LOGGED_OUT wallet response signs the user out of the module.
                    AirFoxModule.logout();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onChanged(@Nullable Resource<Wallet> resource) {
            handleWalletResource(resource);
        }
    };

    /**
     * Only asks the module to switch modes; the drawer switch is updated by the enabled and
     * disabled event listeners, not here.
     */
    private void setDataSaverMode(boolean enabled) {
        if (enabled) {
            AirFoxModule.getInstance().enableDataSaverMode(this);
        } else {
            AirFoxModule.getInstance().disableDataSaverMode(this);
        }
    }

    /**
     * Scans R.styleable by reflection for a field named exactly like style and returns its array
     * of attribute ids; it returns null when no field matches or the matching field can't be read.
     * The argument to field.get is ignored because the field is static.
     */
    private int[] getStyleableIds(String style)
    {
        for (Field field : R.styleable.class.getDeclaredFields()) {
            if (style.equals(field.getName())) {
                try {
                    return (int[]) field.get(R.styleable.class);
                } catch (IllegalAccessException e) {
                    // do nothing
                }
            }
        }

        return null;
    }

    /**
     * Any failure to show the toast is swallowed, and the activity finishes either way.
     */
    private void showAttributeError(String attribute) {
        try {
            Toast.makeText(this, "Attribute undefined: \"" + attribute + "\". Did you apply the correct theme?", Toast.LENGTH_LONG).show();
        } catch (Exception e) {

        }

        finish();
    }

    /**
     * The fragment type travels as an enum ordinal int extra, so reordering FragmentType's
     * constants changes the value sent.
     */
    private void openSettings() {
        Intent intent = new Intent(this, AirfoxContainerActivity.class);
        intent.putExtra("fragmentType", FragmentType.PREFERENCE.ordinal());

        startActivity(intent);
    }

    /**
     * Returns quietly when the drawer or its item is missing, for example when a sticky event
     * arrives at registration before setContentView. onStartActivity calls it again once the
     * layout exists. setChecked fires the switch's change listener only when the state differs,
     * and that listener then calls setDataSaverMode with the module's current state.
     */
    private void refreshDataSaverSwitch() {
        NavigationView navigationView = findViewById(R.id.nav_view);

        if (navigationView == null) {
            return;
        }

        MenuItem menuItem = navigationView.getMenu().findItem(R.id.nav_data_saving);

        if (menuItem == null) {
            return;
        }

        boolean enabled = AirFoxModule.getInstance().isDataSaverModeEnabled();
        ((SwitchCompat) menuItem.getActionView().findViewById(R.id.menu_data_saving_mode_switch)).setChecked(enabled);
    }

    /**
     * Selects the first PurchaseFragment tab with smooth scrolling and does nothing when that tab
     * is disabled; fragments is filled only by setupTabs, so this must not run before
     * onStartActivity.
     */
    public void showPurchaseTab() {
        for (int i=0; i<fragments.size(); i++) {
            if (fragments.get(i) instanceof PurchaseFragment) {
                viewPager.setCurrentItem(i, true);
                break;
            }
        }
    }

    /**
     * Tab order is fixed as account, manage, earn, redeem, purchase, loan, and each tab is added
     * only when its builder flag is set. With only manage and purchase enabled, the list is
     * [Manage, Purchase] and the purchase tab sits at index 1.
     */
    protected void setupTabs(AirFoxBuilder builder, ViewPager viewPager) {
        fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();

        if (builder.isAccountTabEnabled()) {
            fragments.add(AccountFragment.newInstance());
            titles.add(getString(R.string.account_fragment_title));
        }

        if (builder.isManageTabEnabled()) {
            fragments.add(ManageFragment.newInstance());
            titles.add(getString(R.string.manage_fragment_title));
        }

        if (builder.isEarnTabEnabled()) {
            // The earn tab comes from the factory by its FragmentType ordinal, not from a
            // newInstance method.
            AirFoxFragmentFactory fragmentFactory = new AirFoxFragmentFactory();
            fragments.add(fragmentFactory.getBaseFragment(FragmentType.AIRFOXEARN.ordinal()));
            titles.add(getString(R.string.earn_fragment_title));
        }

        if (builder.isRedeemTabEnabled()) {
            fragments.add(TopupFragment.newInstance());
            titles.add(getString(R.string.recharge_fragment_title));
        }

        if (builder.isPurchaseTabEnabled()) {
            fragments.add(PurchaseFragment.newInstance());
            titles.add(getString(R.string.purchase_fragment_title));
        }

        if (builder.isLoanTabEnabled()) {
            fragments.add(LoanFragment.newInstance());
            titles.add(getString(R.string.loan_fragment_title));
        }

        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, titles);

        viewPager.setAdapter(tabPagerAdapter);
        // The listener shares the same list, so its indexes match the adapter's positions.
        viewPager.addOnPageChangeListener(new PageChangeListener(fragments));

        // Keeps every other tab alive so fragments are not rebuilt while swiping, with a floor of
        // 1: 4 tabs give a limit of 3, and 1 tab gives max(1, 0) = 1.
        viewPager.setOffscreenPageLimit(Math.max(1, tabPagerAdapter.getCount() - 1));
    }

    // Closes the activity if any attribute of the given styleable is missing from the current theme.
    protected void validateTheme(String style) {
        if (themeValidated) {
            return;
        }

        Resources.Theme theme = getTheme();
        Resources resources = getResources();
        TypedValue typedValue = new TypedValue();

        // Each id is resolved against the current theme, following references; the first attribute
        // that doesn't resolve shows the error and returns, leaving themeValidated false.
        for (int id : getStyleableIds(style)) {
            String attribute = resources.getResourceEntryName(id);

            if (!theme.resolveAttribute(id, typedValue, true)) {
                showAttributeError(attribute);

                return;
            }
        }

        themeValidated = true;
    }

    protected void openContact() {
        Intent intent = new Intent(this, ContactActivity.class);
        startActivity(intent);
    }

    /**
     * Opens the transaction screen in the container activity using the same ordinal extra; tapping
     * the balance in the toolbar also leads here.
     */
    protected void openActivity() {
        Intent intent = new Intent(this, AirfoxContainerActivity.class);
        intent.putExtra("fragmentType", FragmentType.TRANSACTION.ordinal());

        startActivity(intent);

    }

    /**
     * Prefers the cached balance; before any successful update it reads the view model's current
     * value. A null resource, wallet, or balance, or a call made before walletViewModel is set,
     * ends in the catch block and gives null. The local balance variable shadows the field and
     * does not fill the cache.
     */
    @Override
    public Double getBalance(Type type) {
        Double balanceAmount;

        if (balance != null) {
            balanceAmount = getBalanceOfType(balance, type);
        } else {
            try {
                Resource<Wallet> walletResource = walletViewModel.getWallet().getValue();
                Wallet wallet = walletResource.getData();
                Balance balance = wallet.getBalance();

                balanceAmount = getBalanceOfType(balance, type);
            } catch (Exception e) {
                Logger.e("airfox", "Can't retrieve balance", e);

                balanceAmount = null;
            }
        }

        return balanceAmount;
    }

    /**
     * Always reads from the view model's current value, with no cached copy, and returns null on
     * any failure.
     */
    @Override
    public Double getMinStripe() {
        try {
            Resource<Wallet> walletResource = walletViewModel.getWallet().getValue();
            Wallet wallet = walletResource.getData();

            return wallet.getMinimumCharges().getStripe();
        } catch (Exception e) {
            Logger.e("airfox", "Can't retrieve the minimum charge", e);

            return null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first, and only otherwise falls through to the default
        // behavior.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The activity itself is unregistered along with the three listeners because it also
        // subscribes to RefreshEvent.
        unregisterEventListeners(planPurchaseListener, dataSaverEnabledListener, dataSaverDisabledListener, this);
    }

    /**
     * Lets other components request a wallet reload by posting RefreshEvent, handled the same way
     * as a swipe-to-refresh.
     */
    @Subscribe
    public void onEvent(RefreshEvent event) {
        onRefresh();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.nav_signout) {
            AirFoxModule.logout();
        } else if (id == R.id.nav_contact) {
            openContact();
        } else if (id == R.id.nav_activity) {
            openActivity();
        } else if (id == R.id.nav_settings) {
            openSettings();
        } else if (id == R.id.nav_data_saving) {
            // Toggling the switch fires its change listener, which calls setDataSaverMode.
            // Returning early leaves the drawer open so the new switch state stays visible; every
            // other item closes the drawer.
            RelativeLayout relativeLayout = (RelativeLayout)item.getActionView();
            SwitchCompat dataSavingModeSwitch = relativeLayout.findViewById(R.id.menu_data_saving_mode_switch);

            dataSavingModeSwitch.toggle();

            return true;
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);

        return true;
    }

    @Override
    public void onRefresh() {
        // Null until onStartActivity has run, so a refresh that arrives earlier is ignored.
        if (walletViewModel != null) {
            walletViewModel.refresh();
        }
    }

    @Override
    protected void onRestartActivity() {
        // Starts a new instance with EXTRA_RESTART set so its onStartActivity purges the data
        // layer. CLEAR_TOP clears activities above it in the task, and this instance finishes
        // itself.
        Intent intent = new Intent(this, AirFoxMainActivity.class);
        intent.putExtra("EXTRA_RESTART", true)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        startActivity(intent);
        finish();
    }

    @Override
    protected void onStartActivity() {
        // Runs on every call, before the once-only guard, but returns immediately once the static
        // flag is set.
        validateTheme("AirFox");

        if (started.getAndSet(true))
        {
            return;
        }

        hideProgressDialog();

        boolean restart = getIntent().getBooleanExtra("EXTRA_RESTART", false);

        if (restart) {
            // The flag in the intent is cleared before purging, so a later read of getIntent no
            // longer asks for another purge.
            getIntent().putExtra("EXTRA_RESTART", false);

            DataLayerModule.purgeData();
        }

        // Registering before setContentView means sticky events can arrive before the views exist,
        // which refreshDataSaverSwitch tolerates.
        registerEventListeners(planPurchaseListener, dataSaverEnabledListener, dataSaverDisabledListener, this);
        AirFoxModule.getInstance().registerLifecycleOwner(this);

        setContentView(R.layout.airfox_main);

        Toolbar toolbar = findViewById(R.id.toolbar);

        // The balance view is optional in the layout and is kept only if it is a TextView.
        View stub = findViewById(R.id.token_balance);

        if (stub != null && stub instanceof TextView) {
            tokenBalanceView = (TextView) stub;
        }

        stub = findViewById(R.id.token_balance_container);

        if (stub != null) {
            // Tapping the balance area opens the transaction history.
            stub.setOnClickListener(view -> openActivity());
        }

        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        drawer.setDrawerListener(toggle);

        // Aligns the toolbar's drawer icon with the drawer's current open or closed state.
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        MenuItem menuItem = navigationView.getMenu().findItem(R.id.nav_data_saving);

        if (menuItem != null) {
            // The data-saving item is shown only when the builder enables data, and its switch
            // then drives setDataSaverMode with its new state.
            if (AirFoxModule.getBuilder().isDataEnabled()) {
                RelativeLayout relativeLayout = (RelativeLayout)menuItem.getActionView();
                SwitchCompat dataSaverModeSwitch = relativeLayout.findViewById(R.id.menu_data_saving_mode_switch);

                dataSaverModeSwitch.setOnCheckedChangeListener((button, isChecked) -> {
                    Logger.i("airfox", "About to call runAFZeroSavingMode(true) from setOnCheckedChangeListener");
                    setDataSaverMode(button.isChecked());
                });
            } else {
                menuItem.setVisible(false);
            }
        }

        MenuItem activityMenuItem = navigationView.getMenu().findItem(R.id.nav_activity);

        // Hidden unless the builder's activity menu item flag, read through
        // isTransactionTabEnabled, is set.
        if (!AirFoxModule.getBuilder().isTransactionTabEnabled()) {
            activityMenuItem.setVisible(false);
        }

        navigationView.setNavigationItemSelectedListener(this);

        viewPager = findViewById(R.id.container);

        // Set before the tabs, whose fragments may read the balances through WalletProvider.
        walletViewModel = ViewModelProviders.of(this).get(WalletViewModel.class);

        setupTabs(AirFoxModule.getBuilder(), viewPager);

        TabLayout tabs = findViewById(R.id.tab_layout);
        // Tab labels come from the adapter's getPageTitle, that is, the titles list.
        tabs.setupWithViewPager(viewPager);

        // Syncs the switch with the module's state now that the layout exists, covering sticky
        // events that arrived before it did.
        refreshDataSaverSwitch();

        // Observed last, once the balance view and tabs exist; being tied to this lifecycle, the
        // observer stops receiving updates when the activity is destroyed.
        walletViewModel.getWallet().observe(this, walletObserver);
    }
}
