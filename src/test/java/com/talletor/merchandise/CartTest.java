/*
 * Robolectric tests that drive the merchandise cart screens against the test backend, checking
 * both what the screens show and the member's cart and bookings in the server's state. Each test
 * seeds the server cart through MerchandiseScreens.cart, enters the shell from home's Merchandise
 * tile, then taps through detail, cart, shipping and payment screens. Server answers arrive
 * asynchronously, so every step waits with TestBackend.waitFor before reading the screen. The
 * private helpers find a cart row by product name, count a product's units on the server and read
 * a form field's error. The shipping-details singleton is reset before each test because one test
 * leaves it edited.
 */
package com.talletor.merchandise;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talletor.BackendTest;
import com.talletor.HomeActivity;
import com.talletor.R;
import com.talletor.TalletorActivity;
import com.talletor.TestBackend;
import com.talletor.common.model.ShippingDetailsModel;
import com.talletor.merchandise.fragment.AddressDetailFragment;
import com.talletor.merchandise.fragment.MerchandiseFragment;
import com.talletor.merchandise.fragment.MerchandiseProductList;
import com.talletor.merchandise.fragment.ProductDetailFragment;
import com.talletor.merchandise.fragment.SaleFragment;
import com.talletor.merchandise.fragment.ShippingDetailFragment;
import com.talletor.merchandise.fragment.ShoppingCartFragment;
import com.talletor.payment.BaseReceiptActivity;
import com.talletor.payment.fragment.OrderConfirmWithPoint;
import com.talletor.user.fragments.SignInFragment;
import com.talletor.util.CommonAPI;
import com.talletor.util.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;

import static com.talletor.merchandise.MerchandiseScreens.await;
import static com.talletor.merchandise.MerchandiseScreens.browse;
import static com.talletor.merchandise.MerchandiseScreens.cart;
import static com.talletor.merchandise.MerchandiseScreens.member;
import static com.talletor.merchandise.MerchandiseScreens.merchandise;
import static com.talletor.merchandise.MerchandiseScreens.tapProduct;
import static com.talletor.merchandise.MerchandiseScreens.text;
import static com.talletor.user.UserScreens.PASSWORD;
import static com.talletor.user.UserScreens.USER_ID;
import static com.talletor.user.UserScreens.awaitDialog;
import static com.talletor.user.UserScreens.awaitToast;
import static com.talletor.user.UserScreens.home;
import static com.talletor.user.UserScreens.open;
import static com.talletor.user.UserScreens.pick;
import static com.talletor.user.UserScreens.shown;
import static com.talletor.user.UserScreens.signIn;
import static com.talletor.user.UserScreens.startedScreen;
import static com.talletor.user.UserScreens.submitSignIn;
import static com.talletor.user.UserScreens.tapOk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A member's product detail, cart, checkout with payment by points, shipping address and
 * contact details; a guest's Add to cart through sign-in; the cart's and the address form's
 * rules.
 */
@RunWith(RobolectricTestRunner.class)
public class CartTest extends BackendTest {

    /**
     * ShippingDetailsModel is a process-wide singleton, and the contact-details test ends with its
     * edit flag true; resetting it here keeps that state from leaking into whichever test runs
     * next.
     */
    @Before
    public void resetShippingDetails() {
        ShippingDetailsModel.getInstance().setEdit(false);
    }

    /** The cart's row that shows this product (null when there is none). */
    private static View row(ShoppingCartFragment cart, String name) {
        // Only the list's attached child views are scanned, so a row must be laid out on screen to
        // be found.
        ListView list = cart.getView().findViewById(R.id.lstCartItems);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Children without a product name view, which are not product rows, are skipped rather
            // than compared.
            if (row.findViewById(R.id.txtProductName) != null && name.equals(text(row, R.id.txtProductName))) {
                return row;
            }
        }
        // Null doubles as "not yet" inside waitFor and as "row gone" after a removal.
        return null;
    }

    /**
     * Reads the quantity box of the named row, so the row must already exist; a null row from
     * row() would fail inside text().
     */
    private static String quantity(ShoppingCartFragment cart, String name) {
        return text(row(cart, name), R.id.ET_QtyCart);
    }

    private static ShoppingCartFragment openCart(TalletorActivity talletor) throws Exception {
        // The cart icon's container must be visible before it can be tapped.
        TestBackend.waitFor(() -> talletor.findViewById(R.id.fr_cart).isShown());
        talletor.findViewById(R.id.image_cart).performClick();
        ShoppingCartFragment cart = await(talletor, ShoppingCartFragment.class);
        // The cart counts as loaded when either the empty-cart layout shows or the list has more
        // than one child view, so callers can read rows straight away.
        TestBackend.waitFor(() -> cart.getView().findViewById(R.id.layout_no_cart).isShown()
                || ((ListView) cart.getView().findViewById(R.id.lstCartItems)).getChildCount() > 1);
        return cart;
    }

    /** The units of this product in the member's cart on the server. */
    private int units(int productID) throws Exception {
        // Reads the server's state, not the screen, and is the ground truth next to the row's
        // displayed quantity; 0 when the product has no line, and the last matching line wins if
        // there are several.
        int units = 0;
        for (com.google.gson.JsonElement line : member(backend).getAsJsonArray("Cart")) {
            if (line.getAsJsonObject().get("ProductID").getAsInt() == productID) {
                units = line.getAsJsonObject().get("Quantity").getAsInt();
            }
        }
        return units;
    }

    private static String error(View form, int fieldId) {
        // The validation message sits on the TextInputLayout that wraps the field, not on the
        // EditText itself.
        TextInputLayout layout = Util.getParentLayout((EditText) form.findViewById(fieldId));
        // Null means the field currently has no error set.
        return layout.getError() == null ? null : layout.getError().toString();
    }

    @Test
    public void memberAddsToCartEditsTheCartChecksOutAndPaysWithPoints() throws Exception {
        // Detail, Add to cart, the server's message, the badge.
        TalletorActivity talletor = merchandise(signIn());
        // Walks the Categories tab: group Apparels, then category Men, then sub-category Shirts.
        browse(talletor, "Apparels", "Men", "Shirts");
        MerchandiseProductList shirts = await(talletor, MerchandiseProductList.class);
        // The grid gets its adapter only once the products have loaded; returning null until then
        // keeps waitFor polling and then hands back the grid.
        GridView grid = TestBackend.waitFor(() -> {
            GridView view = shirts.getView().findViewById(R.id.gridlstProduct);
            return view.getAdapter() != null ? view : null;
        });
        tapProduct(grid, "Blue Shirt");
        ProductDetailFragment detail = await(talletor, ProductDetailFragment.class);
        // The detail shows points and rupees side by side: 500 rupees is 2000 points, four points
        // per rupee.
        assertEquals("2000.0 Pts", text(detail.getView(), R.id.txtPoints));
        assertEquals("₹ 500.0", text(detail.getView(), R.id.txtRupees));
        detail.getView().findViewById(R.id.btnAddToCart).performClick();
        tapOk(awaitDialog("Blue Shirt has been added to your cart."));
        // The badge sits in the activity's toolbar, so it is looked up from the window's decor
        // view rather than the fragment.
        TestBackend.waitFor(() -> "1".equals(text(talletor.getWindow().getDecorView(), R.id.txt_cart_Count)));

        // The cart from the detail's Checkout: line, + and -, totals.
        detail.getView().findViewById(R.id.btnCheckout).performClick();
        ShoppingCartFragment cart = await(talletor, ShoppingCartFragment.class);
        // Waits until the row for the shirt exists before reading its quantity.
        TestBackend.waitFor(() -> row(cart, "Blue Shirt"));
        assertEquals("1", quantity(cart, "Blue Shirt"));
        // The cart formats points with two decimals, while the detail uses one.
        assertEquals("2000.00 Pts", text(cart.getView(), R.id.txtPoints));
        row(cart, "Blue Shirt").findViewById(R.id.Btn_PlusProduct).performClick();
        // Both the server's units and the row's text must reach 2, since the row updates only
        // after the server answers the + tap.
        TestBackend.waitFor(() -> units(1) == 2 && "2".equals(quantity(cart, "Blue Shirt")));
        // The amount follows the quantity: 2 units at 500 rupees give 1000.00.
        assertEquals("₹ 1000.00", text(cart.getView(), R.id.txtAmount));
        row(cart, "Blue Shirt").findViewById(R.id.btn_MinusProduct).performClick();
        // The - tap must bring both the server and the screen back to 1 unit.
        TestBackend.waitFor(() -> units(1) == 1 && "1".equals(quantity(cart, "Blue Shirt")));

        // Checkout shows the cart and the profile's address; Proceed keeps the order and
        // opens payment by points; Pay Now leads to the receipt.
        cart.getView().findViewById(R.id.btnCheckout).performClick();
        ShippingDetailFragment shipping = await(talletor, ShippingDetailFragment.class);
        View form = shipping.getView();
        // The order summary holds one line per cart product; with a single shirt it has exactly
        // one child.
        TestBackend.waitFor(() -> ((LinearLayout) form.findViewById(R.id.txt_multiple_product)).getChildCount() == 1);
        // Each summary line reads: dash, name, quantity and points, separated by bars.
        assertEquals("-Blue Shirt | 1 | 2000.0Pts.", ((TextView) ((LinearLayout) form.findViewById(R.id.txt_multiple_product)).getChildAt(0)).getText().toString());
        // The address is built from the profile: street, city, state, then a hyphen before the PIN
        // code.
        assertEquals("12 MG Road,Mumbai,Maharashtra-400001", text(form, R.id.txt_shipping_address));
        assertEquals("+919876543210", text(form, R.id.txt_mobile));
        // Proceed creates the booking on the server before the payment screen opens.
        form.findViewById(R.id.gift_shipping_button).performClick();
        OrderConfirmWithPoint pay = await(talletor, OrderConfirmWithPoint.class);
        // The booking exists already, still Pending, before Pay Now is tapped.
        JsonObject booking = member(backend).getAsJsonArray("Bookings").get(0).getAsJsonObject();
        assertEquals("Merchandise", booking.get("RedemptionType").getAsString());
        assertEquals("Pending", booking.get("Status").getAsString());
        // Pay Now starts the receipt activity, carrying the booking's id.
        pay.getView().findViewById(R.id.confirmSubmit).performClick();
        Intent receipt = startedScreen(talletor, BaseReceiptActivity.class);
        assertEquals(BaseReceiptActivity.class.getName(), receipt.getComponent().getClassName());
        assertEquals(booking.get("BookingID").getAsInt(), receipt.getIntExtra("BookingId", 0));
        // The same booking object read before paying is expected to show Success once the receipt
        // opens.
        assertEquals("Success", booking.get("Status").getAsString());
        assertEquals("Blue Shirt x 1", booking.get("Details").getAsString());
        // 500 points left means the member's balance exceeded the 2000-point order by exactly 500.
        assertEquals(500.0, member(backend).get("Points").getAsDouble(), 0);

        // The cart is empty afterwards.
        ShoppingCartFragment after = openCart(merchandise(home()));
        // A paid order clears the server cart, so the empty-cart layout shows.
        assertTrue(after.getView().findViewById(R.id.layout_no_cart).isShown());
    }

    @Test
    public void guestsAddToCartFromTheSaleTabSignsInFirst() throws Exception {
        // Without signIn the shell is entered as a guest.
        TalletorActivity talletor = merchandise(home());
        ((ViewPager) shown(talletor).getView().findViewById(R.id.pager)).setCurrentItem(1);
        // The Sale list is a child fragment of the tabs; it is picked out only once its grid has
        // an adapter, that is, once its products have loaded.
        SaleFragment sale = TestBackend.waitFor(() -> {
            for (android.support.v4.app.Fragment each : shown(talletor).getChildFragmentManager().getFragments()) {
                if (each instanceof SaleFragment && ((GridView) each.getView().findViewById(R.id.gridlstProduct)).getAdapter() != null) {
                    return (SaleFragment) each;
                }
            }
            return null;
        });
        tapProduct(sale.getView().findViewById(R.id.gridlstProduct), "Sale Cap");
        ProductDetailFragment detail = await(talletor, ProductDetailFragment.class);
        detail.getView().findViewById(R.id.btnAddToCart).performClick();
        // A guest's Add to cart opens sign-in instead of adding.
        await(talletor, SignInFragment.class);
        submitSignIn(talletor, USER_ID, PASSWORD);
        // After sign-in the pending add completes with the usual confirmation dialog.
        tapOk(awaitDialog("Sale Cap has been added to your cart."));
        // The user lands back on the same product's detail.
        assertEquals("Sale Cap", text(await(talletor, ProductDetailFragment.class).getView(), R.id.txtProductName));
        assertEquals(1, units(49));
    }

    @Test
    public void twoRemovalsConfirmedBeforeTheFirstAnswerTakeOutBothRows() throws Exception {
        // Seeds one unit each of product 1, Blue Shirt, and product 2, Red Shirt.
        cart(backend, 1, 1, 2, 1);
        ShoppingCartFragment cart = openCart(merchandise(signIn()));
        // Both are confirmed before the server answers the first.
        CountDownLatch confirmed = TestBackend.holdAnswers(backend, CommonAPI.DELETE_FROM__CART);
        try {
            for (String name : new String[]{"Blue Shirt", "Red Shirt"}) {
                row(cart, name).findViewById(R.id.txtRemove).performClick();
                tapOk(awaitDialog("Do you want to remove this item from your cart?"));
            }
        } finally {
            // Released in finally so the held answers go out even if a tap or dialog fails.
            confirmed.countDown();
        }
        // Once every held answer is delivered, both rows must be gone and the cart empty.
        TestBackend.waitForAnswers();
        assertTrue(cart.getView().findViewById(R.id.layout_no_cart).isShown());
        assertEquals(0, units(1));
        assertEquals(0, units(2));
    }

    @Test
    public void cartLimitButtonsRemovalAndLeavingTheCart() throws Exception {
        // Blue Shirt at 1 unit, Red Shirt at 9, the cart's upper limit.
        cart(backend, 1, 1, 2, 9);
        TalletorActivity talletor = merchandise(signIn());
        ShoppingCartFragment cart = openCart(talletor);
        assertEquals("9", quantity(cart, "Red Shirt"));
        // The total is (1 × 500 + 9 × 600) rupees = 5900 rupees, times 4 points per rupee = 23600
        // points.
        assertEquals("23600.00 Pts", text(cart.getView(), R.id.txtPoints));

        // + at 9 says so, and the button works again after OK.
        row(cart, "Red Shirt").findViewById(R.id.Btn_PlusProduct).performClick();
        // A + tap at 9 units gives the limit message and sends nothing to the server.
        tapOk(awaitDialog("You can add at most 9 units of an item."));
        // The + button must be enabled again after the dialog, not left locked.
        assertTrue(row(cart, "Red Shirt").findViewById(R.id.Btn_PlusProduct).isEnabled());
        assertEquals(9, units(2));

        // - on a row at 1 changes nothing, and leaves the other row's - working.
        row(cart, "Blue Shirt").findViewById(R.id.btn_MinusProduct).performClick();
        assertEquals(1, units(1));
        // Neither row's - button may stay disabled after the ignored tap.
        assertTrue(row(cart, "Blue Shirt").findViewById(R.id.btn_MinusProduct).isEnabled());
        assertTrue(row(cart, "Red Shirt").findViewById(R.id.btn_MinusProduct).isEnabled());
        row(cart, "Red Shirt").findViewById(R.id.btn_MinusProduct).performClick();
        // A - tap on the row at 9 lowers both the server and the row to 8.
        TestBackend.waitFor(() -> units(2) == 8 && "8".equals(quantity(cart, "Red Shirt")));

        // Remove asks first; the last one gone, the cart says it is empty; Shop more leads back.
        row(cart, "Blue Shirt").findViewById(R.id.txtRemove).performClick();
        tapOk(awaitDialog("Do you want to remove this item from your cart?"));
        // After one removal the other row remains, so the list stays and only Blue Shirt's row
        // disappears.
        TestBackend.waitFor(() -> row(cart, "Blue Shirt") == null && units(1) == 0);
        row(cart, "Red Shirt").findViewById(R.id.txtRemove).performClick();
        tapOk(awaitDialog("Do you want to remove this item from your cart?"));
        // Removing the last line switches the cart to its empty layout.
        TestBackend.waitFor(() -> cart.getView().findViewById(R.id.layout_no_cart).isShown());
        cart.getView().findViewById(R.id.btn_continue_shopping).performClick();
        await(talletor, MerchandiseFragment.class);

        // Add to cart at the limit: the server's refusal, and the button still answers.
        cart(backend, 2, 9);
        browse(talletor, "Apparels", "Men", "Shirts");
        MerchandiseProductList shirts = await(talletor, MerchandiseProductList.class);
        GridView grid = TestBackend.waitFor(() -> {
            GridView view = shirts.getView().findViewById(R.id.gridlstProduct);
            return view.getAdapter() != null ? view : null;
        });
        tapProduct(grid, "Red Shirt");
        ProductDetailFragment detail = await(talletor, ProductDetailFragment.class);
        detail.getView().findViewById(R.id.btnAddToCart).performClick();
        // Here the refusal comes from the server and appears as a toast, not as a dialog.
        awaitToast("You can add at most 9 units of an item.");
        // Counting toasts before the second tap shows that the button still sends a request after
        // a refusal.
        int toasts = ShadowToast.shownToastCount();
        detail.getView().findViewById(R.id.btnAddToCart).performClick();
        TestBackend.waitFor(() -> ShadowToast.shownToastCount() > toasts);

        // The cart link opens the cart as the first screen: Continue shopping leaves it.
        cart(backend);
        // A view intent to the cart path makes HomeActivity open TalletorActivity with the cart as
        // its first screen.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1/consumer/cart/"));
        HomeActivity linked = Robolectric.buildActivity(HomeActivity.class, link).setup().get();
        TalletorActivity cartFirst = open(linked, TalletorActivity.class);
        ShoppingCartFragment only = await(cartFirst, ShoppingCartFragment.class);
        TestBackend.waitFor(() -> only.getView().findViewById(R.id.layout_no_cart).isShown());
        only.getView().findViewById(R.id.btn_continue_shopping).performClick();
        // With nothing beneath the cart, Continue shopping finishes the activity instead of
        // returning to the tabs.
        assertTrue(cartFirst.isFinishing());
    }

    @Test
    public void shippingAddressFormChecksItsFieldsAndTheOrderCarriesTheNewAddress() throws Exception {
        // One unit of Blue Shirt is enough to reach checkout.
        cart(backend, 1, 1);
        TalletorActivity talletor = merchandise(signIn());
        openCart(talletor).getView().findViewById(R.id.btnCheckout).performClick();
        ShippingDetailFragment shipping = await(talletor, ShippingDetailFragment.class);
        // The address loads after the screen opens, so the test waits for non-empty text before
        // editing it.
        TestBackend.waitFor(() -> !text(shipping.getView(), R.id.txt_shipping_address).isEmpty());
        shipping.getView().findViewById(R.id.edit_address).performClick();
        // The address form opens already filled from the profile.
        AddressDetailFragment address = await(talletor, AddressDetailFragment.class);
        View form = address.getView();
        assertEquals("Ravi", text(form, R.id.gift_ship_first_name));
        assertEquals("Mumbai", text(form, R.id.gift_ship_city));

        // Each check is field id, bad value, expected error; two entries test the e-mail field,
        // once empty and once malformed.
        Object[][] checks = {
                {R.id.gift_ship_first_name, "", "Please enter your first name."},
                {R.id.gift_ship_email, "", "Please enter your e-mail ID."},
                {R.id.gift_ship_email, "ravi@", "Please enter a valid e-mail ID."},
                {R.id.gift_ship_mobile, "12345", "Please enter a valid mobile number."},
                {R.id.gift_ship_pincode, "0123", "Please enter your PIN code."},
        };
        // Only one field is bad at a time, so the error seen belongs to that field.
        for (Object[] check : checks) {
            EditText field = form.findViewById((int) check[0]);
            String kept = field.getText().toString();
            field.setText((String) check[1]);
            form.findViewById(R.id.gift_shipping_button).performClick();
            assertEquals(check[2], error(form, (int) check[0]));
            // A failed check keeps the form on screen; Submit must not leave it.
            assertTrue(shown(talletor) == address);
            // Restoring the old value keeps each later check failing only on its own field.
            field.setText(kept);
        }

        // The state list loads asynchronously, so the picker is tapped again until its dialog
        // offers more than one entry.
        TestBackend.waitFor(() -> {
            form.findViewById(R.id.gift_ship_state).performClick();
            return org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null
                    && org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getListView().getCount() > 1;
        });
        pick("Maharashtra");
        form.findViewById(R.id.gift_ship_city).performClick();
        // The city picker offers the cities of the chosen state.
        pick("Pune");
        form.findViewById(R.id.gift_shipping_button).performClick();
        ShippingDetailFragment back = await(talletor, ShippingDetailFragment.class);
        // The changed city shows on the shipping screen; the street and PIN code are unchanged.
        TestBackend.waitFor(() -> "12 MG Road,Pune,Maharashtra-400001".equals(text(back.getView(), R.id.txt_shipping_address)));
        TestBackend.waitFor(() -> ((LinearLayout) back.getView().findViewById(R.id.txt_multiple_product)).getChildCount() == 1);
        back.getView().findViewById(R.id.gift_shipping_button).performClick();
        await(talletor, OrderConfirmWithPoint.class);
        JsonObject order = member(backend).getAsJsonArray("Bookings").get(0).getAsJsonObject();
        // The booking's shipping address carries the picked city's id and name, not the profile's.
        assertEquals(5, order.getAsJsonObject("ShippingAddress").get("CityID").getAsInt());
        assertEquals("Pune", order.getAsJsonObject("ShippingAddress").get("City").getAsString());
    }

    @Test
    public void contactDetailsFormAsTheMovieSummaryOpensIt() throws Exception {
        TalletorActivity talletor = merchandise(signIn());
        AddressDetailFragment contact = new AddressDetailFragment();
        Bundle args = new Bundle();
        // BookingType 2 opens the form with the separate e-mail and mobile fields (those ending in
        // _other).
        args.putInt("BookingType", 2);
        contact.setArguments(args);
        talletor.loadFragment(contact, R.id.talletorReuseLayout);
        View form = await(talletor, AddressDetailFragment.class).getView();
        // These fields are filled from the profile.
        assertEquals("ravi.kumar@example.com", text(form, R.id.gift_ship_email_other));
        assertEquals("9876543210", text(form, R.id.gift_ship_mobile_other));

        ((EditText) form.findViewById(R.id.gift_ship_email_other)).setText("");
        form.findViewById(R.id.gift_shipping_button).performClick();
        assertEquals("Please enter your e-mail ID.", error(form, R.id.gift_ship_email_other));
        ((EditText) form.findViewById(R.id.gift_ship_email_other)).setText("ravi@");
        form.findViewById(R.id.gift_shipping_button).performClick();
        assertEquals("Please enter a valid e-mail ID.", error(form, R.id.gift_ship_email_other));
        ((EditText) form.findViewById(R.id.gift_ship_email_other)).setText("ravi.k@example.com");
        ((EditText) form.findViewById(R.id.gift_ship_mobile_other)).setText("9123456780");
        form.findViewById(R.id.gift_shipping_button).performClick();

        // A valid submit leaves the form and returns to the merchandise tabs.
        await(talletor, MerchandiseFragment.class);
        ShippingDetailsModel saved = ShippingDetailsModel.getInstance();
        // The entered details are stored in the singleton with edit set, which is why each test
        // resets that flag first.
        assertTrue(saved.isEdit());
        assertEquals("ravi.k@example.com", saved.getEmailID());
        assertEquals("9123456780", saved.getMobile());
    }
}
