/*
 * Each test gets a fresh UniAppHostExample, calls the modules as JS would, and checks the
 * transcript. In it, "<=" marks callback replies and return values, and "<-" marks events that
 * reach the page. The SDK's shared instance is static, so tearDown destroys it after every test;
 * otherwise a sign-in or an open session would carry into the next test. signIn is the usual first
 * step: create the instance, attach the event callback, then log in.
 */
package io.dcloud.zsyyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.tccc.TCCCDeviceManager;
import com.tencent.tccc.TCCCListener;
import com.tencent.tccc.TCCCTypeDef;
import com.tencent.tccc.TCCCWorkstation;
import com.tencent.tccc.uniplugin.TcccWorkstationImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

/** The modules' jobs, through the modules as the uni-app host creates and calls them. */
@RunWith(RobolectricTestRunner.class)
public class ModuleJobsTest {
    /**
     * sdkAppID must be nonzero for the login to succeed.
     */
    private static final String LOGIN = "TcccWorkstationImpl login {\"userId\":\"u\",\"password\":\"p\",\"sdkAppID\":7}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private UniAppHostExample host;

    @Before
    public void setUp() throws Exception {
        host = new UniAppHostExample();
    }

    @After
    public void tearDown() {
        // Destroyed directly on the SDK rather than through the module, so it happens even after a
        // failed assertion. It also removes the volume task posted on the main looper.
        TCCCWorkstation.destroySharedInstance();
    }

    private String tccc(String call) throws Exception {
        return host.run("TcccWorkstationImpl " + call);
    }

    private void signIn() throws Exception {
        tccc("sharedInstance");
        // Events print only while a callback is added, as sdkEventsReachThePageUntilRemoved
        // checks.
        tccc("addCallback");
        host.run(LOGIN);
    }

    @Test
    public void sdkStartsAndTearsDown() throws Exception {
        // The reply the module gives while no shared instance exists, expected both before
        // sharedInstance and after destroySharedInstance.
        String notInit = "{\"code\":-19001,\"message\":\"tccc sdk not init\"}";
        assertTrue(host.run(LOGIN).contains(notInit));
        tccc("sharedInstance");
        assertTrue(host.run(LOGIN).contains("\"code\":0"));
        tccc("destroySharedInstance");
        assertTrue(host.run(LOGIN).contains(notInit));
        // getVersion returns its value instead of using a callback, so it prints as "<= " followed
        // by the version.
        assertTrue(tccc("getVersion").contains("<= " + TCCCWorkstation.getSDKVersion()));
    }

    @Test
    public void sdkEventsReachThePageUntilRemoved() throws Exception {
        signIn();
        String call = tccc("call {\"to\":\"100\"}");
        // sessionDirection 1 is the ordinal of CallOut (CallIn 0, CallOut 1). "session-1" is the
        // first call on a fresh instance.
        assertTrue(call, call.contains("<- onNewSession {\"sessionDirection\":1,\"fromUserId\":\"u\",\"sessionId\":\"session-1\",\"toUserId\":\"100\"}"));

        // Reaches the module's private SDK listener to raise warning and quality events, which
        // TCCCWorkstation never fires itself.
        Field field = TcccWorkstationImpl.class.getDeclaredField("mTCCCListener");
        field.setAccessible(true);
        TCCCListener listener = (TCCCListener) field.get(host.modules.get("TcccWorkstationImpl"));
        TCCCTypeDef.TCCCQualityInfo local = new TCCCTypeDef.TCCCQualityInfo();
        local.userId = "u";
        local.quality = TCCCTypeDef.TCCCQuality.Good;
        // Clears the transcript so that the exact match below sees only these two events.
        host.printed.setLength(0);
        listener.onNetworkQuality(local, null);
        listener.onWarning(5, "weak", null);
        // Quality 2 is the ordinal of Good (Unknown 0, Excellent 1, Good 2). The null remote
        // quality leaves no key, and the null extraInfo is printed as an empty string.
        assertEquals("<- onNetworkQuality {\"localQuality\":{\"userId\":\"u\",\"quality\":2}}\n"
                + "<- onWarning {\"warningCode\":5,\"warningMsg\":\"weak\",\"extraInfo\":\"\"}\n", host.printed.toString());

        tccc("removeCallback");
        // The session still ends, but its onEnded must not reach the page.
        assertFalse(tccc("terminate").contains("<-"));
        // An SDK event after the module is detached from its page is dropped.
        host.modules.get("TcccWorkstationImpl").mUniSDKInstance = null;
        // No assertion follows: the test fails here only if the listener throws while the page
        // instance is null.
        listener.onStatistics(new TCCCTypeDef.TCCCStatistics());
    }

    @Test
    public void loginReadsItsOptions() throws Exception {
        tccc("sharedInstance");
        // With no "type" given, the login is an Agent one, and type 1 gives Customer.
        assertTrue(host.run(LOGIN).contains("{\"code\":0,\"message\":\"signed in as u (Agent)\"}"));
        assertTrue(tccc("login {\"userId\":\"u\",\"token\":\"t\",\"sdkAppID\":7,\"type\":1}").contains("(Customer)"));
        // A missing userId fails with -1001, even though the other options are valid.
        assertTrue(tccc("login {\"password\":\"p\",\"sdkAppID\":7}").contains("{\"code\":-1001,\"message\":\"userId is empty\"}"));
        assertTrue(tccc("checkLogin").contains("\"code\":0"));
        assertTrue(tccc("logout").contains("\"code\":0"));
        // After logout, checkLogin reports -1002.
        assertTrue(tccc("checkLogin").contains("{\"code\":-1002,\"message\":\"not logged in\"}"));
    }

    @Test
    public void callIsAnsweredSendsDigitsAndEnds() throws Exception {
        signIn();
        tccc("call {\"to\":\"100\"}");
        assertTrue(tccc("answer").contains("<- onAccepted {\"sessionId\":\"session-1\"}"));
        // "1x" succeeds while the SDK rejects 'x', so only the first character reaches it.
        assertTrue(tccc("sendDTMF {\"digit\":\"1x\"}").contains("<= {\"code\":0"));
        // An empty digit gets no reply at all.
        assertFalse(tccc("sendDTMF {\"digit\":\"\"}").contains("<="));
        // Reason 1 is the ordinal of LocalBye (Error 0, LocalBye 1).
        assertTrue(tccc("terminate").contains("<- onEnded {\"reason\":1,\"reasonMessage\":\"terminate\",\"sessionId\":\"session-1\"}"));
    }

    @Test
    public void audioVolumeFollowsCaptureVolumeAndMute() throws Exception {
        signIn();
        // Turned on before the call, but reports come only once the call is answered. Each "wait
        // 300" must span at least one report interval.
        tccc("enableAudioVolumeEvaluation");
        host.run("TxDeviceManagerImpl setAudioCaptureVolume {\"volume\":40}");
        tccc("call {\"to\":\"100\"}");
        tccc("answer");
        assertTrue(host.run("wait 300").contains("<- onAudioVolume {\"volume\":40,\"userId\":\"u\"}"));
        tccc("mute");
        // While muted the reported volume is 0, even though the capture volume stays at 40.
        assertTrue(host.run("wait 300").contains("\"volume\":0,"));
        tccc("unMute");
        assertTrue(host.run("wait 300").contains("\"volume\":40,"));
    }

    @Test
    public void missingMusicFileIsReported() throws Exception {
        signIn();
        String played = tccc("startPlayMusic {\"path\":\"/no/such.mp3\",\"loopCount\":2}");
        // A missing file arrives as an onError page event, and its message carries the path from
        // extraInfo.
        assertTrue(played, played.contains("<- onError") && played.contains("path=/no/such.mp3"));
    }

    @Test
    public void callLinesAreLoggedAtOrAboveTheLevel() throws Exception {
        File dir = new File(folder.getRoot(), "logs");
        tccc("sharedInstance");
        // The directory is set before the lines to check, and the SDK appends to tccc.log inside
        // it.
        tccc("setLogDirectory {\"logPath\":\"" + dir + "\"}");
        tccc("setConsoleEnabled {\"enabled\":1}");
        // Level 1 is Info, at which the SDK writes every line, so the next line is logged. Level 3
        // is Error, above Info, so the "hidden" line is written nowhere.
        tccc("setLogLevel {\"level\":1}");
        tccc("callExperimentalAPI {\"commandType\":\"shown\",\"jsonStr\":\"{}\"}");
        tccc("setLogLevel {\"level\":3}");
        tccc("callExperimentalAPI {\"commandType\":\"hidden\"}");
        // Set back to Info because the log level and console flag are static and survive tearDown.
        tccc("setLogLevel {\"level\":1}");
        String log = new String(Files.readAllBytes(new File(dir, "tccc.log").toPath()));
        assertTrue(log, log.contains("callExperimentalAPI commandType=shown jsonStr={}"));
        assertFalse(log, log.contains("hidden"));
        // Console lines go through android.util.Log, which Robolectric's ShadowLog records under
        // the SDK's tag.
        assertTrue(ShadowLog.getLogsForTag("TCCCWorkstation").stream().anyMatch(l -> l.msg.contains("shown")));
    }

    @Test
    public void deviceVolumesAndRouteAreKept() throws Exception {
        host.run("TxDeviceManagerImpl setAudioCaptureVolume {\"volume\":40}");
        assertTrue(host.run("TxDeviceManagerImpl getAudioCaptureVolume").contains("<= 40"));
        // Called without options, the playout volume is still expected to read 100.
        host.run("TxDeviceManagerImpl setAudioPlayoutVolume");
        assertTrue(host.run("TxDeviceManagerImpl getAudioPlayoutVolume").contains("<= 100"));
        // Route 1 is the ordinal of Earpiece. It is read back from the SDK's device manager, not
        // through the module.
        host.run("TxDeviceManagerImpl setAudioRoute {\"route\":1}");
        assertEquals(TCCCDeviceManager.TCCCAudioRoute.Earpiece,
                TCCCWorkstation.sharedInstance(host.page).getDeviceManager().getAudioRoute());
    }
}
