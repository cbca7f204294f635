/*
 * Robolectric tests of the guest catalogue against the test backend: browsing categories, keyword
 * search, the Sale tab, and sorting, filtering and name search on a product list. Each test enters
 * from home's Merchandise tile, waits for the product grid's adapter, and reads product names and
 * row texts from the adapter rather than from attached views. Paging is checked by scrolling to
 * the end until 26 products are held and comparing against a set, so a repeated product would show
 * up. price() mirrors the shirts' rupee prices so filter results can be checked in points.
 */
package com.talletor.merchandise;

import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talletor.BackendTest;
import com.talletor.R;
import com.talletor.TalletorActivity;
import com.talletor.TestBackend;
import com.talletor.merchandise.fragment.MerchandiseFragment;
import com.talletor.merchandise.fragment.MerchandiseProductList;
import com.talletor.merchandise.fragment.PriceFilterFragment;
import com.talletor.merchandise.fragment.ProductDetailFragment;
import com.talletor.merchandise.fragment.RangeSeekBar;
import com.talletor.merchandise.fragment.SaleFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static com.talletor.merchandise.MerchandiseScreens.await;
import static com.talletor.merchandise.MerchandiseScreens.browse;
import static com.talletor.merchandise.MerchandiseScreens.merchandise;
import static com.talletor.merchandise.MerchandiseScreens.names;
import static com.talletor.merchandise.MerchandiseScreens.scrollToEnd;
import static com.talletor.merchandise.MerchandiseScreens.tapProduct;
import static com.talletor.merchandise.MerchandiseScreens.text;
import static com.talletor.user.UserScreens.awaitToast;
import static com.talletor.user.UserScreens.home;
import static com.talletor.user.UserScreens.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A guest's catalogue from home's Merchandise tile: the Categories tab down to a sub-category's
 * products (paged, or none), the keyword search, the Sale tab, and sort, points filter and name
 * search on a product list.
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest extends BackendTest {

    private static GridView grid(MerchandiseProductList list) {
        return list.getView().findViewById(R.id.gridlstProduct);
    }

    /** The grid's row of this product. */
    private static View row(GridView grid, String name) {
        // Builds a fresh row view from the adapter at the product's position, so the row need not
        // be on screen.
        int position = names(grid).indexOf(name);
        return grid.getAdapter().getView(position, null, grid);
    }

    /** Types a keyword into the search bar over the tabs and taps its icon. */
    private static void search(TalletorActivity talletor, String keyword) {
        // The tabs screen must be showing, because the search bar belongs to it.
        MerchandiseFragment tabs = (MerchandiseFragment) shown(talletor);
        ((EditText) tabs.getView().findViewById(R.id.edtSearchBar)).setText(keyword);
        tabs.getView().findViewById(R.id.img_search_product).performClick();
    }

    @Test
    public void browseCategoriesToAPagedSubCategoryAndAnEmptyOne() throws Exception {
        TalletorActivity talletor = merchandise(home());
        browse(talletor, "Apparels", "Men", "Shirts");
        MerchandiseProductList shirts = await(talletor, MerchandiseProductList.class);
        GridView grid = TestBackend.waitFor(() -> grid(shirts).getAdapter() != null ? grid(shirts) : null);
        // The first page holds 20 of the shirts.
        assertEquals(20, grid.getAdapter().getCount());
        View blue = row(grid, "Blue Shirt");
        assertEquals("2000.0 Pts", text(blue, R.id.tvFreedomPoints));
        assertEquals("₹ 500.0", text(blue, R.id.tvAmount));
        // The second pair is the old price: 600 rupees, or 2400 points at four points per rupee.
        assertEquals("2400.0 Pts", text(blue, R.id.tvDiscountedPoints));
        assertEquals("₹ 600.0", text(blue, R.id.tvDiscountedPrice));

        // Scrolling to the end brings the second, last page: 26 shirts, none twice.
        scrollToEnd(grid, 26);
        List<String> names = names(grid);
        // A set of 26 names from 26 rows proves that no product appears twice.
        assertEquals(26, new HashSet<>(names).size());

        // Back returns to the tabs so a second sub-category can be browsed.
        talletor.onBackPressed();
        await(talletor, MerchandiseFragment.class);
        browse(talletor, "Apparels", "Women", "Scarves");
        MerchandiseProductList scarves = await(talletor, MerchandiseProductList.class);
        // A sub-category without products shows a message instead of an empty grid.
        TestBackend.waitFor(() -> scarves.getView().findViewById(R.id.tv_notResultFind).isShown());
        assertEquals("No products found.", text(scarves.getView(), R.id.tv_notResultFind));
    }

    @Test
    public void keywordSearchPagesItsMatchesAndSaysWhenThereAreNone() throws Exception {
        TalletorActivity talletor = merchandise(home());
        search(talletor, "zzz");
        // A search with no matches shows a toast and opens no list.
        awaitToast("No products found for this search.");

        search(talletor, "SHIRT");
        MerchandiseProductList found = await(talletor, MerchandiseProductList.class);
        // The keyword is echoed as typed, uppercase included.
        assertEquals("Showing result for \"SHIRT\"", text(found.getView(), R.id.text_search_result));
        GridView grid = grid(found);
        assertEquals(20, grid.getAdapter().getCount());
        // Cheapest first.
        assertEquals("Mustard Shirt", names(grid).get(0));
        scrollToEnd(grid, 26);
        assertEquals(26, new HashSet<>(names(grid)).size());
    }

    @Test
    public void saleTabAndSaleLinkShowTheSaleItemsWithTheirOldPricesStruckThrough() throws Exception {
        TalletorActivity talletor = merchandise(home());
        ViewPager pager = shown(talletor).getView().findViewById(R.id.pager);
        // Page 1 of the pager holds the Sale list.
        pager.setCurrentItem(1);
        SaleFragment sale = TestBackend.waitFor(() -> {
            for (android.support.v4.app.Fragment each : shown(talletor).getChildFragmentManager().getFragments()) {
                if (each instanceof SaleFragment && ((GridView) each.getView().findViewById(R.id.gridlstProduct)).getAdapter() != null) {
                    return (SaleFragment) each;
                }
            }
            return null;
        });
        GridView grid = sale.getView().findViewById(R.id.gridlstProduct);
        // The order of the Sale items is fixed, so the whole list is compared.
        assertEquals(Arrays.asList("Sale Cap", "Sun Cap", "Wool Beanie", "Festive Sale Shirt", "Sale Neckband", "Sale Saucepan"), names(grid));
        View cap = grid.getAdapter().getView(0, null, grid);
        assertEquals("400.0 Pts", text(cap, R.id.tvFreedomPoints));
        assertEquals("₹ 120.0", text(cap, R.id.tvDiscountedPrice));
        // The old price carries the strike-through paint flag.
        assertTrue((((TextView) cap.findViewById(R.id.tvDiscountedPrice)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
    }

    @Test
    public void sortFilterAndNameSearchOnAProductList() throws Exception {
        TalletorActivity talletor = merchandise(home());
        browse(talletor, "Apparels", "Men", "Shirts");
        MerchandiseProductList shirts = await(talletor, MerchandiseProductList.class);
        View screen = shirts.getView();
        GridView grid = TestBackend.waitFor(() -> grid(shirts).getAdapter() != null ? grid(shirts) : null);
        // All 26 products are loaded first, so sorting covers both pages.
        scrollToEnd(grid, 26);

        // The first tap sorts cheapest first (Mustard, 300); the second reverses it (Khaki, 1000).
        screen.findViewById(R.id.priceListing).performClick();
        assertEquals("Mustard Shirt", names(grid).get(0));
        screen.findViewById(R.id.priceListing).performClick();
        assertEquals("Khaki Shirt", names(grid).get(0));

        // Name search: only the matches, none says so; cancel gives the full list back, and sort
        // works again.
        screen.findViewById(R.id.search).performClick();
        ((EditText) screen.findViewById(R.id.searchBar)).setText("blue");
        // The name search ignores case: "blue" matches Blue Shirt.
        assertEquals(Arrays.asList("Blue Shirt"), names(grid));
        ((EditText) screen.findViewById(R.id.searchBar)).setText("khaki");
        assertEquals(Arrays.asList("Khaki Shirt"), names(grid));
        ((EditText) screen.findViewById(R.id.searchBar)).setText("zzz");
        // No match shows a no-results view.
        assertTrue(screen.findViewById(R.id.txt_no_search).isShown());
        screen.findViewById(R.id.cancelSearch).performClick();
        // The grid is read again after cancel, which must give all 26 back.
        GridView all = grid(shirts);
        assertEquals(26, names(all).size());
        screen.findViewById(R.id.priceListing).performClick();
        // Sorting still works after a search has been cancelled.
        assertEquals("Mustard Shirt", names(all).get(0));

        // Points filter: drag the low thumb to the middle; the label follows, Apply keeps the range.
        screen.findViewById(R.id.filter).performClick();
        // The points filter opens as a fragment tagged point_filter; the test waits for it and
        // then for its view.
        PriceFilterFragment filter = TestBackend.waitFor(() ->
                (PriceFilterFragment) talletor.getSupportFragmentManager().findFragmentByTag("point_filter"));
        View dialog = TestBackend.waitFor(filter::getView);
        // The range spans the list: 300 × 4 = 1200 points up to 1000 × 4 = 4000 points.
        assertEquals("1200 Pts. - 4000 Pts.", text(dialog, R.id.bucketValue));
        RangeSeekBar<?> bar = (RangeSeekBar<?>) ((LinearLayout) dialog.findViewById(R.id.rangeSeekbar)).getChildAt(0);
        // Touch coordinates are computed from the bar's size, so the test waits until the bar has
        // been laid out.
        TestBackend.waitFor(() -> bar.getWidth() > 0);
        // The press starts 12 dp past the left padding, near the left end where the low thumb
        // begins; y is the bar's vertical middle.
        float y = bar.getHeight() / 2f, from = bar.getPaddingLeft() + 12 * bar.getResources().getDisplayMetrics().density;
        float to = bar.getWidth() / 2f;
        // Down, move and up with rising event times make a single drag.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, to, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, to, y, 0));
        String label = text(dialog, R.id.bucketValue);
        // Dragged to the middle, the low end becomes a four-digit value starting with 2, while the
        // high end stays 4000.
        assertTrue(label, label.matches("2[0-9]{3} Pts\\. - 4000 Pts\\."));
        // The first four characters of the label are the new low bound in points.
        double low = Double.parseDouble(label.substring(0, 4));
        dialog.findViewById(R.id.btn_apply).performClick();
        TestBackend.waitFor(() -> !filter.isAdded());
        // Runs work still queued on the main looper so the grid shows the filtered list.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        List<String> inRange = names(grid(shirts));
        // The filter must drop some shirts but not all of them.
        assertTrue(inRange.size() > 0 && inRange.size() < 26);
        for (String name : inRange) {
            // The rupee price divided by 0.25 gives points: Blue at 500 rupees is 2000 points.
            assertTrue(name, price(name) / 0.25 >= low);
        }
    }

    /** The rupee price of a shirt of the catalogue. */
    private static double price(String name) {
        // Colours and prices are parallel: the index of a shirt's colour selects its price, so
        // Blue gives 500 and Khaki 1000.
        List<String> colours = Arrays.asList("Blue", "Red", "Green", "White", "Black", "Grey", "Navy", "Olive", "Maroon", "Beige",
                "Teal", "Mustard", "Lilac", "Peach", "Mint", "Rust", "Sky", "Coral", "Ivory", "Charcoal", "Lemon", "Plum", "Sand", "Denim", "Khaki");
        int[] prices = {500, 600, 350, 450, 700, 550, 650, 750, 800, 400, 850, 300, 900, 325, 475, 525, 575, 625, 675, 725, 775, 825, 875, 950, 1000};
        // Festive Sale Shirt has no colour entry and gets its own price of 380.
        return name.startsWith("Festive") ? 380 : prices[colours.indexOf(name.replace(" Shirt", ""))];
    }

    @Test
    public void pagingRepeatsNoProductAfterADetailAndBack() throws Exception {
        TalletorActivity talletor = merchandise(home());
        // Lowercase "shirt" finds the same shirts as "SHIRT".
        search(talletor, "shirt");
        MerchandiseProductList found = await(talletor, MerchandiseProductList.class);
        tapProduct(grid(found), "Blue Shirt");
        ProductDetailFragment detail = await(talletor, ProductDetailFragment.class);
        assertEquals("Blue Shirt", text(detail.getView(), R.id.txtProductName));
        // Back returns to the results list, and paging must continue from there.
        talletor.onBackPressed();
        MerchandiseProductList again = await(talletor, MerchandiseProductList.class);
        GridView grid = TestBackend.waitFor(() -> grid(again).getAdapter() != null ? grid(again) : null);
        scrollToEnd(grid, 26);
        // After the detail and back, paging must still end at 26 distinct products.
        assertEquals(26, new HashSet<>(names(grid)).size());
    }
}
