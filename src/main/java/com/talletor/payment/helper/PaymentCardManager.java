/*
 * Keeps the saved cards as one JSON list, stored as an encrypted string in CommonPreference under
 * the key CARD_DETAILS. saveCardDetails reads and parses the list, appends a new card and writes
 * the whole list back. getSaveCardDetails parses the stored list and returns it.
 */
package com.talletor.payment.helper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talletor.payment.model.CardDetail;
import com.talletor.util.CommonPreference;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PaymentCardManager  {

    private final Gson gson;
    private PaymentCardPreferenceGet preferenceGet;
    /**
     * The TypeToken keeps the List<CardDetail> element type, which Gson needs in order to build
     * CardDetail objects.
     */
    Type cardtypeDetails = new TypeToken<List<CardDetail>>(){}.getType();


    public PaymentCardManager (CommonPreference commonPreference){
        gson= new Gson();
        preferenceGet= new PaymentCardPreferenceGet(commonPreference);
    }

    /**
     * A card whose number is already stored is skipped and nothing is written. Otherwise the CVV
     * is blanked on the passed object itself, then the card is appended and the list is saved
     * again.
     */
    public void saveCardDetails(CardDetail cardDetail){
        String saveCards = preferenceGet.getSaveCards();
        ArrayList<CardDetail> saveCardsList = gson.fromJson(saveCards, cardtypeDetails);

        if(saveCardsList == null){
            saveCardsList = new ArrayList<>();
        }

        // Stays true only when no stored card has the same number.
        boolean isNumberPresent=true;

        for (CardDetail cardDetail1Item : saveCardsList) {
            if(cardDetail1Item.getCardNumber().equals(cardDetail.getCardNumber())){
                isNumberPresent=false;
                break;
            }
        }

        if(isNumberPresent){
            // Dont Save CVV
            cardDetail.setCvvText("");

            saveCardsList.add(cardDetail);

            String newCardString=gson.toJson(saveCardsList);
            preferenceGet.setSaveCards(newCardString);
        }
    }


    /**
     * saveCardDetails treats a null parse as an empty list, but this method returns the parse
     * result as it is.
     */
    public ArrayList<CardDetail> getSaveCardDetails(){
        String saveCards = preferenceGet.getSaveCards();
        ArrayList<CardDetail> saveCardsList = gson.fromJson(saveCards, cardtypeDetails);
        return saveCardsList;
    }

    class PaymentCardPreferenceGet {

        CommonPreference preference;
        public PaymentCardPreferenceGet(CommonPreference preference) {
            this.preference = preference;
        }

        public String getSaveCards() {
            return preference.getDecryptedString("CARD_DETAILS");
        }

        public void setSaveCards(String saveCards) {
            preference.putEncryptedString("CARD_DETAILS", saveCards);
        }
    }
}
