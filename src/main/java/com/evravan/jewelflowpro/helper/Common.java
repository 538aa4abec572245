package com.evravan.jewelflowpro.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evravan.jewelflowpro.LoginActivity;
import com.evravan.jewelflowpro.R;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

/**
 * Small shared helpers for screens, numbers, the session and the cart badges.
 */
public class Common {
    private static final Common common = new Common();

    public static Common init() {
        return common;
    }

    /** Caps the font scale at 1.0 so the dense product screens keep their layout. */
    public void adjustFontScale(Context context, Configuration configuration) {
        if (configuration.fontScale > 1.0f) {
            configuration.fontScale = 1.0f;
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            metrics.scaledDensity = configuration.fontScale * metrics.density;
            context.getResources().updateConfiguration(configuration, metrics);
        }
    }

    public boolean isLandScapeMode(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** Keeps digits, '.' and '-' only ("1,250.50 gm" gives "1250.50"); text without a digit gives "0". */
    public String getNumericString(String value) {
        String numeric = value == null ? "" : value.replaceAll("[^0-9.\\-]", "");
        return numeric.matches(".*[0-9].*") ? numeric : "0";
    }

    public String getFormattedDate(String pattern, Calendar calendar) {
        return new SimpleDateFormat(pattern, Locale.US).format(calendar.getTime());
    }

    /** A six-digit random code. */
    public String genRandom() {
        return String.valueOf(100000 + new Random().nextInt(900000));
    }

    /** Phones are held in portrait; tablets (600dp and wider) may turn. */
    public void setActivityOrientation(Activity act) {
        if (act.getResources().getConfiguration().smallestScreenWidthDp < 600) {
            act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    /** Setting "block_screenshots" = "Yes" keeps screens out of screenshots. */
    public boolean isScreenShortBlocked() {
        return "yes".equalsIgnoreCase(SingletonClass.getinstance().settings.get("block_screenshots"));
    }

    public int getPixelsInDP(Activity act, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, act.getResources().getDisplayMetrics());
    }

    /** bgColor with a lineWidth px line of lineColor along the bottom. */
    public Drawable createBottomBorderDrawable(Context context, int bgColor, int lineColor, int lineWidth) {
        LayerDrawable drawable = new LayerDrawable(new Drawable[]{new ColorDrawable(lineColor), new ColorDrawable(bgColor)});
        drawable.setLayerInset(1, 0, 0, 0, lineWidth);
        return drawable;
    }

    /** Height of the text laid out in a plain TextView widthPx wide. */
    public int getTextHeight(Activity act, String text, int widthPx) {
        TextView textView = new TextView(act);
        textView.setText(text);
        textView.measure(View.MeasureSpec.makeMeasureSpec(widthPx, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return textView.getMeasuredHeight();
    }

    public void addItemInCartWishList(ArrayList<String> list, String id) {
        if (!list.contains(id)) {
            list.add(id);
        }
    }

    /** Stores the cart totals of a server reply (the fields of Cart/CartCount). */
    public void setCarData(JSONObject cart_total) {
        SingletonClass.getinstance().cartCount = Integer.parseInt(cart_total.optString("count", "0"));
        SingletonClass.getinstance().shortlistCount = Integer.parseInt(cart_total.optString("shortlist_count", "0"));
        SingletonClass.getinstance().totalWt = cart_total.optString("total_weight", "0.00");
    }

    /**
     * Draws count as a badge on the ic_badge layer of a cart or shortlist menu icon. The icon is
     * null until the screen has built its menu; then there is nothing to draw on.
     */
    public void setFsvCartBadgeCount(Context context, LayerDrawable icon, String count, String from) {
        if (icon == null) {
            return;
        }
        Drawable reuse = icon.findDrawableByLayerId(R.id.ic_badge);
        BadgeDrawable badge = reuse instanceof BadgeDrawable ? (BadgeDrawable) reuse : new BadgeDrawable();
        badge.count = count;
        badge.invalidateSelf();
        icon.mutate();
        icon.setDrawableByLayerId(R.id.ic_badge, badge);
        icon.invalidateSelf();
    }

    /**
     * Signs the user out and opens the login screen when the server reports the account as
     * expired (has_expired "1"). Returns true while the account is valid.
     */
    public boolean isUserNotExpiredWithAction(Context context, String from, String has_expired, String extra) {
        if (!"1".equals(has_expired)) {
            return true;
        }
        SingletonClass s = SingletonClass.getinstance();
        s.loginFlag = "0";
        s.userId = "";
        s.userType = "";
        s.session_id = "";
        s.cartCount = 0;
        s.shortlistCount = 0;
        s.totalWt = "0.00";
        s.in_cart_id_list_design.clear();
        s.in_cart_id_list_inventory.clear();
        s.in_wishList_id_list_design.clear();
        s.in_wishList_id_list_inventory.clear();
        JfToast.makeText(context, "Your account has expired. Please contact us to renew it.", Toast.LENGTH_LONG);
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        return false;
    }

    /** The count in a filled circle at the top right of the icon; nothing for "0" or "". */
    public static class BadgeDrawable extends Drawable {
        public String count = "0";
        private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);

        @Override
        public void draw(Canvas canvas) {
            if (count == null || count.isEmpty() || count.equals("0")) {
                return;
            }
            Rect b = getBounds();
            float radius = Math.min(b.width(), b.height()) / 3f;
            float cx = b.right - radius;
            float cy = b.top + radius;
            fill.setColor(JfColors.get("highlight_color"));
            text.setColor(Color.WHITE);
            text.setTextSize(radius * (count.length() > 2 ? 0.9f : 1.2f));
            text.setTextAlign(Paint.Align.CENTER);
            canvas.drawCircle(cx, cy, radius, fill);
            Rect t = new Rect();
            text.getTextBounds(count, 0, count.length(), t);
            canvas.drawText(count, cx, cy + t.height() / 2f, text);
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
