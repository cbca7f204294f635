/*
 * Shows the shopping cart as a list of rows and keeps the server's cart in step with taps on each
 * row. Binding a row in getView computes its price and points from quantity, wires the plus, minus
 * and remove controls, and recomputes the cart totals for the fragment. Quantity taps change the
 * item locally first and then post it through updateCart to an UpdateCart callback. Removal goes
 * from a yes/no dialog through callDeleteApi to DeleteItemFromCart. After a successful update or
 * delete, getCartCount fetches the count into a shared static and rebinds the action bar cart
 * click on the cart view that getView found.
 */
package com.talletor.merchandise.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.google.gson.reflect.TypeToken;
import com.talletor.BaseActivity;
import com.talletor.R;
import com.talletor.TalletorActivity;
import com.talletor.customviews.CustomActionBar;
import com.talletor.customviews.DialogConfirmation;
import com.talletor.customviews.InfoDialog;
import com.talletor.merchandise.fragment.ShoppingCartFragment;
import com.talletor.merchandise.models.CartProductInfo;
import com.talletor.merchandise.models.CommonMerchandiseModel;
import com.talletor.merchandise.utility.MerchandiseConstant;
import com.talletor.networking.CommonAPIRequestHelper;
import com.talletor.networking.CommonJsonObjectModel;
import com.talletor.networking.CommonRequest;
import com.talletor.util.CommonAPI;
import com.talletor.util.Util;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import mpoint.com.mpointintegration.common.EventHelper;
import mpoint.com.mpointintegration.common.UsageTracker;
import mpoint.com.mpointintegration.networking.CommonApplication;

import org.json.JSONObject;

public class CartListAdapter extends BaseAdapter {
    LayoutInflater inflater;
    Activity activity;
    ShoppingCartFragment shoppingCartFragment;
    ArrayList<CartProductInfo> mainList, tempMainList;
    /**
     * vh, vi and data are set anew on each getView call, so they hold the most recently bound row
     * rather than any particular one.
     */
    ViewHolder vh;
    View vi;
    CartProductInfo data;
    /**
     * Found in getView; GetCount uses it, and GetCount only runs after a tap on a row, by which
     * time getView has set it.
     */
    FrameLayout cart;
    int count = 0;
    CommonMerchandiseModel commonMerchandiseModel;
    CommonRequest<CartProductInfo> infoCommonRequest;
    CommonRequest<CommonMerchandiseModel> commonRequest;
    InfoDialog dialog;
    CustomActionBar actionBar;

    public CartListAdapter(Activity activity, ArrayList<CartProductInfo> mainList, ShoppingCartFragment shoppingCartFragment) {
        this.activity = activity;
        this.mainList = mainList;
        // The caller's list is kept by reference, not copied, so removals made here also change
        // the list the fragment passed in, and tempMainList starts as that same object.
        this.tempMainList = mainList;
        this.shoppingCartFragment = shoppingCartFragment;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mainList.size();
    }

    @Override
    public Object getItem(int position) {
        return mainList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Totals are recomputed right away so the fragment's summary matches the shortened list even
     * before the list redraws.
     */
    public void removeItem(int position) {
        mainList.remove(position);
        totalValue();
    }

    /**
     * Adds quantity times RPI for the amount and quantity times points used for the points over
     * every item: items of 2 × 100 with 50 points and 1 × 30 with 10 points report 230 and 110,
     * and an empty list reports 0 and 0.
     */
    public void totalValue() {
        double totalAmount = 0;
        double totalPoint = 0;
        for (int i = 0; i < mainList.size(); i++) {
            double rpi = mainList.get(i).getRPI();
            totalAmount += (mainList.get(i).getQuantity() * rpi);
        }
        for (int j = 0; j < mainList.size(); j++) {
            double pointsUsed = mainList.get(j).getPointsUsed();
            totalPoint += (mainList.get(j).getQuantity() * pointsUsed);
        }
        shoppingCartFragment.setTotalValue(totalAmount, totalPoint);
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        // The action bar and its cart frame are looked up again on every bind because GetCount
        // later attaches the cart click listener to that view.
        actionBar = (CustomActionBar) activity.findViewById(R.id.action_bar);
        cart = (FrameLayout) actionBar.findViewById(R.id.fr_cart);
        data = mainList.get(position);
        vi = convertView;

        // Only a new row is inflated; a recycled convertView brings its holder back through the
        // tag set here.
        if (convertView == null) {
            vi = inflater.inflate(R.layout.cart_list_fragment, null);
            vh = new ViewHolder();
            vh.txtPts = (TextView) vi.findViewById(R.id.txtFreedomPoints);
            vh.txtRupees = (TextView) vi.findViewById(R.id.txtRupees);
            vh.txtProdName = (TextView) vi.findViewById(R.id.txtProductName);
            vh.txtRemove = (TextView) vi.findViewById(R.id.txtRemove);
            vh.thumbImg = (NetworkImageView) vi.findViewById(R.id.imgProduct);
            vh.addQuantity = (Button) vi.findViewById(R.id.Btn_PlusProduct);
            vh.minusQuantity = (Button) vi.findViewById(R.id.btn_MinusProduct);

            vh.quantity = (EditText) vi.findViewById(R.id.ET_QtyCart);

            vi.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Each control's tag is reset to the current position on every bind, so listeners on a
        // recycled row read the position shown now rather than the one the view was created for.
        vh.addQuantity.setTag(position);
        vh.minusQuantity.setTag(position);
        vh.quantity.setTag(position);
        vh.txtRemove.setTag(position);
        // Buttons that an earlier tap left disabled are enabled again whenever the row is bound.
        vh.addQuantity.setEnabled(true);
        vh.minusQuantity.setEnabled(true);

        vh.txtRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the position goes to onDeleteReceive; the cart and product IDs are read
                // when Yes is pressed.
                int myPosition = (int) v.getTag();
                BaseActivity baseActivity = (BaseActivity) activity;
                baseActivity.showYesNoDialog(activity.getString(R.string.cart_remove_dialog_title), activity.getString(R.string.cart_screen_remove_confirmation), new onDeleteReceive(myPosition));

            }
        });

        vh.addQuantity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int myPosition = (int) v.getTag();
                CartProductInfo myData = (CartProductInfo) getItem(myPosition);
                int Quantity = myData.getQuantity();
                Quantity++;
                // The tapped button stays disabled until the row is redrawn after UpdateCart or the
                // limit dialog is dismissed, which blocks repeat taps while a request is in flight.
                v.setEnabled(false);
                // at most 9 units of a product per cart entry
                if (Quantity <= 9) {
                    myData.setQuantity(Quantity);
                    // Quantity - 1 is the value from before the tap, so 3 becomes 4 here and the
                    // callback can put back 3 if the request fails.
                    updateCart(myData, Quantity, new UpdateCart(myData, Quantity - 1));
                } else {
                    // Past the limit nothing is changed and no request is sent; a tap at 9 only
                    // shows this dialog.
                    dialog = ((BaseActivity) activity).showInfoDialog(activity, activity.getString(R.string.msg_cartitem_add_item), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            v.setEnabled(true);
                        }
                    });
                }
            }
        });

        vh.minusQuantity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int myPosition = (int) v.getTag();
                CartProductInfo myData = (CartProductInfo) getItem(myPosition);
                int Quantity = myData.getQuantity();
                // Quantity never goes below 1 from this button; at 1 the tap does nothing, and
                // taking the item out goes through the remove link instead.
                if (myData.getQuantity() > 1) {
                    v.setEnabled(false);
                    Quantity--;
                    myData.setQuantity(Quantity);
                    // Quantity + 1 is the value before the decrement, kept for the error rollback.
                    updateCart(myData, Quantity, new UpdateCart(myData, Quantity + 1));
                }
            }
        });

        // Row figures scale with quantity: an RPI of 250 at quantity 3 gives 750 for the rupee
        // text.
        double amountValue = data.getRPI() * data.getQuantity();
        vh.txtRupees.setText("\u20B9 " + Util.formatPrice(amountValue));
        vh.txtPts.setText(Util.formatPrice(data.getPointsUsed() * data.getQuantity()) + " Pts");
        vh.txtProdName.setText(data.getProductName());
        vh.quantity.setText(data.getQuantity() + "");
        ImageLoader imageLoader = CommonApplication.getInstance().getImageLoader();
        // A missing or empty image path shows the stub drawable, and passing a null URL also
        // clears any image left on a recycled row.
        if (data.getThumbImage() != null && data.getThumbImage().length() > 0) {
            vh.thumbImg.setImageUrl(data.getThumbImage(), imageLoader);
        } else {
            vh.thumbImg.setDefaultImageResId(R.drawable.merchandise_stub_image);
            vh.thumbImg.setImageUrl(null, imageLoader);
        }

        // Runs for every row drawn, so the fragment's totals are recomputed over the whole list on
        // each bind.
        totalValue();

        return vi;
    }

    /**
     * The removal event is tracked with the product ID before the request is sent. The row's item
     * travels with the callback, so that item is dropped on success even if other rows went first.
     */
    public void callDeleteApi(int cartId, int position, int productId) {
        // The type token carries the generic response type, which a plain class literal cannot
        // express, so the reply can be parsed into CommonJsonObjectModel of
        // CommonMerchandiseModel.
        Type type = new TypeToken<CommonJsonObjectModel<CommonMerchandiseModel>>() {
        }.getType();
        commonMerchandiseModel = new CommonMerchandiseModel();
        commonMerchandiseModel.setCartID(cartId);
        commonMerchandiseModel.setProductId(productId);
        commonRequest = new CommonRequest<>(new CommonMerchandiseModel());
        commonRequest.setData(commonMerchandiseModel);
        UsageTracker.trackEvent(activity, "Event_Removefrom_Cart", EventHelper.getHashMap(new HashMap<String, Object>() {
            {
                put("ProductID", productId);
            }
        }, activity));
        CommonAPIRequestHelper.callPostRequest(CommonAPI.DELETE_FROM__CART, type, commonRequest.getObject(), new DeleteItemFromCart(position), activity);
    }

    /**
     * Dialog callback for the remove confirmation; only positionTemp is set, and a No answer
     * leaves the cart untouched.
     */
    class onDeleteReceive implements BaseActivity.CustomDialogListner {
        DialogConfirmation dialog;
        int positionTemp;
        CartProductInfo cartProductInfoTemp;

        public onDeleteReceive(int pos) {
            positionTemp = pos;
        }

        @Override
        public void onYesClick() {
            // IDs are read from the list when Yes is pressed, so the position must still point at
            // the item whose remove link was tapped.
            callDeleteApi(mainList.get(positionTemp).getCartID(), positionTemp, mainList.get(positionTemp).getProductID());
        }

        @Override
        public void onNoClick() {

        }
    }

    /**
     * Holds the views of one inflated row so getView can rebind them without searching the layout
     * again.
     */
    static class ViewHolder {
        TextView txtRupees, txtProdName, txtPts, txtRemove, dd_qty;
        Button addQuantity;
        Button minusQuantity;
        EditText quantity;

        int position = -1;

        NetworkImageView thumbImg;
    }

    /**
     * Callback for the delete request, implementing both the success and the error listener.
     */
    class DeleteItemFromCart implements Response.Listener<CommonJsonObjectModel<CommonMerchandiseModel>>, Response.ErrorListener {
        CartProductInfo deletedItem;

        public DeleteItemFromCart(int myselposition) {
            deletedItem = mainList.get(myselposition);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            mainList = tempMainList;
            notifyDataSetChanged();
        }

        @Override
        public void onResponse(CommonJsonObjectModel<CommonMerchandiseModel> response) {
            // indexOf compares with equals; -1 means the item is no longer in the list, and
            // nothing is removed.
            int index = mainList.indexOf(deletedItem);
            if (index >= 0) {
                removeItem(index);
            }
            tempMainList = mainList;
            // The server count is fetched again after the local removal, and the redraw below does
            // not wait for it.
            getCartCount();
            notifyDataSetChanged();
        }
    }

    /**
     * Posts data as it stands, already carrying the quantity set by the tap handler; listener
     * receives the outcome.
     */
    public void updateCart(CartProductInfo data, Integer quantity, UpdateCart listener) {
        Type type = new TypeToken<CommonJsonObjectModel<CartProductInfo>>() {
        }.getType();
        infoCommonRequest = new CommonRequest<>(new CartProductInfo());
        infoCommonRequest.setData(data);
        CommonAPIRequestHelper.callPostRequest(CommonAPI.UPDATE_CART, type, infoCommonRequest.getObject(), listener, activity);
    }

    /**
     * Both quantity buttons are re-enabled on success and on failure alike. A failure also puts
     * the item's quantity back to what it was before the tap.
     */
    class UpdateCart implements Response.Listener<CommonJsonObjectModel<CartProductInfo>>, Response.ErrorListener {
        /**
         * The item changed by the tap and its quantity before the tap, used only by the error
         * path.
         */
        CartProductInfo item;
        int previousQuantity;

        UpdateCart(CartProductInfo item, int previousQuantity) {
            this.item = item;
            this.previousQuantity = previousQuantity;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            item.setQuantity(previousQuantity);
            mainList = tempMainList;
            vh.addQuantity.setEnabled(true);
            vh.minusQuantity.setEnabled(true);
            notifyDataSetChanged();
        }

        @Override
        public void onResponse(CommonJsonObjectModel<CartProductInfo> response) {
            // On success the already-updated quantity stays, and the cart count is fetched again.
            tempMainList = mainList;
            vh.addQuantity.setEnabled(true);
            vh.minusQuantity.setEnabled(true);
            getCartCount();
            notifyDataSetChanged();
        }
    }

    /**
     * Posts an empty JSON object to the cart-count endpoint; GetCount handles the reply.
     */
    public void getCartCount() {
        Type type = new TypeToken<CommonJsonObjectModel<CommonMerchandiseModel>>() {
        }.getType();
        CommonAPIRequestHelper.callPostRequest(CommonAPI.GET_CART_COUNT, type, new JSONObject(), new GetCount(), activity);
    }

    /**
     * A network error leaves CART_COUNT and the cart click listener as they were.
     */
    class GetCount implements Response.Listener<CommonJsonObjectModel<CommonMerchandiseModel>>, Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {

        }

        @Override
        public void onResponse(CommonJsonObjectModel<CommonMerchandiseModel> response) {
            // Any reply other than succeeded == 1 counts as an empty cart and stores 0.
            if (response.getSucceeded() == 1) {
                MerchandiseConstant.CART_COUNT = response.getData().getCount();
            } else {
                MerchandiseConstant.CART_COUNT = 0;
            }
            // The cart frame's click listener is replaced on every count reply and calls the
            // activity's onCartClick, so the cast requires the activity to be a TalletorActivity.
            cart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((TalletorActivity) activity).onCartClick();
                }
            });
        }
    }
}
