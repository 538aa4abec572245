/*
 * newInstance packs the product and the activity's extras into the arguments. onViewCreated reads
 * them back to fill the header, build one SubProductFragment per page and attach the pages to a
 * pager with tabs. A lifecycle callback on the child fragment manager sets each page's buttons
 * when its view is made, choosing by mode. Two listener objects in public fields update the header
 * from outside: one for the total weights, one for the in-cart and in-wishlist marks.
 * subProductFragmentList is rebuilt on each view creation and then pointed at the fragments the
 * pager actually attaches.
 */
package com.evravan.jewelflowpro.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.evravan.jewelflowpro.databinding.FragmentFullscreenBinding;
import com.evravan.jewelflowpro.interfaces.OnQuantityChangeListerer;
import com.evravan.jewelflowpro.models.Cart;
import com.evravan.jewelflowpro.models.Products;
import com.flipboard.bottomsheet.BottomSheetLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The product screen: the product's name and code, and one SubProductFragment page for the
 * product and one for each of its sub-products, with tabs to switch between them.
 */
public class FullScreenFragment extends Fragment {

    public interface OnProductGrossNetWtChangeListener {
        void onProductGrossNetWtChangeL(String kind, String value);
    }

    public interface OnAddToCartAndWishList {
        void onAddToCartAndWishList(Products product);
    }

    /**
     * Set from the binding in onViewCreated, so it is null until the view exists.
     */
    public BottomSheetLayout main_holder;
    public List<SubProductFragment> subProductFragmentList = new ArrayList<>();
    public int current_qty = 1;
    public OnQuantityChangeListerer onQuantityChangeListerer, onQuantityChangeListerer_oro;
    public OnProductGrossNetWtChangeListener onProductGrossNetWtChangeListener;
    public OnAddToCartAndWishList onAddToCartAndWishList;
    private FragmentFullscreenBinding binding;

    /**
     * extras are the screen's intent extras: mode, from_where, whichMaster, matrix_position and,
     * for mode "UpdateCart", the cart line's values.
     */
    public static FullScreenFragment newInstance(Products product, Bundle extras) {
        FullScreenFragment fragment = new FullScreenFragment();
        // The extras and the product go into a new bundle, so the caller's bundle is left
        // unchanged.
        Bundle args = new Bundle(extras);
        args.putParcelable("product", product);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentFullscreenBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        final Products product = args.getParcelable("product");
        main_holder = binding.mainHolder;
        binding.tvProductName.setText(product.Product_name);
        binding.tvProductCode.setText(product.mfg_code);
        // Any mode other than "UpdateCart" gets the cart and wishlist buttons; "all" is only the
        // default when no mode is passed.
        final String mode = args.getString("mode", "all");
        // Only the string "1" shows the mark; null or any other value hides it.
        binding.ivInCart.setVisibility("1".equals(product.inCart) ? View.VISIBLE : View.GONE);
        binding.ivInWishList.setVisibility("1".equals(product.inWishList) ? View.VISIBLE : View.GONE);

        onProductGrossNetWtChangeListener = new OnProductGrossNetWtChangeListener() {
            @Override
            public void onProductGrossNetWtChangeL(String kind, String value) {
                // Only "gross" and "net" are handled; any other kind is ignored.
                if (kind.equals("gross")) {
                    binding.tvTotalGrossWt.setText(value);
                } else if (kind.equals("net")) {
                    binding.tvTotalNetWt.setText(value);
                }
            }
        };
        onAddToCartAndWishList = new OnAddToCartAndWishList() {
            @Override
            public void onAddToCartAndWishList(Products changed) {
                // The marks are only shown here, never hidden, so a product taken out of the cart
                // keeps its mark until the view is rebuilt.
                if ("1".equals(changed.inCart)) binding.ivInCart.setVisibility(View.VISIBLE);
                if ("1".equals(changed.inWishList)) binding.ivInWishList.setVisibility(View.VISIBLE);
            }
        };

        // The page's buttons row starts hidden in SubProductFragment: show the cart and wishlist
        // buttons, or only the update button when a cart line is being edited.
        getChildFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, @Nullable Bundle state) {
                // The cast assumes every direct child of the child manager is a
                // SubProductFragment; false as the last argument keeps the callback away from
                // those pages' own children.
                SubProductFragment page = (SubProductFragment) f;
                boolean update = mode.equals("UpdateCart");
                page.subProduct_btns.setVisibility(View.VISIBLE);
                // In "UpdateCart" mode the update button replaces the cart and wishlist buttons;
                // in any other mode the wishlist button's visibility is left as the page set it.
                page.subProduct_btnCart.setVisibility(update ? View.GONE : View.VISIBLE);
                if (update) page.subProduct_btnWishList.setVisibility(View.GONE);
                page.subProduct_btnUpdate.setVisibility(update ? View.VISIBLE : View.GONE);
            }
        }, false);

        // Page 0 is the product itself and page i is sub-product i-1, so a product with two
        // sub-products gives three pages.
        final int pages = product.subProductCount + 1;
        // onViewCreated runs again whenever the view is rebuilt, so the list is emptied first to
        // avoid duplicate pages.
        subProductFragmentList.clear();
        for (int i = 0; i < pages; i++) {
            Products pageProduct = i == 0 ? product : product.subProductList.get(i - 1);
            // Missing string extras arrive as null and matrix_position defaults to 0; the
            // cart-line values matter only in "UpdateCart" mode.
            subProductFragmentList.add(SubProductFragment.newInstance(mode, args.getString("from_where", ""),
                    args.getString("whichMaster", "design_master"), args.getInt("matrix_position"), pageProduct, i, pages,
                    args.getString("product_id"), args.getString("gross_wt"), args.getString("net_wt"), args.getString("karat"),
                    args.getString("diamond"), args.getString("size"), args.getString("piece"), args.getString("quantity"),
                    args.getString("remarks"), args.getString("tone"), args.getString("certification"), args.getString("hallmark"),
                    (ArrayList<Boolean>) args.getSerializable("ProductCheckedList"),
                    (ArrayList<Cart.Product>) args.getSerializable("cartProductList"), args.getStringArrayList("catalogue_keys")));
        }
        // Every page is kept alive, so switching tabs never destroys a page's view or its state.
        binding.pagerProductDetails.setOffscreenPageLimit(pages);
        // With this behaviour only the visible page is resumed; the others stay started.
        binding.pagerProductDetails.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return subProductFragmentList.get(position);
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // A recreated screen gets back the pages its fragment manager kept.
                SubProductFragment page = (SubProductFragment) super.instantiateItem(container, position);
                // Without this the list would hold new fragments that were never attached, and
                // calls made through it would reach no visible page.
                subProductFragmentList.set(position, page);
                return page;
            }

            @Override
            public int getCount() {
                return pages;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // The same index mapping as the page list, so each tab's title matches its page.
                Products pageProduct = position == 0 ? product : product.subProductList.get(position - 1);
                return pageProduct.Product_name;
            }
        });
        binding.subProductTabLayout.setViewPager(binding.pagerProductDetails);
        // A product with no sub-products shows a single page and no tabs.
        binding.subProductTabLayout.setVisibility(pages > 1 ? View.VISIBLE : View.GONE);
    }
}
