/*
 * Runs the payment step of a checkout that mixes loyalty points with card payment: it builds the
 * point and card helpers from the fragment arguments, loads saved cards and a payment description,
 * then validates input and sends a confirm request through PaymentRequest, which reports back
 * through the listener methods here. A points-only success books at once; a partial success opens
 * a gateway dialog, then checks payment status, then books. The MPoint path, chosen by
 * Utils.isMpointRequest, adds service charges and takes its booking ID from the server response.
 * Each outcome is logged as an analytics event.
 */
package com.talletor.payment.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.talletor.BaseActivity;
import com.talletor.R;
import com.talletor.TalletorActivity;
import com.talletor.common.fragment.TalletorMainFragment;
import com.talletor.common.helper.Utils;
import com.talletor.common.model.ApplicationDataModel;
import com.talletor.common.model.OrderDetails;
import com.talletor.customviews.InfoDialog;
import com.talletor.networking.CommonAPIRequestHelper;
import com.talletor.networking.CommonJsonObjectModel;
import com.talletor.networking.CommonRequest;
import com.talletor.payment.PaymentRequest;
import com.talletor.payment.adapter.PaymentOptionAdapter;
import com.talletor.payment.helper.AmountUIHolder;
import com.talletor.payment.helper.CardPaymentOption;
import com.talletor.payment.helper.GatewayDialog;
import com.talletor.payment.helper.PaymentCardManager;
import com.talletor.payment.helper.PointPaymentOption;
import com.talletor.payment.model.CardData;
import com.talletor.payment.model.CardDetail;
import com.talletor.payment.model.ConfirmMPointRequestModel;
import com.talletor.payment.model.ConfirmPaymentRequest;
import com.talletor.payment.model.ConfirmPaymentResponse;
import com.talletor.payment.model.DoBookingRequest;
import com.talletor.payment.model.DoBookingResponse;
import com.talletor.payment.model.GetPaymentStatusResponse;
import com.talletor.payment.model.MemberPaymentCardDataModel;
import com.talletor.recharge.model.GetMemberAvailablePointsResponse;
import com.talletor.util.CommonAPI;
import com.talletor.util.CommonPreference;
import com.talletor.util.SessionManager;
import com.talletor.util.Util;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import mpoint.com.mpointintegration.common.EventHelper;
import mpoint.com.mpointintegration.common.MPointConstants;
import mpoint.com.mpointintegration.mpoint.activity.GeneratePointActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the confirm-payment listener so that PaymentRequest, created with this fragment, can
 * deliver confirm, saved-card, status and booking results here. It also implements the
 * amount-change notifier so the point editor can report edits.
 */
public class OrderConfirmWithCard extends OrderConfirmCommon implements
		PaymentRequest.ConfirmPaymentListnerCard, PointPaymentOption.AmountChaneNotifier 
{
    /** Request object for this fragment **/
    private PaymentRequest paymentRequest = null;
   
    /** Way to put its own listner **/
    OrderConfirmWithPoint.PaymentSummaryViewListner listner = null;
    
    /** Bundle arguments **/
    Bundle bundleArg;
    /**
     * Formats with at most two fraction digits and no trailing zeros.
     */
    DecimalFormat df = new DecimalFormat("#.##");

    /** dialog Open for store alert **/
	InfoDialog dialog;
	
	/** Amount to pay from user account **/
	public static double totalPaybleAmount;
	
	/** The amount user will pay **/
	double requiredAmount;
	
	/** Amount or point user have **/
	double balanceAmount,balancePoint;
	
	/** Helper for different payment option **/
	PointPaymentOption pointPaymentOption;
	
	/** Helper for card payment option data **/
	CardPaymentOption cardPaymentOption;
	
	/**
	 * Created from the preference object in onActivityCreated; it is handed to the saved-card
	 * request and is used to store a new card after a partial payment succeeds.
	 */
	PaymentCardManager paymentCardManager;

	/**
	 * Holds the required, redeemable and card amounts that the submit checks, request builders and
	 * analytics events all read.
	 */
	AmountUIHolder amountUIHolder;

	/**
	 * Holds member point data for this payment screen.
	 */
	private GetMemberAvailablePointsResponse getMemberAvailablePoints;
	
	/**
	 * Option entries for the payment option adapter.
	 */
	List<PaymentOptionAdapter.PaymentOption> paymentOptionList = new ArrayList<>();
	/**
	 * Always true as initialised here, so onActivityCreated fetches saved cards from the server
	 * rather than building the card list at once.
	 */
	boolean getCardfromLive=true;
	
	//Set a flag for if user is Paying With card
	boolean isUserPayingWithCard = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) 
	{
		// Only inflates the layout. Every view lookup waits for onActivityCreated, which needs
		// getView() to be non-null.
		return inflater.inflate(R.layout.order_confirm_with_card, container, false);
	}

	/**
	 * Must run after onActivityCreated has written the RequiredAmount, AvailableAmount,
	 * AvailablePoint and PointRate keys into bundleArg, because the amount holder and point option
	 * read those keys.
	 */
	public void bindElements(CardPaymentOption cardPaymentOption)
	{
		btnConfirm = (Button)getView().findViewById(R.id.confirmSubmit);

		amountUIHolder = new AmountUIHolder(bundleArg.getDouble("AvailablePoint"),
				                            bundleArg.getDouble("AvailableAmount"),
				                            bundleArg.getDouble("RequiredAmount"),
				                            bundleArg.getDouble("RequiredPoint"),
				                            bundleArg.getDouble("PointRate"));

		// The amount views are initialised before PointPaymentOption is built on the same view.
		amountUIHolder.initialize(getView(),getPaymentActivity());
		
		pointPaymentOption =  new PointPaymentOption(cardPaymentOption,this,getView(),
				                                     bundleArg.getDouble("RequiredAmount"),
                                                     bundleArg.getDouble("AvailableAmount"));

	}
	/**
	 * Builds the card UI from cardDetailList and shows it. It can be called with a null list.
	 */
	public CardPaymentOption initiateCardListView()
	{

        if(cardDetailList==null)
            cardDetailList = new ArrayList<>();

        // An empty CardDetail is always appended last, so the list has at least one entry; a size
        // above one therefore means at least one real saved card is present, which onBackPressed
        // relies on.
        cardDetailList.add(new CardDetail());

		cardPaymentOption = new CardPaymentOption(getPaymentActivity(), getView(),this,cardDetailList);

		cardPaymentOption.initialize();
		// Passing false shows the card section right away.
		cardPaymentOption.hideCardView(false);

		return cardPaymentOption;
	}

    /** Activity that will use this fragment **/
    TalletorMainFragment.RewardActivityListner activity;

	/**
	 * Sets up the screen in a fixed order: read arguments and balances, write derived amounts back
	 * into the arguments, create the request helper, start the card load, bind the amount UI, then
	 * attach the submit handler.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		// The bundle updates below change the fragment's own argument bundle, so later reads of
		// these keys, such as in bindElements, see the derived values.
		super.onActivityCreated(savedInstanceState);

		// The hosting activity must implement RewardActivityListner and also be a TalletorActivity
		// and a BaseActivity, because it is cast to each of these in this class.
		activity = (TalletorMainFragment.RewardActivityListner)getActivity();
		
		// Registering this fragment as the back-press listener routes back presses to onBackPress.
		activity.setPageTitle(getString(R.string.payment_action_bar_title));
		
		activity.setBackPressListner(this);
		
		// Required keys include RequiredPoint, BookingId, BookingType and, for getDisplayData,
		// vector.
		bundleArg = getArguments();

		// The member's point info read here supplies the balance in amount and in points and the
		// point rate.
		ApplicationDataModel applicationDataModel = Utils.getApplicationModel((Activity) activity);

        ((TalletorActivity) getActivity()).hideCart();
				
		// Both balances come from the same member point info.
		balanceAmount = applicationDataModel.getMemberPointInfo().getPointsValueInAmount();
		balancePoint = applicationDataModel.getMemberPointInfo().getPoints();
		//setting up required amount

		requiredAmount = Utils.getAmountForPoint(bundleArg.getDouble("RequiredPoint"), (Activity) activity);

		// RequiredAmount is derived from RequiredPoint using Utils.getAmountForPoint and stored in
		// the bundle for bindElements.
		bundleArg.putDouble("RequiredAmount", requiredAmount);
		bundleArg.putDouble("AvailableAmount", balanceAmount);
		bundleArg.putDouble("AvailablePoint", balancePoint);
		bundleArg.putDouble("PointRate", applicationDataModel.getMemberPointInfo().getPointRate());

        // A static value shared by every instance of this class. It equals the balance plus the
        // point service charge; for example, a balance of 50 plus a charge of 2 gives 72.
        totalPaybleAmount = balanceAmount + MPointConstants.MEMBER_POINT_SERVICE_CHARGE;

		// The helper keeps this fragment as its listener, so all confirm, card, status and booking
		// responses come back to the overrides below.
		paymentRequest = new PaymentRequest(this);
		// Passing the helper to the parent gives OrderConfirmCommon access to it.
		setPaymentRequestHelper(paymentRequest);



		// The card manager must exist before GetSaveCardDetails, which passes it to the request.
		paymentCardManager =  new PaymentCardManager(getPreference());

        if (getCardfromLive) {
            // The server result arrives in onGetMemberPaymentCard, which then builds the card
            // list.
            GetSaveCardDetails();
        } else {
            // Without a server fetch, the card list is built at once from the current
            // cardDetailList.
            cardPaymentOption = initiateCardListView();
        }

        // bindElements receives whatever cardPaymentOption holds at this point.
        bindElements(cardPaymentOption);

		// The submit handler reads amountUIHolder, pointPaymentOption and cardPaymentOption only
		// when clicked, so it can be attached before the cards arrive.
		attachSubmitListner();

		// Preference Get
		preferenceGet =  new PreferenceGet(activity.getGeneralPrefs());

		// The fee note starts hidden and is shown only when an MPoint request has a non-blank fee
		// message.
		tvifPaidByPoints = (TextView) getView().findViewById(R.id.tvifPaidByPoints);

		tvifPaidByPoints.setVisibility(View.GONE);
		if(Utils.isMpointRequest){
			if (Utils.validateNotBlank(MPointConstants.FEE_MESSAGE))
			{
				tvifPaidByPoints.setVisibility(View.VISIBLE);
				tvifPaidByPoints.setText(MPointConstants.FEE_MESSAGE);
			}
		}
		ll_mainOrderConfirm = (LinearLayout) getView().findViewById(R.id.ll_mainOrderConfirm);
		// Tapping the empty page area calls checkEdiatblity(false) on the point editor.
		ll_mainOrderConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// check Edittext
                pointPaymentOption.checkEdiatblity(false);
			}
		});

		// The description is fetched by a separate request and applied in GetAPIContent.
		loadCardDetailContent();

	}
	/** List of card details **/
    List<CardDetail> cardDetailList ;

    /** Mpoint **/
    LinearLayout ll_mainOrderConfirm;
    TextView err_mpointmsg;

	/** PreferenceGet**/
	PreferenceGet preferenceGet;


	/*Button Click*/

	public void attachSubmitListner()
	{
		// Checks run in order, and only the first one that fails acts. First, points cannot cover
		// the amount and no card section is shown. Next, there is no network. Then, payment is not
		// allowed. Then, a card is needed but its section is hidden, so the section is shown
		// instead. Only if ValidateBeforeSubmit passes is a request sent.
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Marks a dialog flow as started; the card-failure dialog listener clears it.
				isDialogShowing = true;
				
				// Captured once, before the checks below, for the first check.
				boolean flag =  cardPaymentOption.isCardPaymentVisible();

				//Check For PayCheck enable/disable
				if(amountUIHolder.getAmountRequired() > amountUIHolder.getAmountToRedeem() && !flag){
					pointPaymentOption.checkEdiatblity(false);
				}else if(!Util.isNetworkConnected(getContext())){
                    Utils.showToast(getString(R.string.no_network), (Activity) activity);
                    }
                else if (!pointPaymentOption.validateIfPaymentAllowed()){
                    // Payment not allowed: nothing to submit
				}
				else if(amountUIHolder.isCardPaymentRequired() && !cardPaymentOption.isCardPaymentVisible()){
					// Showing the card section and hiding the keyboard lets the user pick or enter
					// a card before pressing confirm again.
					cardPaymentOption.hideCardView(false);
					Utils.hide_keyboard((Activity) activity);
				}else if (ValidateBeforeSubmit()){
                    EventHelper.addPaymentEvent(getContext(), "Pay_Now_Click", EventHelper.getHashMap(new HashMap<String, Object>() {
                        {
                            put("Points Amount", amountUIHolder.getAmountToRedeem());
                            put("Cash Amount", amountUIHolder.getPayByCardAmount());
                            put("Point Balance", amountUIHolder.getAmountBalance());
							put("BookingType", bundleArg.getString("BookingType"));
                        }
                    }, getContext()));
                    // Disabled before sending to stop a double submit; onConfirmPaymentResponse
                    // and onErrorResponse turn it back on.
                    btnConfirm.setEnabled(false);

					/*Mpoint*/
					if (Utils.isMpointRequest) {
						if (Utils.isMPointFullCashEnable(getActivity())) {
							// Full-cash and partial MPoint modes send the same MPoint request; if
							// neither mode is enabled, no request is sent.
							paymentRequest.confirmPayment(getMPointPaymentRequest().getObject());
						} else if (Utils.isMPointPartialEnable(getActivity())) {
							paymentRequest.confirmPayment(getMPointPaymentRequest().getObject());
						}
					}else {
						// Outside MPoint the request carries the booking ID and type from the
						// fragment arguments.
						CommonRequest<ConfirmPaymentRequest> req = getPaymentRequest();
						paymentRequest.confirmPayment(req.getObject());
					}
				}

			}
		});
	}


	/** Fetches the member's saved cards **/
	public void GetSaveCardDetails() {
		// The request body is an empty JSON object; the result comes back through
		// onGetMemberPaymentCard.
		paymentRequest.getMemberPaymentSaveCardDetail(new JSONObject(), paymentCardManager);

	}

	/*MPoint Request model*/

	public CommonRequest<ConfirmMPointRequestModel> getMPointPaymentRequest()
	{
		// Fixes the redemption type to MPoint and splits the amount into points and card cash. It
		// adds the point service charge and the cash service charge depending on which branch
		// runs.
		CommonRequest<ConfirmMPointRequestModel> req = new CommonRequest<ConfirmMPointRequestModel>(
				new ConfirmMPointRequestModel());

		req.getData().setRedemptionType("MPoint");

		// The point total covers both the amount to redeem and the point service charge, each
		// converted with Utils.getPointForAmount.
		final double pointRedeembale = Utils.getPointForAmount(amountUIHolder.getAmountToRedeem(), (Activity) activity)+
				  Utils.getPointForAmount(MPointConstants.MEMBER_POINT_SERVICE_CHARGE, (Activity) activity);


		// This branch is taken only when the balance, converted to points, is strictly greater
		// than that total; an equal balance falls to the else branch.
		if (Utils.getPointForAmount(balanceAmount, getActivity())>pointRedeembale)
		{


			if(amountUIHolder.getAmountToRedeem()>0)
			{
				req.getData().setPointsToRedeem(pointRedeembale);
			}
			else
			{
				req.getData().setPointsToRedeem(amountUIHolder.getAmountToRedeem());
			}



			// In this branch the card amount is the UI's card amount plus the cash service charge.
			req.getData().setMPointAmount(requiredAmount);
			req.getData().setPayByCardAmount(amountUIHolder.getPayByCardAmount()+MPointConstants.MEMBER_CASH_SERVICE_CHARGE);
			

		}
		else {

			// For example, with a required amount of 100 and 30 redeemed, the remaining amount is
			// 70, and the card is asked for 70 plus both service charges.
			final double remainingAmount = requiredAmount - amountUIHolder.getAmountToRedeem();
			
				req.getData().setPointsToRedeem(Utils.getPointForAmount(amountUIHolder.getAmountToRedeem(), getActivity()));
				req.getData().setMPointAmount(requiredAmount);
			// When nothing is redeemed, the point service charge is left out and only the cash
			// service charge is added to the remaining amount.
			if(amountUIHolder.getAmountToRedeem()>0) {

				req.getData().setPayByCardAmount(MPointConstants.MEMBER_POINT_SERVICE_CHARGE + remainingAmount+MPointConstants.MEMBER_CASH_SERVICE_CHARGE);
			}
			else
				{
					req.getData().setPayByCardAmount(MPointConstants.MEMBER_CASH_SERVICE_CHARGE + remainingAmount);
				}
		}
		// Card data and its bank identification number are attached only when a card is selected
		// and the amounts need a card.
		if(cardPaymentOption.isCardPaymentSelected() && amountUIHolder.isCardPaymentRequired())
		{
			CardData cardData =  getCashPaymentData();
			req.getData().setCardData(cardData);
			// The first six digits become the bin only when the number has more than six
			// characters; a number of six or fewer, or a null one, sends no bin.
			if(cardData.getCardNumber()!=null && cardData.getCardNumber().length()>6)
			req.getData().setBin(cardData.getCardNumber().substring(0, 6));
		}
		return req;
	}

    /**
     * Requests the payment description content from the server
     */
    public void loadCardDetailContent() {

        try {

            // The TypeToken gives the generic model type used to parse the response.
            Type type = new TypeToken<CommonJsonObjectModel>() {
            }.getType();

            JSONObject object = new JSONObject();
            // Asks the common content API for the content named PaymentDescription.
            object.put("apicontent", "PaymentDescription");


            // GetAPIContent handles the response and puts the text into the card section.
            CommonAPIRequestHelper.callPostRequest(CommonAPI.COMMON_GET_API_CONTENT, type, object, new GetAPIContent(), getActivity());
        } catch (JSONException e) {
            // A JSON error is only printed, and then no request is sent.
            e.printStackTrace();
        }

    }
	public CommonRequest<ConfirmPaymentRequest> getPaymentRequest() {

		// Builds the standard, non-MPoint confirm request from the bundle and the current amounts.
		CommonRequest<ConfirmPaymentRequest> req = new CommonRequest<>(new ConfirmPaymentRequest());
		
		req.getData().setBookingId(bundleArg.getInt("BookingId"));
		req.getData().setRedemptionType(bundleArg.getString("BookingType"));
		// The amount to redeem is converted to points before it is sent.
		req.getData().setPointsToRedeem(Utils.getPointForAmount(amountUIHolder.getAmountToRedeem(), (Activity) activity));
		req.getData().setPayByCardAmount(amountUIHolder.getPayByCardAmount());

		if(cardPaymentOption.isCardPaymentSelected() && amountUIHolder.isCardPaymentRequired())
		{
			CardData cardData =  getCashPaymentData();
			req.getData().setCardData(cardData);
			if(cardData.getCardNumber()!=null && cardData.getCardNumber().length()>6)
			req.getData().setBin(cardData.getCardNumber().substring(0, 6));
		}
	
		return req;
	}
	

	
	public CardData getCashPaymentData()
	{
		// Returns the card info of whichever card option the card helper holds.
		return cardPaymentOption.getCardInfo();
	}
	
	/**
	 * Returns true only when submission may proceed; each failing branch leaves valStatus false,
	 * and some also show a toast.
	 */
	private boolean ValidateBeforeSubmit()
	{
		boolean valStatus =false;
		
		// A card is needed, yet neither the saved-card list nor the new-card form is visible.
		if(amountUIHolder.isCardPaymentRequired()&& !cardPaymentOption.isCardListVisible()  && !cardPaymentOption.getVisibilityNewCardHolder())
		{
			Utils.showToast("Please uncheck Pay By Point to make payment by card", getPaymentActivity());
		}
		else if(!amountUIHolder.isCardPaymentRequired())
		{
			// When no card payment is needed, the MPoint and card checks below are skipped.
			valStatus = true;
		}
		else if(Utils.isMpointRequest && Utils.isMPointFullCashEnable(getActivity()) && !pointPaymentOption.validateMPointFullCash(amountUIHolder.getAmountToRedeem(), balanceAmount,(BaseActivity)getActivity())){

		}
		else if(Utils.isMpointRequest && Utils.isMPointPartialEnable(getActivity()) && !pointPaymentOption.validateMPointPartial(amountUIHolder.getAmountToRedeem(), balanceAmount,(BaseActivity)getActivity())){

		}else if (cardPaymentOption.getVisibilityNewCardHolder() && !validateCard())
		{

		}else if (!cardPaymentOption.getVisibilityNewCardHolder() && amountUIHolder.isCardPaymentRequired() && !validateCVV())
		{
			// This is reached only for a saved card with a card payment needed whose CVV is not
			// valid.
			Util.showToast(getString(R.string.val_mg_blank_cvv), getPaymentActivity());
		}
		else
		{
			valStatus = true;
		}
		
		return valStatus;
	}

	public void  setCardInstruction(String CardInstruction)
	{
		// Forwards the instruction text to the new-card form inside the card helper.
		cardPaymentOption.getNewCardHolder().setCardInstrusction(CardInstruction);
	}

	public boolean validateCard()
	{
		// Checks only the new-card form, not a saved card.
		return cardPaymentOption.getNewCardHolder().hasValidCardDetails();
	}

	public boolean validateCVV()
	{
		// Delegates the CVV check to the card helper.
		return cardPaymentOption.hasValidCVV();
	}
	
	public String getSelectedValidCVV()
	{
		// Reads the CVV typed for the currently selected saved card.
		CardDetail cardData =  cardPaymentOption.getSelectedCardDetails();
		return cardData.getCvvText();
	}
	
	/*
	 * Display Data
	 */
	public Vector<OrderDetails> getDisplayData()
	{
		Vector<OrderDetails> data = null;
		try {
			// Reads the order lines stored under the key vector. If the key is absent the result
			// is null; any exception is printed and null is returned.
			data = (Vector<OrderDetails>)bundleArg.getSerializable("vector");
		} catch (Exception e) {

			e.printStackTrace();
		}
		return data;
	}
	
	public void addViewListener(OrderConfirmWithPoint.PaymentSummaryViewListner listner)
	{
		 // Stores the listener; nothing shown here calls it.
		 this.listner = listner;
	}
	/**
	 * Set from the confirm response only on the MPoint path, and used there for booking and for
	 * GeneratePointActivity.
	 */
	private int BookingId;
	/*
	 *
	 * handling confirm payment Response
	 */
	@Override
	public void onConfirmPaymentResponse(
			CommonJsonObjectModel<ConfirmPaymentResponse> res) {


		// Any exception while handling the response shows the dashboard error alert instead.
		try {
			// Turned back on first, so every outcome below leaves the button usable.
			btnConfirm.setEnabled(true);

			// When Payment is Successful,if Partial Payment Enable,Need to open PaymentGateway Dialog
			if (res.getSucceeded() == 1) {


                if(Utils.isMpointRequest) {
						// The MPoint booking ID is read from the response even when the later
						// branches fail.
						BookingId=res.getData().getBookingInfoId();
				}


				// Points were taken but cash is still due, so the card is saved if the user asked
				// and the gateway form opens.
				if (res.getData().isPointPaymentSuccessful() && res.getData().isPartial()) {


					EventHelper.addPaymentEvent(getContext(), "Pay_Now_Status", EventHelper.getHashMap(new HashMap<String, Object>() {
						{
							put("Points Amount", amountUIHolder.getAmountToRedeem());
							put("Cash Amount", amountUIHolder.getPayByCardAmount());
							put("Point Balance", amountUIHolder.getAmountBalance());
							put("Status","Success");
							put("Message",res.getMessage());
							put("BookingType", bundleArg.getString("BookingType"));
						}
					}, getContext()));

				if (cardPaymentOption.doSaveCard()) {
                    paymentCardManager.saveCardDetails(cardPaymentOption.getNewCard());
                }

                ConfirmPaymentResponse confirmPaymentResponse = res.getData();
                // The token is kept in a field because the gateway completion callback later posts
                // it to the status check.
                token = confirmPaymentResponse.getToken().toString();
                OpenPaymentDialog(confirmPaymentResponse.getHtmlForm(), confirmPaymentResponse.getPaymentGatewayResponseURL());

            }
				else// Points-only payment succeeded: book the product
				{
					// A points-only success books right away only when the payment type contains
					// PP; any other combination falls to the failure dialog.
					if (res.getData().isPointPaymentSuccessful() && !res.getData().isPartial() && res.getData().getPaymentType().contains("PP")) {

					EventHelper.addPaymentEvent(getContext(), "Pay_Now_Status", EventHelper.getHashMap(new HashMap<String, Object>() {
						{
							put("Points Amount", amountUIHolder.getAmountToRedeem());
							put("Cash Amount", amountUIHolder.getPayByCardAmount());
							put("Point Balance", amountUIHolder.getAmountBalance());
							put("Status","Success");
							put("Message",res.getMessage());
							put("BookingType", bundleArg.getString("BookingType"));
						}
					}, getContext()));

						CommonRequest<DoBookingRequest> req;

						if (Utils.isMpointRequest)
							req= new CommonRequest<DoBookingRequest>(
									new DoBookingRequest(BookingId, res.getData().getToken()));

						else
						req = new CommonRequest<DoBookingRequest>(
									new DoBookingRequest(bundleArg.getInt("BookingId"), res.getData().getToken()));


						// The booking result arrives in onBookingSuccess or onBookingFailed.
						callDoBooking(req);
					} else {
					// Payment Fails
						EventHelper.addPaymentEvent(getContext(), "Pay_Now_Status", EventHelper.getHashMap(new HashMap<String, Object>()
						{{
							put("Points Amount", amountUIHolder.getAmountToRedeem());
							put("Cash Amount", amountUIHolder.getPayByCardAmount());
							put("Point Balance", amountUIHolder.getAmountBalance());
							put("Status","Failure");
							put("Message",res.getMessage());
							put("BookingType", bundleArg.getString("BookingType"));
						}}, getContext()));

					// Closing this dialog dismisses it and opens the home activity.
					dialog = ((BaseActivity) activity).showInfoDialog(getActivity(), res.getMessage(), listnerGatewayError);

					}

				}


			} else {

				        // Payment Failed
						EventHelper.addPaymentEvent(getContext(), "Pay_Now_Status", EventHelper.getHashMap(new HashMap<String, Object>()
						{{
							put("Points Amount", amountUIHolder.getAmountToRedeem());
							put("Cash Amount", amountUIHolder.getPayByCardAmount());
							put("Point Balance", amountUIHolder.getAmountBalance());
							put("Status","Failure");
							put("Message",res.getMessage());
							put("BookingType", bundleArg.getString("BookingType"));
						}}, getContext()));
						if(Utils.isMpointRequest) {
						// The booking ID is recorded on failure too, so the MPoint path keeps the
						// server's ID.
						BookingId=res.getData().getBookingInfoId();
					   }
					   // A new dialog opens only if none is showing; closing it keeps the user on
					   // this screen so they can retry.
					   if(dialog==null || ( dialog!=null && !dialog.isShowing()))
						dialog = ((BaseActivity) activity).showInfoDialog(getActivity(), res.getMessage(), listnerGatewayErrorCardPaymentFailed);
			  }

		}


    catch(Exception e)

    {
        e.printStackTrace();
        Util.callDashboardAlert(getResources().getString(R.string.error_text), getPaymentActivity());
    }
}
    /**
     * Used by the status-failure dialog: dismisses it and opens the home activity.
     */
    public void onConfirmPaymentResponseFailDialogClose()
    {
        dialog.dismiss();
        activity.openHomeActivity();
    }
	View.OnClickListener listnerFailedProceed = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onConfirmPaymentResponseFailDialogClose();
		}
	};

	/**
	 * Does the same as onConfirmPaymentResponseFailDialogClose, for the confirm-failure dialog.
	 */
	public void onConfirmPaymentResponseFailDialogState()
	{
		dialog.dismiss();
		activity.openHomeActivity();
	}
		View.OnClickListener listnerGatewayError = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

		onConfirmPaymentResponseFailDialogState();

		}
	};


	/*Listner for Payment Fail Screen*/
	View.OnClickListener listnerGatewayErrorCardPaymentFailed = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Stops progress and clears isDialogShowing but stays on this screen.
			dialog.dismiss();
			endProgress();
			isDialogShowing = false;
		}
	};

    @Override
    public void onGetMemberPaymentCard(CommonJsonObjectModel<MemberPaymentCardDataModel> res) {

	    // On failure the current list is kept; on success with no data the list becomes null.
	    // Either way initiateCardListView then runs, so the card UI always gets built.
	    try {
            if(res.getSucceeded()==1){
                cardDetailList = null;
                // For cards/saved card
                if (res.getData() != null) {
                    cardDetailList = res.getData().getMemberPaymentCard();
                }
            }
            initiateCardListView();
        }
        catch(Exception ex){
                    ex.printStackTrace();
        }
    }

    @Override
	public Activity getPaymentActivity() {
		// Requires the host activity, already cast to the listener type, to also be an Activity.
		return (Activity) activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Ends progress and re-enables confirm so the user can retry after the alert.
		endProgress();
		btnConfirm.setEnabled(true);
		Util.callDashboardAlert(((BaseActivity) activity).getString(R.string.error_text), getPaymentActivity());
	}

	
	/**
	 * Caches the application data model from the SessionManager when it is built; its setters
	 * change that cached model and write the whole model back.
	 */
	class PreferenceGet
	{
		 ApplicationDataModel applicationDataModel;
		
		/*
		 * The application data is read from the Session Manager
		 * instance of the hosting activity
		 */
		public PreferenceGet(CommonPreference preference)
		{
            // The constructor argument is not read; the data comes from the SessionManager of the
            // host's application context.
            SessionManager sessionManager = SessionManager.getInstance(((FragmentActivity) activity).getApplicationContext());
            applicationDataModel = sessionManager.getApplicationData();
		}
		
		public String getEmail()
		{
			return applicationDataModel.getEmailID();
		}
		
		public String getMobile()
		{
			return applicationDataModel.getMobile();
		}
		
		public String getFirstName()
		{
			return  applicationDataModel.getFirstName();
		}
		
		public String getLastName()
		{
			return applicationDataModel.getLastName();
		}
		
		public String getMiddleName()
		{
			return applicationDataModel.getMiddleName();
		}
		
		public String getSalutation()
		{
			return applicationDataModel.getSalutation();
		}
		
		public long getMemberId()
		{
			return applicationDataModel.getMemberID();
		}
		
		public void setPointInAccount(Double point)
		{
			 SessionManager sessionManager = SessionManager.getInstance(((FragmentActivity) activity).getApplicationContext());
	         applicationDataModel.setAvailablePoints(point);
	         // Writing back the whole model saves the changed point count along with the other
	         // cached fields.
	         sessionManager.setApplicationData(applicationDataModel);
		}
		public void  setPointRate(Double pointrate)
		{
			SessionManager sessionManager = SessionManager.getInstance(((FragmentActivity) activity).getApplicationContext());
			applicationDataModel.setPointRate(pointrate);
			sessionManager.setApplicationData(applicationDataModel);

		}
		
		public double getPointRate()
		{

			SessionManager sessionManager = SessionManager.getInstance(((FragmentActivity) activity).getApplicationContext());
			
			// Returns the rate from the cached model, so a rate saved elsewhere after this object
			// was built is not seen.
			return applicationDataModel.getPointRate(); 
		}
		
		public Double getPointInAccount()
		{
				return applicationDataModel.getAvailablePoints();
		}
		
		
	}	
	/**
	 * 
	 * 
	 * 	This for change in amount in textbox
	 * 
	 * 
	 */
	@Override
	public void onAmountChange(Double amount) 
	{
		
		// Forwards the edited amount so the amount holder can recompute its derived amounts.
		amountUIHolder.triggerRewardPointChange(amount);
	}

	@Override
	public void onBackPress() {
		onBackPressed();
	}
	
	public void  onBackPressed()
	{
		// The back press closes the new-card form and returns to the saved list only when the card
		// section is open with a new card and there is at least one real saved card besides the
		// appended empty entry; otherwise the parent handles the back press.
		if(cardPaymentOption.isCardPaymentVisible() && cardPaymentOption.isNewCard() && cardDetailList.size()>1)
		{
			cardPaymentOption.showNewCardOption(false);
			Utils.hideKeyboard((FragmentActivity) activity);
		}
		else
			{
				super.onBackPress();
			}
			
	}

	@Override
	public Double getAmountToEdit() {

		// The point editor starts from the amount currently set to redeem.
		return amountUIHolder.getAmountToRedeem();
	}

	/*Get MaxAmount allowed in Edit Text*/
	@Override
	public Double getMaxAmountAllowed() {
		// The upper limit for the editor comes from the amount holder.
		return amountUIHolder.getAmountEnterAllowed();
	}

	/*Get Min amount allowed in Edit Text*/
	@Override
	public Double getMinAmountAllowed() {
		// The lower limit is the point rate from a newly built SessionManager, not from
		// preferenceGet.
		SessionManager sessionManager = new SessionManager();
		ApplicationDataModel applicationDataModel = sessionManager.getApplicationData();
		double pointrate=applicationDataModel.getPointRate();
		return pointrate;
	}

    @Override
    public Double getPointRate() {
        // Needs preferenceGet, which is set in onActivityCreated.
        return preferenceGet.getPointRate();
    }

	Button btnConfirm;
	PaymentOptionAdapter paymentOptionAdapter;
	ListView paymentOptionListView;
	TextView tvifPaidByPoints;

	/**
	 * Set when confirm is clicked and cleared when the card-failure dialog is closed.
	 */
	private Boolean isDialogShowing = false;


	/**
	 * Handles the PaymentDescription content. An error is ignored, so the card section keeps its
	 * previous instruction.
	 */
	private class GetAPIContent implements Response.Listener<CommonJsonObjectModel<String>>, Response.ErrorListener {
		@Override
		public void onErrorResponse(VolleyError error) {

		}

		@Override
		public void onResponse(CommonJsonObjectModel response) {

			if (response.getSucceeded() == 1) {
				// The data is turned into text by string concatenation before the empty check, and
				// that same text becomes the instruction.
				if (!TextUtils.isEmpty(response.getData() + "")) {


					cardPaymentOption.setInstruction(response.getData() + "");
				}
			}
		}
	}

	public void OpenPaymentDialog(String data, String url)
	{

		// The gateway dialog shows the server's HTML form and reports through listener, whose
		// completion triggers the status check.
		GatewayDialog gatewayDialog = new GatewayDialog(getPaymentActivity(), data, url, listener);
		gatewayDialog.show();
		gatewayDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
				// Hardware back key is handled like the fragment's back press
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					onBackPressed();
				}
				// Returning true consumes every key, so only the back key does anything: it runs
				// this fragment's back handling.
				return true;
			}
		});
	}

	public GatewayDialog.DialogListener listener = new GatewayDialog.DialogListener() {
		@Override
		public void onError(GatewayDialog.DialogError e) {
			Util.callDashboardAlert(((BaseActivity) activity).getString(R.string.error_text), getPaymentActivity());
		}

		@Override
		public void onComplete(Bundle values) {
			// Uses the token stored from the confirm response.
			getPaymentStatus(token);
		}

		@Override
		public void onCancel() {

		}

		@Override
		public void onBackPressed() {

		}
	};
	String token;
	/**
	 * Posts the token under Tok; the result arrives in onGetPaymentStatusResponse.
	 */
	public void getPaymentStatus(String token) {
		JSONObject object = null;
		try {
			object = new JSONObject();
			object.put("Tok", token);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		paymentRequest.getPaymentStatus(object);
	}

	@Override
	public void onGetPaymentStatusResponse(CommonJsonObjectModel<GetPaymentStatusResponse> res) {
		if (res.getSucceeded() == 1) {
			// A success with a true payment status books using the token parsed as an int, so the
			// token must be numeric text or parseInt throws NumberFormatException.
			if (res.getData().getPaymentStatus()) {

				EventHelper.addPaymentEvent(getContext(), "PG_Status", EventHelper.getHashMap(new HashMap<String, Object>()
				{{
					put("Points Amount", amountUIHolder.getAmountToRedeem());
					put("Cash Amount", amountUIHolder.getPayByCardAmount());
					put("Point Balance", amountUIHolder.getAmountBalance());
					put("Status","Success");
					put("Message",res.getMessage());
					put("BookingType", bundleArg.getString("BookingType"));
				}}, getContext()));

				CommonRequest<DoBookingRequest> req;

				if(Utils.isMpointRequest)
				req = new CommonRequest<DoBookingRequest>(
						new DoBookingRequest(BookingId, Integer.parseInt(token)));
				else
				req = new CommonRequest<DoBookingRequest>(
						new DoBookingRequest(bundleArg.getInt("BookingId"), Integer.parseInt(token)));

				callDoBooking(req);
			} else {

				EventHelper.addPaymentEvent(getContext(), "PG_Status", EventHelper.getHashMap(new HashMap<String, Object>()
				{{
					put("Points Amount", amountUIHolder.getAmountToRedeem());
					put("Cash Amount", amountUIHolder.getPayByCardAmount());
					put("Point Balance", amountUIHolder.getAmountBalance());
					put("Status","Failure");
					put("Message",res.getMessage());
					put("BookingType", bundleArg.getString("BookingType"));
				}}, getContext()));

				// Both status failures show a dialog whose closing returns to the home activity.
				dialog = ((BaseActivity) activity).showInfoDialog(getActivity(), res.getMessage(), listnerFailedProceed);
			}
		} else {
			EventHelper.addPaymentEvent(getContext(), "PG_Status", EventHelper.getHashMap(new HashMap<String, Object>()
			{{
				put("Points Amount", amountUIHolder.getAmountToRedeem());
				put("Cash Amount", amountUIHolder.getPayByCardAmount());
				put("Point Balance", amountUIHolder.getAmountBalance());
				put("Status","Failure");
				put("Message",res.getMessage());
				put("BookingType", bundleArg.getString("BookingType"));
			}}, getContext()));

			dialog = ((BaseActivity) activity).showInfoDialog(getActivity(), res.getMessage(), listnerFailedProceed);

		}
	}

	@Override
	public void onBookingSuccess(DoBookingResponse res, final String msg)
	{
		EventHelper.addPaymentEvent(getContext(), "Booking_Status", EventHelper.getHashMap(new HashMap<String, Object>()
		{{
			put("Points Amount", amountUIHolder.getAmountToRedeem());
			put("Cash Amount", amountUIHolder.getPayByCardAmount());
			put("Point Balance", amountUIHolder.getAmountBalance());
			put("Status","Success");
			put("Message",msg);
			put("BookingType", bundleArg.getString("BookingType"));
		}}, getContext()));

		// The MPoint path opens GeneratePointActivity with the server's booking ID and finishes
		// the host; the standard path opens the receipt using the booking ID and type from the
		// arguments.
		if(Utils.isMpointRequest){


			EventHelper.addPaymentEvent(getContext(), "mPoint_generated", EventHelper.getHashMap(new HashMap<String, Object>()
			{{
				put("Total Value", amountUIHolder.getAmountToRedeem());
				put("Message",msg);
				put("Status","Success");
				put("BookingType", bundleArg.getString("BookingType"));
			}}, getContext()));

			Intent Mpoint= new Intent(getActivity(), GeneratePointActivity.class);
			Mpoint.putExtra("BookingId",BookingId);
			Mpoint.putExtra("fromPayment",true);
			startActivity(Mpoint);
			((BaseActivity)activity).finish();
		}else {


			EventHelper.addPaymentEvent(getContext(), "receipt_Generated",  EventHelper.getHashMap(new HashMap<String, Object>()
			{{
				put("Total Value", amountUIHolder.getAmountToRedeem());
				put("Message",msg);
				put("Status","Success");
				put("BookingType", bundleArg.getString("BookingType"));
			}}, getContext()));

			callReceiptScreen(bundleArg.getInt("BookingId"), bundleArg.getString("BookingType"));
		}

	}

	@Override
	public void onBookingFailed(DoBookingResponse res, final String msg) {


		// A failed booking only logs the event; this method shows no dialog and changes no screen.
		EventHelper.addPaymentEvent(getContext(), "Booking_Status", EventHelper.getHashMap(new HashMap<String, Object>()
		{{
			put("Points Amount", amountUIHolder.getAmountToRedeem());
			put("Cash Amount", amountUIHolder.getPayByCardAmount());
			put("Point Balance", amountUIHolder.getAmountBalance());
			put("Status","Failure");
			put("Message",msg);
			put("BookingType", bundleArg.getString("BookingType"));
		}}, getContext()));
		
	}
}
