/*
 * Exposes the user's message list as LiveData from the repository, using a Bearer header built
 * from the stored token. The token is read once at construction, so a later token change is not
 * seen by this instance.
 */
package id.co.dorvefen.ui.main.message;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import id.co.dorvefen.api.DataWrapper;
import id.co.dorvefen.api.response.MessageListResponse;
import id.co.dorvefen.util.PreferenceManager;
import id.co.dorvefen.repository.MessageRepository;

public final class MessageViewModel extends ViewModel {
    private final MessageRepository repository = new MessageRepository();
    private final String authHeader;

    public final LiveData<DataWrapper<MessageListResponse>> getMessages() {
        // Each call asks the repository again with the same header.
        return this.repository.getMessageList(this.authHeader);
    }

    public MessageViewModel() {
        PreferenceManager preferences = PreferenceManager.getInstance();
        this.authHeader = "Bearer " + preferences.getToken();
    }
}
