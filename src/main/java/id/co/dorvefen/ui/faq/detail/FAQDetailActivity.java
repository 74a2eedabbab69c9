/*
 * Shows one FAQ that arrives in the launching intent: it reads the parcelable FAQ under the extra
 * key, puts its title in the toolbar, and lists its contents in an expandable list through
 * FaqDetailAdapter. All data comes with the intent, so pull-to-refresh is switched off and the
 * empty view is hidden. Companion exposes the extra key, so launchers can store the FAQ under the
 * same name that onCreate reads.
 */
package id.co.dorvefen.ui.faq.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import id.co.dorvefen.R;
import id.co.dorvefen.ViewIds;
import id.co.dorvefen.base.BaseNotificationActivity;
import id.co.dorvefen.model.FAQ;

public final class FAQDetailActivity extends BaseNotificationActivity {
    public static final Companion Companion = new Companion();
    private static String faqExtraKey = "FAQ";

    private FaqDetailAdapter faqDetailAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_faq_detail);

        setSupportActionBar((Toolbar) findViewById(ViewIds.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The FAQ must be put under getFaqExtraKey(). If it is missing, faq is null and the
        // getTitle call on the next line throws.
        FAQ faq = getIntent().getParcelableExtra(faqExtraKey);
        getSupportActionBar().setTitle(faq.getTitle());

        // The adapter is built once from the FAQ's contents. Nothing in this screen replaces or
        // reloads them later.
        faqDetailAdapter = new FaqDetailAdapter(faq.getContents());

        SwipeRefreshLayout srl = (SwipeRefreshLayout) findViewById(ViewIds.srl);
        srl.setEnabled(false);
        LinearLayout llEmptyView = (LinearLayout) findViewById(ViewIds.llEmptyView);
        llEmptyView.setVisibility(View.GONE);

        ExpandableListView elv = (ExpandableListView) findViewById(ViewIds.elv);
        elv.setAdapter(faqDetailAdapter);
    }

    public static final class Companion {
        private Companion() {}

        public final String getFaqExtraKey() {
            return faqExtraKey;
        }
    }
}
