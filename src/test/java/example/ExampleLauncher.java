package example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.android.vending.billing.StandInBillingService;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.share.widget.ShareDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Starts ExampleActivity under Robolectric and plays the host and the user; it asserts nothing.
 * Run: mvn -q test -Dtest=ExampleLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleLauncher {

    /**
     * Idles the main looper twenty times with 10 ms sleeps between, about 200 ms in all, so work
     * that finishes on other threads and is posted back to the main looper gets run.
     */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The permission grant and the telephony values below are what ImeiCollector prints at
        // onCreate.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        phone.setDeviceId("354811000000017");
        phone.setSubscriberId("460001234567890");
        phone.setSimOperator("46000");
        phone.setNetworkOperatorName("Example Mobile");
        // Binding the Play billing intent now yields this in-process service, which
        // IInAppBillingService.Stub.asInterface finds through queryLocalInterface.
        StandInBillingService billing = new StandInBillingService(app);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "BillingService"), billing);
        // Gives the me request an answer, so updateUserInfo succeeds and prints the parsed
        // profile.
        GraphRequest.putGraphObject("me", new JSONObject().put("id", "1001").put("name", "Ann Lee")
                .put("gender", "female").put("location", new JSONObject().put("name", "Shenzhen,Guangdong"))
                .put("locale", "zh_CN").put("link", "https://example.com/ann"));

        ActivityController<ExampleActivity> controller = Robolectric.buildActivity(ExampleActivity.class).setup();
        ExampleActivity game = controller.get();
        // Lets work posted during onCreate run before the first purchase.
        settle();

        game.buy(1, 600);
        // payNextPurchase was never called, so answerBuyScreen answers RESPONSE_CODE 1, the user
        // cancelled, and the purchase ends unpaid.
        game.onActivityResult(10001, Activity.RESULT_OK, billing.answerBuyScreen());
        game.logIn();
        // Plays the sign-in screen as the agent's tests do: user 1001, Ann Lee, with
        // public_profile granted.
        game.onActivityResult(LoginManager.REQUEST_CODE, Activity.RESULT_OK, new Intent()
                .putExtra(LoginManager.EXTRA_USER_ID, "1001").putExtra(LoginManager.EXTRA_USER_NAME, "Ann Lee")
                .putStringArrayListExtra(LoginManager.EXTRA_GRANTED, new ArrayList<>(Arrays.asList("public_profile"))));
        game.updateUserInfo();
        // The graph answer is posted to the main looper and is printed only once the looper is
        // idled.
        settle();
        game.share("https://example.com/game");
        game.onActivityResult(ShareDialog.REQUEST_CODE, Activity.RESULT_OK, new Intent());
        game.invite("https://example.com/app", "https://example.com/app.png");
        // Nobody answers the invite screen; only the extras it was started with are printed.
        System.out.println("Invite screen: " + shadowOf(game).getNextStartedActivityForResult().intent.getExtras());
        // destroy runs the activity's onDestroy, which calls payAgent.onDestroy.
        controller.pause().stop().destroy();
    }
}
