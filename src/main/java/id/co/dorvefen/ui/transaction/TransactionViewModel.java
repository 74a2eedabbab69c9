/*
 * Holds the transaction screen's state: the full invoice list, the chosen payment-method filter
 * and a LiveData of the filtered list. Fetches of the invoice list and the short profile go
 * through repositories, using a bearer header built once from the session token. The caller stores
 * the fetched invoices with setAllInvoices and then calls filterByMethod. That call records the
 * method, rebuilds the filtered list and publishes it.
 */
package id.co.dorvefen.ui.transaction;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import id.co.dorvefen.api.DataWrapper;
import id.co.dorvefen.api.response.InvoiceListResponse;
import id.co.dorvefen.api.response.ProfileResponse;
import id.co.dorvefen.model.Invoice;
import id.co.dorvefen.util.SessionManager;
import id.co.dorvefen.repository.InvoiceRepository;
import id.co.dorvefen.repository.ProfileRepository;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class TransactionViewModel extends ViewModel {

    private MutableLiveData<Integer> filterMethod = new MutableLiveData<>();
    private List<? extends Invoice> allInvoices;
    private List<Invoice> filteredInvoices;
    private MutableLiveData<List<Invoice>> invoicesLiveData;
    private final InvoiceRepository repository;
    private final ProfileRepository profileRepository;
    private final String bearerToken;

    static {
        new Companion(null);
    }

    public TransactionViewModel() {
        // -1 shows invoices of every payment method
        filterMethod.setValue(-1);
        // The list stays empty until setAllInvoices is called, so filtering before then publishes
        // an empty list.
        allInvoices = CollectionsKt.emptyList();
        filteredInvoices = new ArrayList<>();
        invoicesLiveData = new MutableLiveData<>();
        repository = new InvoiceRepository();
        profileRepository = new ProfileRepository();
        SessionManager sessionManager = SessionManager.getInstance();
        // The token is read once at construction, so later session changes do not reach this
        // model's requests.
        bearerToken = "Bearer " + sessionManager.getToken();
    }

    /**
     * Does not refilter. invoicesLiveData changes only on the next filterByMethod call.
     */
    public final void setAllInvoices(List<? extends Invoice> allInvoices) {
        this.allInvoices = allInvoices;
    }

    public final MutableLiveData<Integer> getFilterMethod() {
        return filterMethod;
    }

    public final MutableLiveData<List<Invoice>> getInvoicesLiveData() {
        return invoicesLiveData;
    }

    public final MutableLiveData<DataWrapper<ProfileResponse>> getProfile() {
        return profileRepository.fetchShortProfile(bearerToken);
    }

    public final MutableLiveData<DataWrapper<InvoiceListResponse>> getInvoices() {
        return repository.getInvoiceList(bearerToken);
    }

    public final void filterByMethod(int method) {
        filterMethod.setValue(method);
        // The same list object is cleared and refilled each time, so every published value is this
        // one list instance.
        filteredInvoices.clear();
        if (method == -1) {
            filteredInvoices.addAll(allInvoices);
        } else {
            // This keeps invoices in their original order. With methods [3, 1, 3] and a filter of
            // 3, the first and third invoices remain.
            for (Invoice invoice : allInvoices) {
                if (invoice.getMethod() == method) {
                    filteredInvoices.add(invoice);
                }
            }
        }

        // setValue must run on the main thread, which holds for calls coming from the filter
        // sheet's radio listener.
        invoicesLiveData.setValue(filteredInvoices);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
