/*
 * Presents a form for adding or editing one passenger and hands the result to a save presenter.
 * The static start packs the launch options into the intent. initListener reads them back, picks
 * the starting pass-type, ID-type and sex entries from the SelectConfigManager configs, and calls
 * refreshView, which fills the fields and chooses between the china and world layouts by
 * countryType. Pickers and country screens then write codes and dates into shared fields, which
 * the save branch of onClick checks, completes and passes to submitCrew. Save and delete results
 * arrive through the callback interfaces and are rebroadcast on EventBus.
 */
package com.belletra.ticket.module.crew;

import org.greenrobot.eventbus.EventBus;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerDialog;
import com.belletra.ticket.base.BaseActivity;
import com.belletra.ticket.model.ContactsBean;
import com.belletra.ticket.model.EventBean;
import com.belletra.ticket.model.dto.ItemDTO;
import com.belletra.ticket.model.dto.SelectConfigDTO;
import com.belletra.ticket.model.response.country.CountryItemInfo;
import com.belletra.ticket.model.response.people.CrewBean;
import com.belletra.ticket.model.response.userinfo.UserInfoContentBean;
import com.belletra.ticket.module.common.activity.ChooseCountryActivity;
import com.belletra.ticket.module.common.activity.ColumnSingleActivity;
import com.belletra.ticket.module.common.presenter.CountryListPresenter;
import com.belletra.ticket.module.common.presenter.NewsPresenter;
import com.belletra.ticket.util.AppResources;
import com.belletra.ticket.util.ClickDebouncer;
import com.belletra.ticket.util.ColorClickableSpan;
import com.belletra.ticket.util.DateUtil;
import com.belletra.ticket.util.IdCardUtil;
import com.belletra.ticket.util.SpanUtil;
import com.belletra.ticket.util.StringUtil;
import com.belletra.ticket.util.TicketHelper;
import com.belletra.ticket.util.ValueUtils;
import com.belletra.ticket.widget.PromptDialog;
import callback.CrewDeleteCallback;
import callback.CrewSaveCallback;
import cn.belletra.belletraStore.R;
import config.SelectConfigManager;
import app.passenger.CrewDeletePresenter;
import app.passenger.PassengerEditPresenter;
import picker.OptionPickerDialog;
import app.userinfo.UserInfoManager;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the click listener for every view registered in loadData and as the callback target
 * for both presenters, so one instance receives all taps, save results and delete results.
 */
public class AddCrewActivity extends BaseActivity implements View.OnClickListener,
        CrewSaveCallback, CrewDeleteCallback {

    /**
     * For countryType "0" the form uses sexPickerView, cardValidDateView1, inBirthdayView,
     * issuePlaceView and issueCountryView. Other types use sexView, cardValidDateView,
     * birthdayView, issuePlaceView1 and issueCountryView1, as refreshView and onActivityResult
     * show.
     */
    public TextView inBirthdayView;
    public TextView sexPickerView;
    public TextView cardValidDateView1;
    public TextView birthdayView;
    public EditText passportNoInput;
    public TextView issuePlaceView;
    public TextView issueCountryView;
    public TextView issuePlaceView1;
    public TextView issueCountryView1;
    public TextView cardValidDateView;
    public TextView passTypeView;
    public TextView nameDescView;
    public TextView idTypeView;
    public TextView sexView;

    public EditText lastNameInput;
    public EditText firstNameInput;
    public EditText phoneInput;
    public EditText emailInput;
    public View userNameRuleView;
    public View chinaCertQuestionView;
    public View wordCertQuestionView;
    public CheckBox agreementCheckBox;
    /**
     * Both presenters are built in initListener with this activity as their callback.
     */
    public PassengerEditPresenter savePresenter;
    public CrewDeletePresenter deletePresenter;


    public TextView deleteView;
    /**
     * Replaced by a new dialog each time showOptionPicker runs.
     */
    public OptionPickerDialog optionPickerDialog;

    public LinearLayout worldLayout;
    public LinearLayout chinaLayout;
    public LinearLayout inBirthdayLayout;
    public LinearLayout passTypeLayout;
    public LinearLayout idTypeLayout;
    public LinearLayout birthdayLayout;
    public LinearLayout sexLayout;
    public LinearLayout issuePlaceLayout;
    public LinearLayout issueCountryLayout;
    public LinearLayout issuePlaceLayout1;
    public LinearLayout issueCountryLayout1;
    public LinearLayout cardValidDateLayout;
    public LinearLayout cardValidDateLayout1;
    public LinearLayout sexLayout1;
    public EditText chinaCertNoInput;
    /**
     * Null means the screen adds a new passenger. Non-null means it edits one, which prefills the
     * form and shows the delete row.
     */
    public CrewBean crewInfo;
    /**
     * version and useInterest are passed unchanged to savePassenger. A non-empty productShowTip
     * replaces the tip text in refreshView.
     */
    public String version;
    public String useInterest;
    public String productShowTip;
    public View tipView;
    public View tipCloseView;
    public TextView tipTextView;
    /**
     * When adding on a "0" form, prefills identity fields from UserInfoManager and locks them.
     */
    public boolean isAddAuthPassenger;
    public boolean isShowTips;
    /**
     * Last picked wheel positions per picker type (0 pass type, 1 sex, 2 ID type), used to
     * preselect the wheel. They start at 0 even when editing, so the first opening highlights the
     * first row whatever entry is stored. selectedIndex only carries the chosen one into the
     * builder.
     */
    public int passTypeIndex = 0;
    public int sexIndex = 0;
    public int idTypeIndex = 0;
    public int selectedIndex = 0;
    /**
     * The currently chosen entries. Each entry's getExtraData code is what gets validated and
     * saved.
     */
    public ItemDTO<String> passTypeItem;
    public ItemDTO<String> sexItem;
    public ItemDTO<String> idTypeItem;
    /**
     * Loaded once in initListener and reused by every picker and lookup.
     */
    public SelectConfigDTO idTypeConfig;
    public SelectConfigDTO sexConfig;
    public SelectConfigDTO passTypeConfig;
    /**
     * Codes and yyyy-MM-dd strings sent on save. They are set from crewInfo when editing, then
     * overwritten by pickers, country screens, onIdTypeChanged and the save branch.
     */
    public String cardIssueCountry;
    public String cardValidDate;
    public String birthday;
    public String country;
    /**
     * "0" selects the china layout and the certificate-number input. Any other value selects the
     * world layout and the passport input. Defaults to "0" when the extra is missing.
     */
    public String countryType;

    /**
     * Every argument travels as an intent extra that initListener reads back. crewInfo goes as a
     * Serializable extra, and passing null opens the screen in add mode.
     */
    public static void start(Context context, String countryType, boolean isAddAuthPassenger,
                             CrewBean crewInfo, String version, boolean isShowTips,
                             String useInterest, String productShowTip) {
        Intent intent = new Intent(context, AddCrewActivity.class);
        intent.putExtra("countryType", countryType);
        intent.putExtra("isAddAuthPassenger", isAddAuthPassenger);
        intent.putExtra("crewInfo", crewInfo);
        intent.putExtra("version", version);
        intent.putExtra("isShowTips", isShowTips);
        intent.putExtra("useInterest", useInterest);
        intent.putExtra("productShowTip", productShowTip);
        context.startActivity(intent);
    }

    /**
     * Both agreement links open the same privacy news code.
     */
    private void openPrivacyPolicy() {
        ColumnSingleActivity.startByNewsCode(getContext(), null, null, "NEWS_PRIVACY_POLICY");
    }

    private void openPrivacyPolicyDetail() {
        ColumnSingleActivity.startByNewsCode(getContext(), null, null, "NEWS_PRIVACY_POLICY");
    }

    /**
     * Hides the second birthday row only for an ADT passenger holding ID type 1 or 4. Every other
     * combination, including a null type, shows it. This matches the save branch of onClick, which
     * for a "0" form derives the birthday from the number in exactly that case.
     */
    public final void updateNationalityVisibility(String paxType, String docType) {
        if ("ADT".equals(paxType)) {
            if ("1".equals(docType) || "4".equals(docType)) {
                inBirthdayLayout.setVisibility(View.GONE);
            } else {
                inBirthdayLayout.setVisibility(View.VISIBLE);
            }
        } else {
            inBirthdayLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Issue place, nationality and sex rows are shown for every code, and the china validity-date
     * row is shown except for codes 22 to 25. The final check then hides all four rows for codes 1
     * and 4. A null code falls to the last else, so all four show. Example: "23" leaves place,
     * nationality and sex visible and hides the date row.
     */
    public final void updateFieldVisibility(String docType, Boolean isInfant, Boolean isCnn) {
        if ("2".equals(docType) ||
                "17".equals(docType) ||
                "26".equals(docType) ||
                "27".equals(docType) ||
                "21".equals(docType)) {
            issuePlaceLayout.setVisibility(View.VISIBLE);
            issueCountryLayout.setVisibility(View.VISIBLE);
            cardValidDateLayout1.setVisibility(View.VISIBLE);
            sexLayout1.setVisibility(View.VISIBLE);
        } else if ("0".equals(docType)) {
            issuePlaceLayout.setVisibility(View.VISIBLE);
            issueCountryLayout.setVisibility(View.VISIBLE);
            cardValidDateLayout1.setVisibility(View.VISIBLE);
            sexLayout1.setVisibility(View.VISIBLE);
        } else if ("22".equals(docType) ||
                "23".equals(docType) ||
                "24".equals(docType) ||
                "25".equals(docType)) {
            issuePlaceLayout.setVisibility(View.VISIBLE);
            issueCountryLayout.setVisibility(View.VISIBLE);
            cardValidDateLayout1.setVisibility(View.GONE);
            sexLayout1.setVisibility(View.VISIBLE);
        } else {
            issuePlaceLayout.setVisibility(View.VISIBLE);
            issueCountryLayout.setVisibility(View.VISIBLE);
            cardValidDateLayout1.setVisibility(View.VISIBLE);
            sexLayout1.setVisibility(View.VISIBLE);
        }

        // Runs after the chain so that codes 1 and 4, which reach its final else, end with all
        // four rows hidden.
        if ("1".equals(docType) || "4".equals(docType)) {
            issuePlaceLayout.setVisibility(View.GONE);
            issueCountryLayout.setVisibility(View.GONE);
            cardValidDateLayout1.setVisibility(View.GONE);
            sexLayout1.setVisibility(View.GONE);
        }
    }

    /**
     * type 1 stores the picked date in cardValidDate, and types 2 or 3 store it in birthday. Any
     * other type only updates the text view. isLimit adds a bounded, non-cyclic range, and the
     * wheel always opens on today's date whatever the view already shows.
     */
    public final void showDatePicker(final TextView view, final int type, boolean isLimit) {
        TimePickerDialog.Builder builder = new TimePickerDialog.Builder(getContext())
                .setType(TimePickerDialog.Type.YEAR_MONTH_DAY)
                .setLabels("年", "月", "日", "", "", "")
                .setOnDateSetListener(new TimePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(Date date) {
                        // Uses the same yyyy-MM-dd shape the save branch produces when it converts
                        // a birthday taken from an ID number, so both routes store identical
                        // formats.
                        String dateString = DateUtil.formatDate("yyyy-MM-dd", date);
                        view.setText(dateString);
                        // Types 2 and 3 both write birthday, so the china and world birthday rows
                        // share one field.
                        if (type == 1) {
                            cardValidDate = dateString;
                        } else if (type == 2 || type == 3) {
                            birthday = dateString;
                        }
                    }
                });

        // Only the validity-date clicks pass true. The range runs from a fixed start year to
        // fifteen years after today; for example, opened in year Y, the last selectable year is
        // Y+15.
        if (isLimit) {
            builder.setCyclic(false);

            Calendar startDate = Calendar.getInstance();
            startDate.set(2020, 0, 1);

            Calendar endDate = Calendar.getInstance();
            endDate.add(Calendar.YEAR, 15);

            builder.setRange(startDate, endDate);
        }
        TimePickerDialog dialog = builder.build();
        dialog.setDate(Calendar.getInstance());
        dialog.show();
    }

    @Override
    public void onSaveCrewSuccess() {
        EventBean eventBean = new EventBean();
        eventBean.setFlag("REFRESH_PERSION_ACTION");
        EventBus.getDefault().post(eventBean);
    }

    @Override
    public void onDeleteCrewSuccess() {
        EventBean eventBean = new EventBean();
        eventBean.setFlag("REFRESH_PERSION_ACTION");
        EventBus.getDefault().post(eventBean);
    }

    /**
     * type selects which stored position preselects the wheel and which field receives the pick: 0
     * is pass type, 1 is sex, 2 is ID type. Any other type reuses the previous selectedIndex and
     * stores nothing, though the follow-up steps still run.
     */
    public final void showOptionPicker(final List<ItemDTO<String>> items, final TextView target, int type) {
        if (type == 0) {
            selectedIndex = passTypeIndex;
        } else if (type == 1) {
            selectedIndex = sexIndex;
        } else if (type == 2) {
            selectedIndex = idTypeIndex;
        }
        optionPickerDialog = new OptionPickerDialog.Builder(getContext())
                .setCancelable(false)
                .setSelectedPosition(selectedIndex)
                .setOnOptionSelectListener(new OptionPickerDialog.OptionSelectListener<ItemDTO<String>>() {

                    @Override
                    public void onOptionSelected(int index, int option2, int option3) {
                        // The wheel index addresses the same items list given to setItems below,
                        // so the two lists must stay the same.
                        ItemDTO<String> item = items.get(index);
                        if (target != null) {
                            target.setText(item.getName());
                        }

                        // After storing the pick, every choice (sex included) reruns
                        // onIdTypeChanged with both current codes. passTypeItem and idTypeItem
                        // therefore must already be non-null, and onIdTypeChanged may replace
                        // idTypeItem before the refresh below reads it.
                        if (type == 0) {
                            passTypeIndex = index;
                            passTypeItem = item;
                        } else if (type == 1) {//性别
                            sexIndex = index;
                            sexItem = item;
                        } else if (type == 2) {//证件类型
                            idTypeIndex = index;
                            idTypeItem = item;

                        }

                        // 按乘机人类别与证件类型重算联动
                        onIdTypeChanged(passTypeItem.getExtraData(), idTypeItem.getExtraData());

                        // 国内乘机人：乘机人类别或证件类型变化时刷新字段显示
                        if ("0".equals(countryType)
                                && (type == 0 || type == 2)) {
                            // Reads idTypeItem after onIdTypeChanged, so a swapped-in last entry
                            // is what drives the layout.
                            updateNationalityVisibility(passTypeItem.getExtraData(), idTypeItem.getExtraData());
                            Boolean isInfant = (type == 1 || type == 2);
                            Boolean isCnn = (type == 2);
                            updateFieldVisibility(idTypeItem.getExtraData(), isInfant, isCnn);
                        }
                    }
                    @Override
                    public String getItemText(ItemDTO<String> object) {
                        return object.getName();
                    }
                }).build();
        optionPickerDialog.setItems(items);
        optionPickerDialog.show();
    }


    @Override
    public void initView() {
        setContentView(R.layout.activity_add_persion);
    }

    @Override
    public void initListener() {
        navigationBar.setTitleTextViewShow(true);
        navigationBar.setRightText(getString(R.string.persion_save));
        navigationBar.setRightTextViewShow(true);
        // A missing countryType becomes "0", so a bare launch shows the china layout.
        countryType = ValueUtils.firstNonNull(getIntent().getStringExtra("countryType"), "0");
        isAddAuthPassenger = getIntent().getBooleanExtra("isAddAuthPassenger", false);
        // castOrNull yields null for an absent or differently typed extra, which puts the screen
        // into add mode.
        crewInfo = ValueUtils.castOrNull(getIntent().getSerializableExtra("crewInfo"));
        version = getIntent().getStringExtra("version");
        useInterest = getIntent().getStringExtra("useInterest");
        productShowTip = getIntent().getStringExtra("productShowTip");
        isShowTips = getIntent().getBooleanExtra("isShowTips", false);
        savePresenter = new PassengerEditPresenter(this, getUIView(), this);
        deletePresenter = new CrewDeletePresenter(this, getUIView(), this);
        // Each later lookup resolves a stored code to an entry through these configs.
        passTypeConfig = SelectConfigManager.getPassTypeConfigs();
        idTypeConfig = SelectConfigManager.getIdTypeConfigs();
        sexConfig = SelectConfigManager.getSexConfigs();

        if (crewInfo != null) {
            // When editing, each code maps to its entry. An unknown non-null ID type falls back to
            // the "0" entry. A null ID type leaves idTypeItem null, which the save branch rejects
            // with a prompt.
            passTypeItem = passTypeConfig.get(crewInfo.passType);
            idTypeItem = idTypeConfig.get(crewInfo.idType);
            if (crewInfo.idType != null && idTypeItem == null) {
                idTypeItem = idTypeConfig.get("0");
            }
            // An unknown or missing sex code leaves sexItem null, and the save then sends a null
            // sex.
            sexItem = sexConfig.get(crewInfo.sex);

            cardValidDate = crewInfo.cardValidDate;
            country = crewInfo.country;
            birthday = crewInfo.birthday;
            cardIssueCountry = crewInfo.cardIssueCountry;
        } else {
            // When adding, the pass type is the first entry. countryType "1" preselects ID type
            // "2", and any other type takes the first ID entry. Sex stays null until picked.
            passTypeItem = passTypeConfig.values().get(0);
            if ("1".equals(countryType)) {
                idTypeItem = idTypeConfig.get("2");
            } else {
                idTypeItem = idTypeConfig.values().get(0);
            }
        }

        // Must follow the item assignments above because refreshView reads them. It also relies on
        // bindViewModel having set the view fields.
        refreshView();
    }

    /**
     * Any ID type that isChinaIdType accepts, null included, forces both country codes to "CN" and
     * writes the fixed text into the current layout's views. Then, for a non-ADT passenger holding
     * type 3 or 10 through 17, idTypeItem is swapped for the last config entry by position.
     * Example: a CNN passenger choosing "12" ends up with that last entry.
     */
    public final void onIdTypeChanged(String paxType, String idType) {
        boolean isChina = isChinaIdType(idType);
        if (isChina) {
            country = "CN";
            cardIssueCountry = "CN";
            if ("0".equals(countryType)) {
                issueCountryView.setText("中国");
                issuePlaceView.setText("中国");
            } else {//海外
                issueCountryView1.setText("中国");
                issuePlaceView1.setText("中国");
            }
        }

        if (!"ADT".equals(paxType)) {
            if ("3".equals(idType) ||
                    "10".equals(idType) ||
                    "11".equals(idType) ||
                    "12".equals(idType) ||
                    "13".equals(idType) ||
                    "14".equals(idType) ||
                    "15".equals(idType) ||
                    "16".equals(idType) ||
                    "17".equals(idType)) {
                // Takes the final entry whatever its code. This call does not rerun the China
                // check on the replacement.
                idTypeItem = idTypeConfig.values().get(idTypeConfig.size() - 1);
                idTypeView.setText(idTypeItem.getName());
            }
        }
    }

    @Override
    public void loadData() {
        // Every registration points at this activity, so onClick dispatches all taps by view id.
        sexLayout1.setOnClickListener(this);
        cardValidDateLayout1.setOnClickListener(this);
        inBirthdayLayout.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        issuePlaceLayout.setOnClickListener(this);
        issueCountryLayout.setOnClickListener(this);
        issuePlaceLayout1.setOnClickListener(this);
        issueCountryLayout1.setOnClickListener(this);
        passTypeLayout.setOnClickListener(this);
        nameDescView.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);
        cardValidDateLayout.setOnClickListener(this);
        idTypeLayout.setOnClickListener(this);
        navigationBar.setRightTextViewClickListener(this);
        userNameRuleView.setOnClickListener(this);
        chinaCertQuestionView.setOnClickListener(this);
        wordCertQuestionView.setOnClickListener(this);
        tipCloseView.setOnClickListener(this);
    }

    /**
     * Returns true for every code outside the ten listed, null included; for example, "0" gives
     * true and "21" gives false. onClick uses it to lock the china country rows, and
     * onIdTypeChanged uses it to force "CN".
     */
    public final boolean isChinaIdType(String idType) {
        return !"2".equals(idType) &&
                !"17".equals(idType) &&
                !"26".equals(idType) &&
                !"27".equals(idType) &&
                !"21".equals(idType) &&
                !"1".equals(idType) &&
                !"4".equals(idType) &&
                !"18".equals(idType) &&
                !"19".equals(idType) &&
                !"20".equals(idType);
    }

    public final void refreshView() {
        // Null entries show as empty text rather than failing.
        passTypeView.setText(passTypeItem == null ? "" : passTypeItem.getName());
        idTypeView.setText(idTypeItem == null ? "" : idTypeItem.getName());
        String topTip = NewsPresenter.getNewsContent("COLUMN_CONSTANT_NORMAL_TIP", "NEWS_ADD_AUTH_PASSENGER_TOP_TIP");
        if (!TextUtils.isEmpty(productShowTip)) {
            tipTextView.setText(productShowTip);
        }
        // The tip shows only when isShowTips is set and either text source is non-empty. Example:
        // isShowTips true, empty topTip and a non-empty productShowTip makes it visible.
        tipView.setVisibility((isShowTips && (!TextUtils.isEmpty(topTip) || !TextUtils.isEmpty(productShowTip))) ? View.VISIBLE : View.GONE);

        if (crewInfo != null) {
            lastNameInput.setText(crewInfo.lastName);
            firstNameInput.setText(crewInfo.firstName);
            phoneInput.setText(crewInfo.mobile);
            emailInput.setText(crewInfo.email);
            String cardCountry = "";
            String country = "";
            // Names are resolved only when both codes are present. Every cached group is scanned
            // and later matches overwrite earlier ones. The local country shadows the field, which
            // keeps the code.
            if (!TextUtils.isEmpty(crewInfo.cardIssueCountry) && !TextUtils.isEmpty(crewInfo.country)) {
                HashMap<String, List<CountryItemInfo>> countryItems = CountryListPresenter.readCountryListCache();
                if (ValueUtils.isNotEmptyMap(countryItems)) {
                    for (Map.Entry<String, List<CountryItemInfo>> item : countryItems.entrySet()) {
                        List<CountryItemInfo> values = ValueUtils.castOrNull(item.getValue());
                        if (ValueUtils.isEmptyCollection(values)) {
                            continue;
                        }
                        for (CountryItemInfo entry : values) {
                            if (entry.code.equals(crewInfo.cardIssueCountry)) {
                                cardCountry = entry.name;
                            }
                            if (entry.code.equals(crewInfo.country)) {
                                country = entry.name;
                            }
                        }
                    }
                }
            }

            if ("0".equals(countryType)) {
                navigationBar.setTitle(getString(R.string.edit_persion_china));
                chinaLayout.setVisibility(View.VISIBLE);
                worldLayout.setVisibility(View.GONE);

                idTypeView.setText(crewInfo.getIdTypeName());
                chinaCertNoInput.setText(crewInfo.idNo);
                inBirthdayView.setText(crewInfo.birthday);
                cardValidDateView1.setText(crewInfo.cardValidDate);
                sexPickerView.setText(sexItem != null ? sexItem.getName() : "");
                // Both names must resolve; otherwise the rows keep whatever text they already
                // have.
                if (!country.isEmpty() && !cardCountry.isEmpty()) {
                    issuePlaceView.setText(cardCountry);
                    issueCountryView.setText(country);
                }
                // On this path passTypeItem must be non-null; a null idTypeItem gives no ID type.
                String editIdType = idTypeItem == null ? null : idTypeItem.getExtraData();
                updateNationalityVisibility(passTypeItem.getExtraData(), editIdType);
                Boolean isInfant = "CNN".equals(passTypeItem.getExtraData()) || "INF".equals(passTypeItem.getExtraData());
                Boolean isCnn = "CNN".equals(passTypeItem.getExtraData());
                updateFieldVisibility(editIdType, isInfant, isCnn);
            } else {
                navigationBar.setTitle(getString(R.string.edit_persion_world));
                chinaLayout.setVisibility(View.GONE);
                worldLayout.setVisibility(View.VISIBLE);

                if (!country.isEmpty() && !cardCountry.isEmpty()) {
                    issuePlaceView1.setText(cardCountry);
                    issueCountryView1.setText(country);
                }

                sexView.setText(sexItem != null ? sexItem.getName() : "");
                birthdayView.setText(crewInfo.birthday);
                passportNoInput.setText(crewInfo.idNo);
                cardValidDateView.setText(crewInfo.cardValidDate);
            }

            // The delete row is visible only when editing, which is what lets the delete click
            // read crewInfo.id.
            deleteView.setVisibility(View.VISIBLE);
        } else {
            if ("0".equals(countryType)) {
                navigationBar.setTitle(isAddAuthPassenger ? AppResources.getString2(R.string.add_auth_passenger_str) : AppResources.getString2(R.string.add_persion_china));
                if (isAddAuthPassenger) {
                    // Overwrites any productShowTip text set above with the HTML-stripped top tip.
                    tipTextView.setText(TicketHelper.getInstance().stripHtml(topTip));
                    UserInfoManager.getInstance();
                    // Reads the static userInfo field, which this branch dereferences without a
                    // check, so it must be loaded before an auth passenger is added.
                    UserInfoContentBean userInfo = UserInfoManager.userInfo;
                    lastNameInput.setText(userInfo.lastName);
                    firstNameInput.setText(userInfo.firstName);
                    // The user's ID type replaces the default only when the config knows its code.
                    ItemDTO<String> userIdType = SelectConfigManager.getIdTypeConfigs().get(userInfo.idType);
                    if (userIdType != null) {
                        idTypeItem = userIdType;
                        idTypeView.setText(userIdType.getName());
                    }

                    chinaCertNoInput.setText(userInfo.idNo);
                    inBirthdayView.setText(userInfo.getBirthday());
                    phoneInput.setText(userInfo.mobile);

                    // Locks the prefilled identity fields. Phone and email stay editable.
                    lastNameInput.setEnabled(false);
                    firstNameInput.setEnabled(false);
                    idTypeLayout.setEnabled(false);
                    chinaCertNoInput.setEnabled(false);
                    inBirthdayView.setEnabled(false);
                }

                chinaLayout.setVisibility(View.VISIBLE);
                worldLayout.setVisibility(View.GONE);

                // A new passenger is laid out as ADT before any pass type is picked, matching the
                // first pass-type entry chosen in initListener.
                updateNationalityVisibility("ADT", idTypeItem.getExtraData());
                updateFieldVisibility(idTypeItem.getExtraData(), false, false);
            } else {
                navigationBar.setTitle(getString(R.string.add_persion_world));
                chinaLayout.setVisibility(View.GONE);
                worldLayout.setVisibility(View.VISIBLE);
            }

            deleteView.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindViewModel() {
        // Every lookup targets activity_add_persion from initView, and the later code dereferences
        // these fields without checks.
        tipView = findViewById(R.id.content_tip);
        tipTextView = findViewById(R.id.tv_tip_text);
        tipCloseView = findViewById(R.id.iv_tip_close);
        sexPickerView = findViewById(R.id.tv_persion_sex1);
        cardValidDateView1 = findViewById(R.id.tv_persion_date1);
        inBirthdayView = findViewById(R.id.tv_in_persion_birday);
        inBirthdayLayout = findViewById(R.id.llt_in_birday);
        deleteView = findViewById(R.id.tv_delet);
        issuePlaceLayout = findViewById(R.id.llt_persion_where);
        issueCountryLayout = findViewById(R.id.llt_persion_contry);
        issuePlaceLayout1 = findViewById(R.id.llt_persion_where_1);
        issueCountryLayout1 = findViewById(R.id.llt_persion_contry_1);
        chinaCertNoInput = findViewById(R.id.et_china_cert_no);
        cardValidDateLayout = findViewById(R.id.llt_persion_date);
        cardValidDateLayout1 = findViewById(R.id.llt_persion_date1);
        sexLayout1 = findViewById(R.id.llt_persion_sex1);

        birthdayLayout = findViewById(R.id.llt_birday);
        sexLayout = findViewById(R.id.llt_sex);
        passTypeLayout = findViewById(R.id.llt_persion_type);
        idTypeLayout = findViewById(R.id.llt_num_type);
        lastNameInput = findViewById(R.id.ev_persion_xing);
        firstNameInput = findViewById(R.id.et_persion_ming);
        phoneInput = findViewById(R.id.et_persion_phone);
        emailInput = findViewById(R.id.et_persion_email);
        sexView = findViewById(R.id.tv_persion_sex);
        birthdayView = findViewById(R.id.tv_persion_birday);
        passportNoInput = findViewById(R.id.et_passport_no);
        issuePlaceView = findViewById(R.id.tv_persion_where);
        issueCountryView = findViewById(R.id.tv_persion_contry);
        issuePlaceView1 = findViewById(R.id.tv_persion_where_1);
        issueCountryView1 = findViewById(R.id.tv_persion_contry_1);
        cardValidDateView = findViewById(R.id.tv_persion_date);
        worldLayout = findViewById(R.id.per_world);
        chinaLayout = findViewById(R.id.per_china);
        passTypeView = findViewById(R.id.tv_persion_type);
        nameDescView = findViewById(R.id.tv_shuoming);
        idTypeView = findViewById(R.id.tv_zhengjian_type);
        userNameRuleView = findViewById(R.id.tv_user_name_rule);
        chinaCertQuestionView = findViewById(R.id.iv_china_crew_cert_question);
        wordCertQuestionView = findViewById(R.id.iv_word_crew_cert_question);
        agreementCheckBox = findViewById(R.id.cb_agreement);
        // Clickable spans in a TextView receive taps only with LinkMovementMethod set.
        agreementCheckBox.setMovementMethod(LinkMovementMethod.getInstance());
        // Each clickable span styles the text appended just before it, so each link label is
        // followed by its handler.
        agreementCheckBox.setText(new SpanUtil()
                .append(AppResources.getString2(R.string.login_regiest_xy))
                .append("《隐私政策》")
                .appendClickable(new ColorClickableSpan(AppResources.getColor2(R.color.main_color), this::openPrivacyPolicy))
                .append("\n" +
                        "您的上述身份信息以及联系方式包括您同行的其他人的个人信息将用于航班及订单消息使用，在您为其他人预订相关服务时，您需要提交该旅客的个人信息，向我们提供该旅客的个人信息之前，请您确保您已经取得本人的同意。")
                .append("更多隐私条款内容请点击此处。")
                .appendClickable(new ColorClickableSpan(AppResources.getColor2(R.color.main_color), this::openPrivacyPolicyDetail))
                .create());
    }

    /**
     * Reads the inputs afresh and takes the number from the input that matches countryType. Dates
     * and country codes come from the shared fields. crewInfo.id is sent only when editing, so a
     * new passenger goes out with a null id. Called either directly from the save branch or from
     * the name-confirmation dialog.
     */
    public final void submitCrew() {
        String passportNo = passportNoInput.getText().toString().trim();


        String lastName = lastNameInput.getText().toString().trim();
        String firstName = firstNameInput.getText().toString().trim();
        String phone = phoneInput.getText().toString().trim();
        String email = emailInput.getText().toString().trim();
        String chinaCertNo = chinaCertNoInput.getText().toString().trim();

        String certNo = "0".equals(countryType)
                ? chinaCertNo
                : passportNo;

        // Argument order mirrors the validateInput call in onClick, including the null after the
        // pass-type code, so both see the same values.
        savePresenter.savePassenger(crewInfo == null
                        ? null
                        : crewInfo.id, birthday, cardIssueCountry, cardValidDate, country, countryType, email,
                firstName, certNo, idTypeItem.getExtraData(), lastName, phone, passTypeItem.getExtraData(),
                null, sexItem == null ? null : sexItem.getExtraData(), version, useInterest);
    }

    @Override
    public void handleEvent(EventBean event) {
        if ("JUMP_LOGIN_ACTION".equals(event.getFlag())) {
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            if (requestCode == 1005) {
                ContactsBean contactsBean = ValueUtils.castOrNull(data.getSerializableExtra("value"));
                if (contactsBean != null) {
                    cardIssueCountry = contactsBean.getCode();
                    if ("0".equals(countryType)) {
                        issuePlaceView.setText(contactsBean.getName());
                    } else {
                        issuePlaceView1.setText(contactsBean.getName());
                    }
                }
            } else if (requestCode == 1006) {
                ContactsBean contactsBean = ValueUtils.castOrNull(data.getSerializableExtra("value"));
                if (contactsBean != null) {
                    country = contactsBean.getCode();
                    if ("0".equals(countryType)) {
                        issueCountryView.setText(contactsBean.getName());
                    } else {
                        issueCountryView1.setText(contactsBean.getName());
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onClick(View v) {
        // Debounces before dispatch so a rapid double tap cannot start two saves or deletes.
        ClickDebouncer.debounceClick(v);
        switch (v.getId()) {
            case R.id.tv_delet:
                deletePresenter.deleteCrew(crewInfo.id);
                break;
            case R.id.navigation_bar_tv_right:
                // A passenger saved without an ID type opens with none picked; it must be chosen first.
                if (idTypeItem == null) {
                    getUIView().showMessage("请选择证件类型");
                    return;
                }
                // Takes the number from the input that matches the current layout; submitCrew
                // repeats the same choice.
                String nation = "0".equals(countryType)
                        ? chinaCertNoInput.getText().toString().trim()
                        : passportNoInput.getText().toString().trim();

                // For an ADT passenger on a "0" form holding type 1 or 4, the number must pass
                // IdCardUtil. Its birthday and sex then override whatever the pickers held, which
                // is why updateNationalityVisibility and updateFieldVisibility hide those rows in
                // this case.
                if ("0".equals(countryType) && "ADT".equals(passTypeItem.getExtraData()) && (("1".equals(idTypeItem.getExtraData()) || "4".equals(idTypeItem.getExtraData())))) {
                    if (!IdCardUtil.isValid(nation)) {
                        getUIView().showMessage("证件号码格式不对");
                        return;
                    }

                    String birth = IdCardUtil.extractBirthday(nation);
                    if (!TextUtils.isEmpty(birth)) {
                        // Converts the extracted eight-digit yyyyMMdd value to the dashed
                        // yyyy-MM-dd form the date picker also stores.
                        this.birthday = DateUtil.convertPattern(birth, "yyyyMMdd", "yyyy-MM-dd");
                    }

                    String sex = IdCardUtil.extractSex(nation);
                    if (!TextUtils.isEmpty(sex)) {
                        // Maps "M" to sex code "0" and "F" to "1", with anything else falling back
                        // to "0". sexItem becomes null if the config lacks that code.
                        String sexCode = sex.equals("M") ? "0" : (sex.equals("F") ? "1" : "0");
                        sexItem = sexConfig.get(sexCode);
                    }
                }

                String docType = idTypeItem.getExtraData();
                // 这些证件类型未填有效期时默认 2099-12-31
                if (("22".equals(docType) || "23".equals(docType) || "24".equals(docType) || "25".equals(docType))) {
                    // updateFieldVisibility hides the china validity row for these same codes, so
                    // on that layout the value comes from an edited record or this default. A
                    // value that is already set is kept.
                    if (cardValidDate == null || cardValidDate.isEmpty()) {
                        cardValidDate = "2099-12-31";
                    }
                }
                // Validation sees the same values that submitCrew will send. The agreement box is
                // checked only after validation passes.
                if (savePresenter.validateInput(crewInfo == null ? null : crewInfo.id, birthday, cardIssueCountry, cardValidDate, country, countryType, emailInput.getText().toString().trim(), firstNameInput.getText().toString().trim(), nation, idTypeItem.getExtraData(), lastNameInput.getText().toString().trim(), phoneInput.getText().toString().trim(), passTypeItem.getExtraData(), null, sexItem == null ? null : sexItem.getExtraData())) {
                    String lastName = lastNameInput.getText().toString();
                    String firstName = firstNameInput.getText().toString();
                    if (!agreementCheckBox.isChecked()) {
                        getUIView().showMessage("请先阅读并同意《隐私政策》");
                        return;
                    }
                    // On a "0" form, identical first and last names, or either one failing
                    // StringUtil.isInvalidName, triggers a confirmation. The right button submits
                    // and the left one is given no listener.
                    if ("0".equals(countryType) && (TextUtils.equals(firstName, lastName) || StringUtil.isInvalidName(firstName) || StringUtil.isInvalidName(lastName))) {
                        new PromptDialog.Builder(getContext())
                                .setTitle(R.string.tip_title)
                                .setMessageHtml(String.format("请确认乘机人姓名为：%s%s", lastName, firstName))
                                .setLeftButton("修改", null)
                                .setRightButton("确定", new PromptDialog.ButtonListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, View v) {
                                        ClickDebouncer.debounceClick(v);
                                        submitCrew();
                                    }
                                })
                                .create()
                                .show();
                    } else {
                        submitCrew();
                    }
                }
                break;

            case R.id.llt_sex:
                // The world layout's sex row, which writes sexView.
                showOptionPicker(sexConfig.values(), sexView, 1);
                break;

            case R.id.llt_persion_type: {
                showOptionPicker(passTypeConfig.values(), passTypeView, 0);
                break;
            }
            case R.id.llt_num_type: {
                // ADT passengers choose from idTypeConfig and others from getAllIdTypeConfigs.
                // Both use the one idTypeIndex, so the preselected position can land on a
                // different entry after the pass type changes.
                if ("ADT".equals(passTypeItem.getExtraData())) {
                    showOptionPicker(idTypeConfig.values(), idTypeView, 2);
                } else {
                    showOptionPicker(SelectConfigManager.getAllIdTypeConfigs().values(), idTypeView, 2);
                }
                break;
            }
            case R.id.llt_birday: {
                showDatePicker(birthdayView, 2, false);
                break;
            }
            case R.id.llt_in_birday: {
                showDatePicker(inBirthdayView, 3, false);
                break;
            }
            case R.id.llt_persion_where:
                // China ID types have their issue country forced to "CN" by onIdTypeChanged, so
                // these china rows only show a message. The world rows below always open the
                // country chooser.
                if (isChinaIdType(idTypeItem.getExtraData())) {
                    getUIView().showMessage("该证件类型只支持中国大陆居民证件，默认为中国");
                } else {
                    ChooseCountryActivity.startForResult(this, "请选择签发地", 1005);
                }
                break;
            case R.id.llt_persion_contry:
                if (isChinaIdType(idTypeItem.getExtraData())) {
                    getUIView().showMessage("该证件类型只支持中国大陆居民证件，默认为中国");
                } else {
                    ChooseCountryActivity.startForResult(this, "请选择国籍", 1006);
                }
                break;
            case R.id.llt_persion_where_1:
                ChooseCountryActivity.startForResult(this, "请选择签发地", 1005);
                break;
            case R.id.llt_persion_contry_1:
                ChooseCountryActivity.startForResult(this, "请选择国籍", 1006);
                break;
            case R.id.llt_persion_date1:
                // Both validity rows write cardValidDate through type 1 and use the bounded range.
                showDatePicker(cardValidDateView1, 1, true);
                break;
            case R.id.llt_persion_date:
                showDatePicker(cardValidDateView, 1, true);
                break;
            case R.id.llt_persion_sex1:
                // The china layout's sex row, which writes sexPickerView.
                showOptionPicker(sexConfig.values(), sexPickerView, 1);
                break;
            case R.id.tv_shuoming:
                ColumnSingleActivity.startByColumnCode(getContext(), "乘机人姓名说明", null, "COLUMN_PASSENGER_NAME_DESC");
                break;
            case R.id.tv_user_name_rule:
                ColumnSingleActivity.startByColumnCode(getContext(), "乘机人姓名说明", null, "COLUMN_PASSENGER_NAME_DESC");
                break;
            case R.id.iv_tip_close:
                tipView.setVisibility(View.GONE);
                break;
            // Falls through to the next case, so both certificate question icons open the same
            // news page.
            case R.id.iv_china_crew_cert_question:

            case R.id.iv_word_crew_cert_question:
                ColumnSingleActivity.startByNewsCode(getContext(), "乘机人证件说明", null, "NEWS_PASSENGER_CERT_DESC");
                break;
        }

    }
}
