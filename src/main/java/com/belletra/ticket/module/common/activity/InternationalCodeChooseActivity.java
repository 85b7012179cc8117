/*
 * Lets the user pick an international dialling code and returns the chosen entry to the caller.
 * The full list from InternationalCodeService fills a sectioned list that the side letter bar can
 * scroll. Each change to the filter input runs a keyword search and shows either the results list
 * or the full section view. A tap in either list calls finishWithEntity, which sets result code
 * 2007 and closes.
 */
package com.belletra.ticket.module.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.belletra.belletraStore.R;
import com.belletra.ticket.adapter.InternationalCodeAdapter;
import com.belletra.ticket.base.BaseActivity;
import com.belletra.ticket.model.database.InternationalCodeEntity;
import com.belletra.ticket.model.service.InternationalCodeService;
import com.belletra.ticket.util.ValueUtils;
import com.belletra.ticket.widget.SideLetterBar;
import com.belletra.ticket.widget.refresh.view.PinnedSectionListView;

import java.util.List;

/**
 * 区号选择
 */
public class InternationalCodeChooseActivity extends BaseActivity {
    public EditText filterInput;

    public View sectionView;
    public PinnedSectionListView sectionList;
    public SideLetterBar letterBar;
    public TextView letterTipView;

    public InternationalCodeService codeService;
    public InternationalCodeAdapter allCodeAdapter;

    public PinnedSectionListView searchResultList;
    public InternationalCodeAdapter searchAdapter;

    /**
     * Extra key under which the chosen InternationalCodeEntity is returned.
     */
    public static final String RESULT_DATA = "result_data";

    /**
     * One listener serves both adapters, so a pick from the search results and a pick from the
     * full list return the same way.
     */
    public InternationalCodeAdapter.OnItemClickListener selectListener = entity -> {
        finishWithEntity(entity);
    };

    private void scrollToSection(final String letter) {
        // Moves the list to the first row of the tapped letter's section, using the position the
        // adapter reports for that letter.
        sectionList.setSelection(allCodeAdapter.getSectionPosition(letter));
    }

    private void finishWithEntity(InternationalCodeEntity entity) {
        Intent data = new Intent();
        data.putExtra(RESULT_DATA, entity);
        setResult(2007, data);
        finish();
    }

    /**
     * Callers should expect request code 1004 and result code 2007.
     */
    public static void startForResult(final Activity activity) {
        activity.startActivityForResult(
                new Intent(activity, InternationalCodeChooseActivity.class),
                1004);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_international_code_choose);
    }

    @Override
    public void initListener() {
        navigationBar.setTitle("区号选择");
        navigationBar.setTitleTextViewShow(true);

        // The tip view is handed to the letter bar to show the current letter.
        letterBar.setOverlay(letterTipView);

        codeService = new InternationalCodeService();

        sectionList.setShadowVisible(false);
        allCodeAdapter = new InternationalCodeAdapter();
        sectionList.setAdapter(allCodeAdapter);

        searchResultList.setShadowVisible(false);
        searchAdapter = new InternationalCodeAdapter();
        searchResultList.setAdapter(searchAdapter);

        // The full list is loaded once here; searches only replace the search adapter's data.
        allCodeAdapter.setData(codeService.findAll(), true);
    }

    @Override
    public void loadData() {
        letterBar.setOnLetterChangedListener(this::scrollToSection);
        allCodeAdapter.setOnItemClickListener(selectListener);
        searchAdapter.setOnItemClickListener(selectListener);
        filterInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The search runs on every keystroke with the whole current text.
                List<InternationalCodeEntity> result = codeService.findByKeyword(s.toString());

                // An empty result brings the full section view back in place of the results.
                if (ValueUtils.isNotEmptyCollection(result)) {
                    searchResultList.setVisibility(View.VISIBLE);
                    sectionView.setVisibility(View.GONE);
                } else {
                    searchResultList.setVisibility(View.GONE);
                    sectionView.setVisibility(View.VISIBLE);
                }
                // The search adapter is updated even when empty, so old results do not linger when
                // the list is shown again.
                searchAdapter.setData(result, true);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void bindViewModel() {
        filterInput = findViewById(R.id.et_filter_input);

        sectionView = findViewById(R.id.content_section);
        sectionList = findViewById(R.id.section_list);
        letterBar = findViewById(R.id.letter_bar);
        letterTipView = findViewById(R.id.tv_show_letter);

        searchResultList = findViewById(R.id.section_search_result_list);
    }
}
