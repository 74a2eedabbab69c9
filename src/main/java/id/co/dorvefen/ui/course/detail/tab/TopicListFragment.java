package id.co.dorvefen.ui.course.detail.tab;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import id.co.dorvefen.R;
import id.co.dorvefen.model.Module;
import id.co.dorvefen.model.Topic;

import java.util.List;

/**
 * The "Materi" tab: each module as a chapter heading followed by its topic rows. The modules may
 * arrive before the view exists, so they are kept and drawn once it does.
 */
public class TopicListFragment extends Fragment {

    private TopicListener.TopicSelectionListener topicSelectionListener;
    private List<Module> modules;
    private LinearLayout llTopic;

    public static TopicListFragment newInstance() {
        return new TopicListFragment();
    }

    public void setTopicSelectionListener(TopicListener.TopicSelectionListener topicSelectionListener) {
        this.topicSelectionListener = topicSelectionListener;
    }

    public void setModules(List<Module> modules) {
        this.modules = modules;
        refreshTopics();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_topic_list, container, false);
        llTopic = view.findViewById(R.id.llTopic);
        refreshTopics();
        return view;
    }

    /**
     * Draws the rows again, so the download marks show what is on the device now.
     */
    public void refreshTopics() {
        if (llTopic == null || modules == null) {
            return;
        }
        llTopic.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(llTopic.getContext());
        for (Module module : modules) {
            TextView tvChapter = (TextView) inflater.inflate(R.layout.item_chapter, llTopic, false);
            tvChapter.setText(module.getTitle());
            llTopic.addView(tvChapter);
            if (module.getTopics() == null) {
                continue;
            }
            int sequence = 1;
            for (final Topic topic : module.getTopics()) {
                final LinearLayout row = (LinearLayout) inflater.inflate(R.layout.item_topic, llTopic, false);
                ((TextView) row.findViewById(R.id.tvSequence)).setText(String.valueOf(sequence++));
                TextView tvTitle = row.findViewById(R.id.tvTitle);
                tvTitle.setText(topic.getTitle());
                ImageView icType = row.findViewById(R.id.icType);
                ImageView ivDownload = row.findViewById(R.id.ivDownload);
                if (topic.isCompleted()) {
                    icType.setImageResource(R.drawable.ic_check_circle_green_24dp);
                    tvTitle.setTextColor(Color.parseColor("#219653"));
                } else if (topic.getResourceType() == 3) {
                    icType.setImageResource(R.drawable.ic_ebook);
                } else if (topic.getResourceType() == 4) {
                    icType.setImageResource(R.drawable.ic_kuis);
                } else {
                    icType.setImageResource(R.drawable.ic_video);
                }
                if (topic.isLocked()) {
                    tvTitle.setTextColor(Color.parseColor("#9e9e9e"));
                }
                // A quiz has nothing to download; a locked topic cannot be downloaded yet.
                if (topic.getResourceType() == 4 || topic.isLocked()) {
                    ivDownload.setVisibility(View.GONE);
                } else {
                    ivDownload.setImageResource(topicSelectionListener.isTopicDownloaded(topic)
                            ? R.drawable.ic_download_done : R.drawable.ic_download);
                    ivDownload.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            topicSelectionListener.onTopicDownloadClicked(topic);
                        }
                    });
                }
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        topicSelectionListener.onTopicSelected(topic, row);
                    }
                });
                llTopic.addView(row);
            }
        }
    }
}
