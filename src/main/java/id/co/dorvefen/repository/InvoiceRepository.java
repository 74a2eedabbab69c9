/*
 * Fetches the invoice list for an auth token and exposes it as a LiveData fed by a
 * ResponseHandler.
 */
package id.co.dorvefen.repository;

import androidx.lifecycle.MutableLiveData;

import id.co.dorvefen.DorveFenApplication;
import id.co.dorvefen.api.DataWrapper;
import id.co.dorvefen.api.ResponseHandler;
import id.co.dorvefen.api.request.InvoiceApi;
import id.co.dorvefen.api.response.InvoiceListResponse;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;

public final class InvoiceRepository {
    private InvoiceApi invoiceApi;

    public InvoiceRepository() {
        this.invoiceApi = DorveFenApplication.getInstance().getRetrofit().create(InvoiceApi.class);
    }

    public final MutableLiveData<DataWrapper<InvoiceListResponse>> getInvoiceList(@NotNull String authToken) {
        // No loading value is set here. Until the response arrives, the LiveData holds no value,
        // and observers get no callback before then.
        MutableLiveData<DataWrapper<InvoiceListResponse>> liveData = new MutableLiveData<>();
        Call<InvoiceListResponse>  call = this.invoiceApi != null ? this.invoiceApi.getList(authToken) : null;
        if (call != null) {
            call.enqueue(new ResponseHandler<InvoiceListResponse>(liveData));
            return liveData;
        } else {
            throw new NullPointerException();
        }
    }
}
