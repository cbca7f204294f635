/*
 * Shows the saved cards and a "new card" row as a list, each with a checkbox, a masked number, a
 * card-type image and a CVV field, and keeps one row selected. The selection is held twice: as the
 * index selectePosition and as llSelectedCard, the overlay layout of the selected row. getView
 * sets llSelectedCard while binding the selected index. Tap handlers then move the highlight,
 * checkbox and CVV state between overlays directly, without rebinding. getSelectedCvv and
 * getSelectedCard read the CVV from that live overlay, so the CVV a user typed is picked up when
 * the card is requested.
 */
package com.talletor.payment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talletor.R;
import com.talletor.common.helper.Utils;
import com.talletor.payment.helper.CardPaymentOption;
import com.talletor.payment.model.CardDetail;
import com.talletor.util.Util;

import java.util.List;

public class CardListAdapter extends BaseAdapter {

    Context context;
    CardPaymentOption cardPaymentOption;
    List<CardDetail> cardDetailList;
    /**
     * Overlay of the selected row. It is null until the row at selectePosition is bound, and again
     * right after setSelectePosition.
     */
    LinearLayout llSelectedCard = null;
    /**
     * Index of the selected row; it starts at 0, so the first row is selected on first display.
     */
    int selectePosition = 0;
    /**
     * Holds the index that was selected just before the latest tap on a saved card.
     */
    int beforeSelectedPosition = 0;
    /**
     * Set by hideCardPaymentOption to the overlay that was selected when the new-card option is
     * opened.
     */
    LinearLayout beforeLeavingSelectedCard;

    public CardListAdapter(Context context, List<CardDetail> cardDetailList, CardPaymentOption cardPaymentOption) {
        this.context = context;
        this.cardDetailList = cardDetailList;
        this.cardPaymentOption = cardPaymentOption;
    }

    @Override
    public int getCount() {
        return cardDetailList.size();
    }

    @Override
    public Object getItem(int i) {
        return cardDetailList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        OverlayView overlayView;

        // Only freshly inflated rows build a holder and an OverlayView; a recycled row reuses both
        // through its tags.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.card_list_view, viewGroup, false);
            holder = new ViewHolder();
            holder.cvvTxt = (EditText) view.findViewById(R.id.cvvTxt);
            holder.radioSelect = (CheckBox) view.findViewById(R.id.radioSelect);
            holder.card_name = (TextView) view.findViewById(R.id.card_name);
            holder.cardimageview = (ImageView) view.findViewById(R.id.cardimageview);
            holder.layoutoverlay = (LinearLayout) view.findViewById(R.id.layout_overlay);

            overlayView = new OverlayView();
            overlayView.etCVV = holder.cvvTxt;
            overlayView.cbSelectedCard = holder.radioSelect;

            // The click handler receives only the overlay view, so its tag carries the checkbox
            // and CVV field it must change.
            holder.layoutoverlay.setTag(overlayView);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        CardDetail cardDetail = cardDetailList.get(position);
        // The checkbox is display only, so taps fall through to the overlay's listener.
        holder.radioSelect.setClickable(false);
        if (cardDetail.isCardNew()) {
            holder.cvvTxt.setVisibility(View.GONE);
            holder.cardimageview.setVisibility(View.GONE);
            holder.card_name.setText("Other Card");
        } else {
            holder.cardimageview.setVisibility(View.VISIBLE);
            // The display is masked; for example, first four "4111" and last four "1111" give
            // "4111 XXXX XXXX 1111".
            holder.card_name.setText(cardDetail.getFirstFour() + " XXXX XXXX " + cardDetail.getLastFour());
            if (holder.card_name.getText().toString().length() > 1) {
                // The card type comes from the first two characters of the displayed text. When
                // Util.getCardType returns -1, the name is cleared and the image for -1 is shown.
                if (Util.getCardType(holder.card_name.getText().toString().substring(0, 2)) != -1) {
                    setVisaImage(Util.getCardType(holder.card_name.getText().toString().substring(0, 2)), holder);
                } else {
                    holder.card_name.setText("");
                    setVisaImage(-1, holder);
                    holder.card_name.requestFocus();
                }
            } else {
                setVisaImage(-1, holder);
            }
        }

        // A recycled row skips the creation branch, so the OverlayView is read back from the tag.
        // isMaestroCard is refreshed because the row may have shown a different card before.
        overlayView = (OverlayView) holder.layoutoverlay.getTag();
        overlayView.isMaestroCard = cardDetail.isCardMaestro();

        if (cardDetail.isCardMaestro()) {
            overlayView.etCVV.setVisibility(View.GONE);
        } else {
            overlayView.etCVV.setVisibility(View.VISIBLE);
        }

        if (position == selectePosition) {
            if (!cardDetail.isCardMaestro()) {
                holder.cvvTxt.setVisibility(View.VISIBLE);
            } else {
                holder.cvvTxt.setVisibility(View.GONE);
            }
            holder.radioSelect.setChecked(true);
            // Colour 0 is transparent, so the selected row shows without the saved_card_overlay
            // tint that unselected rows get.
            holder.layoutoverlay.setBackgroundColor(0);
            overlayView.cbSelectedCard.setChecked(true);
            overlayView.etCVV.setEnabled(true);

            // This check sets the final CVV visibility and overrides the earlier settings. For
            // example, a new non-Maestro card made visible by the block above is hidden here, so
            // only saved non-Maestro cards end up with a CVV field.
            if (!cardDetail.isCardMaestro() && !cardDetail.isCardNew()) {
                overlayView.etCVV.setVisibility(View.VISIBLE);
                overlayView.etCVV.setEnabled(true);
            } else {
                overlayView.etCVV.setVisibility(View.GONE);
            }

            // The click handler and getSelectedCvv use this reference to find the selected row.
            llSelectedCard = holder.layoutoverlay;
        } else {
            holder.layoutoverlay.setBackgroundColor(context.getResources().getColor(R.color.saved_card_overlay));
            overlayView.cbSelectedCard.setChecked(false);
            if (!cardDetail.isCardMaestro() && !cardDetail.isCardNew()) {
                overlayView.etCVV.setVisibility(View.VISIBLE);
                overlayView.etCVV.setEnabled(true);
            } else {
                overlayView.etCVV.setVisibility(View.GONE);
            }
        }

        // Gives each row's CVV field its row position as its view id.
        holder.cvvTxt.setId(position);

        // The listener is replaced on every bind so that it captures this row's current position,
        // even when the view is recycled.
        holder.layoutoverlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Tapping the new-card row leaves selectePosition unchanged and only asks
                // cardPaymentOption to show the new-card entry.
                if (cardDetailList.get(position).isCardNew()) {
                    cardPaymentOption.showNewCardOption(true);
                } else {
                    beforeSelectedPosition = selectePosition;
                    OverlayView overlayView;
                    if (llSelectedCard != null) {
                        if (llSelectedCard == null) {
                            llSelectedCard = (LinearLayout) view;
                        }
                        overlayView = (OverlayView) llSelectedCard.getTag();
                        llSelectedCard.setBackgroundColor(0);
                        overlayView.cbSelectedCard.setChecked(true);
                    }

                    // Tapping the row that is already selected keeps any CVV already typed and
                    // just focuses the field with the keyboard, unless the card is Maestro.
                    if (llSelectedCard == view) {
                        overlayView = (OverlayView) llSelectedCard.getTag();
                        if (!overlayView.isMaestroCard) {
                            overlayView.etCVV.setVisibility(View.VISIBLE);
                            overlayView.etCVV.requestFocus();
                            Utils.showKeyBoard(overlayView.etCVV, context);
                        }
                    } else {
                        // Deselect the previously selected card, then select the tapped one
                        overlayView = (OverlayView) llSelectedCard.getTag();
                        // The old overlay is tinted, unchecked and its CVV disabled. The tapped
                        // overlay's CVV text is then cleared, so the CVV must be typed again for
                        // the newly chosen card.
                        llSelectedCard.setBackgroundColor(context.getResources().getColor(R.color.saved_card_overlay));
                        overlayView.cbSelectedCard.setChecked(false);
                        overlayView.etCVV.setEnabled(false);
                        llSelectedCard = (LinearLayout) view;
                        overlayView = (OverlayView) llSelectedCard.getTag();
                        llSelectedCard.setBackgroundColor(0);
                        overlayView.cbSelectedCard.setChecked(true);
                        overlayView.etCVV.setEnabled(true);
                        if (!overlayView.isMaestroCard) {
                            overlayView.etCVV.setText("");
                            overlayView.etCVV.setVisibility(View.VISIBLE);
                            Utils.showKeyBoard(overlayView.etCVV, context);
                        }
                    }
                    // The index is updated only after both overlays have been switched.
                    selectePosition = position;
                }
            }
        });
        return view;
    }

    /**
     * Sets the image from Util.getCardImage for the given type code; -1 is passed when the type is
     * not recognised.
     */
    private void setVisaImage(int visa, ViewHolder holder) {
        if (visa == 3) {
            holder.cardimageview.setImageResource(Util.getCardImage(visa));
        } else {
            holder.cardimageview.setImageResource(Util.getCardImage(visa));
        }
    }

    /**
     * Caches the row's child views so a recycled row skips findViewById.
     */
    class ViewHolder {
        public LinearLayout layoutoverlay;
        public EditText cvvTxt;
        public TextView card_name;
        public CheckBox radioSelect;
        public ImageView cardimageview;

    }

    /**
     * Stored as the overlay's tag. isMaestroCard tells the tap handler whether to show the CVV
     * field.
     */
    class OverlayView {
        private CheckBox cbSelectedCard;
        private EditText etCVV;
        private LinearLayout llOverlay;
        private boolean isMaestroCard;
    }

    /**
     * Acts only when the given index is a new-card row: it remembers the current overlay and opens
     * the new-card option. The parameter shadows the field, and the field is left unchanged.
     */
    public void hideCardPaymentOption(int selectePosition) {
        if (cardDetailList.get(selectePosition).isCardNew()) {
            beforeLeavingSelectedCard = llSelectedCard;
            cardPaymentOption.showNewCardOption(true);
        }
    }

    /**
     * Sets editedFocus to true only on the item at the given index and false on all others, then
     * rebinds; an index outside the list leaves every item false.
     */
    public void focusEditText(int selectePosition) {
        for (int i = 0; i < cardDetailList.size(); i++) {
            if (selectePosition != i) {
                cardDetailList.get(i).setEditedFocus(false);
            } else {
                cardDetailList.get(i).setEditedFocus(true);
            }

        }
        notifyDataSetChanged();

    }

    /**
     * Clears the selected flag on every item, then sets it on the given index. An index outside
     * the list throws after all flags are already cleared.
     */
    public void unSelectAllChecked(int selectePosition) {
        for (int i = 0; i < cardDetailList.size(); i++) {
            cardDetailList.get(i).setSelected(false);
        }
        cardDetailList.get(selectePosition).setSelected(true);
        notifyDataSetChanged();
    }

    public int getSelectePosition() {
        return selectePosition;
    }

    public void setSelectePosition(int selectePosition) {
        this.selectePosition = selectePosition;
        // Rebinding selects the row at selectePosition and makes it llSelectedCard.
        llSelectedCard = null;
        notifyDataSetChanged();
    }

    /**
     * Prefers the text in the selected overlay's field; without a recorded overlay, it falls back
     * to the CVV stored on the model.
     */
    public String getSelectedCvv() {

        String cvv;

        if (llSelectedCard != null) {
            OverlayView overlayView = (OverlayView) llSelectedCard.getTag();
            cvv = overlayView.etCVV.getText().toString();
        } else {
            cvv = cardDetailList.get(selectePosition).getCvvText();
        }

        return cvv;
    }

    public CardDetail getSelectedCard() {
        // Copies the current CVV into the model so the returned CardDetail carries it.
        cardDetailList.get(selectePosition).setCvvText(getSelectedCvv());
        return cardDetailList.get(selectePosition);
    }
}
