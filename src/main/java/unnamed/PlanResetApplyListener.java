/*
 * Applies a plan reset from the popup: it marks the reset under PRR, rebases the mobile counters
 * on current mobile traffic, stores the next plan end date, then asks the traffic service to
 * refresh with a PlanResetCallback that closes the popup and refreshes the day views.
 */
package unnamed;

import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Calendar;

final class PlanResetApplyListener implements View.OnClickListener {
    final PlanResetClickListener owner;

    final SharedPrefs store;
    /**
     * period and days are passed on to UsageUnits.setPeriodEnd together with the current calendar.
     */
    final int period;
    final int days;

    PlanResetApplyListener(PlanResetClickListener parent, SharedPrefs store, int period, int days) {
        owner = parent;
        this.store = store;
        this.period = period;
        this.days = days;
    }

    @Override
    public final void onClick(View view) {
        String mode = store.getString("MS");

        store.putString("PRR", "Y");

        long ex = NetworkUsageMonitor.getInstance().getMobileRxTraffic(owner.fragment.getActivity().getApplicationContext()) + NetworkUsageMonitor.getInstance().getMobileTxTraffic(owner.fragment.getActivity().getApplicationContext());
        // reminder is mobile traffic since the stored start, counted only in mode C and only when
        // positive; rx plus tx of 5000 with start 3000 gives 2000, a start of 6000 gives 0.
        long reminder = mode.compareTo("C") == 0 &&
                        ex - PreferencesHolder.getDatabase(owner.fragment.getActivity().getApplicationContext()).getMobileSentStart() > 0
                        ? ex - PreferencesHolder.getDatabase(owner.fragment.getActivity().getApplicationContext()).getMobileSentStart()
                        : 0;

        long kmcod = store.getLong("KMCOD");

        //  fall back to the stored value when nothing was saved
        if (PreferencesHolder.getDatabase(owner.fragment.getActivity()).getMobileOffset() > 0 && kmcod == 0)
            kmcod = PreferencesHolder.getDatabase(owner.fragment.getActivity()).getMobileOffset();

        //  set up values
        PreferencesHolder.getDatabase(owner.fragment.getActivity()).getMobileEntity().setElapsedTransfer(kmcod + reminder);
        // With reminder 2000, KMCOD 0 and a stored offset of 700, kmcod becomes 700, so elapsed
        // transfer and day total are 2700 and the offset stays 700.
        PreferencesHolder.getDatabase(owner.fragment.getActivity()).setMobileDayTotal(kmcod + reminder);
        PreferencesHolder.getDatabase(owner.fragment.getActivity()).setMobileOffset(kmcod);

        Calendar calendar = java.util.Calendar.getInstance();
        LicenseChecker checker = new LicenseChecker(owner.fragment.getActivity());

        //  compute the end of the plan period; 30 is used without a license
        UsageUnits.setPeriodEnd(calendar,
                checker.isLicensed()
                ? period
                : 30
        , days);

        // The end date is kept as a yyyy-MM-dd string in the default locale.
        SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd");

        PreferencesHolder.getDatabase(owner.fragment.getActivity()).setMobileAccountDate(dt.format(calendar.getTime()));

        FontUtils.getInstance().getTrafficService().refresh(owner.fragment.getActivity(), new PlanResetCallback(this));
    }
}
