/*
 * Runs the card part of the payment screen, switching between a list of saved cards and the
 * new-card form held by `NewCardHolder`. The constructor binds views and builds the form, and
 * `initialize` then attaches `CardListAdapter` and picks the first view. `isNewCard` records
 * whether the form is the active choice, and the getters read either the form or the adapter's
 * selection on that basis. `initialize` must run before any method that touches `cardListAdapter`.
 */
package com.talletor.payment.helper;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.talletor.R;
import com.talletor.common.helper.Utils;
import com.talletor.payment.adapter.CardListAdapter;
import com.talletor.payment.model.CardData;
import com.talletor.payment.model.CardDetail;

import java.util.ArrayList;
import java.util.List;

public class CardPaymentOption {
    Activity activity;
    View view;
    ListView cardlistView;
    LinearLayout cardpaymentUi;
    LinearLayout footer;
    Fragment fragment;
    NewCardHolder newCardHolder;
    RelativeLayout cardpaymentUiHeader;
    LinearLayout newCardListForm;
    List<CardDetail> cardDetailList = new ArrayList<CardDetail>();
    /**
     * True while the new-card form is the chosen input, and kept in step by both
     * `showNewCardOption` methods.
     */
    boolean isNewCard = false;
    CardListAdapter cardListAdapter;

    public boolean doSaveCard() {
        // Saving is only offered for a new card; a saved card always gives false.
        return isNewCard() ? newCardHolder.isDoSaveCard() : false;
    }

    public boolean getVisibilityNewCardHolder() {
        return newCardHolder.getVisibilityNewHolder();
    }

    public void hideCardView(boolean ishide) {
        if (ishide)
            cardpaymentUi.setVisibility(View.GONE);
        else
            cardpaymentUi.setVisibility(View.VISIBLE);
    }

    public CardPaymentOption(Activity activity, View view, Fragment fragment, List<CardDetail> cardDetailList) {
        this.activity = activity;
        this.view = view;
        this.cardlistView = (ListView) view.findViewById(R.id.cardSelectListview);
        this.cardpaymentUi = (LinearLayout) view.findViewById(R.id.cardpaymentUi);
        this.cardpaymentUiHeader = (RelativeLayout) view.findViewById(R.id.cardpaymentUiHeader);
        this.footer = (LinearLayout) view.findViewById(R.id.footer);
        this.fragment = fragment;
        this.cardDetailList = cardDetailList;
        this.newCardHolder = new NewCardHolder(activity, fragment);
        newCardHolder.initialize(view);
        // With more entries than `PaymentConstants.MaxCardAllowed`, the form's save option is
        // hidden.
        if (cardDetailList.size() > PaymentConstants.MaxCardAllowed) {
            newCardHolder.hideSaveOption();
        }

    }

    public boolean isCardPaymentVisible() {
        return cardpaymentUiHeader.getVisibility() == View.VISIBLE ? true : false;
    }

    public boolean isCardListVisible() {
        return cardlistView.getVisibility() == View.VISIBLE;
    }

    public void initialize() {
        cardListAdapter = new CardListAdapter(activity, cardDetailList, this);
        cardlistView.setAdapter(cardListAdapter);
        Utils.setListViewHeightBasedOnChildren(cardlistView);
        // The form's close control runs `onClickListener`, which goes back to the list.
        newCardHolder.bindCloseListner(onClickListener);
        hideShowIfNoSaveCard();

    }

    public void hideShowIfNoSaveCard() {
        // With exactly one entry, the form is shown straight away and its close icon is hidden, so
        // there is no list to go back to.
        if (cardDetailList.size() == 1) {
            showNewCardOption(true);
            newCardHolder.hideCloseIcon(true);
        }
    }


    /**
     * `isSelect` is not read. Fewer than two entries open the form, and otherwise the list is
     * shown.
     */
    public void hideCard(boolean isSelect) {

        cardpaymentUiHeader.setVisibility(View.VISIBLE);
        if (cardDetailList.size() < 2) {
            showNewCardOption(true);
        } else {
            newCardHolder.showForm(false);
            cardlistView.setVisibility(View.VISIBLE);
        }
    }


    public void showNewCardOption(boolean showNewCard) {

        if (showNewCard) {

            newCardHolder.showForm(true);
            cardlistView.setVisibility(View.GONE);

        } else {
            newCardHolder.showForm(false);
            // With more than one entry, the list comes back with the first item selected.
            if (cardDetailList.size() > 1) {
                cardlistView.setVisibility(View.VISIBLE);
                cardListAdapter.setSelectePosition(0);

            }

        }
        isNewCard = showNewCard;
    }

    /**
     * Also shows or hides the whole card section through its header. Fewer than two entries defer
     * to `showNewCardOption`.
     */
    public void showNewCardOptionForPayment(boolean showNewCard) {

        if (showNewCard) {
            cardpaymentUiHeader.setVisibility(View.VISIBLE);
            if (cardDetailList.size() < 2) {
                newCardHolder.showForm(true);
                showNewCardOption(showNewCard);
            } else if (!newCardHolder.getVisibilityNewHolder()) {
                cardlistView.setVisibility(View.VISIBLE);
                cardListAdapter.setSelectePosition(0);

            }

        } else {
            cardpaymentUiHeader.setVisibility(View.GONE);
            if (cardDetailList.size() < 2) {
                showNewCardOption(false);
            } else {
                newCardHolder.showForm(false);
                cardlistView.setVisibility(View.GONE);
            }

        }
        // The flag holds only if the form really is visible; with two or more entries and the form
        // closed, it stays false even when `showNewCard` is true.
        isNewCard = showNewCard && newCardHolder.getVisibilityNewHolder();
    }

    public void setInstruction(String cardInstruction) {
        getNewCardHolder().setCardInstrusction(cardInstruction);

    }

    public boolean isNewCard() {
        return isNewCard;
    }

    public NewCardHolder getNewCardHolder() {
        return newCardHolder;
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showNewCardOption(false);
        }
    };

    public CardDetail getNewCard() {
        return newCardHolder.getCardDetails();
    }

    /**
     * Maestro cards skip the check. For any other card, the CVV entered for the selected saved
     * card must be present and exactly 3 characters long.
     */
    public boolean hasValidCVV() {
        boolean isValid = true;

        if (!cardListAdapter.getSelectedCard().isCardMaestro())
            if (TextUtils.isEmpty(cardListAdapter.getSelectedCvv()))
                isValid = false;
            else if (cardListAdapter.getSelectedCvv().length() != 3)
                isValid = false;
        return isValid;
    }

    public boolean isCardPaymentSelected() {
        // A new card always counts as chosen; a saved card counts only with a valid CVV.
        return isNewCard || hasValidCVV();
    }


    public CardDetail getSelectedCardDetails() {
        // A hidden list means the form is the source.
        return !isCardListVisible() ? getNewCard() : cardListAdapter.getSelectedCard();
    }

    /**
     * Builds `CardData` from the chosen card with dashes removed from the number. Any exception,
     * such as a null card number, is swallowed and null is returned, so callers must check for
     * null.
     */
    public CardData getCardInfo() {

        CardDetail cardDetail = getSelectedCardDetails();
        CardData cardData = null;
        try {
            String cardNumber = cardDetail.getCardNumber().replaceAll("-", "");
            cardData = new CardData(cardNumber, cardDetail.getExpiryMonth(), cardDetail.getExpiryYear(), cardDetail.getCvvText()
                    , cardDetail.getCardOwnerName(), cardDetail.getCardType(), cardDetail.getCardCompany());
        } catch (Exception e) {

        }

        return cardData;
    }

    public void HideShowFooter(boolean toHide) {

        if (toHide)
            footer.setVisibility(View.GONE);
        else
            footer.setVisibility(View.VISIBLE);

    }
}
