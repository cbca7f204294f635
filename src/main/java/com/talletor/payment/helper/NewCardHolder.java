/*
 * Runs the new-card entry form of a payment screen. initialize looks up the views, wires their
 * listeners and resets the form. After that, the caller calls hasValidCardDetails and then
 * getCardDetails to get a CardDetail. Switching between the showMaestroForm and
 * showOtherCardLayout layouts clears the typed fields and rewrites the hints. Meanwhile
 * FourDigitCardFormatWatcher regroups the number into blocks of four and fills the card detail
 * choice from its first two characters. When the resource flag read in initialize is set, two
 * dropdowns let the user pick a card type and detail; their ids are then required by validation
 * and sent as the card's type and company.
 */
package com.talletor.payment.helper;

import android.app.Activity;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talletor.R;
import com.talletor.common.helper.Utils;
import com.talletor.payment.model.CardDetail;
import com.talletor.util.CommonSpinnerInterface;
import com.talletor.util.Util;

import java.util.HashMap;

import mpoint.com.mpointintegration.common.EventHelper;
import mpoint.com.mpointintegration.common.UsageTracker;

public class NewCardHolder {
    LinearLayout newCardListForm;
    LinearLayout cardAddionaloption;
    LinearLayout chNewCardCheck;
    LinearLayout notMaestroForm;
    LinearLayout maestroFormNotice;
    LinearLayout closebuttonholder;
    LinearLayout maestrobox;
    LinearLayout savecard;
    CheckBox ismaestrocard;
    CheckBox otherCardSelect;
    CheckBox cbSavedCard;
    EditText CardNumber;
    EditText cvvTxt;
    EditText cardName;
    TextView expiryDate;
    TextView maestrotextview;
    TextView tv_otherCard;
    TextView tv_cardInstruction;
    TextView cardtype_detail, cardname_type;
    ImageView closeIconCard;
    Activity activity;
    Fragment fragment;
    /**
     * Parallel arrays loaded from resources in cardAdditionalOption. A dropdown position indexes
     * both a label array and its id array, so each pair must keep the same length and order.
     */
    String[] carddetailslist,cardnamelist,carddetailslistIds,cardnamelistIds;
    /**
     * isSavedCard and doSaveCard are flipped together by savedCard. isSavedCard is read only
     * there, while doSaveCard is read from outside through isDoSaveCard.
     */
    boolean isSavedCard = false;
    /**
     * The ids start as empty strings, so the emptiness checks in hasValidCardDetails fail until a
     * choice is made. The names stay null until a dropdown pick or the number watcher sets them.
     */
    String selectCardTypeName, selectCardDetailName,selectCardTypeNameId="", selectCardDetailNameId="";
    /**
     * Set in initialize from a boolean resource. It decides whether the dropdown row shows,
     * whether its ids are required, and which type and company getCardDetails sends.
     */
    boolean ispayadditonalConfig=false;
    boolean doSaveCard = false;
    /**
     * Written only by showMaestroForm. When true, hasValidCardDetails skips the expiry and CVV
     * checks and getCardDetails leaves month and year empty.
     */
    boolean isMaestroCard = false;
    /**
     * Built in initialize with expiryDate passed to it, and shown by onDatePickerListner.
     */
    CustomDateSpinnerDialog dFragment;

    /**
     * Only stores the activity and fragment. Every view field stays null until initialize runs, so
     * methods that touch views must wait for it.
     */
    public NewCardHolder(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;

    }

    /**
     * True only for VISIBLE; INVISIBLE and GONE both count as hidden.
     */
    public boolean getVisibilityNewHolder() {
        return newCardListForm.getVisibility() == View.VISIBLE;
    }

    public void hideSaveOption() {
        savecard.setVisibility(View.GONE);
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which is shown as a toast. With
     * the resource flag set, the type id and then the detail id are checked first. Then come at
     * least 12 digits, a non-blank name and, unless isMaestroCard, a non-blank expiry and a
     * 3-character CVV.
     */
    public boolean hasValidCardDetails() {
        boolean state = false;

        //Bob Additionalpay
        if (ispayadditonalConfig) {

            if (TextUtils.isEmpty(selectCardTypeNameId)) {
                Utils.showToast(activity.getString(R.string.val_mg_blank_card_type), activity);
                return state;
            }

            if (TextUtils.isEmpty(selectCardDetailNameId)) {
                Utils.showToast(activity.getString(R.string.val_mg_blank_card_type_detail), activity);
                return state;
            }
        }


        // Dashes come from FourDigitCardFormatWatcher, so they are removed before counting:
        // "1234-5678-901" holds 11 digits and fails here.
        if (CardNumber.getText().toString().replace("-", "").trim().length() < 12) {
            Utils.showToast(activity.getString(R.string.val_mg_blank_cardnumber), activity);

        } else if (TextUtils.isEmpty(cardName.getText().toString().trim())) {
            Utils.showToast(activity.getString(R.string.val_mg_blank_cardname), activity);
        } else {

            if (!isMaestroCard) {
                if (TextUtils.isEmpty(expiryDate.getText().toString().trim())) {
                    Utils.showToast(activity.getString(R.string.val_mg_blank_expirydate), activity);

                    return state;
                }
                if (TextUtils.isEmpty(cvvTxt.getText().toString().trim())) {
                    Utils.showToast(activity.getString(R.string.val_mg_blank_cvv), activity);

                    return state;
                }

                if (cvvTxt.getText().toString().length() != 3) {
                    Utils.showToast(activity.getString(R.string.val_mg_invalid_cvv), activity);

                    return state;
                }
            }
            // Reached only when every check that applies has passed; each failure above leaves the
            // initial false.
            state = true;
        }


        return state;
    }

    public void hideCloseIcon(boolean isHide) {

        if (isHide) {
            closeIconCard.setVisibility(View.GONE);
        } else {
            closeIconCard.setVisibility(View.VISIBLE);
        }
    }

    public boolean isDoSaveCard() {
        return doSaveCard;
    }

    /**
     * Must run once before the rest of the class is used. The resource flag is read before
     * cardAdditionalOption because that method needs it to set the dropdown row's visibility.
     */
    public void initialize(View view) {
        newCardListForm = (LinearLayout) view.findViewById(R.id.newCardFormHolder);
        chNewCardCheck = (LinearLayout) view.findViewById(R.id.chNewCardCheck);
        notMaestroForm = (LinearLayout) view.findViewById(R.id.notmaestroform);
        maestroFormNotice = (LinearLayout) view.findViewById(R.id.maestro_notice);
        closebuttonholder = (LinearLayout) view.findViewById(R.id.closebuttonholder);
        cbSavedCard = (CheckBox) view.findViewById(R.id.cbSavedCard);
        otherCardSelect = (CheckBox) view.findViewById(R.id.other_card_select);
        ismaestrocard = (CheckBox) view.findViewById(R.id.maestro);
        ismaestrocard.setOnClickListener(onMaestorClickListner);
        maestrotextview = (TextView) view.findViewById(R.id.maestrotextview);
        tv_otherCard = (TextView) view.findViewById(R.id.tv_otherCard);
        tv_otherCard.setOnClickListener(onOtherCardBoxClickListner);
        chNewCardCheck.setOnClickListener(onOtherCardBoxClickListner);
        maestrotextview = (TextView) view.findViewById(R.id.maestrotextview);
        closeIconCard = (ImageView) view.findViewById(R.id.close);
        CardNumber = (EditText) view.findViewById(R.id.card_number);
        cardName = (EditText) view.findViewById(R.id.card_name);
        cardAddionaloption = (LinearLayout) view.findViewById(R.id.cardAddionaloption);
        expiryDate = (TextView) view.findViewById(R.id.expiry_date);
        cvvTxt = (EditText) view.findViewById(R.id.cvvTxtNew);
        savecard = (LinearLayout) view.findViewById(R.id.savecard);
        tv_cardInstruction = (TextView) view.findViewById(R.id.tv_cardInstruction);

        // A missing resource turns the extra card options off instead of stopping setup.
        try {
            ispayadditonalConfig = activity.getResources().getBoolean(R.bool.is_bob_pay_enable);
        } catch (Resources.NotFoundException e) {
            ispayadditonalConfig = false;
            e.printStackTrace();
        }

        // The row and the checkbox both call savedCard, so a tap on either toggles the same flags.
        savecard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                savedCard();
            }
        });

        cbSavedCard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                savedCard();
            }
        });
        cbSavedCard.setChecked(false);
        doSaveCard = false;
        closebuttonholder.setClickable(true);
        expiryDate.setOnClickListener(onDatePickerListner);
        // The activity is cast to FragmentActivity here, so any other Activity type throws
        // ClassCastException during initialize.
        dFragment = new CustomDateSpinnerDialog((FragmentActivity) activity, expiryDate);

        maestrobox = (LinearLayout) view.findViewById(R.id.maestrobox);
        maestrotextview.setClickable(true);
        maestrobox.setClickable(true);
        maestrobox.setOnClickListener(onMaestorClickListner);
        maestrotextview.setOnClickListener(onMaestorBoxClickListner);

        // showMaestroForm(false) only clears isMaestroCard. showOtherCardLayout then sets the
        // default hints, check marks and empty fields.
        showMaestroForm(false);
        cardAdditionalOption(view);
        showOtherCardLayout();

        // The watcher is attached last, so the clears done above do not trigger detection. Later
        // clears of the number by setMaxLength do trigger it.
        CardNumber.addTextChangedListener(new FourDigitCardFormatWatcher());
    }


    /**
     * Shared by the checkbox and maestrobox. It reads the checkbox state as it is, and on a direct
     * checkbox click that state has already flipped.
     */
    View.OnClickListener onMaestorClickListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showMaestroForm(ismaestrocard.isChecked());
        }
    };

    /**
     * A tap on the text does not toggle the checkbox, so the state is flipped here first and the
     * layout then follows it.
     */
    View.OnClickListener onMaestorBoxClickListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            ismaestrocard.setChecked(!ismaestrocard.isChecked());
            showMaestroForm(ismaestrocard.isChecked());
        }
    };

    View.OnClickListener onOtherCardClickListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ismaestrocard.setChecked(false);
            showOtherCardLayout();
        }
    };

    /**
     * Unchecks ismaestrocard, records an OtherCard_Click usage event, then resets the form to the
     * default layout, which also clears the number, CVV, expiry and name.
     */
    View.OnClickListener onOtherCardBoxClickListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ismaestrocard.setChecked(false);
            UsageTracker.trackEvent(activity, "OtherCard_Click",
                    EventHelper.getHashMap(new HashMap<String, Object>() {
                    }, activity));
            showOtherCardLayout();
        }
    };


    /**
     * Shows the date dialog through the fragment's FragmentManager. Any exception is printed and
     * swallowed, so the tap then has no visible effect.
     */
    View.OnClickListener onDatePickerListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                FragmentManager fm = fragment.getFragmentManager();
                dFragment.show(fm, "Dialog Fragment");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Each call toggles the save choice: isSavedCard picks the branch, both flags flip together
     * and the checkbox drawable is swapped to match. Turning it on also records a SaveCard_Click
     * event, and the checkbox's own checked state is never read.
     */
    public void savedCard() {
        if (isSavedCard) {
            doSaveCard = false;
            isSavedCard = false;
            cbSavedCard.setButtonDrawable(R.drawable.checkbox_uncheck);
        } else {
            cbSavedCard.setButtonDrawable(R.drawable.checkbox_checked);
            UsageTracker.trackEvent(activity, "SaveCard_Click",
                    EventHelper.getHashMap(new HashMap<String, Object>() {
                    }, activity));
            doSaveCard = true;
            isSavedCard = true;
        }
    }

    /**
     * Loads the four parallel arrays and wires both dropdowns. Each tap or focus change opens a
     * list dialog, and the picked position comes back through DropDownListener, keyed by the view
     * id. Needs ispayadditonalConfig already set, since that flag sets the row's visibility.
     */
    public void cardAdditionalOption(View view) {
        // Card Additional option
        cardtype_detail = (TextView) view.findViewById(R.id.cardtype_detail);
        cardname_type = (TextView) view.findViewById(R.id.cardname_type);

        carddetailslist = activity.getResources().getStringArray(R.array.card_detail_list);
        cardnamelist = activity.getResources().getStringArray(R.array.card_name_list);

        carddetailslistIds = activity.getResources().getStringArray(R.array.card_detail_list_id);
        cardnamelistIds = activity.getResources().getStringArray(R.array.card_name_list_id);


        cardtype_detail.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Util.showCustomDialogListExtend(activity,
                        new DropDownListener(), cardtype_detail.getId(), carddetailslist);
            }
        });

        //When User Comes in Focus click
        cardtype_detail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Util.showCustomDialogListExtend(activity,
                        new DropDownListener(), cardtype_detail.getId(), carddetailslist);
            }
        });

        cardname_type.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                UsageTracker.trackEvent(activity, "CardType_Click",
                        EventHelper.getHashMap(new HashMap<String, Object>() {
                        }, activity));
                Util.showCustomDialogListExtend(activity,
                        new DropDownListener(), cardname_type.getId(), cardnamelist);
            }
        });

        //When User Comes in Focus click
        cardname_type.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Util.showCustomDialogListExtend(activity,
                        new DropDownListener(), cardname_type.getId(), cardnamelist);
            }
        });

        if (ispayadditonalConfig) {
            cardAddionaloption.setVisibility(View.VISIBLE);
        } else {
            cardAddionaloption.setVisibility(View.GONE);
        }
    }

    /**
     * pos indexes both carddetailslist and carddetailslistIds, so a position past either array
     * throws. Validation and getCardDetails use the id; the name is only shown.
     */
    public void onCardTypeDetailSelect(int pos) {
        this.selectCardDetailName = carddetailslist[pos];
        this.selectCardDetailNameId = carddetailslistIds[pos];
        cardtype_detail.setText(selectCardDetailName);
    }

    /**
     * Same pattern as onCardTypeDetailSelect for the card name arrays. The id becomes cardType in
     * getCardDetails when the resource flag is set.
     */
    public void onCardTypeSelect(int pos) {
        this.selectCardTypeName = cardnamelist[pos];
        this.selectCardTypeNameId = cardnamelistIds[pos];
        cardname_type.setText(selectCardTypeName);

    }

    public void intializeMaeStroCardoption() {

    }

    public void bindCloseListner(View.OnClickListener onClickListener) {
        closeIconCard.setOnClickListener(onClickListener);
    }

    public void setOtherCardSelect(boolean state) {
        otherCardSelect.setChecked(state);
    }


    /**
     * Also sets otherCardSelect to match, so showing the form checks it and hiding the form
     * unchecks it.
     */
    public void showForm(boolean istrue) {
        if (istrue) {
            newCardListForm.setVisibility(View.VISIBLE);
            setOtherCardSelect(true);
        } else {
            newCardListForm.setVisibility(View.GONE);
            setOtherCardSelect(false);
        }
    }

    /**
     * Replaces any earlier filters on the number field with one length cap, then clears the text.
     * Once the watcher is attached, that clear also resets the detected card detail.
     */
    private void setMaxLength(int length) {
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(length);
        CardNumber.setFilters(FilterArray);
        CardNumber.setText("");
    }


    /**
     * Passing true swaps the hints and check marks, clears the number, CVV, expiry and name, and
     * records a MaestroCard_Click event. Passing false changes nothing on screen. Either way
     * isMaestroCard takes the passed value.
     */
    public void showMaestroForm(boolean isShow) {
        if (isShow) {
            maestroFormNotice.setVisibility(View.VISIBLE);
            // 23 fits 19 digits plus 4 dividers, matching TOTAL_SYMBOLS in the watcher.
            setMaxLength(23);
            cvvTxt.setHint(R.string.hint_cvv);
            expiryDate.setHint(R.string.hint_expiry);
            ismaestrocard.setButtonDrawable(R.drawable.selected_check_mark);
            otherCardSelect.setButtonDrawable(R.drawable.unselected_check_mark);
            cvvTxt.setText("");
            expiryDate.setText("");
            cardName.setText("");
            cvvTxt.clearFocus();

            UsageTracker.trackEvent(activity, "MaestroCard_Click",
                    EventHelper.getHashMap(new HashMap<String, Object>() {
                    }, activity));

        }
        isMaestroCard = isShow;
    }

    /**
     * Hides the notice, uses the required-field hints, marks otherCardSelect and clears the same
     * fields as showMaestroForm.
     */
    public void showOtherCardLayout() {
        maestroFormNotice.setVisibility(View.GONE);
        setMaxLength(23);
        cvvTxt.setHint(R.string.hint_cvv_req);
        expiryDate.setHint(R.string.hint_expiry_req);
        otherCardSelect.setButtonDrawable(R.drawable.selected_check_mark);
        ismaestrocard.setButtonDrawable(R.drawable.unselected_check_mark);
        cvvTxt.setText("");
        expiryDate.setText("");
        cardName.setText("");
        cvvTxt.clearFocus();
    }

    /**
     * Routes a dialog pick back by the view id that was passed to showCustomDialogListExtend, then
     * clears focus from that view. An id that matches neither view is ignored.
     */
    class DropDownListener implements CommonSpinnerInterface {
        @Override
        public void onCustomSpinnerClick(final Integer ID, Integer position) {
            if (cardtype_detail.getId() == ID) {
                onCardTypeDetailSelect(position);
                cardtype_detail.clearFocus();
            } else if (cardname_type.getId() == ID) {
                onCardTypeSelect(position);
                cardname_type.clearFocus();
            }

        }
    }

    /**
     * Null or empty input leaves the current instruction text in place.
     */
    public void setCardInstrusction(String cardInstrusction) {
        if (!TextUtils.isEmpty(cardInstrusction)) {
            tv_cardInstruction.setText("" + cardInstrusction);
        }
    }

    /**
     * Expects hasValidCardDetails to have passed. substring needs at least 4 characters. For
     * non-Maestro cards, the expiry must contain '/', or monthYear[1] throws. The dividers are
     * dropped from the number: "1234-5678-9012-3456" gives first "1234" and last "3456".
     */
    public CardDetail getCardDetails() {

        String cardNumber = CardNumber.getText().toString().replace("-", "");
        String[] monthYear = expiryDate.getText().toString().split("/");
        String first4Characters = cardNumber.substring(0, 4);
        String last4Characters = cardNumber.substring(cardNumber.length() - 4);
        String cardOwnerName = cardName.getText().toString();
        String cvvText = cvvTxt.getText().toString();

        String cardType,cardCompany ;
        // With the resource flag set, the dropdown ids are sent; otherwise the type is the fixed
        // "WC" and the company is empty.
        if (ispayadditonalConfig) {
            cardType = selectCardTypeNameId;
            cardCompany = selectCardDetailNameId;
        } else {
            cardType = "WC";
            cardCompany = "";
        }

        String cardMonth="", cardYear="";
        // For expiry text "a/b", month is "a" and year is "b"; with isMaestroCard both stay empty.
        if (!isMaestroCard) {
            cardMonth = monthYear[0];
            cardYear = monthYear[1];
        }

        // cvvText is passed on here; PaymentCardManager.saveCardDetails blanks it before storing.
        CardDetail cardDetail = new CardDetail(cardNumber, first4Characters,
                last4Characters,cardOwnerName,cardMonth,cardYear,isMaestroCard,
                cvvText,cardCompany,cardType);

        return cardDetail;
    }

    /**
     * Each edit re-detects the card detail, and when the text breaks the pattern it also rebuilds
     * the text from its digits.
     */
    public class FourDigitCardFormatWatcher implements TextWatcher {

        // Change this to what you want... ' ', '-' etc..
        private static final char DIVIDER = '-';
        /**
         * Every fifth character, at indexes 4, 9, 14 and 19, must be the divider.
         */
        private static final int DIVIDER_MODULO = 5;
        private static final int TOTAL_SYMBOLS = 23; // max length of the formatted text, dividers included
        private static final int TOTAL_DIGITS = 19; // max number of digits
        private static final int DIVIDER_POSITION = 4; // digits per group

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public FourDigitCardFormatWatcher() {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only the first two characters drive detection. Empty text, text containing '-' or a
            // single character clears the detail. Two characters go to Util.getCardType; results 1
            // and 2 each set a fixed name and id, and any other result keeps the previous choice.
            String userInput = s.toString().substring(0, Math.min(s.length(), 2));

            if (TextUtils.isEmpty(userInput) ||
                    userInput.contains("-")) {
                selectCardDetailName = "";
                selectCardDetailNameId = "";
                cardtype_detail.setText("");
            } else {

                if (userInput.length() > 1) {
                    int cardType = Util.getCardType(userInput);

                    if (cardType == 1) {
                        selectCardDetailName = "Visa";
                        selectCardDetailNameId = "VISA";
                        cardtype_detail.setText(selectCardDetailName);
                    } else if (cardType == 2) {
                        selectCardDetailName = "Master Card";
                        selectCardDetailNameId = "MC";
                        cardtype_detail.setText(selectCardDetailName);
                    }
                } else{
                    selectCardDetailName = "";
                    selectCardDetailNameId = "";
                    cardtype_detail.setText("");
                }
            }

            // Rewriting the Editable fires this watcher again; the rebuilt text passes
            // isInputCorrect, so the second pass stops. For example, typing a fifth digit into
            // "1234" gives "12345"; index 4 is not '-', so the text becomes "1234-5".
            if (!isInputCorrect(s, TOTAL_SYMBOLS, DIVIDER_MODULO, DIVIDER)) {
                s.replace(0, s.length(), buildCorrecntString(getDigitArray(s, TOTAL_DIGITS), DIVIDER_POSITION, DIVIDER));
            }
        }

        /**
         * Every position is checked even after a failure, and text longer than 23 characters also
         * fails.
         */
        private boolean isInputCorrect(Editable s, int totalSymbols, int dividerModulo, char divider) {
            boolean isCorrect = s.length() <= totalSymbols; // check size of entered string
            for (int i = 0; i < s.length(); i++) { // check that every element is right
                if (i > 0 && (i + 1) % dividerModulo == 0) {
                    isCorrect &= divider == s.charAt(i);
                } else {
                    isCorrect &= Character.isDigit(s.charAt(i));
                }
            }
            return isCorrect;
        }

        /**
         * Unfilled slots hold char 0 and appear only after the last digit, so they are skipped. A
         * divider follows digit indexes 3, 7, 11 and 15 but never index 18, so 19 digits give 23
         * characters. Four digits alone give "1234-", which still passes isInputCorrect.
         */
        private String buildCorrecntString(char[] digits, int dividerPosition, char divider) {
            final StringBuilder formatted = new StringBuilder();

            for (int i = 0; i < digits.length; i++) {
                if (digits[i] != 0) {
                    formatted.append(digits[i]);
                    if ((i > 0) && (i < (digits.length - 1)) && (((i + 1) % dividerPosition) == 0)) {
                        formatted.append(divider);
                    }
                }
            }

            return formatted.toString();
        }

        /**
         * Copies up to size digits in order and drops dividers and every other character; digits
         * beyond size are cut off.
         */
        private char[] getDigitArray(final Editable s, final int size) {
            char[] digits = new char[size];
            int index = 0;
            for (int i = 0; i < s.length() && index < size; i++) {
                char current = s.charAt(i);
                if (Character.isDigit(current)) {
                    digits[index] = current;
                    index++;
                }
            }
            return digits;
        }
    }
}
