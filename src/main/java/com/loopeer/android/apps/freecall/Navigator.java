/*
 * Central place for launching the app's screens and its phone service, plus the extra keys,
 * request code and action strings those screens read. Each start method builds an explicit Intent
 * for one target, attaches what the target needs under the EXTRA_ keys, and starts it from the
 * caller's Context; enum arguments travel as their toString form. Two helpers guard authenticated
 * features: checkIsLoginThenToLogin redirects to login before an action, and noAuthenticToLogin
 * reacts to a failed response after one.
 */
package com.loopeer.android.apps.freecall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.TaskStackBuilder;
import android.widget.Toast;

import com.laputapp.http.Response;
import com.loopeer.android.apps.freecall.account.FeedbackActivity;
import com.loopeer.android.apps.freecall.account.LoginActivity;
import com.loopeer.android.apps.freecall.model.Business;
import com.loopeer.android.apps.freecall.model.MailAddress;
import com.loopeer.android.apps.freecall.model.Order;
import com.loopeer.android.apps.freecall.service.PhoneService;
import com.loopeer.android.apps.freecall.ui.activity.AboutActivity;
import com.loopeer.android.apps.freecall.ui.activity.AboutFreeCallActivity;
import com.loopeer.android.apps.freecall.ui.activity.BusinessDetailActivity;
import com.loopeer.android.apps.freecall.ui.activity.DescriptionActivity;
import com.loopeer.android.apps.freecall.ui.activity.EditMailAddressActivity;
import com.loopeer.android.apps.freecall.ui.activity.ExchangeGiftCardActivity;
import com.loopeer.android.apps.freecall.ui.activity.MailAddressActivity;
import com.loopeer.android.apps.freecall.ui.activity.OrderDetailActivity;
import com.loopeer.android.apps.freecall.ui.activity.OrdersActivity;
import com.loopeer.android.apps.freecall.ui.activity.RecordActivity;
import com.loopeer.android.apps.freecall.ui.activity.WaitCallActivity;
import com.loopeer.android.apps.freecall.util.AccountUtils;
import com.loopeer.android.apps.freecall.util.DialerUtils;

public class Navigator {

    public static final String EXTRA_BUSINESS = "business";
    public static final String EXTRA_ORDER = "extra_order";
    public static final String EXTRA_ORDER_TYPE = "extra_order_type";
    public static final String EXTRA_RECORD_TYPE = "extra_record_type";
    public static final String EXTRA_PHONE_NUMBER = "extra_phone_number";
    public static final String EXTRA_MAIL_ADDRESS = "extra_mail_address";
    public static final String EXTRA_GOODS = "extra_goods";

    /**
     * Passed to startActivityForResult by startEditMailAddressActivity; the calling activity
     * matches it in onActivityResult to pick up the edited address.
     */
    public static final int REQUEST_CODE_EDIT_ADDRESS = 20001;

    /**
     * Set on the detail intent only by startOrderDetailActivity, so the detail screen can tell an
     * order opened from the user's list from one opened via startOrderBusinessDetailActivity.
     */
    public static final String ACTION_ORDER_FROM_USER_LIST = "com.freecall.app.action_order_from_user_list";
    /**
     * Same string as the platform's phone-state broadcast action.
     */
    public static final String ACTION_PHONE_STATE_CHANGED = "android.intent.action.PHONE_STATE";

    public static final int COMMON_DELAY_MILLIS = 500;

    /**
     * Returns true when a user is logged in; otherwise opens the login screen and returns false,
     * so callers should stop the guarded action when false comes back.
     */
    public static boolean checkIsLoginThenToLogin(Context context) {
        if (AccountUtils.isLoggedIn()) {
            return true;
        }
        Navigator.startLoginActivity(context);
        return false;
    }

    public static void noAuthenticToLogin(Context context,Response response){
        // 401 is the HTTP Unauthorized status; in that case context must be a FragmentActivity
        // because it is cast to show the login dialog. Any other code just toasts the server
        // message, and a null context skips the toast.
        if(response.mCode == 401){
            DialerUtils.showUnLoginDialog((FragmentActivity) context);
        }else if(context != null){
            Toast.makeText(context,response.mMsg,Toast.LENGTH_SHORT).show();
        }
    }

    public static void startLoginActivity(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    public static void startBusinessActivity(Context context, String businessId) {
        Intent intent = new Intent(context, BusinessDetailActivity.class);
        // Only the id is filled in, so the detail screen has to load the remaining business data
        // itself.
        Business business = new Business();
        business.id = businessId;
        intent.putExtra(EXTRA_BUSINESS, business);
        context.startActivity(intent);
    }

    public static void startWaitCallActivity(Context context, String phoneNumber) {
        Intent intent = new Intent(context, WaitCallActivity.class);
        intent.putExtra(EXTRA_PHONE_NUMBER, phoneNumber);
        context.startActivity(intent);
    }

    public static void startRecordActivity(Context context, RecordActivity.RecordType type) {
        Intent intent = new Intent(context, RecordActivity.class);
        // Both the enum name and a localized title are sent, so the record screen gets its heading
        // without mapping the type itself.
        intent.putExtra(EXTRA_RECORD_TYPE, type.toString());
        // A type that no case below matches keeps this empty title.
        String title = "";
        switch (type) {
            case RECHAGE:
                title = context.getResources().getString(R.string.account_record_charge);
                break;
            case CONSUM:
                title = context.getResources().getString(R.string.account_record_consumption);
                break;
            case CALL:
                title = context.getResources().getString(R.string.account_record_call);
                break;
        }
        intent.putExtra(Intent.EXTRA_TITLE, title);
        context.startActivity(intent);
    }

    public static void startOrdersActivity(Context context, Order.OrderType orderType) {
        Intent intent = new Intent(context, OrdersActivity.class);
        intent.putExtra(EXTRA_ORDER_TYPE, orderType.toString());
        context.startActivity(intent);
    }

    public static void startOrdersActivityWithParentStack(Context context, Order.OrderType orderType) {
        // Builds a back stack from the parent activities declared for OrdersActivity, so pressing
        // Back goes to its parent rather than leaving the task.
        TaskStackBuilder.create(context)
                .addNextIntentWithParentStack(new Intent(context, OrdersActivity.class)
                        .putExtra(EXTRA_ORDER_TYPE, orderType.toString()))
                .startActivities();
    }

    public static void startOrderDetailActivity(Context context, Order order, Order.OrderType orderType) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.setAction(ACTION_ORDER_FROM_USER_LIST);
        intent.putExtra(EXTRA_ORDER, order);
        intent.putExtra(EXTRA_ORDER_TYPE, orderType.toString());
        context.startActivity(intent);
    }

    public static void startOrderBusinessDetailActivity(Context context, Order order, Order.OrderType orderType) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra(EXTRA_ORDER, order);
        intent.putExtra(EXTRA_ORDER_TYPE, orderType.toString());
        context.startActivity(intent);
    }

    public static void startMailAddressActivity(Context context) {
        Intent intent = new Intent(context, MailAddressActivity.class);
        context.startActivity(intent);
    }

    public static void startEditMailAddressActivity(Context context, MailAddress mailAddress) {
        // context must be an Activity: it is cast below to start the editor for a result, and any
        // other Context fails that cast.
        Intent intent = new Intent(context, EditMailAddressActivity.class);
        intent.putExtra(EXTRA_MAIL_ADDRESS, mailAddress);
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE_EDIT_ADDRESS);
    }

    public static void startExchangeGiftActivity(Context context) {
        Intent intent = new Intent(context, ExchangeGiftCardActivity.class);
        context.startActivity(intent);
    }

    public static void startAboutFreeCallActivity(Context context) {
        Intent intent = new Intent(context, AboutFreeCallActivity.class);
        context.startActivity(intent);
    }

    public static void startFeedBackActivity(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        context.startActivity(intent);
    }

    public static void startAboutActivity(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        context.startActivity(intent);
    }

    public static void startQuesstionActivity(Context context) {
        Intent intent = new Intent(context, DescriptionActivity.class);
        context.startActivity(intent);
    }

    public static void startPhoneService(Context context, String phoneNumber) {
        // Each call delivers a new intent to the service, whether or not it is already running.
        Intent intent = new Intent(context, PhoneService.class);
        intent.putExtra(Navigator.EXTRA_PHONE_NUMBER, phoneNumber);
        context.startService(intent);
    }

    public static void stopPhoneService(Context context) {
        // stopService finds the service by its component, so no extras are needed here.
        Intent intent = new Intent(context, PhoneService.class);
        context.stopService(intent);
    }
}
