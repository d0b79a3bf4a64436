/*
 * A sample game activity that wires a GooglePlayAgent for payments, an FBSocialAgent for sign-in
 * and sharing, and ImeiCollector for device and SIM identifiers, and prints each answer. onCreate
 * registers the activity as the PayManager listener and then starts both agents. The public
 * methods are the game's entry points. onActivityResult and onDestroy pass the activity's results
 * and teardown on to the agents.
 */
package example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dataeye.tracking.sdk.device.sim.ImeiCollector;
import com.lanreLio.BasePayAgent;
import com.lanreLio.PayAgents.GooglePlayAgent;
import com.lanreLio.PayManager;
import com.lanreLio.PayParams;
import com.ralbeFen.FaceBook.FBSocialAgent;
import com.ralbeFen.SocialResult;

import java.util.HashMap;

/** A game's activity using the three parts; it prints what each of them answers. */
public class ExampleActivity extends Activity implements PayManager.PayListener {
    final GooglePlayAgent payAgent = new GooglePlayAgent();
    final FBSocialAgent socialAgent = new FBSocialAgent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ExampleLauncher grants READ_PHONE_STATE and fills the telephony values before this runs
        // at start.
        System.out.println("IMEIs " + ImeiCollector.getImeis(this) + ", IMSIs " + ImeiCollector.getImsis(this)
                + ", SIM operator " + ImeiCollector.getSimOperator(this)
                + ", network operator " + ImeiCollector.getNetworkOperator(this));
        // The listener is registered before payAgent.init, so it is already in place when the pay
        // agent answers.
        PayManager.getInstance().setListener(this);
        payAgent.init(this);
        socialAgent.init(this, () -> System.out.println("Facebook agent ready"));
    }

    public void onInitPayAgentFinish(BasePayAgent agent) {
        System.out.println("Pay agent ready, type " + agent.getPayType());
    }

    public void onPayFinish(PayParams params) {
        System.out.println("Pay " + params.getPayCode() + ": result " + params.getPayResult() + " " + params.getReason());
    }

    /**
     * Flattens a SocialResult into a string map through getHashMap and prints it under the
     * action's name.
     */
    void print(String action, SocialResult result) {
        HashMap<String, String> info = new HashMap<>();
        result.getHashMap(info);
        System.out.println(action + ": " + info);
    }

    public void buy(int payId, int price) {
        payAgent.pay(this, new PayParams(this, payId, price));
    }

    public void logIn() {
        socialAgent.login(result -> print("Login", result));
    }

    public void updateUserInfo() {
        socialAgent.updateUserInfo(result -> print("User info", result));
    }

    public void share(String url) {
        HashMap<String, String> info = new HashMap<>();
        info.put("url", url);
        info.put("title", "Come and play");
        socialAgent.share(info, result -> print("Share", result));
    }

    public void invite(String url, String imageUrl) {
        HashMap<String, String> info = new HashMap<>();
        info.put("url", url);
        info.put("imageUrl", imageUrl);
        // invite takes no callback, so nothing is printed for it. The agent's tests show that both
        // url and imageUrl are needed, or no invite screen opens.
        socialAgent.invite(info);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        payAgent.onActivityResult(this, requestCode, resultCode, data);
        // Every result goes to both agents, whatever its request code; ExampleLauncher sends
        // purchase, login and share results all through here.
        socialAgent.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // The pay agent is told before the activity itself runs its own teardown.
        payAgent.onDestroy(this);
        super.onDestroy();
    }
}
