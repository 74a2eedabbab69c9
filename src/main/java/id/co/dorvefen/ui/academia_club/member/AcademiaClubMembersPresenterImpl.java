/*
 * Loads one month's members from AcademiaClubApi over Retrofit and tells the view to show loading,
 * the list, or an error for a failed call, a non-2xx reply or an empty month. It is its own
 * Callback: refresh enqueues a request and onResponse or onFailure handles the result. members
 * keeps the last payload so start can reshow it without a new request. period is a month from 1 to
 * 12 that the next and previous methods clamp.
 */
package id.co.dorvefen.ui.academia_club.member;

import id.co.dorvefen.DorveFenApplication;
import id.co.dorvefen.api.request.AcademiaClubApi;
import id.co.dorvefen.api.response.AcademiaClubMemberResponse;
import id.co.dorvefen.util.SessionManager;
import id.co.dorvefen.model.AcademiaClubMember;

import java.text.DateFormatSymbols;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AcademiaClubMembersPresenterImpl implements AcademiaClubMembersPresenter, Callback<AcademiaClubMemberResponse> {

    AcademiaClubMembersView view;
    int period;
    AcademiaClubMembersActivity.PeriodTextListener periodListener;
    /**
     * Null until the first successful reply.
     */
    List<AcademiaClubMember> members;

    public AcademiaClubMembersPresenterImpl(AcademiaClubMembersView view, int period, AcademiaClubMembersActivity.PeriodTextListener periodListener) {
        this.view = view;
        this.period = period;
        view.setPresenter(this);
        this.periodListener =periodListener;
    }

    /**
     * At 12 the period stays 12, yet a new request still goes out.
     */
    public void nextPeriod() {
        if (period != 12) {   // 12 = Desember
            period++;
        }
        refresh();
    }

    public void previousPeriod() {
        if (period != 1) {  // 1 = Januari
            period--;
        }
        refresh();
    }


    @Override
    public void refresh() {
        // Adds "Bearer " to the session token when one exists, and passes null otherwise.
        DorveFenApplication.getInstance().getRetrofit().create(AcademiaClubApi.class).getMembers(SessionManager.getInstance().getToken() != null ? "Bearer " + SessionManager.getInstance().getToken() : null, period).enqueue(this);
        // Retrofit on Android delivers callbacks on the main thread, so this loading state shows
        // before either callback runs.
        view.showLoading();
    }

    @Override
    public void onFailure(Call<AcademiaClubMemberResponse> call, Throwable t) {
        view.showError("Terjadi Kesalahan", "coba kembali nanti\natau\ngeser kebawah untuk memuat ulang");
    }

    @Override
    public void onResponse(Call<AcademiaClubMemberResponse> call, Response<AcademiaClubMemberResponse> response) {
        // Runs for every reply, error codes included, but not in onFailure.
        periodListener.showPeriod(monthName(period));

        if (!response.isSuccessful()) {
            view.showError("Terjadi Kesalahan", "coba kembali nanti\natau\ngeser kebawah untuk memuat ulang");
        } else {
            members = response.body().getPayload();
            if (members.size() == 0) {
                view.showError("Tidak terdapat daftar bintang academia bulan " + monthName(period), "silakan cari di bulan lain\natau\ngeser kebawah untuk memuat ulang");
            } else {
                view.showMembers(members);
            }
        }
    }

    @Override
    public void start() {
        // An empty month is loaded again, so it comes back as the empty-month panel.
        if (members == null || members.size() == 0) {
            refresh();
        } else {
            view.showMembers(members);
        }
    }

    private String monthName(int month) {
        Locale locale = new Locale("in", "ID");
        DateFormatSymbols dfs = new DateFormatSymbols(locale);
        String[] months = dfs.getMonths();

        // Month 1 maps to index 0, so the value must be 1 to 12 or the array index is out of
        // range.
        return months[month - 1];
    }
}
