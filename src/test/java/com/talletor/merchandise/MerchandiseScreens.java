package com.talletor.merchandise;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talletor.R;
import com.talletor.TalletorActivity;
import com.talletor.TestBackend;
import com.talletor.merchandise.fragment.MerchandiseFragment;
import com.talletor.merchandise.utility.MerchandiseConstant;

import java.util.ArrayList;
import java.util.List;

import stubs.backend.BackendServer;

import static com.talletor.TestBackend.data;
import static com.talletor.user.UserScreens.shown;
import static com.talletor.user.UserScreens.shows;
import static com.talletor.user.UserScreens.tapAndOpen;

/** Drives the merchandise screens inside TalletorActivity: the catalogue's lists, the product grid, the cart. */
final class MerchandiseScreens {

    private MerchandiseScreens() {
    }

    /** Taps home's Merchandise tile; returns the shell once the tabs are shown. */
    static TalletorActivity merchandise(Activity home) throws Exception {
        MerchandiseConstant.CART_COUNT = 0;
        TalletorActivity talletor = tapAndOpen(home, R.id.rlMerchandise, TalletorActivity.class);
        TestBackend.waitFor(() -> shown(talletor) instanceof MerchandiseFragment);
        return talletor;
    }

    /** Waits for a screen of this type in the shell; returns it. */
    static <T extends Fragment> T await(TalletorActivity talletor, Class<T> type) throws Exception {
        return type.cast(TestBackend.waitFor(() -> type.isInstance(shown(talletor)) ? shown(talletor) : null));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Taps the child row of the expandable list under the group row that shows group; the child
     * row is the one that shows child, or (child null) the first.
     */
    static View tapChild(ExpandableListView list, String group, String child) {
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            if (shows(adapter.getGroupView(g, false, null, list), group)) {
                list.expandGroup(g);
                for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                    View row = adapter.getChildView(g, c, c == adapter.getChildrenCount(g) - 1, null, list);
                    if (child == null || shows(row, child)) {
                        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
                        list.performItemClick(row, flat + list.getHeaderViewsCount(), 0);
                        return row;
                    }
                }
            }
        }
        throw new AssertionError("no row " + group + " / " + child);
    }

    /** Browses the Categories tab: group, category, sub-category. */
    static void browse(TalletorActivity talletor, String group, String category, String subCategory) throws Exception {
        ExpandableListView groups = TestBackend.waitFor(() -> {
            ExpandableListView list = shown(talletor).getView().findViewById(R.id.categoryList);
            return list != null && list.getExpandableListAdapter() != null ? list : null;
        });
        ExpandableListView categories = (ExpandableListView) tapChild(groups, group, null);
        tapChild(categories, category, subCategory);
    }

    /** The product names of a grid or list, top to bottom. */
    static List<String> names(AdapterView<?> list) {
        List<String> names = new ArrayList<>();
        Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            names.add(((com.talletor.merchandise.models.Products) adapter.getItem(i)).getProductName());
        }
        return names;
    }

    /** Scrolls the grid or list to its last row and waits until it holds more rows, or the page ends with none. */
    static void scrollToEnd(AbsListView list, int rowsAfter) throws Exception {
        list.setSelection(list.getAdapter().getCount() - 1);
        TestBackend.waitFor(() -> {
            list.setSelection(list.getAdapter().getCount() - 1);
            return list.getAdapter().getCount() == rowsAfter;
        });
    }

    /** Taps the row of the grid or list that shows this product. */
    static void tapProduct(AdapterView<?> list, String name) {
        int position = names(list).indexOf(name);
        if (position < 0) {
            throw new AssertionError("no product " + name + " in " + names(list));
        }
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** The seeded member ravi.kumar in the server's state. */
    static JsonObject member(BackendServer backend) throws Exception {
        for (JsonElement member : data(backend).getAsJsonArray("Members")) {
            if ("ravi.kumar".equals(member.getAsJsonObject().get("UserID").getAsString())) {
                return member.getAsJsonObject();
            }
        }
        throw new AssertionError("no member");
    }

    /** Puts lines (product id, quantity, ...) into the member's cart on the server. */
    static void cart(BackendServer backend, int... productAndQuantity) throws Exception {
        JsonArray lines = new JsonArray();
        for (int i = 0; i < productAndQuantity.length; i += 2) {
            JsonObject line = new JsonObject();
            line.addProperty("CartID", 701 + i / 2);
            line.addProperty("ProductID", productAndQuantity[i]);
            line.addProperty("Quantity", productAndQuantity[i + 1]);
            lines.add(line);
        }
        member(backend).add("Cart", lines);
    }
}
