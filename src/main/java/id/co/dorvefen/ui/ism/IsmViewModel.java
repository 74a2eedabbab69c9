/*
 * Keeps a bearer token and the month and year read at construction, and passes them to the ISM,
 * profile and club repositories. Each getter returns the LiveData from one repository call. The
 * stored social-media URL is read and written directly through the SessionManager singleton.
 * IsmTransactionSheet obtains this class at activity scope, so the transaction count it shows uses
 * the values captured here.
 */
package id.co.dorvefen.ui.ism;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import id.co.dorvefen.api.DataWrapper;
import id.co.dorvefen.api.response.AcademiaClubHistoryResponse;
import id.co.dorvefen.api.response.AlterIsmResponse;
import id.co.dorvefen.api.response.IsmContentUrlResponse;
import id.co.dorvefen.api.response.IsmResponse;
import id.co.dorvefen.api.response.IsmTransactionCountResponse;
import id.co.dorvefen.api.response.StringResponse;
import id.co.dorvefen.model.Ism;
import id.co.dorvefen.util.SessionManager;
import id.co.dorvefen.repository.AcademiaClubRepository;
import id.co.dorvefen.repository.IsmRepository;
import id.co.dorvefen.repository.ProfileRepository;

import java.util.Calendar;

public final class IsmViewModel extends ViewModel {
    public static final Companion Companion = new Companion();
    public final LiveData<DataWrapper<AlterIsmResponse>> getAlterIsm(Ism ism) {
        return this.ismRepository.alterIsm(this.token, ism);
    }

    public final LiveData<DataWrapper<StringResponse>> getUrlContent(String url) {
        return this.contentRepository.submitSocialLink(this.token, url);
    }

    public final LiveData<DataWrapper<IsmContentUrlResponse>> getIsmContentUrl() {
        return ismRepository.getShareContent(this.token);
    }

    public final LiveData<DataWrapper<IsmResponse>> getIsm() {
        return ismRepository.getIsm(this.token);
    }

    public final String getStoredSocmed() {
        SessionManager instance = SessionManager.getInstance();
        return instance.getSocmed();
    }

    public final LiveData<DataWrapper<IsmTransactionCountResponse>> getTransactionCount() {
        return ismRepository.getIsmTransactionCount(this.token, this.month, this.year);
    }

    public final void saveIsmUrl(String url) {
        SessionManager instance = SessionManager.getInstance();
        instance.setSocmed(url);
    }

    public final LiveData<DataWrapper<AcademiaClubHistoryResponse>> getClubHistory() {
        // Uses the same month and year as the transaction count.
        return clubRepository.fetchClubHistories(token, 3, month, year);
    }



    /**
     * Built once in the constructor and final, so a token changed in SessionManager later is not
     * seen by this instance.
     */
    private final String token;
    private final IsmRepository ismRepository;
    private final ProfileRepository contentRepository;
    private final AcademiaClubRepository clubRepository;
    /**
     * month runs 1 to 12. Neither month nor year is reassigned after construction, so they keep
     * the date at which the view model was created.
     */
    private int month;
    private int year;

    /**
     * Has only a private constructor and no members. The static Companion field holds its one
     * instance.
     */
    public static final class Companion {
        private Companion() {
        }
    }
    public IsmViewModel() {
        this.ismRepository = new IsmRepository();
        this.contentRepository=new ProfileRepository();
        this.clubRepository=new AcademiaClubRepository();
        // MONTH counts from zero, so adding 1 gives 1 for January and 12 for December.
        this.month=Calendar.getInstance().get(Calendar.MONTH)+1;
        this.year=Calendar.getInstance().get(Calendar.YEAR);
        SessionManager instance = SessionManager.getInstance();
        // A stored token "abc" becomes "Bearer abc".
        this.token = "Bearer " + instance.getToken();


    }
}
