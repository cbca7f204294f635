/*
 * Pays an order entirely with reward points and shows the amounts involved. onActivityCreated
 * reads the member's point balance and writes derived values back into the fragment's argument
 * bundle. From then on that bundle is the shared state for the on-screen amounts, the request
 * builders and every analytics event. The confirm button sends one of two confirm-payment
 * requests, chosen by Utils.isMpointRequest. A successful response then starts the inherited
 * booking call with the returned token, and the booking callbacks either open
 * GeneratePointActivity or the receipt screen. A failure shows an info dialog whose button
 * finishes the host activity.
 */
package com.talletor.payment.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.talletor.BaseActivity;
import com.talletor.R;
import com.talletor.TalletorActivity;
import com.talletor.common.fragment.TalletorMainFragment;
import com.talletor.common.helper.Utils;
import com.talletor.common.model.ApplicationDataModel;
import com.talletor.common.model.OrderDetails;
import com.talletor.customviews.CustomListView;
import com.talletor.customviews.InfoDialog;
import com.talletor.networking.CommonJsonObjectModel;
import com.talletor.networking.CommonRequest;
import com.talletor.payment.PaymentRequest;
import com.talletor.payment.adapter.OrderListAdapter;
import com.talletor.payment.model.ConfirmMPointRequestModel;
import com.talletor.payment.model.ConfirmPaymentRequest;
import com.talletor.payment.model.ConfirmPaymentResponse;
import com.talletor.payment.model.DoBookingRequest;
import com.talletor.payment.model.DoBookingResponse;
import com.talletor.util.CommonConstants;
import com.talletor.util.Util;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Vector;

import mpoint.com.mpointintegration.common.EventHelper;
import mpoint.com.mpointintegration.common.MPointConstants;
import mpoint.com.mpointintegration.common.UsageTracker;
import mpoint.com.mpointintegration.mpoint.activity.GeneratePointActivity;

/**
 * Each analytics map below is an anonymous HashMap subclass, which is Serializable without a
 * serialVersionUID; this annotation silences that warning.
 */
@SuppressWarnings("serial")
public class OrderConfirmWithPoint extends OrderConfirmCommon implements PaymentRequest.ConfirmPaymentListner {
	
	private PaymentRequest paymentRequest = null;
	TextView pointToUse, amountToUse, RequirePointTv, RequireAmountTv,
	availablePoints, availableRupee, PointsToRedeem, RupeeToRedeem, balancepoint , program_name;

	CustomListView orderList;
	Button btnConfirm ;
	OrderListAdapter orderListAdapter;
	Bundle bundleArg;
	EditText amount_to_useedit;
	
	/**
	 * When set through addViewListener before onActivityCreated runs, the caller draws a custom
	 * summary into summaryDetails and the order list is hidden; when null, the order list is shown
	 * instead.
	 */
	PaymentSummaryViewListner listner = null;
	LinearLayout summaryDetails = null; 
	InfoDialog dialog;
	
	DecimalFormat df = new DecimalFormat("#.##");
	TalletorMainFragment.RewardActivityListner activity; 
	/**
	 * Filled only in the mPoint branch of onConfirmPaymentResponse, from the response's booking
	 * info id, and later passed to GeneratePointActivity; otherwise it stays 0.
	 */
	private int BookingId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.order_confirm_with_point, container, false);
	
		return view;
	}

	public void addViewListener(PaymentSummaryViewListner listner){
		this.listner = listner;
	}

	/**
	 * Relies on getView() being non-null, so it can only run after onCreateView has returned;
	 * onActivityCreated calls it before anything touches these views.
	 */
	public void bindElements() {

		orderList = (CustomListView) getView().findViewById(R.id.orderLst);
		summaryDetails = (LinearLayout) getView().findViewById(R.id.summary_details);
		availablePoints = (TextView) getView().findViewById(R.id.availablePoints);
		availableRupee = (TextView) getView().findViewById(R.id.availableRupee);

		PointsToRedeem = (TextView) getView().findViewById(R.id.PointsToRedeem);
		RupeeToRedeem = (TextView) getView().findViewById(R.id.RupeeToRedeem);

		btnConfirm = (Button) getView().findViewById(R.id.confirmSubmit);

		RequireAmountTv = (TextView) getView().findViewById(R.id.RequireAmountTv);
		RequirePointTv = (TextView) getView().findViewById(R.id.RequirePointTv);
		amount_to_useedit = (EditText) getView().findViewById(R.id.amount_to_useedit);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The host activity must implement RewardActivityListner and also be a TalletorActivity and
		// a BaseActivity, because it is cast to each.
		activity = (TalletorMainFragment.RewardActivityListner) getActivity();
		((TalletorActivity)getActivity()).hideCart();
		activity.setPageTitle(getString(R.string.payment_action_bar_title));
		activity.setBackPressListner(this);
		// The arguments must be present, because every later step reads and writes them; a missing
		// numeric key reads as 0.0 or 0 through Bundle's defaults.
		bundleArg = getArguments();

		ApplicationDataModel applicationDataModel = Utils.getApplicationModel((Activity) activity);
		Double	balanceAmount = applicationDataModel.getMemberPointInfo().getPointsValueInAmount();
		
		Double balancePoint= applicationDataModel.getMemberPointInfo().getPoints();

		// The required amount is derived from the required points here and stored, so display,
		// requests and analytics all use one converted value instead of recomputing it.
		bundleArg.putDouble("RequiredAmount", Utils.getAmountForPoint(bundleArg.getDouble("RequiredPoint"), (Activity) activity));
		bundleArg.putDouble("AvailableAmount", balanceAmount);
		bundleArg.putDouble("AvailablePoint", balancePoint);

		// Order matters: the payment helper must exist before the button can submit, and the views
		// must be bound before the list and amounts are drawn.
		paymentRequest = new PaymentRequest(this);
		setPaymentRequestHelper(paymentRequest);
		bindElements();
		displayOrderListView();
		showAmounts();
		attachSubmitListner();
		 
	}

	public void onBackPressed() {
		super.onBackPress();
	}
	
	View.OnClickListener listnerFailedProceed = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onConfirmPaymentResponseFailDialogClose();
		}
	};

	/**
	 * Assumes dialog was assigned by showInfoDialog in a failure branch; closing it also finishes
	 * the host activity, leaving the payment flow.
	 */
	public void onConfirmPaymentResponseFailDialogClose(){
		dialog.dismiss();
		((BaseActivity) activity).finish();
	}

	public void attachSubmitListner() {
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Logged before validation on every tap; the points value is the displayed text of
				// PointsToRedeem and the cash amount is always 0 because nothing is paid by card.
				EventHelper.addPaymentEvent(
						getContext(),
						"Pay_Now_Click",
						EventHelper.getHashMap(new HashMap<String, Object>() {
							{
								put("Points Amount", PointsToRedeem.getText());
								put("Cash Amount", 0);
								put("Point Balance", bundleArg.getDouble("AvailablePoint"));
								put("BookingType", bundleArg.getString("BookingType"));
							}
						}, getContext())
						);

				if (ValidateBeforeSubmit()) {
					// Progress stays visible until onErrorResponse, the exception branch of
					// onConfirmPaymentResponse or one of the booking callbacks calls endProgress.
					startProgress();

					if (Utils.isMpointRequest) {


						paymentRequest.confirmPayment(
								getMPointPaymentRequest().getObject());
					
					}else {
						paymentRequest
						.confirmPayment(getPaymentRequest().getObject());
					}
				
				}
			}
		});
	}
	
	/**
	 * Builds the mPoint redemption, which carries no booking id; the server's booking info id
	 * comes back in the response instead. Points redeemed include the service charge converted to
	 * points, e.g. 500 required points plus a charge worth 20 points sends 520, while the mPoint
	 * amount stays the plain RequiredAmount.
	 */
	public CommonRequest<ConfirmMPointRequestModel> getMPointPaymentRequest() {
		CommonRequest<ConfirmMPointRequestModel> request = new CommonRequest<ConfirmMPointRequestModel>(
				new ConfirmMPointRequestModel());
		request.getData().setRedemptionType("MPoint");
		
		// required points plus the member point service charge converted to points
		request.getData().setPointsToRedeem(bundleArg.getDouble("RequiredPoint") + Utils.getPointForAmount(MPointConstants.MEMBER_POINT_SERVICE_CHARGE,getActivity()));
	
		request.getData().setMPointAmount(bundleArg.getDouble("RequiredAmount"));
		request.getData().setPayByCardAmount(0.0);

		return request;
	}
	
	/**
	 * Builds the redemption for an existing booking: the id and redemption type come from the
	 * arguments, and exactly RequiredPoint points are redeemed with no card share.
	 */
	public CommonRequest<ConfirmPaymentRequest>getPaymentRequest(){
		CommonRequest<ConfirmPaymentRequest> request = new CommonRequest<ConfirmPaymentRequest>(
				new ConfirmPaymentRequest());
		request.getData().setBookingId(bundleArg.getInt("BookingId"));
		request.getData().setRedemptionType(bundleArg.getString("BookingType"));
		request.getData().setPointsToRedeem(bundleArg.getDouble("RequiredPoint"));
		request.getData().setPayByCardAmount(0.0);
		return request;
		
	}

	private boolean ValidateBeforeSubmit() {
		return true;
	}

	/**
	 * Returns null when the "vector" key is absent; if the stored value is not a Vector the cast
	 * fails, the trace is printed and null is returned.
	 */
	public Vector<OrderDetails> getDisplayData() {
		Vector<OrderDetails> list = null;

		try {
			list = (Vector<OrderDetails>) bundleArg.getSerializable("vector");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public void showAmounts() {

		// The page-load event is tagged "mPoint" in the mPoint flow and with the argument
		// BookingType otherwise.
		if (Utils.isMpointRequest) {
			UsageTracker.trackEvent(
					getContext(),
					"PageLoad_Payment",
					EventHelper.getHashMap(new HashMap<String, Object>() {
						{
							put("BookingType", "mPoint");
						}
					}, getContext()));
		}
		else {

		UsageTracker.trackEvent(
				getContext(),
				"PageLoad_Payment",
				EventHelper.getHashMap(new HashMap<String, Object>() {
					{
						put("BookingType", bundleArg.getString("BookingType"));
					}
				}, getContext()));
		}
		
		String pointRedeemTxt = String.format(
				getString(R.string.point_dis_only),
				bundleArg.getDouble("RequiredPoint"));

		String rupeeRedeemTxt = String.format(getString(R.string.amount_rs),
				bundleArg.getDouble("RequiredAmount"));

		PointsToRedeem.setText(pointRedeemTxt);
		RupeeToRedeem.setText(rupeeRedeemTxt);

		// Plain string concatenation of the double, so 150 appears as "150.0" here, unlike the
		// formatted amount labels.
		amount_to_useedit.setText("" + bundleArg.getDouble("RequiredAmount"));

		String pointAvTxt = String.format(getString(R.string.point_dis_only),
				bundleArg.getDouble("RequiredPoint"));

		String rupeeAvTxt = String.format(getString(R.string.amount_rs),
				bundleArg.getDouble("RequiredAmount"));

		// The required row repeats the same required points and amount shown in the redeem row,
		// with the amount wrapped in parentheses.
		RequireAmountTv.setText("(" + rupeeAvTxt + ")");
		RequirePointTv.setText(pointAvTxt);

		// Available balances come from the member point info stored into the arguments in
		// onActivityCreated.
		availablePoints.setText(String.format(getString(R.string.point_dis_only), bundleArg.getDouble("AvailablePoint")));
		availableRupee.setText(String.format(getString(R.string.amount_rs), bundleArg.getDouble("AvailableAmount")));

		String.format(getString(R.string.displ_text),
				bundleArg.getDouble("AvailablePoint"),
				bundleArg.getDouble("AvailableAmount"));
	}

	private void displayOrderListView() {
		if (listner == null){
			summaryDetails.setVisibility(View.GONE);
			orderList.setVisibility(View.VISIBLE);
			displayOrderListViewComman();
		}else{
			summaryDetails.setVisibility(View.VISIBLE);
			orderList.setVisibility(View.GONE);
			listner.drawSummaryLayout(summaryDetails, bundleArg);
		}
	}

	public void displayOrderListViewComman() {
		orderList.setEnabled(false);
		orderListAdapter = new OrderListAdapter(getActivity(),
				getDisplayData());
		manageListViewHeight();
		orderList.setAdapter(orderListAdapter);
	}


	public interface PaymentSummaryViewListner{
		public void drawSummaryLayout(View summaryView, Bundle bundle); 
	}

	/**
	 * Sizes the list by giving each item the full display height, e.g. 3 items on a
	 * 1920-pixel-tall display gives 5760; the width is the display width minus 60dp.
	 */
	public void manageListViewHeight() {

		WindowManager w = getActivity().getWindowManager();
		@SuppressWarnings("deprecation")
		Display d = w.getDefaultDisplay();

		int width = d.getWidth();
		int height = d.getHeight();
		int PixelsFromDP = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 60,
				getResources().getDisplayMetrics());
		// Any exception while computing the height leaves the custom height unset, but the width
		// is still applied.
		try {

			int lev = orderListAdapter.getCount() * height;

			orderList.setCustomHeight(lev);

		} catch (Exception e) {

		}

		orderList.setCustomWidth((width - PixelsFromDP));

	}

	@Override
	public Activity getPaymentActivity() {
		return getActivity();
	}

	/**
	 * Network failure of the confirm request: ends progress and shows the generic error alert.
	 */
	@Override
	public void onErrorResponse(VolleyError error) {
		this.endProgress();
		Util.callDashboardAlert(
				((BaseActivity) activity).getString(R.string.error_text),
				getPaymentActivity());
		
	}

	/**
	 * Three outcomes: call not succeeded, succeeded but point payment refused, or both succeeded,
	 * which continues to the booking call. The two failure paths log a failure event and show the
	 * server message in a dialog.
	 */
	@Override
	public void onConfirmPaymentResponse(
			final CommonJsonObjectModel<ConfirmPaymentResponse> jsonObject) {
		try {
			if (jsonObject.getSucceeded() == 1) {

				EventHelper.addPaymentEvent(
						getContext(),
						"Pay_Now_Status",
						EventHelper.getHashMap(new HashMap<String, Object>() {
							{
								put("Points Amount",
										bundleArg.getDouble("RequiredAmount"));
								put("Cash Amount", 0);
								put("Point Balance", bundleArg.getDouble("AvailablePoint"));
								put("Status", "Success");
								put("Message", jsonObject.getMessage());
								put("BookingType", bundleArg.getString("BookingType"));
							}
						}, getContext())
						);
				ConfirmPaymentResponse payresponse = jsonObject.getData();

				if (payresponse.isPointPaymentSuccessful()) {
					CommonRequest<DoBookingRequest> requestDoBooking;
					
					// In the mPoint flow the booking id comes from the response because the
					// request sent none; it is kept in BookingId for GeneratePointActivity.
					if (Utils.isMpointRequest) {
						BookingId = jsonObject.getData().getBookingInfoId();
						
						requestDoBooking = new CommonRequest<DoBookingRequest>(
								new DoBookingRequest(jsonObject.getData().getBookingInfoId(),
										        payresponse.getToken()));
						
					}else{
						requestDoBooking = new CommonRequest<DoBookingRequest>(
								new DoBookingRequest(bundleArg.getInt("BookingId"),
										payresponse.getToken()));
					}
					
					// The booking call is inherited; its outcome arrives in onBookingSuccess or
					// onBookingFailed.
					callDoBooking(requestDoBooking);
				}

				else{
					EventHelper.addPaymentEvent(
							getContext(),
							"Pay_Now_Status",
							EventHelper.getHashMap(new HashMap<String, Object>() {
								{
									put("Points Amount",
											bundleArg.getDouble("RequiredAmount"));
									put("Cash Amount", 0);
									put("Point Balance", bundleArg.getDouble("AvailablePoint"));
									put("Status", "Failure");
									put("Message", jsonObject.getMessage());
									put("BookingType", bundleArg.getString("BookingType"));
								}
							}, getContext())
							);
					// Kept in the field so the dialog's button handler can dismiss it before
					// finishing the activity.
					dialog = ((BaseActivity) activity).showInfoDialog(
							getActivity(), jsonObject.getMessage(), listnerFailedProceed);
					
				}
				}
				else {
					EventHelper.addPaymentEvent(
							getContext(),
							"Pay_Now_Status",
							EventHelper.getHashMap(new HashMap<String, Object>() {
								{
									put("Points Amount",
											bundleArg.getDouble("RequiredAmount"));
									put("Cash Amount", 0);
									put("Point Balance", bundleArg.getDouble("AvailablePoint"));
									put("Status", "Failure");
									put("Message", jsonObject.getMessage());
									put("BookingType", bundleArg.getString("BookingType"));
								}
							}, getContext())
							);
					
					dialog = ((BaseActivity) activity).showInfoDialog(
							getActivity(), jsonObject.getMessage(), listnerFailedProceed);
				}

			} catch (Exception e) {
			// Any exception thrown while handling the response ends progress and shows the generic
			// error alert.
			e.printStackTrace();
			this.endProgress();
			Util.callDashboardAlert(
					((BaseActivity) activity).getString(R.string.error_text),
					getPaymentActivity());
		}
		
	}



	@Override
	public void onBookingSuccess(final DoBookingResponse data, final String message) {
		
		
		EventHelper.addPaymentEvent(
				getContext(),
				"Booking_Status",
				EventHelper.getHashMap(new HashMap<String, Object>() {
					{
						put("Points Amount",
								bundleArg.getDouble("RequiredAmount"));
						put("Cash Amount", 0);
						put("Point Balance", bundleArg.getDouble("AvailablePoint"));
						put("Status", "Success");
						put("Message", message);
						put("BookingType", bundleArg.getString("BookingType"));
					}
				}, getContext())
				);
		
		// This branch tests the argument BookingType, not Utils.isMpointRequest, while BookingId
		// is set only when Utils.isMpointRequest held during the confirm response.
		if ( bundleArg.getString("BookingType").equalsIgnoreCase(CommonConstants.BOOKING_TYPE_MPOINT) ) {
			
			EventHelper.addPaymentEvent(
					getContext(),
					"mPoint_generated",
					EventHelper.getHashMap(new HashMap<String, Object>() {
						{
							put("Points Amount",
									bundleArg.getDouble("RequiredAmount"));
							put("Message", message);
							put("Status", "Success");
							put("BookingType", bundleArg.getString("BookingType"));
						}
					}, getContext())
					);
			
			// Finishing the host after starting the next activity keeps the payment screen out of
			// the back stack.
			Intent i = new Intent(getActivity(),GeneratePointActivity.class);
			
			i.putExtra("BookingId", BookingId);
			startActivity(i);
			((BaseActivity) activity).finish();
			
		}else{
			
			EventHelper.addPaymentEvent(
					getContext(),
					"receipt_Generated",
					EventHelper.getHashMap(new HashMap<String, Object>() {
						{
							put("Points Amount",
									bundleArg.getDouble("RequiredAmount"));
							put("Message", message);
							put("Status", "Success");
							put("BookingType", bundleArg.getString("BookingType"));
						}
					}, getContext())
					);
			
			// The receipt uses the booking id and type passed in the arguments, not the BookingId
			// field.
			callReceiptScreen(bundleArg.getInt("BookingId"), bundleArg.getString("BookingType"));
			
		}
		
		// Runs after navigation has been started on either branch.
		this.endProgress();
	}

	/**
	 * A failed booking only logs the event and ends progress; no dialog is shown and the user
	 * stays on this screen.
	 */
	@Override
	public void onBookingFailed(DoBookingResponse response, final String message) {
		EventHelper.addPaymentEvent(
				getContext(),
				"Booking_Status",
				EventHelper.getHashMap(new HashMap<String, Object>() {
					{
						put("Points Amount",
								bundleArg.getDouble("RequiredAmount"));
						put("Status", "Failure");
						put("Message", message);
						put("BookingType", bundleArg.getString("BookingType"));
					}
				}, getContext())
				);
		
		this.endProgress();
		
		
	}


}
