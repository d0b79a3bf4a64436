/*
 * Robolectric tests that drive FBSocialAgent through the stubbed Facebook SDK and check what it
 * reports. Each test starts an agent action, plays the screen the agent opened with answer, and
 * compares the list of return codes that hear collected: 1 for success, 2 for a cancelled login,
 * and 0 for an error or a failed update. Graph answers and the current login live in static fields
 * of the stubs, so setUp clears them before each test. Tests that fetch user info idle the main
 * looper, because the stub graph answers through it.
 */
package com.ralbeFen.FaceBook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.ShareDialog;
import com.ralbeFen.SocialResult;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FBSocialAgentTest {
    private final FBSocialAgent agent = new FBSocialAgent();
    /**
     * Return codes of every SocialResult the agent has delivered, in order, so a test can check
     * what was heard and that nothing was heard twice.
     */
    private final List<Integer> heard = new ArrayList<>();
    private Activity activity;
    private boolean initOK;

    @Before
    public void setUp() {
        // Clears the static current token and Profile, which would otherwise carry one test's
        // login into the next.
        LoginManager.getInstance().logOut();
        // With no object under "me", the stub graph answers the me request with an error and a
        // null object, and the tests expect updateUserInfo to report that as 0.
        GraphRequest.putGraphObject("me", null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The callback only sets initOK; initRunsInitOK checks that it has run by the time setUp
        // returns.
        agent.init(activity, () -> initOK = true);
    }

    private void hear(SocialResult result) {
        heard.add(result.getRetCode());
    }

    // Answers the screen the agent started last, as the user would.
    private Intent answer(int requestCode, int resultCode, Intent data) {
        // Takes the newest intent off the queue of started screens before feeding the result, so
        // each call checks the request the agent has just made; if the agent started no screen
        // this is null and reading .intent throws.
        Intent screen = shadowOf(activity).getNextStartedActivityForResult().intent;
        agent.onActivityResult(activity, requestCode, resultCode, data);
        return screen;
    }

    /**
     * Plays a successful sign-in for user 1001 named Ann Lee. The stub LoginManager turns these
     * extras into an AccessToken carrying the manifest's app id, and because a name is present it
     * also sets a current Profile.
     */
    private Intent logIn(String... granted) {
        agent.login(this::hear);
        return answer(LoginManager.REQUEST_CODE, Activity.RESULT_OK, new Intent()
                .putExtra(LoginManager.EXTRA_USER_ID, "1001").putExtra(LoginManager.EXTRA_USER_NAME, "Ann Lee")
                .putStringArrayListExtra(LoginManager.EXTRA_GRANTED, new ArrayList<>(Arrays.asList(granted))));
    }

    @Test
    public void initRunsInitOK() {
        assertTrue(initOK);
    }

    @Test
    public void aSuccessfulLoginIsHeardOnceAndFillsTheToken() {
        // Only public_profile is granted, but the agent is expected to have asked for both
        // public_profile and user_friends.
        Intent screen = logIn("public_profile");
        assertEquals(Arrays.asList("public_profile", "user_friends"),
                screen.getStringArrayListExtra(LoginManager.EXTRA_PERMISSIONS));
        assertEquals(Arrays.asList(1), heard);
        assertTrue(agent.isLogined());
        assertEquals(1, agent.getLoginResult().getRetCode());
        // placeholder-app-id is the value the stub FacebookSdk read from the manifest meta-data
        // during init.
        assertEquals("placeholder-app-id", agent.getAppid());
        assertEquals("placeholder-app-id", agent.getBaseInfo().get("APP_ID"));
        // The name comes from the Profile that the stub set from EXTRA_USER_NAME.
        assertEquals("Ann Lee", agent.userInfo.getName());
    }

    @Test
    public void cancelAndErrorAreHeardOnceEach() {
        agent.login(this::hear);
        // A cancelled answer with no data reaches onCancel in the stub CallbackManager and is
        // heard as 2.
        answer(LoginManager.REQUEST_CODE, Activity.RESULT_CANCELED, null);
        agent.login(this::hear);
        // The stub checks the error extra before the result code, so this RESULT_OK answer still
        // reaches onError and is heard as 0.
        answer(LoginManager.REQUEST_CODE, Activity.RESULT_OK, new Intent().putExtra(CallbackManager.EXTRA_ERROR, "no network"));
        // A result with no login pending must add nothing, so the expected list stays at two
        // codes.
        agent.onActivityResult(activity, LoginManager.REQUEST_CODE, Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList(2, 0), heard);
        assertFalse(agent.isLogined());
    }

    @Test
    public void shareLoginNeedsPublishActionsGranted() {
        logIn("public_profile");
        assertFalse(agent.isShareLogined());
        // loginByShare takes no callback, so only isShareLogined shows its outcome. The answer
        // grants publish_actions without a user name, which leaves the earlier Profile in place.
        agent.loginByShare();
        answer(LoginManager.REQUEST_CODE, Activity.RESULT_OK, new Intent().putExtra(LoginManager.EXTRA_USER_ID, "1001")
                .putStringArrayListExtra(LoginManager.EXTRA_GRANTED, new ArrayList<>(Arrays.asList("publish_actions"))));
        assertTrue(agent.isShareLogined());
    }

    @Test
    public void updateUserInfoParsesMe() throws Exception {
        // The object the me request will answer with; location carries "city,province" in one
        // string.
        GraphRequest.putGraphObject("me", new JSONObject().put("id", "1001").put("name", "Ann Lee")
                .put("gender", "female").put("location", new JSONObject().put("name", "Shenzhen,Guangdong"))
                .put("locale", "zh_CN").put("link", "https://example.com/ann"));
        logIn("public_profile");
        agent.updateUserInfo(this::hear);
        // The stub posts the graph answer to the main looper, so nothing is heard until the looper
        // is idled.
        shadowOf(Looper.getMainLooper()).idle();
        // One 1 comes from the login and one from the update.
        assertEquals(Arrays.asList(1, 1), heard);
        HashMap<String, String> info = new HashMap<>();
        agent.getUserInfo().getHashMap(info);
        assertEquals("1001", info.get("openid"));
        assertEquals("Ann Lee", info.get("nickname"));
        // "Shenzhen,Guangdong" splits at the comma into city Shenzhen and province Guangdong.
        assertEquals("Shenzhen", info.get("city"));
        assertEquals("Guangdong", info.get("province"));
        // country holds the whole locale, zh_CN, not just its region part.
        assertEquals("zh_CN", info.get("country"));
        // The picture address is built from user id 1001 with a 500 by 500 size.
        assertEquals("https://graph.facebook.com/1001/picture?width=500&height=500", info.get("headimgUrl"));
        assertEquals("1001", info.get("unionid"));
        // gender "female" is expected to map to "2".
        assertEquals("2", info.get("sex"));
    }

    @Test
    public void aCityWithoutProvinceParsesAndAMissingFieldGivesZero() throws Exception {
        JSONObject me = new JSONObject().put("id", "1001").put("name", "Ann Lee").put("gender", "male")
                .put("location", new JSONObject().put("name", "Paris")).put("locale", "fr_FR").put("link", "x");
        GraphRequest.putGraphObject("me", me);
        logIn("public_profile");
        agent.updateUserInfo(this::hear);
        shadowOf(Looper.getMainLooper()).idle();
        HashMap<String, String> info = new HashMap<>();
        agent.getUserInfo().getHashMap(info);
        assertEquals("Paris", info.get("city"));
        // Without a comma, the whole name becomes the city and province is empty rather than null.
        assertEquals("", info.get("province"));
        // The stub graph holds this same object, so removing gender changes the next answer; the
        // third update is expected to fail with 0.
        me.remove("gender");
        agent.updateUserInfo(this::hear);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(1, 1, 0), heard);
    }

    @Test
    public void updateUserInfoWithoutAnAnswerGivesZeroAndWithoutLoginNothing() {
        // Before any login, the update is expected to produce no callback at all, even after the
        // looper is idled.
        agent.updateUserInfo(this::hear);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(), heard);
        logIn("public_profile");
        // Now logged in, but setUp left no "me" object, so the stub answers with an error and the
        // update gives 0.
        agent.updateUserInfo(this::hear);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(1, 0), heard);
    }

    @Test
    public void aShareIsHeardOnce() {
        HashMap<String, String> info = new HashMap<>();
        info.put("url", "https://example.com/game");
        info.put("title", "Play");
        agent.share(info, this::hear);
        // The share screen carries the shared url as its data.
        Intent screen = answer(ShareDialog.REQUEST_CODE, Activity.RESULT_OK, new Intent());
        // A second share result with no share pending must not be heard again.
        agent.onActivityResult(activity, ShareDialog.REQUEST_CODE, Activity.RESULT_CANCELED, null);
        assertEquals("https://example.com/game", screen.getDataString());
        assertEquals(Arrays.asList(1), heard);
    }

    @Test
    public void inviteNeedsUrlAndImageUrl() {
        HashMap<String, String> info = new HashMap<>();
        info.put("url", "https://example.com/app");
        info.put("title", "Join");
        // With no imageUrl the invite opens no screen; a url and a title alone are not enough.
        agent.invite(info);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        info.put("imageUrl", "https://example.com/app.png");
        agent.invite(info);
        // Now that url and imageUrl are both present, the invite screen carries the image address
        // as preview_image_url.
        Intent screen = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(AppInviteDialog.ACTION_INVITE, screen.getAction());
        assertEquals("https://example.com/app.png", screen.getStringExtra("preview_image_url"));
    }

    @Test
    public void logoutEndsTheLogin() {
        logIn("public_profile");
        agent.logout();
        assertFalse(agent.isLogined());
    }
}
