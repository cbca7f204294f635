/*
 * Splits the required MPoints into a part paid from the member's available points and a cash
 * remainder, shows both, then saves the booking and moves on. Arguments supply the required and
 * available amounts; after a successful save, the booking id is added to the shared
 * MPointUtils.nextIntentz and the host is finished. The point ratio and service charge come from
 * the static MPointConstants values cached by the config request.
 */
package mpoint.com.mpointintegration.mpoint.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import mpoint.com.mpointintegration.R;
import mpoint.com.mpointintegration.common.MPointBaseFragment;
import mpoint.com.mpointintegration.common.MPointConstants;
import mpoint.com.mpointintegration.common.MPointUtils;
import mpoint.com.mpointintegration.mpoint.SaveBookingResponseModel;
import mpoint.com.mpointintegration.mpoint.activity.MPointActivity;
import mpoint.com.mpointintegration.mpoint.model.SaveBookingRequestModel;
import mpoint.com.mpointintegration.networking.CommonJsonObjectModel;
import mpoint.com.mpointintegration.networking.CommonRequest;
import mpoint.com.mpointintegration.networking.MPointAPIRequestHelper;

public class MPointPaymentFragment extends MPointBaseFragment implements Response.Listener<CommonJsonObjectModel<SaveBookingResponseModel>>, Response.ErrorListener
{

	Button btnGenerateMPoint;
	EditText etAvailablePoints;
	EditText etRemainingPoints;
	/**
	 * Only RemainingPoints starts at 0.0; the other two stay null until initialize reads the
	 * arguments. RemainingPoints stays 0 unless the required points exceed the available ones,
	 * which makes callSaveBooking send zero cash.
	 */
	Double PointToBeRedeemed, AvailablePoints, RemainingPoints = 0.0;
	LinearLayout llRemainingPoint;
	MPointActivity acitivity;
	ImageButton btnBack;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_mpoint_payment, container, false);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		initialize();
	}

	private void initialize()
	{
		btnGenerateMPoint = (Button) getView().findViewById(R.id.btnGenerateMPoint);
		etAvailablePoints = (EditText) getView().findViewById(R.id.etAvailableAmount);
		etRemainingPoints = (EditText) getView().findViewById(R.id.etRemainingAmount);
		llRemainingPoint = (LinearLayout) getView().findViewById(R.id.llRemainingPoint);

		Bundle bundle = getArguments();
		// Bundle.getDouble returns 0.0 for a missing key, so absent arguments give zero points
		// rather than an error. A null Bundle, however, would fail here.
		PointToBeRedeemed = bundle.getDouble("PointsToBeRedeemed");
		AvailablePoints = bundle.getDouble("AvailableAmount");
		btnBack = (ImageButton) getActivity().findViewById(R.id.btnBack);
		acitivity = (MPointActivity) getActivity();
		callPointSeparationLogic(PointToBeRedeemed);
		btnGenerateMPoint.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				callSaveBooking();
			}
		});

		// Whether the remaining-points row is shown depends only on the base-class
		// isPartialPayment, not on the split computed above.
		if (!isPartialPayment())
		{
			llRemainingPoint.setVisibility(View.GONE);
		}
		else
		{
			llRemainingPoint.setVisibility(View.VISIBLE);
		}

		btnBack.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				getActivity().onBackPressed();
			}
		});
	}

	private void callPointSeparationLogic(Double PointToBeRedeemed)
	{
		// For example, with 150 required and 100 available, the fields show 100×POINT_RATIO and
		// 50×POINT_RATIO and RemainingPoints becomes 50; with 80 required, the field shows 80
		// unscaled and the remainder is "0".
		if (PointToBeRedeemed > AvailablePoints)
		{
			etAvailablePoints.setText("" + AvailablePoints * MPointConstants.POINT_RATIO);
			RemainingPoints = PointToBeRedeemed - AvailablePoints;
			etRemainingPoints.setText("" + RemainingPoints * MPointConstants.POINT_RATIO);
		}
		else if (PointToBeRedeemed <= AvailablePoints)
		{
			etAvailablePoints.setText("" + PointToBeRedeemed);
			etRemainingPoints.setText("0");
		}
	}

	private void callSaveBooking()
	{
		Type type = new TypeToken<CommonJsonObjectModel<SaveBookingResponseModel>>()
		{
		}.getType();
		CommonRequest<SaveBookingRequestModel> baseRequestModelCommonRequest = new CommonRequest<>(new SaveBookingRequestModel());
		// Member points are read back from the displayed text, so the ratio scaling applied in
		// callPointSeparationLogic carries into the request.
		baseRequestModelCommonRequest.getData().setMemPts(Double.parseDouble(etAvailablePoints.getText().toString()));
		// The amount is all required points converted by the ratio minus the fixed point service
		// charge. For example, 150 points at ratio 1 with a fee of 10 gives 140.
		baseRequestModelCommonRequest.getData().setmPointAmt((PointToBeRedeemed * MPointConstants.POINT_RATIO) - MPointConstants.MEMBER_POINT_SERVICE_CHARGE);
		if (RemainingPoints > 0)
		{
			baseRequestModelCommonRequest.getData().setMemCash(RemainingPoints * MPointConstants.POINT_RATIO);
		}
		else
		{
			baseRequestModelCommonRequest.getData().setMemCash(0d);
		}
		MPointAPIRequestHelper.callPostRequest("/MPoint/SaveMPointBookingData", type, baseRequestModelCommonRequest.getObject(), this, getContext());
	}

	@Override
	public void onErrorResponse(VolleyError volleyError)
	{
	}

	@Override
	public void onResponse(CommonJsonObjectModel<SaveBookingResponseModel> saveBookingResponseModelCommonJsonObjectModel)
	{
		// Success is compared against the cached SUCCEEDED constant. Only on success does the flow
		// move on, passing "BookingId" together with the unscaled required points.
		if (saveBookingResponseModelCommonJsonObjectModel.getSucceeded() == MPointConstants.SUCCEEDED.intValue())
		{
			Bundle bundle = new Bundle();
			bundle.putString("BookingType", "MPointBooking");
			bundle.putInt("BookingId",saveBookingResponseModelCommonJsonObjectModel.getData().getBookingId());
			bundle.putDouble("RequiredPoint", PointToBeRedeemed);

			MPointUtils.nextIntentz.putExtra("Data", bundle);
			MPointUtils.nextIntentz.putExtra("MPoint", true);
			startActivity(MPointUtils.nextIntentz);
			getActivity().finish();
		}
	}
}
