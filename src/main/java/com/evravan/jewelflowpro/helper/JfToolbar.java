/*
 * Configures the app bar of an activity, or of a fragment's view, in a fixed order. setUp first
 * picks behaviour flags by activity type, then finds the toolbar views and applies window flags
 * and colours from JfColors and SingletonClass settings. It then installs the toolbar as the
 * support action bar and wires either a drawer toggle or a tinted back arrow. The view fields that
 * setUp fills are reused later by setTitleText, showMatrixCount and showCollapsingBannerAccount,
 * so those need setUp to have run first. The two banner methods look up their own banner views on
 * the activity.
 */
package com.evravan.jewelflowpro.helper;

import android.animation.AnimatorInflater;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.evravan.jewelflowpro.AllEnquiries;
import com.evravan.jewelflowpro.AllOrders;
import com.evravan.jewelflowpro.AllorderNewActivity;
import com.evravan.jewelflowpro.Constants;
import com.evravan.jewelflowpro.DashboardActivity;
import com.evravan.jewelflowpro.FeedbackActivity;
import com.evravan.jewelflowpro.LoginActivity;
import com.evravan.jewelflowpro.MainActivity;
import com.evravan.jewelflowpro.MyAccountActivity;
import com.evravan.jewelflowpro.MyCatalogueActivity;
import com.evravan.jewelflowpro.ProductCartActivity;
import com.evravan.jewelflowpro.ProductViewActivity;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.RegistrationActivity;
import com.evravan.jewelflowpro.ScheduleVideoCall;
import com.evravan.jewelflowpro.SubmitYourOwnDesignListing;
import com.evravan.jewelflowpro.VideoCalling.VideoCalling;
import com.evravan.jewelflowpro.VideoPlayerActivity;
import com.evravan.jewelflowpro.WebViewActivity;

/**
 * All fields are public and mutable. initToolBarUi sets the seven behaviour flags in every branch
 * on each setUp call, so a caller cannot preset them. fragmentView and lockOrientation are left
 * alone, so callers may set them before setUp.
 */
public class JfToolbar {

    public boolean transparentToolbar;
    public boolean show_content_in_navigation = false;
    public boolean showNavLogo = false;
    public TextView toolbar_title, matrix_cnt;
    public Button List_btn;
    public ImageView toolbarImg;
    public boolean showBackButton, implementNavigationOnClick, hasBigNavLogo, showElevation;
    public RelativeLayout rvToolbarBg;
    public AppBarLayout appbar;
    /**
     * When non-null, setUp looks up every toolbar view inside this view. When null, the lookups go
     * through the activity.
     */
    public View fragmentView = null;
    public CollapsingToolbarLayout collapsing_toolbar;


    public RelativeLayout collapsingBanner;
    public ImageView collapsingBannerImage;
    public TextView bannerTitle;


    public Toolbar toolbar;

    /**
     * Defaults to true, so setUp applies Common's orientation rule unless a caller clears this
     * before calling setUp.
     */
    public boolean lockOrientation = true;
    /**
     * Placed between the "cdn" setting and the image file name. No separator is added, so the cdn
     * value must end with a slash for the URL to join up.
     */
    private String MY_ACCOUNT_IMAGE_FOLDER = "uploads/my_account_image/android/";

    /**
     * Method to build toolbar.
     *
     * @param act          Activity
     * @param drawer       DrawerLayout
     * @param nav_title    Title
     * @param nav_logo     Title image
     * @param matrix_count Matrix Count
     * @return Toolbar
     */
    public Toolbar setUp(Activity act, final DrawerLayout drawer, String nav_title, int nav_logo, int matrix_count) {

        // Must run first because every flag read further down (elevation, big logo, transparency,
        // title or logo, back button, click handling) is assigned here.
        initToolBarUi(act);

        // update appbar object for fragment or activity
        if (fragmentView != null) {
            appbar = fragmentView.findViewById(R.id.appbar);
            collapsing_toolbar = fragmentView.findViewById(R.id.collapsing_toolbar);
            rvToolbarBg = fragmentView.findViewById(R.id.rvToolbarBg);
            toolbarImg = fragmentView.findViewById(R.id.toolbarImg);
            toolbar = fragmentView.findViewById(R.id.toolbar);
            toolbar_title = fragmentView.findViewById(R.id.toolbar_title);
            matrix_cnt = fragmentView.findViewById(R.id.matrix_cnt);
            List_btn = fragmentView.findViewById(R.id.List_btn);
        } else {
            appbar = act.findViewById(R.id.appbar);
            collapsing_toolbar = act.findViewById(R.id.collapsing_toolbar);
            rvToolbarBg = act.findViewById(R.id.rvToolbarBg);
            toolbarImg = act.findViewById(R.id.toolbarImg);
            toolbar = act.findViewById(R.id.toolbar);
            toolbar_title = act.findViewById(R.id.toolbar_title);
            matrix_cnt = act.findViewById(R.id.matrix_cnt);
            List_btn = act.findViewById(R.id.List_btn);
        }

        if (lockOrientation) {
            Common.init().setActivityOrientation(act);
        }

        // FLAG_SECURE makes the platform block screenshots and recordings of this window while the
        // Common setting is on.
        if (Common.init().isScreenShortBlocked()) {
            act.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }

        // The light-status-bar flag exists only from API 23, and VideoPlayerActivity is excluded.
        // Constants.status_bar_style must be non-null, or equalsIgnoreCase throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !(act instanceof VideoPlayerActivity)) {
            if (Constants.status_bar_style.equalsIgnoreCase("light")) {
                View decor = act.getWindow().getDecorView();
                decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }


        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is required for the status and navigation bar colours
        // set below to be drawn by the window.
        Window window = act.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);


        // Below API 23 there is no light-status-bar flag, so the bar stays black, which keeps the
        // default light icons visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Build.VERSION_CODES.M and above
            window.setStatusBarColor(JfColors.get("android_status_bar_color"));
        } else {
            // Below Build.VERSION_CODES.M
            window.setStatusBarColor(Color.BLACK);
        }


        // set bottom navigation bar color (only with darker color)
        window.setNavigationBarColor(Color.BLACK);

        // Only the FeedbackActivity branch changes anything here; the Login, MyAccount and
        // Dashboard branches are empty.
        if (act instanceof LoginActivity) {

        }else if (act instanceof MyAccountActivity) {

        }else if (act instanceof DashboardActivity) {

        }else if (act instanceof FeedbackActivity) {

            toolbar_title.setGravity(Gravity.CENTER);

            // The title is centred, and the extra left padding from Common shifts that centre to
            // the right.
            final int leftPadding = Common.init().getPixelsInDP(act,40);

            toolbar_title.setPadding(leftPadding, 0, 0, 0);
        }



        // Set toolbar elevation
        if (showElevation) {
            // Both animator branches need API 21. On older devices the appbar keeps its
            // layout-defined elevation.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                appbar.setStateListAnimator(AnimatorInflater.loadStateListAnimator(act, R.drawable.appbar_always_elevated));
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                appbar.setStateListAnimator(AnimatorInflater.loadStateListAnimator(act, R.drawable.appbar_always_unelevated));
            }
        }

        // Set Big Navigation Logo
        if (hasBigNavLogo) {
            // One LayoutParams object of full width and 80dp height is applied to both the
            // background and the toolbar. For example, at density 2.625 the height is 210px. Pin
            // mode keeps them fixed while the collapsing layout scrolls.
            CollapsingToolbarLayout.LayoutParams params = new CollapsingToolbarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getPixelsInDP(80, act));
            params.setCollapseMode(CollapsingToolbarLayout.LayoutParams.COLLAPSE_MODE_PIN);
            rvToolbarBg.setLayoutParams(params);
            toolbar.setLayoutParams(params);
            toolbar.setMinimumHeight(getPixelsInDP(80, act));
            // Adds 8dp of padding on every side of the enlarged logo image.
            toolbarImg.setPadding(getPixelsInDP(8, act), getPixelsInDP(8, act), getPixelsInDP(8, act), getPixelsInDP(8, act));
        }

        // Set toolbar background color
        if (!transparentToolbar) {
            // With a transparent toolbar the background is left as the layout defines it.
            rvToolbarBg.setBackgroundColor(JfColors.get("nav_bar_bg_color"));
        }

        // Set toolbar foreground color
        toolbar_title.setTextColor(JfColors.get("nav_bar_foreground_color"));

        // set Toolbar
        ((AppCompatActivity) act).setSupportActionBar(toolbar);

        // hide the default title
        ((AppCompatActivity) act).getSupportActionBar().setDisplayShowTitleEnabled(false);

        // show / hide title in toolbar
        if (show_content_in_navigation) {

            // check and use logo as Title
            if (showNavLogo && SingletonClass.getinstance().settings.get("show_navigation_title").equalsIgnoreCase("No")) {

                toolbar_title.setVisibility(View.INVISIBLE);
                toolbarImg.setVisibility(View.VISIBLE);
                String logo_alignment = SingletonClass.getinstance().settings.get("app_nav_title_image_alignment");
                // Only "left" changes the image layout: wrap-content width and a 48dp start
                // margin. Any other value keeps the XML layout params.
                if (logo_alignment.equalsIgnoreCase("left")) {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) toolbarImg.getLayoutParams();
                    lp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    lp.leftMargin = Common.init().getPixelsInDP(act, 48);
                    toolbarImg.setLayoutParams(lp);
                }

            } else {
                // The nav_title argument is shown only on this path. The logo path and the hidden
                // path never use it.
                toolbar_title.setText(nav_title);
                toolbar_title.setVisibility(View.VISIBLE);
                toolbarImg.setVisibility(View.GONE);
            }
        } else {
            // When the activity does not show navigation content, both the title and the logo are
            // removed from the layout.
            toolbar_title.setVisibility(View.GONE);
            toolbarImg.setVisibility(View.GONE);
        }

        // init drawer toggle
        if (drawer != null) {


            // The mask isolates the screen-size bits. On large and xlarge screens the end drawer
            // is locked closed, while the start drawer stays usable.
            int screenLayout = act.getResources().getConfiguration().screenLayout;
            if ((screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE
                    || (screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                // lock the end drawer closed on large screens

                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.END);

            }

            // The toggle binds the drawer to the toolbar's navigation button. The two string
            // resources are the accessibility descriptions for the open and closed states.
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(act, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

            // The "text" style swaps the animated hamburger for a static ic_menu tinted with the
            // foreground colour. Turning the drawer indicator off makes the toggle show that icon
            // and send clicks to the listener, which opens or closes the start drawer itself. A
            // missing key or any other value keeps the default indicator.
            if (SingletonClass.getinstance().settings.get("menu_icon_style") != null) {
                if (SingletonClass.getinstance().settings.get("menu_icon_style").equalsIgnoreCase("text")) {
                    Drawable drawable = ResourcesCompat.getDrawable(act.getResources(), R.drawable.ic_menu, null);
                    drawable = DrawableCompat.wrap(drawable);
                    DrawableCompat.setTint(drawable, JfColors.get("nav_bar_foreground_color"));
                    toggle.setHomeAsUpIndicator(drawable);
                    toggle.setToolbarNavigationClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (drawer.isDrawerVisible(GravityCompat.START)) {
                                drawer.closeDrawer(GravityCompat.START);
                            } else drawer.openDrawer(GravityCompat.START);
                        }
                    });
                    toggle.setDrawerIndicatorEnabled(false);
                }
            }
            // Registering the toggle lets the indicator follow drawer slides. syncState then
            // matches the icon to the drawer's current open or closed state.
            drawer.addDrawerListener(toggle);
            toggle.syncState();
        } else if (showBackButton) {

            // set back button instead of drawer toggle
            Drawable drawable = ContextCompat.getDrawable(act, R.drawable.ic_back);
            // SRC_ATOP recolours the arrow's opaque pixels with the foreground colour and keeps
            // its shape.
            drawable.setColorFilter(JfColors.get("nav_bar_foreground_color"), PorterDuff.Mode.SRC_ATOP);
            toolbar.setNavigationIcon(drawable);
            // When this is false, as for MainActivity and ProductViewActivity, the arrow is shown
            // but setUp attaches no click handling to it.
            if (implementNavigationOnClick) {
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        act.onBackPressed();
                    }
                });
            }
        }

        // set color toolbar icons
        for (int j = 0; j < toolbar.getChildCount(); j++) {
            View v = toolbar.getChildAt(j);

            if (v instanceof ImageButton) {
                ((ImageButton) v).setColorFilter(JfColors.get("nav_bar_foreground_color"), PorterDuff.Mode.SRC_ATOP);
            }
        }

        return toolbar;
    }


    /**
     * Method to set title in toolbar
     *
     * @param title
     */
    public void setTitleText(String title) {
        // Uses the view found by setUp. Calling this before setUp throws because the field is
        // still null.
        toolbar_title.setText(title);
    }

    /**
     * Shows the count as white text on black and hides List_btn so the badge takes its place. Both
     * views must have been found by setUp.
     */
    public void showMatrixCount(String count) {

        matrix_cnt.setText(count);

        matrix_cnt.setBackgroundColor(Color.parseColor("#000000"));
        matrix_cnt.setTextColor(Color.parseColor("#ffffff"));

        List_btn.setVisibility(View.GONE);
        matrix_cnt.setVisibility(View.VISIBLE);


    }

    /**
     * Method to set Activity title and image and load it of CollapsingToolbarLayout
     *
     * @param act          Activity
     * @param title        Title
     * @param subHeading   Subheading like female or male
     * @param categoryLogo category logo
     */
    public void showCollapsingBanner(Activity act, String title, String subHeading, final String categoryLogo) {


        // These lookups always go through the activity, even when fragmentView is set.
        collapsingBanner = act.findViewById(R.id.collapsingBanner);
        collapsingBannerImage = act.findViewById(R.id.collapsingBannerImage);
        bannerTitle = act.findViewById(R.id.bannerTitle);

        // Only subHeading is displayed. The title argument only decides which image URL is used
        // below.
        bannerTitle.setText(subHeading);
        bannerTitle.setTextColor(Color.rgb(218, 165, 67));

        // The font is loaded from assets on every call. If the asset file is missing,
        // createFromAsset throws a RuntimeException.
        Typeface font = Typeface.createFromAsset(act.getAssets(), "fonts/baroque_script.ttf");
        bannerTitle.setTypeface(font);
        bannerTitle.setVisibility(View.VISIBLE);

        collapsingBanner.setVisibility(View.VISIBLE);


        String url;

        // There are three cases. A null or empty title uses the account image. A title with a
        // categoryLogo uses the category branding image: title "Rings" with logo "r.png" gives cdn
        // + "uploads/branding_image/category/r.png". A title without a logo falls back to the
        // account image.
        if (title == null || title.isEmpty()) {
            url = SingletonClass.getinstance().settings.get("cdn") + MY_ACCOUNT_IMAGE_FOLDER + SingletonClass.getinstance().settings.get("android_my_account_image");
        } else {
            if (categoryLogo != null) {
                url = SingletonClass.getinstance().settings.get("cdn") + "uploads/branding_image/category/" + categoryLogo;
            } else {
                url = SingletonClass.getinstance().settings.get("cdn") + MY_ACCOUNT_IMAGE_FOLDER + SingletonClass.getinstance().settings.get("android_my_account_image");
            }
        }

        // centerCrop fills the banner, and myaccountbg is shown both while loading and if the load
        // fails.
        GlideApp.with(act).load(url).apply(new RequestOptions().centerCrop().placeholder( R.drawable.myaccountbg).error(R.drawable.myaccountbg)).into(collapsingBannerImage);

    }

    /**
     * Method to set image in CollapsingToolbarLayout
     *
     * @param act Activity
     */
    public void showCollapsingBannerAccount(Activity act, int offer_tag_by_user) {

        // collapsing_toolbar is assigned in setUp, so setUp must run first. The scrim colour is
        // drawn once the bar collapses.
        collapsing_toolbar.setContentScrimColor(JfColors.get("nav_bar_bg_color"));

        collapsingBanner = act.findViewById(R.id.collapsingBanner);
        collapsingBannerImage = act.findViewById(R.id.collapsingBannerImage);
        bannerTitle = act.findViewById(R.id.bannerTitle);

        String welcomeText = "Welcome to " + SingletonClass.getinstance().settings.get("app_name");
        bannerTitle.setText(welcomeText);
        bannerTitle.setTextColor(Color.WHITE);

        String android_my_account_image = SingletonClass.getinstance().settings.get("android_my_account_image");
        String cdn = SingletonClass.getinstance().settings.get("cdn");

        // With no account image configured, the local background is shown with the welcome text.
        // Once an image is configured, the text is hidden and the image is loaded instead.
        if (android_my_account_image == null || android_my_account_image.isEmpty()) {
            bannerTitle.setVisibility(View.VISIBLE);
            collapsingBannerImage.setImageResource(R.drawable.myaccountbg);

        } else {
            bannerTitle.setVisibility(View.GONE);

            String url = cdn + MY_ACCOUNT_IMAGE_FOLDER + android_my_account_image;
            GlideApp.with(act).load(url).error(R.drawable.myaccountbg).placeholder(R.drawable.myaccountbg).into(collapsingBannerImage);
        }

        // Setting height

        final DisplayMetrics displayMetrics = act.getResources().getDisplayMetrics();
        // The banner takes the full screen width and half the height. For example, a 1080x2400
        // display gives a 1080x1200 image.
        final int imgHeight = displayMetrics.heightPixels;
        final int imgWidth = displayMetrics.widthPixels;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(imgWidth, imgHeight / 2);

        collapsingBannerImage.setLayoutParams(layoutParams);
        collapsingBanner.setVisibility(View.VISIBLE);


    }


    /**
     * Method to init Toolbar UI flags (back button, title, logo, elevation, etc.)
     *
     * @param act Activity
     */
    private void initToolBarUi(Activity act) {

        // Instance checks run in order and the first match wins, so a subclass of an
        // earlier-listed activity takes that earlier branch. Every branch sets all seven flags,
        // and hasBigNavLogo and transparentToolbar are false in all of them. Branches differ in
        // the back button (off for Main, Dashboard and Feedback), the click handler, the logo and
        // elevation.
        if (act instanceof MainActivity) {

            showBackButton = false;
            implementNavigationOnClick = false;
            show_content_in_navigation = true;
            showNavLogo = true;
            hasBigNavLogo = false;
            showElevation = true;
            transparentToolbar = false;

        } else if (act instanceof ProductViewActivity) {

            showBackButton = true;
            implementNavigationOnClick = false;
            show_content_in_navigation = true;
            showNavLogo = false;
            hasBigNavLogo = false;
            showElevation = false;
            transparentToolbar = false;

        } else if (act instanceof ProductCartActivity || act instanceof MyCatalogueActivity) {

            showBackButton = true;
            implementNavigationOnClick = true;
            show_content_in_navigation = true;
            showNavLogo = false;
            hasBigNavLogo = false;
            showElevation = true;
            transparentToolbar = false;

        } else if (act instanceof MyAccountActivity) {

            showBackButton = true;
            implementNavigationOnClick = true;
            show_content_in_navigation = true;
            showNavLogo = false;
            hasBigNavLogo = false;
            showElevation = true;
            transparentToolbar = false;

        } else if (act instanceof SubmitYourOwnDesignListing || act instanceof AllEnquiries) {

            showBackButton = true;
            implementNavigationOnClick = true;
            show_content_in_navigation = true;
            showNavLogo = false;
            hasBigNavLogo = false;
            showElevation = false;
            transparentToolbar = false;


        } else if (act instanceof AllOrders) {

            showBackButton = true;
            implementNavigationOnClick = true;
            show_content_in_navigation = true;
            showNavLogo = false;
            hasBigNavLogo = false;
            showElevation = false;
            transparentToolbar = false;


        } else if (act instanceof AllorderNewActivity) {

            showBackButton = true;
            implementNavigationOnClick = true;
            show_content_in_navigation = true;
            showNavLogo = false;
            hasBigNavLogo = false;
            showElevation = false;
            transparentToolbar = false;


        } else if (act instanceof LoginActivity) {
            showBackButton = true;
            implementNavigationOnClick = true;
            show_content_in_navigation = true;
            showNavLogo = false;
            hasBigNavLogo = false;
            showElevation = true;
            transparentToolbar = false;

        } else if (act instanceof ScheduleVideoCall) {
            showBackButton = true;
            implementNavigationOnClick = true;
            show_content_in_navigation = true;
            showNavLogo = false;
            hasBigNavLogo = false;
            showElevation = true;
            transparentToolbar = false;

        } else if (act instanceof VideoCalling) {

            showBackButton = true;
            implementNavigationOnClick = true;
            show_content_in_navigation = true;
            showNavLogo = true;
            hasBigNavLogo = false;
            showElevation = true;
            transparentToolbar = false;
        } else if (act instanceof WebViewActivity) {
            showBackButton = true;
            implementNavigationOnClick = true;
            show_content_in_navigation = true;
            showNavLogo = true;
            hasBigNavLogo = false;
            showElevation = true;
            transparentToolbar = false;


        } else if (act instanceof RegistrationActivity) {
            showBackButton = true;
            implementNavigationOnClick = true;
            show_content_in_navigation = true;
            showNavLogo = false;
            hasBigNavLogo = false;
            showElevation = true;
            transparentToolbar = false;

        } else if (act instanceof DashboardActivity) {
            showBackButton = false;
            implementNavigationOnClick = true;
            show_content_in_navigation = true;
            showNavLogo = false;
            hasBigNavLogo = false;
            showElevation = true;
            transparentToolbar = false;

        }else if (act instanceof FeedbackActivity) {
            showBackButton = false;
            implementNavigationOnClick = true;
            show_content_in_navigation = true;
            showNavLogo = false;
            hasBigNavLogo = false;
            showElevation = true;
            transparentToolbar = false;
        } else {

            // Any unlisted activity gets a back arrow with a click handler, a text title and
            // elevation.
            showBackButton = true;
            implementNavigationOnClick = true;
            show_content_in_navigation = true;
            showNavLogo = false;
            hasBigNavLogo = false;
            showElevation = true;
            transparentToolbar = false;
        }
    }

    /**
     * Method to convert DP to Pixel
     *
     * @param dps DP
     * @return pixel
     */
    private int getPixelsInDP(int dps, Activity act) {
        // The dp value is multiplied by the display density and truncated by the int cast. For
        // example, 8dp at density 2.625 gives 21.0, which becomes 21px.
        return ((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dps, act.getResources().getDisplayMetrics()
        ));
    }
}
