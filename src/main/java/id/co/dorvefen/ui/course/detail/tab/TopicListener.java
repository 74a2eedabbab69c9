package id.co.dorvefen.ui.course.detail.tab;

import android.widget.LinearLayout;

import id.co.dorvefen.model.Topic;

/**
 * Holds the callbacks the topic list gives its host when a topic row or its download icon is
 * tapped.
 */
public interface TopicListener {

    interface TopicSelectionListener {
        /**
         * row is the tapped topic row; it holds the icType and tvTitle views.
         */
        void onTopicSelected(Topic topic, LinearLayout row);

        boolean isTopicDownloaded(Topic topic);

        void onTopicDownloadClicked(Topic topic);
    }
}
