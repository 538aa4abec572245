/*
 * Holds typed references to the views of the fragment_fullscreen layout, so callers can reach them
 * without doing their own lookups. A caller gets an instance in one of two ways: through an
 * inflate overload, which inflates the layout and passes its root to bind, or by calling bind
 * directly on a root that was inflated elsewhere. bind looks up each required child by ID in a
 * fixed order and stops at the first one that is absent, throwing a NullPointerException that
 * names that ID. So an instance exists only when every view field is non-null. All fields are
 * final and set once in the private constructor, and getRoot returns the same RelativeLayout that
 * fullscreenMain refers to.
 */
package com.evravan.jewelflowpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.widget.customView.CustomPager;
import com.evravan.jewelflowpro.widget.customView.CustomScrollView;
import com.evravan.jewelflowpro.widget.customView.InkPageIndicatorForViewPager2;

public final class FragmentFullscreenBinding implements ViewBinding {
  /**
   * Root of the layout as handed to bind, cast to RelativeLayout there. It is the same object
   * later stored in fullscreenMain, so the two references never differ.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Bound from ID Fullscreen and kept as a plain View, so a caller needing a more specific type
   * must cast it and accept a ClassCastException if the layout changes.
   */
  @NonNull
  public final View Fullscreen;

  /**
   * Bound from ID btn_addtocart_secoundry; the field name is that ID converted to camel case with
   * its spelling unchanged, which matters when searching the layout for it.
   */
  @NonNull
  public final Button btnAddtocartSecoundry;

  /**
   * Despite the btn prefix, this field and btnRemove, btnTryOn, btnUpdate and btnWishList are
   * typed LinearLayout, so a listener set through them is set on the container view rather than on
   * a Button.
   */
  @NonNull
  public final LinearLayout btnCart;

  @NonNull
  public final LinearLayout btnRemove;

  @NonNull
  public final LinearLayout btnTryOn;

  @NonNull
  public final LinearLayout btnUpdate;

  /**
   * Bound from ID btn_updatecart_secoundry and, unlike btnUpdate, typed as an actual Button.
   */
  @NonNull
  public final Button btnUpdatecartSecoundry;

  @NonNull
  public final LinearLayout btnWishList;

  /**
   * Bound from ID cs_tab_scroll as the project's CustomScrollView. If another view class sat under
   * that ID, the assignment in bind would fail with a ClassCastException rather than the
   * missing-view error.
   */
  @NonNull
  public final CustomScrollView csTabScroll;

  /**
   * Declared as TextView although its name starts with et, so EditText-only calls on it need a
   * cast.
   */
  @NonNull
  public final TextView etQuantity;

  /**
   * Bound from ID etref_no; etremark below keeps its ID unchanged.
   */
  @NonNull
  public final EditText etrefNo;

  @NonNull
  public final EditText etremark;

  /**
   * Bound from ID fab_next; it and fabPrev are ImageViews, not floating action buttons.
   */
  @NonNull
  public final ImageView fabNext;

  @NonNull
  public final ImageView fabPrev;

  /**
   * Bound from ID fslv_Checkbox, whose capital C differs from the other fslv_ IDs. Each fslv field
   * is a LinearLayout row container, so the value text sits in the matching tv field.
   */
  @NonNull
  public final LinearLayout fslvCheckbox;

  @NonNull
  public final LinearLayout fslvProductCode;

  @NonNull
  public final LinearLayout fslvProductName;

  /**
   * Bound from ID fslv_product_vendor_mfg_code; tvVendorMfgCode is a separate lookup from ID
   * tv_vendor_mfg_code.
   */
  @NonNull
  public final LinearLayout fslvProductVendorMfgCode;

  @NonNull
  public final LinearLayout fslvQuantity;

  @NonNull
  public final LinearLayout fslvRefNo;

  @NonNull
  public final LinearLayout fslvRemark;

  @NonNull
  public final LinearLayout fslvTotalDiamondCts;

  @NonNull
  public final LinearLayout fslvTotalGrossWt;

  @NonNull
  public final LinearLayout fslvTotalNetWt;

  /**
   * Never looked up by ID; bind fills it by casting the root itself, so it holds the same object
   * as rootView and getRoot.
   */
  @NonNull
  public final RelativeLayout fullscreenMain;

  /**
   * Bound from ID hs_thumb_view; thumbnails is looked up separately under ID thumbnails.
   */
  @NonNull
  public final HorizontalScrollView hsThumbView;

  @NonNull
  public final ImageView imgDec;

  @NonNull
  public final ImageView imgInc;

  /**
   * Bound from ID indicator as the project's InkPageIndicatorForViewPager2. This binding only
   * stores it and ties it to no pager.
   */
  @NonNull
  public final InkPageIndicatorForViewPager2 indicator;

  @NonNull
  public final ImageView ivBtnCart;

  @NonNull
  public final ImageView ivBtnUpdate;

  @NonNull
  public final ImageView ivBtnWishlist;

  @NonNull
  public final ImageView ivInCart;

  @NonNull
  public final ImageView ivInWishList;

  /**
   * Bound from ID ll_action_btn. llActionView below comes from ll_action_View, with a capital V
   * that must be kept when looking the ID up.
   */
  @NonNull
  public final LinearLayout llActionBtn;

  @NonNull
  public final LinearLayout llActionView;

  @NonNull
  public final LinearLayout llImageTone;

  @NonNull
  public final LinearLayout llProductDetailsMain;

  @NonNull
  public final LinearLayout llRecommendedProducts;

  @NonNull
  public final LinearLayout llScrollToTop;

  /**
   * Bound from ID llSubProductCheckBox, a camel-case ID, unlike the snake_case ll_ IDs around it.
   */
  @NonNull
  public final LinearLayout llSubProductCheckBox;

  @NonNull
  public final LinearLayout llToneList;

  @NonNull
  public final LinearLayout llUsp;

  /**
   * Container bound from ID loader; loaderProgress and loaderText come from their own IDs,
   * loader_progress and loader_text, each found by searching under the root.
   */
  @NonNull
  public final LinearLayout loader;

  @NonNull
  public final ProgressBar loaderProgress;

  @NonNull
  public final TextView loaderText;

  /**
   * Bound from ID main_holder as a BottomSheetLayout from the flipboard bottomsheet library.
   */
  @NonNull
  public final BottomSheetLayout mainHolder;

  /**
   * ViewPager2 bound from ID pager. pagerProductDetails below is a different widget, the project's
   * CustomPager, so the two pagers do not share an API.
   */
  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final CustomPager pagerProductDetails;

  @NonNull
  public final RelativeLayout rlProductImage;

  /**
   * Bound from ID row_thumb_top and kept as a plain View.
   */
  @NonNull
  public final View rowThumbTop;

  @NonNull
  public final ImageView scrollUpArrow;

  @NonNull
  public final TextView scrollUpText;

  /**
   * Bound from ID subProductTabLayout as a SmartTabLayout from the ogaclejapan smarttablayout
   * library.
   */
  @NonNull
  public final SmartTabLayout subProductTabLayout;

  /**
   * Bound from ID text_remarks; this is a TextView, while the editable remark field is etremark.
   */
  @NonNull
  public final TextView textRemarks;

  @NonNull
  public final LinearLayout thumbnails;

  @NonNull
  public final TextView tvBtnCart;

  @NonNull
  public final TextView tvBtnRemove;

  @NonNull
  public final TextView tvBtnTryOn;

  @NonNull
  public final TextView tvBtnUpdate;

  @NonNull
  public final TextView tvBtnWishlist;

  @NonNull
  public final TextView tvFslvTotalGwtLabel;

  @NonNull
  public final TextView tvFslvTotalNwtLabel;

  /**
   * Bound from ID tv_gold_tons.
   */
  @NonNull
  public final TextView tvGoldTons;

  /**
   * Bound from ID tv_product_code. A second ID, tvProductCode, would map to the same field name,
   * so that view is stored in tvProductCode1; choose between them by ID, not by name.
   */
  @NonNull
  public final TextView tvProductCode;

  /**
   * Bound from ID tvProductCode, a different view from tvProductCode above even though the names
   * look alike.
   */
  @NonNull
  public final TextView tvProductCode1;

  @NonNull
  public final TextView tvProductName;

  @NonNull
  public final TextView tvSelect;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTotalDiamondCts;

  @NonNull
  public final TextView tvTotalGrossWt;

  @NonNull
  public final TextView tvTotalNetWt;

  @NonNull
  public final TextView tvVendorMfgCode;

  /**
   * Bound from ID tvquantity_name; the lower-case q comes from the ID.
   */
  @NonNull
  public final TextView tvquantityName;

  /**
   * Private, so bind is the only way in. The constructor performs no checks and relies on bind
   * having rejected every null before calling it; the argument order must match the field order
   * used in bind's final call.
   */
  private FragmentFullscreenBinding(@NonNull RelativeLayout rootView, @NonNull View Fullscreen,
      @NonNull Button btnAddtocartSecoundry, @NonNull LinearLayout btnCart,
      @NonNull LinearLayout btnRemove, @NonNull LinearLayout btnTryOn,
      @NonNull LinearLayout btnUpdate, @NonNull Button btnUpdatecartSecoundry,
      @NonNull LinearLayout btnWishList, @NonNull CustomScrollView csTabScroll,
      @NonNull TextView etQuantity, @NonNull EditText etrefNo, @NonNull EditText etremark,
      @NonNull ImageView fabNext, @NonNull ImageView fabPrev, @NonNull LinearLayout fslvCheckbox,
      @NonNull LinearLayout fslvProductCode, @NonNull LinearLayout fslvProductName,
      @NonNull LinearLayout fslvProductVendorMfgCode, @NonNull LinearLayout fslvQuantity,
      @NonNull LinearLayout fslvRefNo, @NonNull LinearLayout fslvRemark,
      @NonNull LinearLayout fslvTotalDiamondCts, @NonNull LinearLayout fslvTotalGrossWt,
      @NonNull LinearLayout fslvTotalNetWt, @NonNull RelativeLayout fullscreenMain,
      @NonNull HorizontalScrollView hsThumbView, @NonNull ImageView imgDec,
      @NonNull ImageView imgInc, @NonNull InkPageIndicatorForViewPager2 indicator,
      @NonNull ImageView ivBtnCart, @NonNull ImageView ivBtnUpdate,
      @NonNull ImageView ivBtnWishlist, @NonNull ImageView ivInCart,
      @NonNull ImageView ivInWishList, @NonNull LinearLayout llActionBtn,
      @NonNull LinearLayout llActionView, @NonNull LinearLayout llImageTone,
      @NonNull LinearLayout llProductDetailsMain, @NonNull LinearLayout llRecommendedProducts,
      @NonNull LinearLayout llScrollToTop, @NonNull LinearLayout llSubProductCheckBox,
      @NonNull LinearLayout llToneList, @NonNull LinearLayout llUsp, @NonNull LinearLayout loader,
      @NonNull ProgressBar loaderProgress, @NonNull TextView loaderText,
      @NonNull BottomSheetLayout mainHolder, @NonNull ViewPager2 pager,
      @NonNull CustomPager pagerProductDetails, @NonNull RelativeLayout rlProductImage,
      @NonNull View rowThumbTop, @NonNull ImageView scrollUpArrow, @NonNull TextView scrollUpText,
      @NonNull SmartTabLayout subProductTabLayout, @NonNull TextView textRemarks,
      @NonNull LinearLayout thumbnails, @NonNull TextView tvBtnCart,
      @NonNull TextView tvBtnRemove, @NonNull TextView tvBtnTryOn, @NonNull TextView tvBtnUpdate,
      @NonNull TextView tvBtnWishlist, @NonNull TextView tvFslvTotalGwtLabel,
      @NonNull TextView tvFslvTotalNwtLabel, @NonNull TextView tvGoldTons,
      @NonNull TextView tvProductCode, @NonNull TextView tvProductCode1,
      @NonNull TextView tvProductName, @NonNull TextView tvSelect, @NonNull TextView tvStatus,
      @NonNull TextView tvTotalDiamondCts, @NonNull TextView tvTotalGrossWt,
      @NonNull TextView tvTotalNetWt, @NonNull TextView tvVendorMfgCode,
      @NonNull TextView tvquantityName) {
    // Kept separately from fullscreenMain only because getRoot must return it; both hold the same
    // RelativeLayout.
    this.rootView = rootView;
    this.Fullscreen = Fullscreen;
    this.btnAddtocartSecoundry = btnAddtocartSecoundry;
    this.btnCart = btnCart;
    this.btnRemove = btnRemove;
    this.btnTryOn = btnTryOn;
    this.btnUpdate = btnUpdate;
    this.btnUpdatecartSecoundry = btnUpdatecartSecoundry;
    this.btnWishList = btnWishList;
    this.csTabScroll = csTabScroll;
    this.etQuantity = etQuantity;
    this.etrefNo = etrefNo;
    this.etremark = etremark;
    this.fabNext = fabNext;
    this.fabPrev = fabPrev;
    this.fslvCheckbox = fslvCheckbox;
    this.fslvProductCode = fslvProductCode;
    this.fslvProductName = fslvProductName;
    this.fslvProductVendorMfgCode = fslvProductVendorMfgCode;
    this.fslvQuantity = fslvQuantity;
    this.fslvRefNo = fslvRefNo;
    this.fslvRemark = fslvRemark;
    this.fslvTotalDiamondCts = fslvTotalDiamondCts;
    this.fslvTotalGrossWt = fslvTotalGrossWt;
    this.fslvTotalNetWt = fslvTotalNetWt;
    this.fullscreenMain = fullscreenMain;
    this.hsThumbView = hsThumbView;
    this.imgDec = imgDec;
    this.imgInc = imgInc;
    this.indicator = indicator;
    this.ivBtnCart = ivBtnCart;
    this.ivBtnUpdate = ivBtnUpdate;
    this.ivBtnWishlist = ivBtnWishlist;
    this.ivInCart = ivInCart;
    this.ivInWishList = ivInWishList;
    this.llActionBtn = llActionBtn;
    this.llActionView = llActionView;
    this.llImageTone = llImageTone;
    this.llProductDetailsMain = llProductDetailsMain;
    this.llRecommendedProducts = llRecommendedProducts;
    this.llScrollToTop = llScrollToTop;
    this.llSubProductCheckBox = llSubProductCheckBox;
    this.llToneList = llToneList;
    this.llUsp = llUsp;
    this.loader = loader;
    this.loaderProgress = loaderProgress;
    this.loaderText = loaderText;
    this.mainHolder = mainHolder;
    this.pager = pager;
    this.pagerProductDetails = pagerProductDetails;
    this.rlProductImage = rlProductImage;
    this.rowThumbTop = rowThumbTop;
    this.scrollUpArrow = scrollUpArrow;
    this.scrollUpText = scrollUpText;
    this.subProductTabLayout = subProductTabLayout;
    this.textRemarks = textRemarks;
    this.thumbnails = thumbnails;
    this.tvBtnCart = tvBtnCart;
    this.tvBtnRemove = tvBtnRemove;
    this.tvBtnTryOn = tvBtnTryOn;
    this.tvBtnUpdate = tvBtnUpdate;
    this.tvBtnWishlist = tvBtnWishlist;
    this.tvFslvTotalGwtLabel = tvFslvTotalGwtLabel;
    this.tvFslvTotalNwtLabel = tvFslvTotalNwtLabel;
    this.tvGoldTons = tvGoldTons;
    this.tvProductCode = tvProductCode;
    this.tvProductCode1 = tvProductCode1;
    this.tvProductName = tvProductName;
    this.tvSelect = tvSelect;
    this.tvStatus = tvStatus;
    this.tvTotalDiamondCts = tvTotalDiamondCts;
    this.tvTotalGrossWt = tvTotalGrossWt;
    this.tvTotalNetWt = tvTotalNetWt;
    this.tvVendorMfgCode = tvVendorMfgCode;
    this.tvquantityName = tvquantityName;
  }

  /**
   * Satisfies ViewBinding by returning the root typed as RelativeLayout, so callers can use it
   * without a cast, for example as a fragment's content view.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent. Because LayoutInflater has no parent to generate layout params from,
   * the root's own layout_ attributes are not applied until the caller adds the view somewhere.
   */
  @NonNull
  public static FragmentFullscreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to calling the three-argument overload with a null parent and attachToParent
    // false, so the null-parent path never reaches addView.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because parent.addView is called on it
   * directly.
   */
  @NonNull
  public static FragmentFullscreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attachToRoot, so inflate returns the layout's own root instead of
    // the parent. That keeps bind working on the right view, with parent still supplying layout
    // params.
    View root = inflater.inflate(R.layout.fragment_fullscreen, parent, false);
    // Attaching after inflation and before binding gives the same hierarchy as inflating with
    // attachToRoot true, while keeping root pointed at the layout root.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any missing required view surfaces here as the NullPointerException from bind, after the
    // view may already have been added to parent.
    return bind(root);
  }

  /**
   * Accepts a root inflated anywhere, so the same binding can wrap views from a RecyclerView
   * holder or an earlier inflate call. The root must be a RelativeLayout holding each required ID
   * beneath it, or the method throws.
   */
  @NonNull
  public static FragmentFullscreenBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the ID whose
    // lookup failed for the error message.
    int id;
    // Each lookup sets id, searches below rootView, and breaks out of this block on null. Reaching
    // the end means every view was found; leaving early jumps straight to the throw after the
    // block.
    missingId: {
      // The lookup order fixes which ID gets reported: if both Fullscreen and btnCart were
      // missing, only Fullscreen would be named, because the first break ends the search.
      id = R.id.Fullscreen;
      // findChildViewById is generic, so the result is typed by the variable it is assigned to. A
      // view of an incompatible class under this ID fails at the assignment rather than returning
      // null.
      View Fullscreen = ViewBindings.findChildViewById(rootView, id);
      if (Fullscreen == null) {
        break missingId;
      }

      id = R.id.btn_addtocart_secoundry;
      Button btnAddtocartSecoundry = ViewBindings.findChildViewById(rootView, id);
      if (btnAddtocartSecoundry == null) {
        break missingId;
      }

      id = R.id.btnCart;
      LinearLayout btnCart = ViewBindings.findChildViewById(rootView, id);
      if (btnCart == null) {
        break missingId;
      }

      id = R.id.btnRemove;
      LinearLayout btnRemove = ViewBindings.findChildViewById(rootView, id);
      if (btnRemove == null) {
        break missingId;
      }

      id = R.id.btnTryOn;
      LinearLayout btnTryOn = ViewBindings.findChildViewById(rootView, id);
      if (btnTryOn == null) {
        break missingId;
      }

      id = R.id.btnUpdate;
      LinearLayout btnUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdate == null) {
        break missingId;
      }

      id = R.id.btn_updatecart_secoundry;
      Button btnUpdatecartSecoundry = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdatecartSecoundry == null) {
        break missingId;
      }

      id = R.id.btnWishList;
      LinearLayout btnWishList = ViewBindings.findChildViewById(rootView, id);
      if (btnWishList == null) {
        break missingId;
      }

      id = R.id.cs_tab_scroll;
      CustomScrollView csTabScroll = ViewBindings.findChildViewById(rootView, id);
      if (csTabScroll == null) {
        break missingId;
      }

      id = R.id.etQuantity;
      TextView etQuantity = ViewBindings.findChildViewById(rootView, id);
      if (etQuantity == null) {
        break missingId;
      }

      id = R.id.etref_no;
      EditText etrefNo = ViewBindings.findChildViewById(rootView, id);
      if (etrefNo == null) {
        break missingId;
      }

      id = R.id.etremark;
      EditText etremark = ViewBindings.findChildViewById(rootView, id);
      if (etremark == null) {
        break missingId;
      }

      id = R.id.fab_next;
      ImageView fabNext = ViewBindings.findChildViewById(rootView, id);
      if (fabNext == null) {
        break missingId;
      }

      id = R.id.fab_prev;
      ImageView fabPrev = ViewBindings.findChildViewById(rootView, id);
      if (fabPrev == null) {
        break missingId;
      }

      id = R.id.fslv_Checkbox;
      LinearLayout fslvCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (fslvCheckbox == null) {
        break missingId;
      }

      id = R.id.fslv_product_code;
      LinearLayout fslvProductCode = ViewBindings.findChildViewById(rootView, id);
      if (fslvProductCode == null) {
        break missingId;
      }

      id = R.id.fslv_product_name;
      LinearLayout fslvProductName = ViewBindings.findChildViewById(rootView, id);
      if (fslvProductName == null) {
        break missingId;
      }

      id = R.id.fslv_product_vendor_mfg_code;
      LinearLayout fslvProductVendorMfgCode = ViewBindings.findChildViewById(rootView, id);
      if (fslvProductVendorMfgCode == null) {
        break missingId;
      }

      id = R.id.fslv_quantity;
      LinearLayout fslvQuantity = ViewBindings.findChildViewById(rootView, id);
      if (fslvQuantity == null) {
        break missingId;
      }

      id = R.id.fslv_ref_no;
      LinearLayout fslvRefNo = ViewBindings.findChildViewById(rootView, id);
      if (fslvRefNo == null) {
        break missingId;
      }

      id = R.id.fslv_remark;
      LinearLayout fslvRemark = ViewBindings.findChildViewById(rootView, id);
      if (fslvRemark == null) {
        break missingId;
      }

      id = R.id.fslv_total_diamond_cts;
      LinearLayout fslvTotalDiamondCts = ViewBindings.findChildViewById(rootView, id);
      if (fslvTotalDiamondCts == null) {
        break missingId;
      }

      id = R.id.fslv_total_gross_wt;
      LinearLayout fslvTotalGrossWt = ViewBindings.findChildViewById(rootView, id);
      if (fslvTotalGrossWt == null) {
        break missingId;
      }

      id = R.id.fslv_total_net_wt;
      LinearLayout fslvTotalNetWt = ViewBindings.findChildViewById(rootView, id);
      if (fslvTotalNetWt == null) {
        break missingId;
      }

      // Casts the root instead of looking it up, so there is no null check here. A root that is
      // not a RelativeLayout throws ClassCastException at this point, after the lookups above have
      // already passed.
      RelativeLayout fullscreenMain = (RelativeLayout) rootView;

      // Resumes the ID lookups; from here on id again tracks the next required view.
      id = R.id.hs_thumb_view;
      HorizontalScrollView hsThumbView = ViewBindings.findChildViewById(rootView, id);
      if (hsThumbView == null) {
        break missingId;
      }

      id = R.id.img_dec;
      ImageView imgDec = ViewBindings.findChildViewById(rootView, id);
      if (imgDec == null) {
        break missingId;
      }

      id = R.id.img_inc;
      ImageView imgInc = ViewBindings.findChildViewById(rootView, id);
      if (imgInc == null) {
        break missingId;
      }

      id = R.id.indicator;
      InkPageIndicatorForViewPager2 indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.ivBtnCart;
      ImageView ivBtnCart = ViewBindings.findChildViewById(rootView, id);
      if (ivBtnCart == null) {
        break missingId;
      }

      id = R.id.ivBtnUpdate;
      ImageView ivBtnUpdate = ViewBindings.findChildViewById(rootView, id);
      if (ivBtnUpdate == null) {
        break missingId;
      }

      id = R.id.ivBtnWishlist;
      ImageView ivBtnWishlist = ViewBindings.findChildViewById(rootView, id);
      if (ivBtnWishlist == null) {
        break missingId;
      }

      id = R.id.ivInCart;
      ImageView ivInCart = ViewBindings.findChildViewById(rootView, id);
      if (ivInCart == null) {
        break missingId;
      }

      id = R.id.ivInWishList;
      ImageView ivInWishList = ViewBindings.findChildViewById(rootView, id);
      if (ivInWishList == null) {
        break missingId;
      }

      id = R.id.ll_action_btn;
      LinearLayout llActionBtn = ViewBindings.findChildViewById(rootView, id);
      if (llActionBtn == null) {
        break missingId;
      }

      id = R.id.ll_action_View;
      LinearLayout llActionView = ViewBindings.findChildViewById(rootView, id);
      if (llActionView == null) {
        break missingId;
      }

      id = R.id.ll_image_tone;
      LinearLayout llImageTone = ViewBindings.findChildViewById(rootView, id);
      if (llImageTone == null) {
        break missingId;
      }

      id = R.id.ll_product_details_main;
      LinearLayout llProductDetailsMain = ViewBindings.findChildViewById(rootView, id);
      if (llProductDetailsMain == null) {
        break missingId;
      }

      id = R.id.ll_recommended_products;
      LinearLayout llRecommendedProducts = ViewBindings.findChildViewById(rootView, id);
      if (llRecommendedProducts == null) {
        break missingId;
      }

      id = R.id.llScrollToTop;
      LinearLayout llScrollToTop = ViewBindings.findChildViewById(rootView, id);
      if (llScrollToTop == null) {
        break missingId;
      }

      id = R.id.llSubProductCheckBox;
      LinearLayout llSubProductCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (llSubProductCheckBox == null) {
        break missingId;
      }

      id = R.id.ll_tone_list;
      LinearLayout llToneList = ViewBindings.findChildViewById(rootView, id);
      if (llToneList == null) {
        break missingId;
      }

      id = R.id.llUsp;
      LinearLayout llUsp = ViewBindings.findChildViewById(rootView, id);
      if (llUsp == null) {
        break missingId;
      }

      id = R.id.loader;
      LinearLayout loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      id = R.id.loader_progress;
      ProgressBar loaderProgress = ViewBindings.findChildViewById(rootView, id);
      if (loaderProgress == null) {
        break missingId;
      }

      id = R.id.loader_text;
      TextView loaderText = ViewBindings.findChildViewById(rootView, id);
      if (loaderText == null) {
        break missingId;
      }

      // BottomSheetLayout here, like CustomScrollView and CustomPager, comes from outside the
      // framework, so a layout change swapping its class surfaces as a ClassCastException at this
      // assignment.
      id = R.id.main_holder;
      BottomSheetLayout mainHolder = ViewBindings.findChildViewById(rootView, id);
      if (mainHolder == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.pagerProductDetails;
      CustomPager pagerProductDetails = ViewBindings.findChildViewById(rootView, id);
      if (pagerProductDetails == null) {
        break missingId;
      }

      id = R.id.rl_product_image;
      RelativeLayout rlProductImage = ViewBindings.findChildViewById(rootView, id);
      if (rlProductImage == null) {
        break missingId;
      }

      id = R.id.row_thumb_top;
      View rowThumbTop = ViewBindings.findChildViewById(rootView, id);
      if (rowThumbTop == null) {
        break missingId;
      }

      id = R.id.scroll_up_arrow;
      ImageView scrollUpArrow = ViewBindings.findChildViewById(rootView, id);
      if (scrollUpArrow == null) {
        break missingId;
      }

      id = R.id.scroll_up_text;
      TextView scrollUpText = ViewBindings.findChildViewById(rootView, id);
      if (scrollUpText == null) {
        break missingId;
      }

      id = R.id.subProductTabLayout;
      SmartTabLayout subProductTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (subProductTabLayout == null) {
        break missingId;
      }

      id = R.id.text_remarks;
      TextView textRemarks = ViewBindings.findChildViewById(rootView, id);
      if (textRemarks == null) {
        break missingId;
      }

      id = R.id.thumbnails;
      LinearLayout thumbnails = ViewBindings.findChildViewById(rootView, id);
      if (thumbnails == null) {
        break missingId;
      }

      id = R.id.tvBtnCart;
      TextView tvBtnCart = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnCart == null) {
        break missingId;
      }

      id = R.id.tvBtnRemove;
      TextView tvBtnRemove = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnRemove == null) {
        break missingId;
      }

      id = R.id.tvBtnTryOn;
      TextView tvBtnTryOn = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnTryOn == null) {
        break missingId;
      }

      id = R.id.tvBtnUpdate;
      TextView tvBtnUpdate = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnUpdate == null) {
        break missingId;
      }

      id = R.id.tvBtnWishlist;
      TextView tvBtnWishlist = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnWishlist == null) {
        break missingId;
      }

      id = R.id.tv_fslv_total_gwt_label;
      TextView tvFslvTotalGwtLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvFslvTotalGwtLabel == null) {
        break missingId;
      }

      id = R.id.tv_fslv_total_nwt_label;
      TextView tvFslvTotalNwtLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvFslvTotalNwtLabel == null) {
        break missingId;
      }

      id = R.id.tv_gold_tons;
      TextView tvGoldTons = ViewBindings.findChildViewById(rootView, id);
      if (tvGoldTons == null) {
        break missingId;
      }

      id = R.id.tv_product_code;
      TextView tvProductCode = ViewBindings.findChildViewById(rootView, id);
      if (tvProductCode == null) {
        break missingId;
      }

      // Looks up the camel-case ID tvProductCode, distinct from tv_product_code searched just
      // before, and stores the result in tvProductCode1.
      id = R.id.tvProductCode;
      TextView tvProductCode1 = ViewBindings.findChildViewById(rootView, id);
      if (tvProductCode1 == null) {
        break missingId;
      }

      id = R.id.tv_product_name;
      TextView tvProductName = ViewBindings.findChildViewById(rootView, id);
      if (tvProductName == null) {
        break missingId;
      }

      id = R.id.tv_select;
      TextView tvSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvSelect == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_total_diamond_cts;
      TextView tvTotalDiamondCts = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalDiamondCts == null) {
        break missingId;
      }

      id = R.id.tv_total_gross_wt;
      TextView tvTotalGrossWt = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalGrossWt == null) {
        break missingId;
      }

      id = R.id.tv_total_net_wt;
      TextView tvTotalNetWt = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalNetWt == null) {
        break missingId;
      }

      id = R.id.tv_vendor_mfg_code;
      TextView tvVendorMfgCode = ViewBindings.findChildViewById(rootView, id);
      if (tvVendorMfgCode == null) {
        break missingId;
      }

      // Final lookup; if it succeeds, every required view has been found and the constructor call
      // below cannot receive a null.
      id = R.id.tvquantity_name;
      TextView tvquantityName = ViewBindings.findChildViewById(rootView, id);
      if (tvquantityName == null) {
        break missingId;
      }

      // Passes the root twice, once cast as rootView and once as fullscreenMain, with the
      // remaining arguments in the constructor's parameter order. Reordering either list silently
      // swaps views of the same type.
      return new FragmentFullscreenBinding((RelativeLayout) rootView, Fullscreen,
          btnAddtocartSecoundry, btnCart, btnRemove, btnTryOn, btnUpdate, btnUpdatecartSecoundry,
          btnWishList, csTabScroll, etQuantity, etrefNo, etremark, fabNext, fabPrev, fslvCheckbox,
          fslvProductCode, fslvProductName, fslvProductVendorMfgCode, fslvQuantity, fslvRefNo,
          fslvRemark, fslvTotalDiamondCts, fslvTotalGrossWt, fslvTotalNetWt, fullscreenMain,
          hsThumbView, imgDec, imgInc, indicator, ivBtnCart, ivBtnUpdate, ivBtnWishlist, ivInCart,
          ivInWishList, llActionBtn, llActionView, llImageTone, llProductDetailsMain,
          llRecommendedProducts, llScrollToTop, llSubProductCheckBox, llToneList, llUsp, loader,
          loaderProgress, loaderText, mainHolder, pager, pagerProductDetails, rlProductImage,
          rowThumbTop, scrollUpArrow, scrollUpText, subProductTabLayout, textRemarks, thumbnails,
          tvBtnCart, tvBtnRemove, tvBtnTryOn, tvBtnUpdate, tvBtnWishlist, tvFslvTotalGwtLabel,
          tvFslvTotalNwtLabel, tvGoldTons, tvProductCode, tvProductCode1, tvProductName, tvSelect,
          tvStatus, tvTotalDiamondCts, tvTotalGrossWt, tvTotalNetWt, tvVendorMfgCode,
          tvquantityName);
    }
    // Reached only through a break, so id is the first ID in the lookup order that was not found.
    // getResourceName turns it into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the missing view as a NullPointerException carrying the resource name, so the
    // failure points at the layout and not at a later null dereference in caller code.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
